/*
 * Abstract data-binding base for the notes list screen, holding the empty-state layout and the
 * RecyclerView fixed at construction. The viewModel field is not assigned here, and setViewModel
 * is left to a subclass.
 */
package app.notes.databinding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import app.notes.list.NotesListViewModel;

public abstract class NoteListBinding extends ViewDataBinding {

    public final LinearLayout emptyLayout;
    public final RecyclerView notesRecycler;
    public NotesListViewModel viewModel;

    public NoteListBinding(Object component, View view, int localFieldCount, LinearLayout emptyLayout, RecyclerView notesRecycler) {
        super(component, view, localFieldCount);
        this.emptyLayout = emptyLayout;
        this.notesRecycler = notesRecycler;
    }

    public abstract void setViewModel(NotesListViewModel viewModel);
}
