/*
 * Shows saved status images and videos in a two-column grid, with a label as the empty view. When
 * StatusStorage.savedFiles already holds entries, the adapter is built from it at once. Otherwise
 * an AsyncTask rebuilds that list by scanning StatusStorage.folderPath off the main thread and
 * attaches the adapter in onPostExecute. The adapter keeps a reference to the same list rather
 * than a copy. Back presses and the toolbar home button return to HomeActivity.
 */
package com.normerio.compassflashlightvault.activities

import android.content.Intent
import android.os.AsyncTask
import android.os.Bundle
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import org.apache.commons.io.comparator.LastModifiedFileComparator

import app.gallery.ThemedMediaActivity
import app.status.saver.StatusStorage
import app.ui.decoration.SpacingItemDecoration
import app.ui.listeners.CreationItemClickListener

import com.normerio.compassflashlightvault.R
import com.normerio.compassflashlightvault.customeview.EmptyRecyclerView

import java.io.File
import java.util.Arrays

class MyCreation: ThemedMediaActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_mycreation)
        val myToolbar: Toolbar = findViewById<Toolbar>(R.id.tmbt)
        setupToolbar(myToolbar)
        setStyledTitle("Saved Status")

        val rvMycreation = findViewById<EmptyRecyclerView>(R.id.rvMycreation)
        val noDataTextView = findViewById<TextView>(R.id.tvEmp)
        rvMycreation.setEmptyView(noDataTextView)
        rvMycreation.layoutManager = GridLayoutManager(this, 2)



        rvMycreation.addItemDecoration(
            SpacingItemDecoration(
                2, 30, true
            )
        )
            rvMycreation.setHasFixedSize(true)
            // A non-empty cached list is reused as is. An empty one triggers a fresh scan, so an
            // empty folder is rescanned on every visit.
            if (StatusStorage.savedFiles.size > 0) {
                rvMycreation.adapter = CreationAdapter(StatusStorage.savedFiles, this)
            } else {
                object : AsyncTask<Void, Void, String>() {
                    override fun doInBackground(vararg params: Void?): String {
                        StatusStorage.initImageFolder()
                        StatusStorage.loadStatuses()
                        // Whatever savedFiles holds after the two calls above is dropped, so
                        // entries come only from the listing below and are not doubled.
                        if (StatusStorage.savedFiles.size > 0) {
                            StatusStorage.savedFiles.clear()
                        }
                        val folder = File(StatusStorage.folderPath)
                        val list = folder.listFiles()
                        // listFiles returns null when the path is not a readable directory. That
                        // leaves the list empty and shows the empty view.
                        if (list != null) {
                            // Sorted newest first before filtering, so the grid keeps
                            // that order.
                            if (list.isNotEmpty()) Arrays.sort(list, LastModifiedFileComparator.LASTMODIFIED_REVERSE)
                            for (file in list) {
                                // Matching is case-sensitive: "a.jpg" and "a.MP4" are kept, while
                                // "a.JPG" or "a.PNG" is skipped.
                                if (file.name.endsWith(".jpg") || file.name.endsWith(".jpeg") || file.name.endsWith(
                                        ".png"
                                    ) || file.name.endsWith(".mp4") || file.name.endsWith(".MP4")
                                ) {
                                    StatusStorage.savedFiles.add(file.absolutePath)
                                }
                            }
                        }
                        return ""
                    }

                    override fun onPostExecute(result: String?) {
                        super.onPostExecute(result)
                        // onPostExecute runs on the main thread, where the adapter can be attached
                        // to the RecyclerView.
                        rvMycreation.adapter =
                            CreationAdapter(StatusStorage.savedFiles, this@MyCreation)
                    }
                }.execute()

            }

    }

    override fun onBackPressed() {
        // CLEAR_TOP finishes any activities above an existing HomeActivity in the task, and finish
        // removes this screen as well.
        startActivity(Intent(this, HomeActivity::class.java).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP))
        finish()

    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            android.R.id.home -> onBackPressed()
        }
        // Reports every menu item as handled, including ones that match no case.
        return true
    }

    /**
     * Holds the list it is given without copying it, so items and StatusStorage.savedFiles are the
     * same object when built from onCreate.
     */
    class CreationAdapter(mString: ArrayList<String>, mViewAllActivity: MyCreation) : RecyclerView.Adapter<CreationAdapter.CreationViewHolder>() {
        @JvmField var creation: MyCreation
        var items: ArrayList<String>
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CreationViewHolder {
            return CreationViewHolder(
                LayoutInflater.from(
                    parent.context
                ).inflate(R.layout.raw_status_squarebif, null)
            )
        }

        override fun getItemCount(): Int {
            return items.size
        }

        override fun onBindViewHolder(holder: CreationViewHolder, position: Int) {
            // Only the exact endings ".mp4" and ".MP4" show the play icon. Every other path hides
            // it, which also resets the icon on a recycled holder.
            if (items[position].endsWith(".mp4")) {
                holder.playIcon.visibility = View.VISIBLE
            } else if (items[position].endsWith(".MP4")) {
                holder.playIcon.visibility = View.VISIBLE

            } else {
                holder.playIcon.visibility = View.GONE
            }
            // Glide is bound to the activity, so its loads follow the activity's lifecycle.
            val request = Glide.with(creation).load(
                items[position]
            )
            request.thumbnail(0.5f)
            request.into(holder.thumbnail)
            // The listener gets this adapter and the bound position. It is set anew on each bind
            // because holders are reused for other rows.
            holder.itemView.setOnClickListener(
                CreationItemClickListener(
                    this,
                    position
                )
            )
        }

        inner class CreationViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
            var thumbnail: ImageView
            var playIcon: ImageView

            init {
                thumbnail = itemView.findViewById<ImageView>(R.id.ivStatusSave)
                playIcon = itemView.findViewById<ImageView>(R.id.playpause)
            }
        }

        init {
            this.items = mString
            this.creation = mViewAllActivity
        }
    }
}
