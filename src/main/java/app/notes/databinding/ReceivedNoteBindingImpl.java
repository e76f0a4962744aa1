/*
 * Keeps the received-note screen in step with a ReceivedNoteViewModel and a spellCheck flag
 * through a dirty-bit scheme. Setters and the note LiveData observer set bits in mDirtyFlags and
 * request a rebind. executeBindings later takes and clears those bits and refreshes only the views
 * whose inputs changed. Clicks on the colour, pin and save buttons arrive through
 * IndexedClickListener instances and are routed by id in onItemClick. Text typed into the title
 * and content inputs flows back through two InverseBindingListener watchers. An included chip
 * binding gets the note through setNoteDate and is invalidated, rebound and given the lifecycle
 * owner together with this binding.
 */
package app.notes.databinding;

import android.graphics.drawable.Drawable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatImageButton;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.InverseBindingListener;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LiveData;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.chip.ChipGroup;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import app.listener.IndexedClickListener;
import app.model.Note;
import app.shared.ui.view.util.ViewUtils;
import ru.ixsanex.notes.note.NoteColors;
import app.note.received.ReceivedNoteViewModel;
import app.note.received.SaveNoteCoroutine;
import ru.ixsanex.notes.R;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;

/**
 * Binds the received note screen: colour, pin and save buttons, the two text inputs and a date chip. Edits
 * are written back into the note held by the view model.
 */
public class ReceivedNoteBindingImpl extends ReceivedNoteBinding implements IndexedClickListener.ItemClickListener {

    /**
     * Include table for mapBindings: ten binding slots, with the item_chip layout included inside
     * slot 3 (the chip group) and its binding stored in slot 7.
     */
    public static final IncludedLayouts INCLUDES;
    public static final SparseIntArray SPARSE_VIEW_IDS;

    static {
        INCLUDES = new IncludedLayouts(10);
        INCLUDES.setIncludes(
                3,
                new String[] {"item_chip"},
                new int[] {7},
                new int[] {R.layout.item_chip});
        // Views without binding expressions are found by id: title goes to slot 8 and content to
        // slot 9, which the constructor passes on as the title and content TextInputLayouts.
        SPARSE_VIEW_IDS = new SparseIntArray();
        SPARSE_VIEW_IDS.put(R.id.title, 8);
        SPARSE_VIEW_IDS.put(R.id.content, 9);
    }


    /**
     * Bit 1 marks note LiveData changes, bit 2 spellCheck, bit 4 the model and bit 8 the first pass.
     * Bits 0x10 to 0x80 record branches.
     */
    public long mDirtyFlags = -1L;

