/*
 * Shows the user's notes from a database as a list, and lets the user create, view, edit and
 * delete them on one screen that switches between a list area and an editor area. onCreate sets up
 * the shared database manager, the adapter over the notes list, the text watchers and a banner ad.
 * loadNotes then reads rows in a background AsyncTask and refreshes the list on the main thread.
 * Several mutable fields record which state is active: editMode, isViewingNote, isEditing,
 * isSelecting, selectedCount, selectedNoteId and hasUnsavedChanges. Most actions change these
 * fields and then call invalidateOptionsMenu, so onCreateOptionsMenu rebuilds the toolbar items
 * from them. Database writes run in AsyncTasks that lock on dbHelper, open the database, run SQL,
 * close it and then reload or reopen notes.
 */
package com.normerio.compassflashlightvault.notes

import android.annotation.SuppressLint
import android.os.AsyncTask
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.ads.AdManager
import app.core.InfoDialog
import app.core.PermissionActivity
import app.database.NoteDatabaseManager as DBHelper
import app.database.NoteDbHelper
import app.notes.LoadNoteTask
import app.notes.Note
import app.notes.NoteClickListener
import app.notes.NoteLongClickListener
import app.notes.NoteTextWatcher
import app.notes.SaveNoteTask
import com.google.android.gms.ads.AdView
import com.normerio.compassflashlightvault.MyApplication
import com.normerio.compassflashlightvault.R
import java.util.Date

/**
 * One activity hosts both the list and the note editor; the layouts rlListNoteArea and
 * rlEditNoteLayout are shown one at a time, and the fields below record which one is active and
 * why.
 */
class ListNotesActivity : PermissionActivity() {

    companion object {
        /**
         * Sits in the companion as a const, while the other two editMode values are instance vals;
         * 0 means neither adding nor viewing, so the menu shows Create Note and Delete and hides
         * Save.
         */
        const val MODE_NONE = 0
    }

    /**
     * editMode value set by showCreateNote and by the EDIT action; onCreateOptionsMenu then shows
     * the save item and hides Create Note and Delete.
     */
    val MODE_ADD = 1
    /**
     * editMode value set by showNoteDetails; the menu then shows the save item (labelled EDIT) and
     * Delete, and hides Create Note.
     */
    val MODE_VIEW = 2

    /**
     * -1 means no stored note is open, so SAVE inserts a new note; any other value makes SAVE
     * update the row with this id.
     */
    @JvmField var selectedNoteId = -1
    @JvmField var editMode = MODE_NONE

