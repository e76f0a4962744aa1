/*
 * Binds the note editor layout to an EditorViewModel and a spell-check flag, and routes the
 * editor's six buttons back into that view model. The setters and the LiveData observer each set a
 * bit in mDirtyFlags and request a rebind. executeBindings then takes and clears those bits,
 * updates only the views whose inputs changed, and runs the included chip binding last. Button
 * clicks come back through IndexedClickListener ids into onItemClick. Two text watchers copy typed
 * title and content into the note currently held by noteLive.
 */
package app.notes.databinding;

import android.graphics.drawable.Drawable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.InverseBindingListener;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import app.listener.IndexedClickListener;
import app.model.Note;
import app.shared.ui.view.util.ViewUtils;
import ru.ixsanex.notes.note.NoteColors;
import app.notes.editor.ChangeSecurityPskKt;
import app.notes.editor.EditorViewModel;

/**
 * The class is its own ItemClickListener, so every button listener built in the constructor calls
 * back into onItemClick with the id it was created with.
 */
public class NoteEditorBindingImpl extends NoteEditorBinding implements IndexedClickListener.ItemClickListener {

    /**
     * Describes the single include in this layout: item_chip sits inside slot 3, the chip group,
     * and its binding goes into slot 10.
     */
    public static final IncludedLayouts sIncludes;

    /**
     * Maps the title and content view ids to slots 11 and 12, the two TextInputLayouts handed to
     * the superclass.
     */
    public static final SparseIntArray sViewsWithIds;

    /**
     * Click ids are fixed at construction: mCallback10 is 5 (redo), mCallback8 is 1 (colour),
     * mCallback6 is 2 (pin), mCallback4 is 6 (save), mCallback2 is 4 (undo) and mCallback9 is 3
     * (lock).
     */
    public final android.view.View.OnClickListener mCallback10;

    public final android.view.View.OnClickListener mCallback8;

    public final android.view.View.OnClickListener mCallback6;

    public final android.view.View.OnClickListener mCallback4;

    public final android.view.View.OnClickListener mCallback2;

    public final android.view.View.OnClickListener mCallback9;

    /**
     * Slot 0 of the mapped views, the root of the layout.
     */
    public final LinearLayout rootLayout;

    /**
     * Binding of the included chip from slot 10. Its lifecycle owner, invalidation, pending state
     * and execution all follow this binding's.
     */
    public final ChipItemBinding chipBinding;


    public NoteEditorBindingImpl(DataBindingComponent bindingComponent, View root) {
        // mapBindings resolves the 13 view slots of the layout before the private constructor
        // unpacks them. It uses sIncludes and sViewsWithIds to place the included chip and the
        // id-only views.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 13, sIncludes, sViewsWithIds));
    }

