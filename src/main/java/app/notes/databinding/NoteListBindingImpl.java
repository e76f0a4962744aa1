/*
 * Drives the note list screen's progress bar and empty-state layout from two LiveData values of a
 * NotesListViewModel: a Boolean loading flag and the notes list. Changes reach executeBindings
 * through bits in mDirtyFlags. onFieldChange sets bit 1 for loading and bit 2 for notes,
 * setViewModel sets bit 4, and invalidateAll sets bit 8. executeBindings takes and clears the
 * flags under the instance lock, re-registers the observed LiveData, derives both visibilities and
 * writes only the views whose inputs are dirty. The RecyclerView is handed to the superclass but
 * never bound here.
 */
package app.notes.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import app.notes.list.NotesListViewModel;
import app.model.Note;
import ru.ixsanex.notes.R;

public class NoteListBindingImpl extends NoteListBinding {

    public final FrameLayout frameLayout;
    public final ProgressBar progressBar;
    /**
     * Pending-change bits, read and written only under the instance lock; zero means nothing is
     * left to bind. Bits 16 to 512 are only ever set on the local copy inside executeBindings, to
     * record branch results.
     */
    public long mDirtyFlags;
    /**
     * Maps the RecyclerView's id to slot 3 of the bindings array that mapBindings fills.
     */
    public static final SparseIntArray viewsWithIds = new SparseIntArray();

    static {
        viewsWithIds.put(R.id.rv_note, 3);
    }

    public NoteListBindingImpl(DataBindingComponent bindingComponent, View root) {
        // Maps the views into a four-slot array before the private constructor reads it: 0 root
        // FrameLayout, 1 progress bar, 2 empty layout, 3 RecyclerView.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, null, viewsWithIds));
    }

    private NoteListBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 2 is the number of LiveData slots this binding observes: slot 0 for loading, slot 1
        // for notes.
        super(bindingComponent, root, 2, (LinearLayout) bindings[2], (RecyclerView) bindings[3]);
        mDirtyFlags = -1;
        this.emptyLayout.setTag(null);
        this.frameLayout = (FrameLayout) bindings[0];
        this.frameLayout.setTag(null);
        this.progressBar = (ProgressBar) bindings[1];
        this.progressBar.setTag(null);
        root.setTag(R.id.dataBinding, this);
        invalidateAll();
    }

    @Override
    public void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0;
        }
        NotesListViewModel viewModel = this.viewModel;
        int emptyVisibility = 0;
        LiveData loading;
        int progressVisibility;
        boolean empty;
        Boolean loadingValue;
        // 15 covers every input bit. With only bit 2 (notes changed), the loading block is
        // skipped, and the progress bar is not written because 2 & 13 is 0.
        if ((dirtyFlags & 15) != 0) {
            if ((dirtyFlags & 13) != 0) {
                if (viewModel != null) {
                    loading = viewModel.loading;
                } else {
                    loading = null;
                }
                // Re-registering makes a replaced view model's loading LiveData the one observed
                // in slot 0; a null value stops observing.
                updateLiveDataRegistration(0, loading);
                if (loading != null) {
                    loadingValue = (Boolean) loading.getValue();
                } else {
                    loadingValue = null;
                }
                // A null loading value unboxes to false, so the progress bar stays GONE until
                // loading holds true.
                boolean isLoading = safeUnbox(loadingValue);
                if (isLoading) {
                    dirtyFlags |= 128;
                } else {
                    dirtyFlags |= 64;
                }
                if (isLoading) {
                    progressVisibility = View.VISIBLE;
                } else {
                    progressVisibility = View.GONE;
                }
            } else {
                progressVisibility = View.VISIBLE;
                loading = null;
                loadingValue = null;
            }
            LiveData<List<Note>> notes;
            if (viewModel != null) {
                notes = viewModel.notes;
            } else {
                notes = null;
            }
            updateLiveDataRegistration(1, notes);
            List<Note> list = notes != null ? notes.getValue() : null;
            if (list != null) {
                empty = list.isEmpty();
            } else {
                // A null list counts as not empty, so the empty layout stays hidden until notes
                // hold a value.
                empty = false;
            }
            if (empty) {
                dirtyFlags |= 32;
            } else {
                dirtyFlags |= 16;
            }
        } else {
            progressVisibility = View.VISIBLE;
            empty = false;
            loading = null;
            loadingValue = null;
        }
        // The empty-state layout is shown only when the list is empty and nothing is loading
        boolean showEmpty;
        // Bit 32 is set above only for an empty list. Loading is read again here because a
        // notes-only change skipped the loading block. Example: an empty list with loading false
        // gives showEmpty true, while an empty list with loading true gives false.
        if ((dirtyFlags & 32) != 0) {
            if (viewModel != null) {
                loading = viewModel.loading;
            }
            updateLiveDataRegistration(0, loading);
            boolean isLoading = safeUnbox(loading != null ? (Boolean) loading.getValue() : loadingValue);
            if ((dirtyFlags & 13) != 0) {
                if (isLoading) {
                    dirtyFlags |= 128;
                } else {
                    dirtyFlags |= 64;
                }
            }
            showEmpty = !isLoading;
        } else {
            showEmpty = false;
        }
        if ((dirtyFlags & 15) != 0) {
            if (!empty) {
                showEmpty = false;
            }
            if (showEmpty) {
                dirtyFlags |= 512;
            } else {
                dirtyFlags |= 256;
            }
            if (!showEmpty) {
                // emptyVisibility starts at 0, which is View.VISIBLE, so it only changes when the
                // layout must hide.
                emptyVisibility = View.GONE;
            }
        }
        if ((dirtyFlags & 15) != 0) {
            // emptyLayout holds the empty state; it is visible only when the list is empty and
            // loading is false.
            this.emptyLayout.setVisibility(emptyVisibility);
        }
        if ((dirtyFlags & 13) != 0) {
            this.progressBar.setVisibility(progressVisibility);
        }
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        if (variableId == 16) {
            setViewModel((NotesListViewModel) variable);
        } else {
            return false;
        }
        return true;
    }

    @Override
    public void setViewModel(NotesListViewModel viewModel) {
        this.viewModel = viewModel;
        synchronized (this) {
            this.mDirtyFlags |= 4;
        }
        notifyPropertyChanged(16);
        super.requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            // Slot numbers match the updateLiveDataRegistration calls: 0 is the loading LiveData,
            // 1 the notes LiveData.
            case 0:
                MutableLiveData loadingState = (MutableLiveData) object;
                return onChangeLoadingState(fieldId);
            case 1:
                LiveData notesList = (LiveData) object;
                return onChangeNotesList(fieldId);
            default:
                return false;
        }
    }

    public final boolean onChangeLoadingState(int fieldId) {
        // Only field id 0 marks loading dirty; other ids are ignored and return false.
        if (fieldId != 0) {
            return false;
        }
        synchronized (this) {
            this.mDirtyFlags |= 1;
        }
        return true;
    }

    public final boolean onChangeNotesList(int fieldId) {
        if (fieldId != 0) {
            return false;
        }
        synchronized (this) {
            this.mDirtyFlags |= 2;
        }
        return true;
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.mDirtyFlags != 0) {
                return true;
            }
            return false;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Assigns rather than ORs. Bit 8 alone passes both the 15 and the 13 checks, so every
            // bound view is rewritten.
            this.mDirtyFlags = 8;
        }
        requestRebind();
    }
}
