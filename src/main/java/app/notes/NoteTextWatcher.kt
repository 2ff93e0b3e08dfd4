/*
 * Marks the notes activity as having unsaved changes when the text is non-blank after an edit. It
 * never sets the flag back to false.
 */
package app.notes

import android.text.Editable
import android.text.TextWatcher

import com.normerio.compassflashlightvault.notes.ListNotesActivity

class NoteTextWatcher(private val activity: ListNotesActivity) : TextWatcher {
    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
        val text = s?.toString() ?: ""
        // Empty or whitespace-only text such as "   " leaves the flag as it was.
        if (text.trim().isNotEmpty()) {
            activity.hasUnsavedChanges = true
        }
    }

    override fun afterTextChanged(s: Editable?) {}
}
