/*
 * Handles a long press on a notes row: it switches the activity into selection mode and toggles
 * the pressed note as the first selection.
 */
package app.notes;

import android.view.View;
import android.widget.ImageView;

import com.normerio.compassflashlightvault.notes.ListNotesActivity;

public final class NoteLongClickListener implements View.OnLongClickListener {
  public final ListNotesActivity.NoteAdapter adapter;
  public final int position;
  public final ListNotesActivity.NoteAdapter.NoteViewHolder holder;

  @Override
  public boolean onLongClick(View it) {
    // While selection mode is already on, a long press changes nothing but still returns true, so
    // the press is consumed.
    if (!adapter.listNotesActivity.isSelecting) {
      adapter.listNotesActivity.isSelecting = true;
      int noteId = adapter.noteList.get(position).noteID;
      ListNotesActivity.NoteAdapter.NoteViewHolder holder = this.holder;
      ImageView imageView = holder.getCheckIcon();
      adapter.toggleSelection(noteId, holder, imageView);
    }
    return true;
  }

  public NoteLongClickListener(ListNotesActivity.NoteAdapter adapter, int position, ListNotesActivity.NoteAdapter.NoteViewHolder holder) {
    this.adapter = adapter;
    this.position = position;
    this.holder = holder;
  }
}