    public final LinearLayout root;
    public final ChipItemBinding chipBinding;
    /**
     * Each listener carries a source id (save 3, colour 1, pin 2) that onItemClick uses to pick
     * the action; they are attached in the first-pass branch of executeBindings.
     */
    public final View.OnClickListener onSaveClick;
    public final View.OnClickListener onColorClick;
    public final View.OnClickListener onPinClick;
    /**
     * mapBindings walks the inflated view tree once and fills a ten-element array whose indices
     * the private constructor casts to the expected view types.
     */
    public ReceivedNoteBindingImpl(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 10, INCLUDES, SPARSE_VIEW_IDS));
    }

    private ReceivedNoteBindingImpl(DataBindingComponent bindingComponent,
            View root,
            Object[] bindings) {
        // Local field count 1: slot 0 observes model.note. Slot 2 goes to contentInput and slot 1 to
        // titleInput.
        super(bindingComponent, root, 1,
                (AppCompatImageButton) bindings[4],
                (AppCompatImageButton) bindings[5],
                (MaterialButton) bindings[6],
                (TextInputLayout) bindings[9],
                (TextInputEditText) bindings[2],
                (TextInputEditText) bindings[1],
                (ChipGroup) bindings[3],
                (TextInputLayout) bindings[8]);
        // Clears the tags that mapBindings read on these views.
        this.colorButton.setTag(null);
        this.pinButton.setTag(null);
        this.saveButton.setTag(null);
        this.contentInput.setTag(null);
        this.titleInput.setTag(null);
        this.tagsGroup.setTag(null);
        this.root = (LinearLayout) bindings[0];
        this.root.setTag(null);
        this.chipBinding = (ChipItemBinding) bindings[7];
        // Registers the included chip binding as contained so its changes are tracked under this
        // binding.
        if (this.chipBinding != null) {
            setContainedBinding(this.chipBinding);
        }
        // Stores this binding on the root under R.id.dataBinding so DataBindingUtil lookups on the
        // root view find it.
        root.setTag(R.id.dataBinding, this);
        this.onSaveClick = new IndexedClickListener(this, 3);
        this.onColorClick = new IndexedClickListener(this, 1);
        this.onPinClick = new IndexedClickListener(this, 2);
        // invalidateAll replaces the initial -1 with the first-pass bit 8 and schedules the first
        // executeBindings.
        invalidateAll();
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        // Takes and clears the dirty bits under the lock, so a setter called during this pass sets
        // fresh bits and gets a later pass of its own instead of being lost.
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Reads both variables once into locals, so one pass works with a single model and
        // spellCheck value even if a setter swaps them meanwhile.
        Boolean spellCheck = this.spellCheck;
        ReceivedNoteViewModel viewModel = this.model;

        int spellCheckInputType = 0;
        boolean pinnedValue = false;
        Note viewModelNoteValue = null;
        String titleValue = null;
        String contentValue = null;
        Drawable pinDrawable = null;
        // Mask 0xa is spellCheck (2) or first pass (8). A null spellCheck unboxes to false.
        if ((dirtyFlags & 0xaL) != 0) {



                    // unbox spellCheck
                    boolean spellCheckUnboxed = safeUnbox(spellCheck);
                    if((dirtyFlags & 0xaL) != 0) {
                        if(spellCheckUnboxed) {
                            dirtyFlags |= 0x20L;
                        }
                        else {
                            dirtyFlags |= 0x10L;
                        }
                    }
                    // multi-line text with capitalized sentences; suggestions are turned off unless spellCheck
                    spellCheckInputType = (spellCheckUnboxed) ? 147457 : 671745;
        }

        // Mask 0xd covers the note LiveData (1), the model (4) and the first pass (8). Example:
        // after setSpellCheck only bit 2 is set, so 2 & 0xd is 0 and the texts and colours are
        // left alone. Meanwhile 2 & 0xa is non-zero, so only the input type is reapplied.
        if ((dirtyFlags & 0xdL) != 0) {


                LiveData noteLiveData = null;
                if (viewModel != null) {
                    // read model.note
                    noteLiveData = viewModel.note;
                }
                // Points observer slot 0 at the current model's note LiveData, so a new model
                // moves the observation. With a null model the note stays null, and the views
                // below get null text and an unpinned state.
                updateLiveDataRegistration(0, noteLiveData);

                if (noteLiveData != null) {
                    // read model.note.getValue()
                    viewModelNoteValue = (Note) noteLiveData.getValue();
                }
                if (viewModelNoteValue != null) {
                    // read Note.pinned
                    pinnedValue = viewModelNoteValue.pinned;
                    // read Note.title
                    titleValue = viewModelNoteValue.title;
                    // read Note.content
                    contentValue = viewModelNoteValue.content;
                }
            if ((dirtyFlags & 0xdL) != 0) {
                if (pinnedValue) {
                    dirtyFlags |= 0x80L;
                } else {
                    dirtyFlags |= 0x40L;
                }
            }
            // A pinned note gets ic_pin; an unpinned note, or no note at all, gets ic_pin_outline.
            pinDrawable = getDrawableFromResource(this.pinButton, pinnedValue ? R.drawable.ic_pin : R.drawable.ic_pin_outline);
        }

        // Bit 8 is set only by invalidateAll, so listeners, text watchers and the chip icon are
        // attached once per full invalidation rather than on every change.
        if ((dirtyFlags & 8L) != 0) {
            this.colorButton.setOnClickListener(this.onColorClick);
            this.pinButton.setOnClickListener(this.onPinClick);
            this.saveButton.setOnClickListener(this.onSaveClick);
            // The nulls leave the before, on and after text-change callbacks unset; only the
            // inverse watcher is installed.
            TextViewBindingAdapter.setTextWatcher(this.contentInput, null, null, null, this.contentWatcher);
            TextViewBindingAdapter.setTextWatcher(this.titleInput, null, null, null, this.titleWatcher);
            this.chipBinding.setIcon(getDrawableFromResource(getRoot(), R.drawable.ic_chip_date));
        }
        if ((dirtyFlags & 0xdL) != 0) {
            // setNoteColor receives the note itself, null included, for the colour button and both
            // inputs.
            NoteColors.setNoteColor(this.colorButton, viewModelNoteValue);
            pinButton.setImageDrawable(pinDrawable);
            // TextViewBindingAdapter.setText only writes when the text differs from what the view
            // shows, so a rebind after an edit does not reset the input.
            TextViewBindingAdapter.setText(this.contentInput, contentValue);
            NoteColors.setNoteColor(this.contentInput, viewModelNoteValue);
            TextViewBindingAdapter.setText(this.titleInput, titleValue);
            NoteColors.setNoteColor(this.titleInput, viewModelNoteValue);
            this.chipBinding.setNoteDate(viewModelNoteValue);
        }
        if ((dirtyFlags & 0xaL) != 0) {
            // The same input type goes to both inputs, and only when getBuildSdkInt() is at least
            // 3.
            if (getBuildSdkInt() >= 3) {

                    this.contentInput.setInputType(spellCheckInputType);
            this.titleInput.setInputType(spellCheckInputType);
            }
        }
        // Runs the chip binding's own pending bindings after this pass has set its values.
        executeBindingsOn(this.chipBinding);
    }

    @Override
    public final void onItemClick(int sourceId, View view) {
        // localize variables for thread safety
        ReceivedNoteViewModel model = this.model;
        // model != null
        boolean modelJavaLangObjectNull = false;



        modelJavaLangObjectNull = (model) != null;
        // A null model makes every click a no-op; ids other than 1, 2 and 3 also do nothing.
        if (sourceId == 1) {
            if (modelJavaLangObjectNull) {
                // A colour click needs a view: a null view throws before pickColor is changed.
                if (view == null) {
                    throw new NullPointerException("view");
                }
                model.pickColor.setValue(Boolean.valueOf(true));
                ViewUtils.handleClickedView(view);
            }
        } else if (sourceId == 2) {
            if (modelJavaLangObjectNull) {
                // toggle the pinned state and publish the changed note
                Note currentNote = model.receivedNote;
                // XOR with true flips the flag, so false becomes true and true becomes false. The
                // note comes from model.receivedNote, and setValue on model.note then reaches the
                // slot 0 observer. Through onFieldChange that sets bit 1 and rebinds the pin icon,
                // texts and colours.
                currentNote.pinned ^= true;
                model.note.setValue(currentNote);
            }
        } else if (sourceId == 3) {
            if (modelJavaLangObjectNull) {
                // Starts the save coroutine in the model's scope.
                BuildersKt.launch(model.scope, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT,
                        (scope, c) -> new SaveNoteCoroutine(model).invoke(c));
            }
        }
    }

    @Override
    public void setLifecycleOwner(LifecycleOwner lifecycleOwner) {
        // Passes the lifecycle owner on to the chip binding so its LiveData observers follow the
        // same lifecycle.
        super.setLifecycleOwner(lifecycleOwner);
        this.chipBinding.setLifecycleOwner(lifecycleOwner);
    }
    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Ids 16 (model) and 12 (spellCheck) match the ids sent to notifyPropertyChanged.
        // Returning false tells the caller this layout does not use the variable.
        if (variableId == 16) {
            setModel((ReceivedNoteViewModel) variable);
        } else if (variableId == 12) {
            setSpellCheck((Boolean) variable);
        } else {
            return false;
        }
        return true;
    }

    @Override
    public void setModel(ReceivedNoteViewModel model) {
        this.model = model;
        synchronized (this) {
                // Bit 4 falls in mask 0xd, so the next pass re-registers the note observer and
                // redraws from the new model's note.
                this.mDirtyFlags |= 4;
        }
        notifyPropertyChanged(16);
        super.requestRebind();
    }
    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Only local slot 0 (the note LiveData) is observed; a change reported for any other slot
        // is not handled.
        switch (localFieldId) {
            case 0 :
                return onChangeNoteLiveData(fieldId);
        }
        return false;
    }
    @Override
    public void setSpellCheck(Boolean spellCheck) {
        this.spellCheck = spellCheck;
        synchronized (this) {
                // Bit 2 falls only in mask 0xa, so this reaches just the input-type branch.
                this.mDirtyFlags |= 2;
        }
        notifyPropertyChanged(12);
        super.requestRebind();
    }
    public final boolean onChangeNoteLiveData(int fieldId) {
        // Only fieldId 0 counts as a change. It marks bit 1 and returns true so a rebind is
        // requested; other ids return false.
        if (fieldId == 0) {
            synchronized (this) {
                        this.mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // Pending if any of this binding's bits is still set; otherwise the answer comes from
            // the included chip binding.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        if (chipBinding.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Assignment, not OR, drops earlier bits, because bit 8 alone already enters both the
            // note branch (8 & 0xd) and the input-type branch (8 & 0xa).
            mDirtyFlags = 8;
        }
        this.chipBinding.invalidateAll();
        requestRebind();
    }
    // writes the edited text of contentInput back into the note's content
    public InverseBindingListener contentWatcher = new InverseBindingListener() {
        @Override
        public void onChange() {
            // localize variables for thread safety
            String text = TextViewBindingAdapter.getTextString(contentInput);
            ReceivedNoteViewModel model = ReceivedNoteBindingImpl.this.model;
            // A missing model, note LiveData or note value drops the edit silently. The text goes
            // into the note through setContent, and this listener does not call setValue on
            // model.note.
            if (model != null) {
                LiveData modelNote = model.note;
                if (modelNote != null) {
                    // read model.note.getValue()
                    Note note = (Note) modelNote.getValue();
                    if (note != null) {
                        note.setContent(text);
                    }
                }
            }
        }
    };
    // writes the edited text of titleInput back into the note's title
    public InverseBindingListener titleWatcher = new InverseBindingListener() {
        @Override
        public void onChange() {
            // localize variables for thread safety
            String text = TextViewBindingAdapter.getTextString(titleInput);
            ReceivedNoteViewModel model = ReceivedNoteBindingImpl.this.model;
            // Follows the same null chain as the content watcher, writing the title through
            // setTitle.
            if (model != null) {
                LiveData modelNote = model.note;
                if (modelNote != null) {
                    // read model.note.getValue()
                    Note note = (Note) modelNote.getValue();
                    if (note != null) {
                        note.setTitle(text);
                    }
                }
            }
        }
    };
}
