/*
 * Handles a tap on one row of the notes list. In selection mode it toggles the row's note and
 * check icon through the adapter. Otherwise it makes the note the activity's current note and
 * opens its details.
 */
package app.notes;

import android.view.View;
import android.widget.ImageView;

import com.normerio.compassflashlightvault.notes.ListNotesActivity;

public final class NoteClickListener implements View.OnClickListener {
  public final ListNotesActivity.NoteAdapter adapter;
  public final int position;
  public final ListNotesActivity.NoteAdapter.NoteViewHolder holder;

  @Override
  public void onClick(View it) {
    if (adapter.listNotesActivity.isSelecting) {
      // The note is looked up by the position captured when the listener was created, so the
      // adapter's list must still match the bound rows.
      int noteId = adapter.noteList.get(position).noteID;
      ListNotesActivity.NoteAdapter.NoteViewHolder holder = this.holder;
      ImageView imageView = holder.getCheckIcon();
      adapter.toggleSelection(noteId, holder, imageView);
      return;
    }
    Note note = adapter.noteList.get(position);
    adapter.listNotesActivity.currentNote = null;
    adapter.listNotesActivity.currentNote = note;
    adapter.listNotesActivity.showNoteDetails(note);
  }
  public NoteClickListener(ListNotesActivity.NoteAdapter adapter,int position,ListNotesActivity.NoteAdapter.NoteViewHolder holder){
    this.adapter=adapter;
    this.position=position;
    this.holder=holder;
  }
   }
