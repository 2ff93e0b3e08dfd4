/*
 * Lists all status images and videos in a three-column grid, with a label as the empty view.
 * StatusStorage.statusFiles is reused when it has entries. Otherwise an AsyncTask runs
 * StatusStorage.initImageFolder and StatusLoadTask's doInBackground on its worker thread, then
 * builds the adapter from statusFiles in onPostExecute. The adapter shares that list object and
 * passes each clicked position to ViewAllItemClickListener. Back presses and the toolbar home
 * button return to HomeActivity.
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

import app.gallery.ThemedMediaActivity
import app.status.saver.StatusLoadTask
import app.status.saver.StatusStorage
import app.ui.decoration.SpacingItemDecoration
import app.ui.listeners.ViewAllItemClickListener

import com.normerio.compassflashlightvault.R
import com.normerio.compassflashlightvault.customeview.EmptyRecyclerView

import java.util.ArrayList

class ViewAllActivity : ThemedMediaActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_view_all)
        val myToolbar = findViewById<Toolbar>(R.id.tmbt)
        setupToolbar(myToolbar)
        setStyledTitle("All Status")
        val rvViewAll = findViewById<EmptyRecyclerView>(R.id.rvViewAll)
        val noDataTextView = findViewById<TextView>(R.id.tvEmp)
        rvViewAll.setEmptyView(noDataTextView)
        rvViewAll.setLayoutManager(GridLayoutManager(this, 3))

        rvViewAll.addItemDecoration(
            SpacingItemDecoration(
                3, 30, true
            )
        )
            rvViewAll.setHasFixedSize(true)
            // An empty list triggers a reload each time the screen opens. A non-empty one is shown
            // without reloading.
            if (StatusStorage.statusFiles.size > 0) {
                rvViewAll.adapter = ViewAllAdapter(StatusStorage.statusFiles, this)
            } else {
                object : AsyncTask<Void, Void, String>() {
                    override fun doInBackground(vararg params: Void?): String {
                        StatusStorage.initImageFolder()
                        // doInBackground is called directly here, so it runs on this task's worker
                        // thread rather than through its own execute.
                        StatusLoadTask().doInBackground()
                        return ""
                    }

                    override fun onPostExecute(result: String?) {
                        super.onPostExecute(result)
                        // Reads statusFiles as it stands after the load, on the main thread.
                        rvViewAll.adapter = ViewAllAdapter(StatusStorage.statusFiles, this@ViewAllActivity)
                    }
                }.execute()

            }
    }

    override fun onBackPressed() {
        // CLEAR_TOP brings back an existing HomeActivity by finishing the activities above it, and
        // finish closes this screen too.
        startActivity(Intent(this, HomeActivity::class.java).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP))
        finish()

    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean { // Handle item selection
        when (item.itemId) {
            android.R.id.home -> onBackPressed()
        }
        // True is returned for every item, handled or not.
        return true
    }

    class ViewAllAdapter(mString: ArrayList<String>,  mViewAllActivity: ViewAllActivity) :
        RecyclerView.Adapter<ViewAllAdapter.ViewAllViewHolder>() {
        /**
         * The same list object that was passed in, not a copy.
         */
        var items: ArrayList<String>
        @JvmField var activity: ViewAllActivity
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewAllViewHolder {
            return ViewAllViewHolder(
                LayoutInflater.from(parent.context).inflate(R.layout.raw_status_square, null)
            )
        }

        override fun getItemCount(): Int {
            return items.size
        }

        override fun onBindViewHolder(holder: ViewAllViewHolder, position: Int) {
            // Either ".mp4" spelling shows the play icon. Any other path, such as "x.Mp4", hides
            // it, which also clears the icon on a recycled holder.
            if (items[position].endsWith(".mp4") ||items[position].endsWith(".MP4") ) {
                holder.playIcon.visibility = View.VISIBLE
            } else {
                holder.playIcon.visibility = View.GONE
            }

            val request = Glide.with(activity).load(
                items[position]
            )

            request.thumbnail(0.5f)
            request.into(holder.thumbnail)

            // A new listener per bind carries the current position, since holders are reused for
            // other rows.
            holder.itemView.setOnClickListener(ViewAllItemClickListener(this, position))
        }

        inner class ViewAllViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
            var thumbnail: ImageView
            var playIcon: ImageView

            init {
                thumbnail = itemView.findViewById<ImageView>(R.id.ivStatusSave)
                playIcon = itemView.findViewById<ImageView>(R.id.playpause)
            }
        }

        init {
            this.items = mString
            this.activity = mViewAllActivity
        }
    }
}