    /**
     * Reset to false when edit mode begins, when the editor is closed by back and after a
     * single-note delete; while isEditing is true, a true value here makes back ask before
     * leaving.
     */
    var hasUnsavedChanges = false
    /**
     * True while a stored note is shown read-only; onCreateOptionsMenu then labels the save item
     * EDIT instead of SAVE.
     */
    @JvmField var isViewingNote = false
    /**
     * Destroyed in onDestroy, so it must be assigned in onCreate before any early return.
     */
    lateinit var adView: AdView
    val defaultTitle = "Note"
    /**
     * The same list object is handed to NoteAdapter as its noteList, so it is changed only on the
     * main thread and each change is followed by notifyDataSetChanged, as loadNotes does.
     */
    val notes = ArrayList<Note>()
    /**
     * True from pressing EDIT until saving or leaving; back uses it to offer saving instead of
     * simply closing the viewer.
     */
    var isEditing = false
    /**
     * Points at this activity and is set in onCreate; dialogs and the adapter use it where a plain
     * this would refer to another object.
     */
    lateinit var listNotesActivity: ListNotesActivity
    /**
     * Note shown in the viewer, set by showNoteDetails; saving on back and the single-note delete
     * read it with !!, so they depend on a note having been opened.
     */
    @JvmField var currentNote: Note? = null
    /**
     * Kept in step with selectedPositions by toggleSelection and capped at the list size; any
     * value above zero makes back clear the selection first and hides Create Note.
     */
    var selectedCount = 0
    lateinit var dbHelper: DBHelper
    /**
     * Copied from MyApplication.initialized in onCreate and used as the is_fake filter for
     * deletes, while loading and saving read MyApplication.initialized directly.
     */
    @JvmField var isFakeMode = false
    lateinit var noteAdapter: NoteAdapter
    /**
     * Holds the ids of the selected notes (the row listeners pass noteID), and is cleared whenever
     * selection ends.
     */
    val selectedPositions = ArrayList<Int>()
    /**
     * Assigned in onCreateOptionsMenu, so toggleSelection and the save action may use it only
     * after the menu has been created.
     */
    lateinit var createNoteItem: MenuItem
    /**
     * Its title, EDIT or SAVE, decides which branch the save action takes, so the title works as
     * state as well as a label.
     */
    lateinit var saveNoteItem: MenuItem
    /**
     * While true, onCreateOptionsMenu skips the editMode switch, so the selection layout of the
     * menu is not overwritten.
     */
    @JvmField var isSelecting = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_list_notes)

        // Creates the shared manager at most once under a class-level lock; a failure is only
        // logged, and the next block then throws IllegalStateException if no instance exists.
        synchronized<Unit>(DBHelper::class.java) {
            try {
                if (DBHelper.instance == null) {
                    DBHelper.instance = DBHelper()
                    DBHelper.dbHelper = NoteDbHelper(this)
                }
            } catch (e1: Exception) {
                Log.e(
                    "Database", "Error initializing DB", e1
                )
            }
        }
        this.dbHelper = synchronized(DBHelper::class.java) {
            if (DBHelper.instance == null) {
                throw IllegalStateException(
                    String.format(
                        "%s is not initialized, App initializeDB(..) method first.",
                        DBHelper::class.java.simpleName
                    )
                )
            }
            DBHelper.instance!!
        }
        isFakeMode = MyApplication.initialized

        // Must be set before the adapter is built, because NoteAdapter receives this reference and
        // uses it for selection state.
        listNotesActivity = this
        setupToolbar(findViewById<Toolbar>(R.id.toolsA))
        setStyledTitle(defaultTitle)
        // Row count changes do not resize the RecyclerView itself, which lets it skip relayout of
        // its own size.
        findViewById<RecyclerView>(R.id.rvListNotes).setHasFixedSize(true)
        findViewById<RecyclerView>(R.id.rvListNotes).layoutManager =
            LinearLayoutManager(this, RecyclerView.VERTICAL, false)
        // The adapter shares the notes list, so loadNotes refilling that list is enough for the
        // rows to change after notifyDataSetChanged.
        noteAdapter = NoteAdapter(notes, listNotesActivity)
        findViewById<RecyclerView>(R.id.rvListNotes).adapter = noteAdapter

        // Needs dbHelper and noteAdapter, so it comes after both are assigned.
        loadNotes()


        // The empty-state hint opens the same blank editor as the Create Note menu item.
        findViewById<TextView>(R.id.tvclick).setOnClickListener {
            showCreateNote()
        }

        this.hasUnsavedChanges = false
        // Both editor fields get a watcher built on this activity; the title field and the body
        // field are watched the same way.
        findViewById<EditText>(R.id.edtNoteName).addTextChangedListener(NoteTextWatcher(this))
        findViewById<EditText>(R.id.edtNOte).addTextChangedListener(NoteTextWatcher(this))

        // Initialize and load ad banner
        adView = findViewById(R.id.adViewNote)
        AdManager.loadBanner(adView)

    } // onCreate

    /**
     * Unwinds one state per press: first the selection, then an edit in progress, then an open
     * editor, and only then finishes the activity.
     */
    override fun onBackPressed() {
        // Priority 1: Handle multi-selection
        if (selectedCount > 0) {
            // Clears the selection counters and mode before reloading, so the rebuilt menu shows
            // Create Note again.
            selectedCount = 0
            selectedPositions.clear()
            isSelecting = false
            invalidateOptionsMenu()
            // Reloading rebinds every row, and onBindViewHolder resets each row background and
            // overlay to the unselected look.
            loadNotes()
            setStyledTitle(defaultTitle) // RESTORE DEFAULT TITLE

            return
        }

        // Priority 2: Handle editing mode
        if (isEditing) {
            if (hasUnsavedChanges) {
                val dialog = InfoDialog(this@ListNotesActivity)
                dialog.show()
                dialog.titleView.text = ("Save Note")
                dialog.messageView.text = ("Do you want to save changes?")
                dialog.messageView.visibility = View.VISIBLE
                dialog.okButton.text = ("Save")
                dialog.listener = object : InfoDialog.InfoActionListener {
                    // Discards the edit by leaving the editor and reloading from the database; the
                    // text in the fields is never written.
                    override fun onCancel() {
                        // Discard changes
                        isEditing = false
                        updateNavigationIcon(true)
                        findViewById<RelativeLayout>(R.id.rlEditNoteLayout).visibility = View.GONE
                        findViewById<RelativeLayout>(R.id.rlListNoteArea).visibility = View.VISIBLE
                        loadNotes()
                        isViewingNote = false
                        editMode = MODE_NONE
                        invalidateOptionsMenu()
                        selectedNoteId = -1
                        dialog.dismiss()
                    }

                    // Saves with the id of the open note; if updateNote rejects an empty name or
                    // body, the editor stays open with isEditing already false.
                    override fun onOk() {
                        // Save changes
                        isEditing = false
                        updateNote(currentNote!!.noteID)
                        updateNavigationIcon(true)

                        dialog.dismiss()
                    }
                }
            } else {
                // No changes, just exit edit mode
                isEditing = false
                currentNote?.let {
                    // showNoteDetails refills the fields from the stored note, disables them and
                    // sets editMode back to MODE_VIEW, which drops unsaved edits.
                    showNoteDetails(it)
                }
            }
            return
        }

        // Priority 3: Handle view mode
        if (findViewById<RelativeLayout>(R.id.rlEditNoteLayout).visibility == View.VISIBLE) {
            findViewById<RelativeLayout>(R.id.rlEditNoteLayout).visibility = View.GONE
            findViewById<RelativeLayout>(R.id.rlListNoteArea).visibility = View.VISIBLE
            isViewingNote = false
            currentNote = null
            loadNotes()
            editMode = MODE_NONE
            selectedNoteId = -1
            invalidateOptionsMenu()
            hasUnsavedChanges = false
            selectedPositions.clear()
            return
        }

        finish()

    }

    @SuppressLint("StaticFieldLeak")
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            android.R.id.home -> {
                // The toolbar navigation button follows the same priority order as the system back
                // key.
                onBackPressed()
            }

            R.id.item_delete -> {
                // The list area being visible means a multi-row delete of the selected ids;
                // otherwise the open note in the editor is deleted.
                if (findViewById<RelativeLayout>(R.id.rlListNoteArea).visibility == View.VISIBLE) {
                    if (selectedCount <= 0) {
                        // Nothing is selected, so the toast hints at long press if notes exist, or
                        // at creating one if the list is empty.
                        showToast(if (notes.size > 0) "Long press to select note." else "Please create note first.")
                        return super.onOptionsItemSelected(item) // Nothing selected to delete
                    }

                    // Proceed with deletion only if notes are selected
                    InfoDialog(listNotesActivity).apply {
                        show()
                        titleView.text = "Delete"
                        messageView.text =
                            "Do you want to delete note permanently ? (This operation can not be undone) "
                        messageView.visibility = View.VISIBLE
                        okButton.text = "Delete"
                        listener = object : InfoDialog.InfoActionListener {
                            override fun onCancel() = dismiss()
                            override fun onOk() {
                                object : AsyncTask<String, Void, String>() {
                                    // Copied here, on the main thread, so back clearing the
                                    // selection cannot change the ids while they are deleted.
                                    val ids = ArrayList(selectedPositions)

                                    override fun doInBackground(vararg params: String): String {
                                        val isFake = isFakeMode
                                        synchronized(dbHelper) {
                                            // Each selected id is used in its own DELETE, and
                                            // the database is closed once after the loop.
                                            for (position in ids) {
                                                // Each statement is limited to rows with status 1
                                                // and an is_fake value matching isFakeMode, read
                                                // once before the loop.
                                                val sql =
                                                    "DELETE FROM note WHERE status = '1' " +
                                                            "AND is_fake ='" + (if (isFake) 1 else 0) + "'" +
                                                            " AND id=' $position '"
                                                dbHelper.openDatabase().execSQL(sql)
                                            }
                                            dbHelper.closeDatabase()
                                        }
                                        return ""
                                    }

                                    /**
                                     * Runs on the main thread after all deletes and resets every
                                     * selection and view field before reloading, so the menu
                                     * returns to MODE_NONE.
                                     */
                                    override fun onPostExecute(result: String) {
                                        super.onPostExecute(result)
                                        currentNote = null
                                        selectedNoteId = -1
                                        selectedCount = 0
                                        selectedPositions.clear()
                                        isSelecting = false
                                        editMode = MODE_NONE
                                        isViewingNote = false
                                        this@ListNotesActivity.invalidateOptionsMenu()
                                        loadNotes()


                                    }
                                }.execute()
                                // The dialog closes right away while the delete continues in the
                                // background; the list changes only when onPostExecute reloads it.
                                dismiss()

                            }
                        }
                    }
                }
                else {
                    // The editor is visible; Delete is hidden in MODE_ADD, so this path is reached
                    // with a stored note open in the viewer.
                    if (findViewById<RelativeLayout>(R.id.rlEditNoteLayout).visibility == View.VISIBLE) {
                        InfoDialog(listNotesActivity).apply {
                            show()
                            titleView.text = "Delete"
                            messageView.text =
                                "Do you want to delete note permanently ? (This operation can not be undone) "
                            messageView.visibility = View.VISIBLE
                            okButton.text = "Delete"
                            listener = object : InfoDialog.InfoActionListener {
                                override fun onCancel() = dismiss()
                                override fun onOk() {
                                    object : AsyncTask<String, Void, String>() {
                                        override fun doInBackground(vararg params: String): String {
                                            val isFake = isFakeMode
                                            synchronized(dbHelper) {

                                                // currentNote is read on the background thread, so
                                                // it must still be set when the task runs.
                                                val sql =
                                                    "DELETE FROM note WHERE status = '1' " +
                                                            "AND is_fake ='" + (if (isFake) 1 else 0) + "'" +
                                                            " AND id=' ${currentNote!!.noteID} '"
                                                dbHelper.openDatabase().execSQL(sql)
                                                dbHelper.closeDatabase()

                                            }
                                            return ""
                                        }

                                        override fun onPostExecute(result: String) {
                                            super.onPostExecute(result)
                                            selectedCount = 0
                                            selectedPositions.clear()
                                            isSelecting = false
                                            isViewingNote = false
                                            editMode = MODE_NONE
                                            hasUnsavedChanges = false
                                            this@ListNotesActivity.invalidateOptionsMenu()
                                            // loadNotes hides the editor and shows the list in
                                            // both of its branches, so this call also closes the
                                            // deleted note.
                                            loadNotes()
                                        }
                                    }.execute()
                                    dismiss()

                                }
                            }
                        }
                    }
                }

            }

            R.id.item_hide_add -> {
                showCreateNote()
            }

            R.id.item_save_note -> {

                // Only the EDIT title switches to editing; the cross icon marks that back will now
                // offer to save or discard.
                if (saveNoteItem.title!! == "EDIT") {
                    updateNavigationIcon(false)

                    saveNoteItem.setIcon(R.drawable.ic_save)
                    saveNoteItem.title = "SAVE"
                    findViewById<EditText>(R.id.edtNoteName).isEnabled = true
                    isEditing = true
                    hasUnsavedChanges = false
                    findViewById<EditText>(R.id.edtNOte).isEnabled = true
                    findViewById<EditText>(R.id.edtNOte).isFocusable = true

                    findViewById<EditText>(R.id.edtNOte).requestFocus()
                    findViewById<EditText>(R.id.edtNOte).setSelection(
                        findViewById<EditText>(R.id.edtNOte).text.toString().length
                    ) // Set cursor at end

                    isViewingNote = false
                    // MODE_ADD is reused for editing a stored note, which hides Delete while
                    // changes are pending; selectedNoteId stays set, so SAVE updates instead of
                    // inserting.
                    editMode = MODE_ADD
                    invalidateOptionsMenu()
                } else { //SAVE
                    if (saveNoteItem.title!! == "SAVE") {
                        updateNavigationIcon(true)

                        // isEditing is cleared before validation, so a rejected save keeps the
                        // editor open but no longer in the editing state that back checks.
                        isEditing = false
                        // -1 comes from showCreateNote, so SAVE inserts; an id from
                        // showNoteDetails leads to updateNote.
                        if (selectedNoteId == -1) {
                            // New note
                            if (findViewById<EditText>(R.id.edtNoteName).text.toString()
                                    .trim().isEmpty()
                            ) {
                                findViewById<EditText>(R.id.edtNoteName).apply {
                                    requestFocus()
                                    error = "Enter note name"
                                }
                            } else {
                                if (findViewById<EditText>(R.id.edtNOte).text.toString()
                                        .trim().isNotEmpty()
                                ) {

                                    // Name and body are trimmed first, so input of only spaces
                                    // counts as empty and is refused with a field error.
                                    var note = Note().apply {
                                        noteName =
                                            findViewById<EditText>(R.id.edtNoteName).text.toString()
                                                .trim()
                                        noteAddedDate = Date().time.toString()
                                        // An empty modified date fails toLong later;
                                        // showNoteDetails then hides the Modified label and the
                                        // list row shows the added date.
                                        noteModifiedDate = ""
                                        noteMsg =
                                            findViewById<EditText>(R.id.edtNOte).text.toString()
                                                .trim()
                                        // The same flag that loadNotes passes to getNotes, so a
                                        // saved note appears in the list that is currently loaded.
                                        isFake = if (MyApplication.initialized) 1 else 0
                                    }
                                    SaveNoteTask(this@ListNotesActivity, note).execute()
                                } else {
                                    findViewById<EditText>(R.id.edtNOte).apply {
                                        requestFocus()
                                        error = "Enter note "
                                    }
                                }
                            }
                        } else {
                            // Validates the fields, writes them to the row with this id, then
                            // reopens that note.
                            updateNote(selectedNoteId)
                        }
                    }
                }
            }


        }

        return super.onOptionsItemSelected(item)
    }

    /**
     * Resets the editor for a new note; selectedNoteId -1 is what makes a later SAVE insert
     * instead of update.
     */
    fun showCreateNote() {
        selectedNoteId = -1
        isViewingNote = false
        editMode = MODE_ADD
        invalidateOptionsMenu()

        findViewById<RelativeLayout>(R.id.rlListNoteArea).visibility =
            View.GONE
        findViewById<RelativeLayout>(R.id.rlEditNoteLayout).visibility =
            View.VISIBLE
        // A new note has no dates yet, so both date labels are cleared and hidden.
        findViewById<TextView>(R.id.tvAddedDate).text = ""
        findViewById<TextView>(R.id.tvAddedDate).visibility = View.GONE
        findViewById<TextView>(R.id.tvEditedDate).text = ""
        findViewById<TextView>(R.id.tvEditedDate).visibility = View.GONE
        findViewById<EditText>(R.id.edtNoteName).setText("")
        findViewById<EditText>(R.id.edtNOte).setText("")
        findViewById<EditText>(R.id.edtNoteName).isEnabled = true
        findViewById<EditText>(R.id.edtNOte).isEnabled = true
    }


    /**
     * Fills the editor with a stored note in read-only form and records it as currentNote, so
     * EDIT, Delete and back can act on it.
     */
    fun showNoteDetails(note: Note) {
        currentNote = note
        selectedNoteId = note.noteID
        findViewById<RelativeLayout>(R.id.rlListNoteArea).visibility =
            View.GONE
        findViewById<RelativeLayout>(R.id.rlEditNoteLayout).visibility =
            View.VISIBLE
        isViewingNote = true
        editMode = MODE_VIEW
        invalidateOptionsMenu()
        findViewById<TextView>(R.id.tvAddedDate).visibility = View.VISIBLE
        findViewById<TextView>(R.id.tvEditedDate).visibility = View.VISIBLE
        // Unlike the modified date, this is not guarded, so noteAddedDate must hold a numeric
        // string or the method throws.
        findViewById<TextView>(R.id.tvAddedDate).text =
            "Created : ${formatDate(note.noteAddedDate.toLong())}"
        // A note never modified stores an empty string; toLong then throws and the catch hides the
        // Modified label.
        try {
            findViewById<TextView>(R.id.tvEditedDate).text =
                "Modified : ${formatDate(note.noteModifiedDate.toLong())}"
        } catch (e: Throwable) {
            findViewById<TextView>(R.id.tvEditedDate).visibility = View.GONE
        }
        findViewById<EditText>(R.id.edtNoteName).setText(note.noteName)
        findViewById<EditText>(R.id.edtNOte).setText(note.noteMsg)
        // Both fields are disabled until EDIT enables them again.
        findViewById<EditText>(R.id.edtNoteName).isEnabled = false
        findViewById<EditText>(R.id.edtNOte).isEnabled = false
        findViewById<EditText>(R.id.edtNOte).setSelection(0) // Set cursor to start

    }

    @SuppressLint("StaticFieldLeak")
    fun loadNotes() {
        // The notes are read in the background; the list that the adapter holds is refilled and
        // the adapter told only in onPostExecute, on the main thread.
        object : AsyncTask<String, Void, String>() {
            /**
             * A separate buffer filled on the background thread, so the shared notes list is
             * touched only in onPostExecute.
             */
            val loaded = ArrayList<Note>()

            override fun doInBackground(vararg params: String): String {

                // Read on the worker thread each time, so the list follows the current flag rather
                // than isFakeMode.
                val isFake = MyApplication.initialized
                try {

                    loaded.addAll(dbHelper.getNotes(isFake))

                } catch (e: Throwable) {
                    // Leave the list empty when loading fails
                    Log.e("Database", "Error loading notes", e)
                }
                return ""
            }


            override fun onPostExecute(result: String) {
                super.onPostExecute(result)
                notes.clear()
                notes.addAll(loaded)
                // With notes, the help panel is hidden; with none, the help panel is shown inside
                // the list area. Both branches hide the editor, so any call returns the screen to
                // the list.
                if (notes.size > 0) {
                    findViewById<RelativeLayout>(R.id.rlHelp).visibility =
                        View.GONE
                    findViewById<RelativeLayout>(R.id.rlEditNoteLayout).visibility =
                        View.GONE
                    findViewById<RelativeLayout>(R.id.rlListNoteArea).visibility =
                        View.VISIBLE
                } else {
                    findViewById<RelativeLayout>(R.id.rlListNoteArea).visibility =
                        View.VISIBLE
                    findViewById<RelativeLayout>(R.id.rlHelp).visibility =
                        View.VISIBLE

                    findViewById<RelativeLayout>(R.id.rlEditNoteLayout).visibility =
                        View.GONE
                }

                noteAdapter.notifyDataSetChanged()
                // Also replaces a selection title such as a count of selected notes.
                setStyledTitle(defaultTitle)
            }

        }.execute()

    }


    @SuppressLint("StaticFieldLeak")
    fun updateNote(noteId: Int) {
        // Same checks as for a new note: a blank name is refused first, then a blank body, each
        // with a field error.
        if (findViewById<EditText>(R.id.edtNoteName).text.toString().trim().isEmpty()) {
            findViewById<EditText>(R.id.edtNoteName).apply {
                requestFocus()
                error = "Enter note name"
            }
        } else {
            if (findViewById<EditText>(R.id.edtNOte).text.toString().trim().isNotEmpty()) {
                // Only name, body and modified date are set; the row id is passed separately as
                // noteId.
                val note = Note().apply {
                    noteName = findViewById<EditText>(R.id.edtNoteName).text.toString().trim()
                    noteModifiedDate = Date().time.toString()
                    noteMsg = findViewById<EditText>(R.id.edtNOte).text.toString().trim()
                }
                object : AsyncTask<String, Void, String>() {
                    override fun doInBackground(vararg params: String): String {
                        synchronized(dbHelper) {
                            // The bind arguments fill the four placeholders in order, and only
                            // rows with status 1 are updated; is_fake is not part of this filter.
                            val sql =
                                "UPDATE note SET name = ? ,msg = ? ,modified_date = ? " +
                                        "WHERE status='1' AND id = ?"
                            dbHelper.openDatabase().execSQL(
                                sql,
                                arrayOf<Any?>(note.noteName, note.noteMsg, note.noteModifiedDate, noteId)
                            )
                            dbHelper.closeDatabase()
                        }
                        return ""
                    }

                    override fun onPostExecute(result: String) {
                        super.onPostExecute(result)


                        // Runs after the write finishes, so the note is reopened with its stored
                        // values.
                        LoadNoteTask(
                            this@ListNotesActivity,
                            noteId
                        ).execute()
                    }
                }.execute()
            } else {
                findViewById<EditText>(R.id.edtNOte).apply {
                    requestFocus()
                    error = "Enter note "
                }
            }
        }
    }

    /**
     * Called again after every invalidateOptionsMenu, so item visibility is rebuilt from the
     * fields each time instead of being kept from earlier.
     */
    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.abcd, menu)
        // Stores the items in the lateinit fields that toggleSelection and the save action rely
        // on.
        createNoteItem = menu.findItem(R.id.item_hide_add)
        saveNoteItem = menu.findItem(R.id.item_save_note)
        createNoteItem.title = "Create Note"
        val item = menu.findItem(R.id.item_delete)
        // Hides Create Note while any row is selected.
        if (selectedCount > 0) {
            createNoteItem.isVisible = false // Hide "Create Note"
        } else {
            createNoteItem.isVisible = true // Show "Create Note"
        }
        // Hidden by default; only the editMode switch below can show it.
        saveNoteItem.isVisible = false
        if (isViewingNote) {
            saveNoteItem.setIcon(R.drawable.ic_edit)
            saveNoteItem.title = "EDIT"
        } else {
            saveNoteItem.setIcon(R.drawable.ic_save)
            saveNoteItem.title = "SAVE"
        }
        // During selection the switch is skipped, so Delete keeps its inflated visibility and
        // Create Note stays as set by selectedCount.
        if (!isSelecting) {
            // Any editMode value other than the three modes leaves the defaults set above.
            when (editMode) {
                MODE_NONE -> {
                    saveNoteItem.isVisible = false // Hide "Save"
                    createNoteItem.isVisible = true // Show "Create Note"
                    item.isVisible = true
                }

                MODE_ADD -> {
                    saveNoteItem.isVisible = true // Show "Save"
                    createNoteItem.isVisible = false // Hide "Create Note"
                    item.isVisible = false  // Hide delete option
                }

                MODE_VIEW -> {
                    saveNoteItem.isVisible = true  // Show "Save"
                    createNoteItem.isVisible = false // Hide "Create Note"
                    item.isVisible = true
                }
            }
        }
        return super.onCreateOptionsMenu(menu)
    }


    override fun onDestroy() {
        super.onDestroy()
        adView.destroy()
    }

    /**
     * true shows the back arrow for normal viewing; false shows the cross while a note is being
     * edited.
     */
    fun updateNavigationIcon(isNormal: Boolean) {
        val iconRes = if (isNormal) {
            R.drawable.back_btn //Back button icon
        } else {
            R.drawable.cross // Cross icon
        }
        toolbar.setNavigationIcon(iconRes)
    }

    // Adapter Class
    class NoteAdapter(
        @JvmField val noteList: ArrayList<Note>, @JvmField val listNotesActivity: ListNotesActivity
    ) : RecyclerView.Adapter<NoteAdapter.NoteViewHolder>() {

        /**
         * Each row is inflated from raw_note and wrapped in a holder that caches its views.
         */
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): NoteViewHolder {
            val view = LayoutInflater.from(parent.context).inflate(R.layout.raw_note, null)
            return NoteViewHolder(view)
        }

        /**
         * Binds the name and a date; selection state is not restored here.
         */
        override fun onBindViewHolder(holder: NoteViewHolder, position: Int) {
            holder.nameView.text = noteList[position].noteName
            // Prefers the modified date; an empty or non-numeric value throws on toLong and the
            // added date is shown instead.
            try {
                holder.addedDateView.text =
                    PermissionActivity.formatDate(noteList[position].noteModifiedDate.toLong())
            } catch (e: Throwable) {
                holder.addedDateView.text =
                    PermissionActivity.formatDate(noteList[position].noteAddedDate.toLong())
            }

            // Each bind resets the row to the unselected background with the overlay hidden, so a
            // recycled view never keeps another row's selection look.
            holder.itemView.setBackgroundResource(R.drawable.waterdrop)
            holder.selectionLayout.visibility = View.GONE
            // Both listeners receive the adapter, the position and the holder, so they can call
            // toggleSelection or open the note.
            holder.itemView.setOnLongClickListener(NoteLongClickListener(this, position, holder))
            holder.itemView.setOnClickListener(NoteClickListener(this, position, holder))

        }


        /**
         * Adds or removes a note id and keeps the title, the overlay and the menu in step. For
         * example, with 5 notes and 2 selected the title reads "2/5".
         */
        fun toggleSelection(
            position: Int,
            cardViewHolder: NoteViewHolder,
            checkIcon: ImageView,
        ) {

            // remove with an Int argument on this list removes by value, not by index, which
            // matches the ids stored here.
            if (listNotesActivity.selectedPositions.contains(position)) {
                listNotesActivity.selectedPositions.remove(position)
                listNotesActivity.selectedCount--
                cardViewHolder.itemView.setBackgroundResource(R.drawable.waterdrop)
                cardViewHolder.selectionLayout.visibility = View.GONE
            } else {
                listNotesActivity.selectedPositions.add(position)
                listNotesActivity.selectedCount++
                if (listNotesActivity.selectedCount > noteList.size)
                    listNotesActivity.selectedCount = noteList.size
                cardViewHolder.itemView.setBackgroundResource(R.drawable.fix)
                cardViewHolder.selectionLayout.visibility = View.VISIBLE
            }
            if (listNotesActivity.selectedCount > 0) {
                listNotesActivity.apply {
                    setStyledTitle("$selectedCount/${noteList.size}")
                    // createNoteItem is lateinit, so toggling works only after onCreateOptionsMenu
                    // has run.
                    createNoteItem.isVisible = false
                }
            } else {
                listNotesActivity.apply {
                    setStyledTitle("Note")
                    createNoteItem.isVisible = true
                }
            }
            // When the last selection is removed, the list is cleared and selection mode ends, so
            // the menu goes back to the editMode switch.
            if (listNotesActivity.selectedCount == 0) {
                listNotesActivity.selectedPositions.clear()
                listNotesActivity.isSelecting = false


            }
            // Rebuilds the menu so Create Note and Delete match the new selection count.
            listNotesActivity.invalidateOptionsMenu()

        }


        override fun getItemCount() = noteList.size

        class NoteViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
            val nameView: TextView = itemView.findViewById(R.id.tvNoteName)
            val addedDateView: TextView = itemView.findViewById(R.id.tvNoteAdded)
            val cardView = itemView.findViewById<RelativeLayout>(R.id.card)
            val checkIcon = itemView.findViewById<ImageView>(R.id.iiii)
            /**
             * Overlay shown on a selected row; toggleSelection and onBindViewHolder switch it
             * between VISIBLE and GONE.
             */
            val selectionLayout = itemView.findViewById<RelativeLayout>(R.id.noteIIII2)
            val noteCard = itemView.findViewById<CardView>(R.id.noteIIII)

        }
    }


} // Class ListNotesActivity