    private NoteEditorBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 1 reserves one observed-field slot, used by noteLive at local id 0. The casts must
        // match the slot order of the layout, so moving a view in the layout means changing its
        // index here too.
        super(bindingComponent, root, 1
                , (androidx.appcompat.widget.AppCompatImageButton) bindings[4]
                , (androidx.appcompat.widget.AppCompatImageButton) bindings[5]
                , (androidx.appcompat.widget.AppCompatImageButton) bindings[8]
                , (androidx.appcompat.widget.AppCompatImageButton) bindings[9]
                , (androidx.appcompat.widget.AppCompatImageButton) bindings[6]
                , (androidx.appcompat.widget.AppCompatImageButton) bindings[7]
                , (com.google.android.material.textfield.TextInputLayout) bindings[12]
                , (com.google.android.material.textfield.TextInputEditText) bindings[2]
                , (com.google.android.material.textfield.TextInputEditText) bindings[1]
                , (com.google.android.material.chip.ChipGroup) bindings[3]
                , (com.google.android.material.textfield.TextInputLayout) bindings[11]);
        this.colorButton.setTag(null);
        this.pinButton.setTag(null);
        this.redoButton.setTag(null);
        this.saveButton.setTag(null);
        this.lockButton.setTag(null);
        this.undoButton.setTag(null);
        this.contentInput.setTag(null);
        this.titleInput.setTag(null);
        this.chipGroup.setTag(null);
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.chipBinding = (ChipItemBinding) bindings[10];
        if (this.chipBinding != null) {
            setContainedBinding(this.chipBinding);
        }
        // Stores this binding on the root view under the dataBinding tag so it can be looked up
        // from the view later.
        root.setTag(ru.ixsanex.notes.R.id.dataBinding, this);
        // listeners
        this.mCallback10 = new IndexedClickListener(this, 5);
        this.mCallback8 = new IndexedClickListener(this, 1);
        this.mCallback6 = new IndexedClickListener(this, 2);
        this.mCallback4 = new IndexedClickListener(this, 6);
        this.mCallback2 = new IndexedClickListener(this, 4);
        this.mCallback9 = new IndexedClickListener(this, 3);
        // Starts with a full refresh, so the first executeBindings wires the listeners and fills
        // every view.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // The flags are replaced, not ORed. Bit 8 is the full-refresh bit, and it also matches
            // the 0xa and 0xd masks in executeBindings, so every section runs.
            mDirtyFlags = 8;
        }
        // Invalidating the chip as well keeps the included date chip in step with a full refresh.
        chipBinding.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // The binding is pending when it has dirty bits of its own or when the included chip has
        // unbound changes.
        synchronized (this) {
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
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Local field 0 is the noteLive registration made in executeBindings; no other local field
        // is registered.
        switch (localFieldId) {
            case 0:
                return onLiveDataChange(fieldId);
        }
        return false;
    }

    public final boolean onLiveDataChange(int fieldId) {
        // Only field id 0 sets bit 0x1 and reports a change; any other field id is ignored and
        // returns false.
        switch (fieldId) {
            case 0: {
                synchronized (this) {
                    mDirtyFlags |= 1;
                }
                return true;
            }
        }
        return false;
    }

    @Override
    public void setLifecycleOwner(androidx.lifecycle.LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        // Listen for chipBinding's lifecycle
        chipBinding.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    public void executeBindings() {
        long dirtyFlags;
        androidx.lifecycle.LiveData<Note> noteLive = null;
        boolean noteSecure = false;
        Drawable pinCompatDrawable = null;
        Note item = null;
        java.lang.String noteTitle = null;
        int inputTypeRoot = 0;
        Drawable lockCompatDrawable = null;
        java.lang.String noteContent = null;
        // These defaults apply when a value is missing. With no view model or no note, pin and
        // lock show their outline icons and both inputs get null text.
        boolean itemPinned = false;

        // The flags are copied and cleared under the lock. A setter or LiveData change that
        // arrives while views are updating then sets fresh bits and schedules another pass instead
        // of being lost.
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Both variables are read once into locals, so the whole pass uses one consistent pair
        // even if a setter runs meanwhile.
        Boolean spellCheck = this.spellCheck;
        EditorViewModel state = viewModel;

        // 0xa is the spell-check bit 0x2 plus the full-refresh bit 0x8.
        if ((dirtyFlags & 0xaL) != 0) {
            // read safeUnbox(spellCheck)
            boolean spellCheckUnboxed = false;
            // read spellCheckUnboxed ? 147457 : 671745
            int spellCheckInputType = 0;


            // A null spellCheck unboxes to false and so takes the second input type.
            spellCheckUnboxed = safeUnbox(spellCheck);
            // Bits 0x10 to 0x200 only record which branch was taken; no later code tests them.
            if ((dirtyFlags & 0xaL) != 0) {
                if (spellCheckUnboxed) {
                        dirtyFlags |= 0x80L;
                }
                else {
                        dirtyFlags |= 0x40L;
                }
            }
            // multi-line text with capitalized sentences; suggestions are turned off unless empty
            if (spellCheckUnboxed) {
                    spellCheckInputType = 147457;
            } else {
                    spellCheckInputType = 671745;
            }

            inputTypeRoot = spellCheckInputType;
        }
        // 0xd covers a noteLive change (0x1), a new view model (0x4) and a full refresh (0x8).
        if ((dirtyFlags & 0xdL) != 0) {

            if (state != null) {
                // read state.noteLive
                noteLive = state.noteLive;
            }
            // Registering noteLive at local id 0, even when it is null, replaces the earlier
            // observation. Switching or clearing the view model therefore stops updates from the
            // old LiveData.
            updateLiveDataRegistration(0, noteLive);


            if ((dirtyFlags & 0xdL) != 0) {
                if (noteLive != null) {
                    // read state.noteLive.getValue()
                    item = noteLive.getValue();
                }


                // A null note leaves title, content, pinned and secure at their defaults.
                if (item != null) {
                    // read state.noteLive.getValue().pinned
                    itemPinned = item.pinned;
                    // read state.noteLive.getValue().title
                    noteTitle = item.title;
                    // read state.noteLive.getValue().content
                    noteContent = item.content;
                    // read state.noteLive.getValue().secure
                    noteSecure = item.secure;
                }
            if ((dirtyFlags & 0xdL) != 0) {
                if (itemPinned) {
                        dirtyFlags |= 0x200L;
                }
                else {
                        dirtyFlags |= 0x100L;
                }
            }
            if ((dirtyFlags & 0xdL) != 0) {
                if (noteSecure) {
                        dirtyFlags |= 0x20L;
                }
                else {
                        dirtyFlags |= 0x10L;
                }
            }


                // read itemPinned ? @drawable/ic_pin : @drawable/ic_pin_outline
                pinCompatDrawable = getDrawableFromResource(pinButton, itemPinned ? ru.ixsanex.notes.R.drawable.ic_pin : ru.ixsanex.notes.R.drawable.ic_pin_outline);
                // read noteSecure ? @drawable/ic_lock : @drawable/ic_lock_outline
                lockCompatDrawable = getDrawableFromResource(lockButton, noteSecure ? ru.ixsanex.notes.R.drawable.ic_lock : ru.ixsanex.notes.R.drawable.ic_lock_outline);
            }
        }
        // batch finished
        if ((dirtyFlags & 0x8L) != 0) {

                // Listeners, watchers and the chip's date icon never change after construction, so
                // they are set only when the full-refresh bit 0x8 is present.
                this.colorButton.setOnClickListener(mCallback8);
                this.pinButton.setOnClickListener(mCallback6);
                this.redoButton.setOnClickListener(mCallback10);
                this.saveButton.setOnClickListener(mCallback4);
                this.lockButton.setOnClickListener(mCallback9);
                this.undoButton.setOnClickListener(mCallback2);
                // Only the after-change slot is filled, so each edit runs contentListener or
                // titleListener once the text has changed.
                TextViewBindingAdapter.setTextWatcher(this.contentInput, null, null, null, contentListener);
                TextViewBindingAdapter.setTextWatcher(this.titleInput, null, null, null, titleListener);
                this.chipBinding.setIcon(getDrawableFromResource(getRoot(), ru.ixsanex.notes.R.drawable.ic_date));
        }
        if ((dirtyFlags & 0xdL) != 0) {

                // The note goes, possibly null, to NoteColors for the colour button and both
                // inputs, and to the chip for its date.
                NoteColors.setNoteColor(this.colorButton, item);
                this.pinButton.setImageDrawable(pinCompatDrawable);
                this.lockButton.setImageDrawable(lockCompatDrawable);
                // TextViewBindingAdapter.setText leaves the field alone when the text is
                // unchanged, so a rebind after typing does not reset the cursor.
                TextViewBindingAdapter.setText(this.contentInput, noteContent);
                NoteColors.setNoteColor(this.contentInput, item);
                TextViewBindingAdapter.setText(this.titleInput, noteTitle);
                NoteColors.setNoteColor(this.titleInput, item);
                this.chipBinding.setNoteDate(item);
        }
        if ((dirtyFlags & 0xaL) != 0) {
            // The input type is applied only when the build SDK reported by the binding is at
            // least 3.
            if (getBuildSdkInt() >= 3) {
                this.contentInput.setInputType(inputTypeRoot);
                this.titleInput.setInputType(inputTypeRoot);
            }
        }
        // The included chip is executed last, so it sees the note and icon set above in the same
        // pass.
        executeBindingsOn(chipBinding);
    }

    @Override
    public final void onItemClick(int sourceId , android.view.View callbackArg_0) {
        // Each case reads viewModel once and does nothing when it is null; callbackArg_0 is the
        // clicked view.
        switch(sourceId) {
            // Redo button: it steps forward, then its enabled state reflects whether a further
            // forward step exists.
            case 5: {
                // localize variables for thread safety
                EditorViewModel state = viewModel;
                // state != null
                boolean stateJavaLangObjectNull = false;



                stateJavaLangObjectNull = (state) != (null);
                if (stateJavaLangObjectNull) {


                    state.undoHistory.redo();
                    if (callbackArg_0 != null) {
                        boolean canRedo = state.undoHistory.canRedo();
                        callbackArg_0.setEnabled(canRedo);
                    }
                }
                break;
            }
            case 1: {
                // localize variables for thread safety
                EditorViewModel state = viewModel;
                // state != null
                boolean stateJavaLangObjectNull = false;


                stateJavaLangObjectNull = (state) != (null);
                if (stateJavaLangObjectNull) {
                        // Colour button: the done event is posted before the second call on the
                        // clicked view.
                        state.colorPickerLive.setValue(true);
                        ViewUtils.handleClickedView(callbackArg_0);
                }
                break;
            }
            case 6: {
                // localize variables for thread safety
                EditorViewModel state = viewModel;
                // state != null
                boolean stateJavaLangObjectNull = false;


                stateJavaLangObjectNull = (state) != (null);
                if (stateJavaLangObjectNull) {
                    // Save button: it only posts true to saveLive and changes no view itself.
                    state.saveLive.setValue(true);
                }
                break;
            }
            case 3: {
                // localize variables for thread safety
                EditorViewModel state = viewModel;
                // state != null
                boolean stateJavaLangObjectNull = false;



                stateJavaLangObjectNull = (state) != (null);
                if (stateJavaLangObjectNull) {
                    // protection is toggled only when the blocking call returns a value
                    if (ChangeSecurityPskKt.changeSecurityPskBlocking(state) != null) {
                        // The flag is flipped on state.note, and that note is then posted to
                        // noteLive. The rebind this triggers picks the filled or outline lock
                        // icon.
                        Note note = state.note;
                        note.secure ^= true;
                        state.noteLive.setValue(note);
                    } else {
                        // On a null result the note is untouched, and a short toast is shown using
                        // the view model's context.
                        Toast.makeText(state.context, ru.ixsanex.notes.R.string.selective_protection_not_enabled, Toast.LENGTH_SHORT).show();
                    }
                }
                break;
            }
            case 4: {
                // localize variables for thread safety
                EditorViewModel state = viewModel;
                // state != null
                boolean stateJavaLangObjectNull = false;



                stateJavaLangObjectNull = (state) != (null);
                if (stateJavaLangObjectNull) {
                    // Undo button: it steps back and, once no earlier step remains, restores the
                    // note's modified value from originalNote so the note matches its starting
                    // point.
                    state.undoHistory.undo();
                    // The clicked view stays enabled only while another undo step remains.
                    if (callbackArg_0 != null) {
                        callbackArg_0.setEnabled(state.undoHistory.canUndo());
                    }
                    // Example: after undoing the only recorded step, canUndo is false. The date of
                    // state.note is then set from originalNote, and the note is posted again.
                    if (!state.undoHistory.canUndo()) {
                        Note note = state.note;
                        note.date = state.originalNote.date;
                        state.noteLive.setValue(note);
                    }
                }
                break;
            }
            case 2: {
                // localize variables for thread safety
                EditorViewModel state = viewModel;
                // state != null
                boolean stateJavaLangObjectNull = false;



                stateJavaLangObjectNull = (state) != (null);
                if (stateJavaLangObjectNull) {
                    Note note = state.note;
                    // Pin button: it toggles pinned on state.note and posts it again, which swaps
                    // between the filled and outline pin icons.
                    note.pinned ^= true;
                    state.noteLive.setValue(note);
                }
                break;
            }
        }
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Ids 16 and 12 are this layout's two variables. A value of the wrong type throws
        // ClassCastException, and any other id returns false so the caller can tell nothing was
        // applied.
        if (variableId == 16) {
            setViewModel((EditorViewModel) variable);
        } else if (variableId == 12) {
            setSpellCheck((Boolean) variable);
        } else {
            return false;
        }
        return true;
    }

    @Override
    public void setSpellCheck(Boolean spellCheck) {
        // Bit 0x2 makes the next pass recompute only the input type of the two fields.
        this.spellCheck = spellCheck;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(12);
        super.requestRebind();
    }
    @Override
    public void setViewModel(EditorViewModel viewModel) {
        // Bit 0x4 makes the next pass read noteLive from the new view model and register its
        // observer again.
        this.viewModel = viewModel;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(16);
        super.requestRebind();
    }
    // Listener Stub Implementations
    public InverseBindingListener contentListener = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Writes the current text of contentInput into the note held by noteLive, changing
            // that object in place without posting it. The edit is dropped when the view model,
            // noteLive or its value is null.
            java.lang.String inputValue = TextViewBindingAdapter.getTextString(contentInput);
            EditorViewModel state = viewModel;


            // state != null
            boolean stateJavaLangObjectNull = false;
            // state.noteLive
            androidx.lifecycle.LiveData<Note> stateNoteLive = null;
            // state.noteLive.getValue()
            Note stateNoteLiveGetValue = null;

            stateJavaLangObjectNull = (state) != (null);
            if (stateJavaLangObjectNull) {


                // state.noteLive
                stateNoteLive = state.noteLive;

                stateJavaLangObjectNull = (stateNoteLive) != (null);
                if (stateJavaLangObjectNull) {


                    // state.noteLive.getValue()
                    stateNoteLiveGetValue = stateNoteLive.getValue();

                    stateJavaLangObjectNull = (stateNoteLiveGetValue) != (null);
                    if (stateJavaLangObjectNull) {
                        // state.noteLive.getValue().setContent(inputValue)
                        stateNoteLiveGetValue.setContent(inputValue);
                    }
                }
            }
        }
    };
    /**
     * Text from titleInput goes into the note's title. It is dropped under the same null conditions
     * as the other watcher.
     */
    public InverseBindingListener titleListener = new InverseBindingListener() {
        @Override
        public void onChange() {
            // The note is looked up from noteLive on every change, so an edit goes to whichever
            // note is current at that moment.
            java.lang.String inputValue = TextViewBindingAdapter.getTextString(titleInput);
            EditorViewModel state = viewModel;


            // state != null
            boolean stateJavaLangObjectNull = false;
            // state.noteLive
            androidx.lifecycle.LiveData<Note> stateNoteLive = null;
            // state.noteLive.getValue()
            Note stateNoteLiveGetValue = null;

            stateJavaLangObjectNull = (state) != (null);
            if (stateJavaLangObjectNull) {


                // state.noteLive
                stateNoteLive = state.noteLive;

                stateJavaLangObjectNull = (stateNoteLive) != (null);
                if (stateJavaLangObjectNull) {


                    // state.noteLive.getValue()
                    stateNoteLiveGetValue = stateNoteLive.getValue();

                    stateJavaLangObjectNull = (stateNoteLiveGetValue) != (null);
                    if (stateJavaLangObjectNull) {
                        // state.noteLive.getValue().setTitle(inputValue)
                        stateNoteLiveGetValue.setTitle(inputValue);
                    }
                }
            }
        }
    };
    // dirty flag
    public long mDirtyFlags = -1L;
    static {
        // There are 13 slots. Slots 0 to 9 hold the root, the two inputs, the chip group and the
        // six buttons; slot 10 is the included chip; slots 11 and 12 come from sViewsWithIds.
        sIncludes = new IncludedLayouts(13);
        sIncludes.setIncludes(3,
            new String[] {"item_chip"},
            new int[] {10},
            new int[] {ru.ixsanex.notes.R.layout.item_chip});
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(ru.ixsanex.notes.R.id.title, 11);
        sViewsWithIds.put(ru.ixsanex.notes.R.id.content, 12);
    }
}
