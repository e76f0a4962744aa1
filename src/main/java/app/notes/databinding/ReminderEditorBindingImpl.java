/*
 * Keeps the reminder editor screen in step with an editor view model and a spell check flag.
 * Setters and LiveData change callbacks set bits in dirtyFlags and request a rebind.
 * executeBindings later takes and clears those bits under a lock and refreshes only the views that
 * depend on them. Three included chip bindings get the same lifecycle owner and invalidation, and
 * they are rebound at the end of every pass. Text edits flow back into the current Reminder
 * through two inverse listeners. Button and chip clicks set request flags on the view model, step
 * undo or redo history, or set closeRequested when the reminder is not expired.
 */
package app.notes.databinding;

import android.content.Context;
import android.content.res.ColorStateList;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.InverseBindingListener;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LiveData;

import app.listener.IndexedClickListener;
import app.model.Reminder;
import app.reminder.editor.EditorReminderViewModel;

import com.google.android.material.chip.ChipGroup;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import app.shared.ui.view.util.ViewUtils;
import ru.ixsanex.notes.note.NoteColors;

import ru.ixsanex.notes.R;

/**
 * Binds the reminder editor layout to an EditorReminderViewModel and a spell check flag, and routes
 * every button and chip click through one onItemClick switch keyed by the id given to each
 * IndexedClickListener.
 */
public class ReminderEditorBindingImpl extends ReminderEditorBinding implements IndexedClickListener.ItemClickListener {

    /**
     * Layout description for mapBindings: 13 view slots, with three item_chip layouts included
     * under slot 3, the chip group, that land in slots 8, 9 and 10.
     */
    @Nullable
    public static final ViewDataBinding.IncludedLayouts INCLUDES;

    /**
     * Views located by resource id: title goes to slot 11 and content to slot 12, which the
     * private constructor casts to TextInputLayout.
     */
    @Nullable
    public static final SparseIntArray VIEWS_WITH_IDS;

    static {
        INCLUDES = new ViewDataBinding.IncludedLayouts(13);
        INCLUDES.setIncludes(
                3,
                new String[]{"item_chip", "item_chip", "item_chip"},
                new int[]{8, 9, 10},
                new int[]{ru.ixsanex.notes.R.layout.item_chip, ru.ixsanex.notes.R.layout.item_chip, ru.ixsanex.notes.R.layout.item_chip});

        VIEWS_WITH_IDS = new SparseIntArray();
        VIEWS_WITH_IDS.put(ru.ixsanex.notes.R.id.title, 11);
        VIEWS_WITH_IDS.put(ru.ixsanex.notes.R.id.content, 12);
    }


    /**
     * Root LinearLayout, taken from slot 0 of the mapped views.
     */
    @NonNull
    public final LinearLayout container;
    /**
     * Included chip bindings, each registered as a contained binding; their click listeners and
     * icons are set only on a full rebind, and they are rebound at the end of every
     * executeBindings pass.
     */
    @NonNull
    public final ChipItemBinding dateChip;
    @NonNull
    public final ChipItemBinding timeChip;
    @NonNull
    public final ChipItemBinding repeatChip;
    /**
     * Each listener is an IndexedClickListener that calls onItemClick with the id given in the
     * constructor, so that id alone decides which case runs.
     */
    @NonNull
    public final android.view.View.OnClickListener redoListener;
    @NonNull
    public final android.view.View.OnClickListener colorListener;
    @NonNull
    public final android.view.View.OnClickListener timeListener;
    @NonNull
    public final android.view.View.OnClickListener undoListener;
    @NonNull
    public final android.view.View.OnClickListener repeatListener;
    @NonNull
    public final android.view.View.OnClickListener dateListener;
    @NonNull
    public final android.view.View.OnClickListener saveListener;

    /**
     * Two-way binding for contentInput: edits are written back into the current Reminder as its
     * content. Nothing is written if the view model, its LiveData or its value is null.
     */
    @NonNull
    public InverseBindingListener contentListener = new InverseBindingListener() {
        @Override
        public void onChange() {
            // The text is read as a String; because of the null checks below, edits made before a
            // view model or reminder exists are dropped rather than stored.
            String contentText = TextViewBindingAdapter.getTextString(contentInput);
            EditorReminderViewModel viewModel = ReminderEditorBindingImpl.this.viewModel;
            if (viewModel != null) {
                LiveData<Reminder> reminderData = viewModel.reminderLiveData;
                if (reminderData != null) {
                    Reminder r = reminderData.getValue();
                    if (r != null) {
                        // The Reminder is changed in place and no new LiveData value is set, so
                        // this write by itself does not notify observers of reminderLiveData.
                        r.content = contentText;
                    }
                }
            }
        }
    };

    /**
     * Two-way binding for titleInput: edits are written back as the Reminder's title.
     */
    @NonNull
    public InverseBindingListener titleListener = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Same null chain as contentListener: a missing view model, LiveData or reminder
            // discards the edit.
            String titleContent = TextViewBindingAdapter.getTextString(titleInput);
            EditorReminderViewModel viewModel = ReminderEditorBindingImpl.this.viewModel;
            if (viewModel != null) {
                LiveData<Reminder> reminderData = viewModel.reminderLiveData;
                if (reminderData != null) {
                    Reminder r = reminderData.getValue();
                    if (r != null) {
                        r.title = titleContent;
                    }
                }
            }
        }
    };

    /**
     * Bit 0x1 is isExpired, 0x2 is the reminder LiveData, 0x4 is spellCheck, 0x8 is the view model,
     * and 0x10 means a full rebind; 0x20 and 0x40 record which spell check branch was taken. Starting
     * at -1 marks everything dirty.
     */
    public long dirtyFlags = -1L;

    /**
     * Maps all 13 view slots once from the root and hands the array to the private constructor.
     */
    public ReminderEditorBindingImpl(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 13, INCLUDES, VIEWS_WITH_IDS));
    }

    // The views are mapped once and shared between the super constructor and this one
    private ReminderEditorBindingImpl(DataBindingComponent bindingComponent, View root, Object[] viewsWithId) {
        // The 2 is the number of observed local fields: slot 0 for isExpired and slot 1 for the
        // reminder LiveData, matching updateLiveDataRegistration and onFieldChange below.
        super(bindingComponent, root, 2,
                (AppCompatImageButton) viewsWithId[4],
                (AppCompatImageButton) viewsWithId[6],
                (AppCompatImageButton) viewsWithId[7],
                (AppCompatImageButton) viewsWithId[5],
                (TextInputLayout) viewsWithId[12],
                (TextInputEditText) viewsWithId[2],
                (TextInputEditText) viewsWithId[1],
                (ChipGroup) viewsWithId[3],
                (TextInputLayout) viewsWithId[11]);
        // Clears the tags that mapBindings used to locate these views.
        this.colorButton.setTag(null);
        this.redoButton.setTag(null);
        this.saveButton.setTag(null);
        this.undoButton.setTag(null);
        this.contentInput.setTag(null);
        this.titleInput.setTag(null);
        this.chipGroup.setTag(null);
        this.container = (LinearLayout) viewsWithId[0];
        this.container.setTag(null);

        dateChip = (ChipItemBinding) viewsWithId[8];
        // Registering the chip as contained ties it to this binding's lifecycle handling.
        setContainedBinding(dateChip);

        timeChip = (ChipItemBinding) viewsWithId[9];
        setContainedBinding(timeChip);

        repeatChip = (ChipItemBinding) viewsWithId[10];
        setContainedBinding(repeatChip);
        // Bind to View, so Views can always access their bindings
        root.setTag(androidx.databinding.library.R.id.dataBinding, this);
        // Listeners
        redoListener = new IndexedClickListener(this, 6);
        colorListener = new IndexedClickListener(this, 4);
        timeListener = new IndexedClickListener(this, 2);
        undoListener = new IndexedClickListener(this, 5);
        repeatListener = new IndexedClickListener(this, 3);
        dateListener = new IndexedClickListener(this, 1);
        saveListener = new IndexedClickListener(this, 7);
        // Sets the full-rebind bit before the first pass, so listeners, icons and all values are
        // applied at least once.
        invalidateAll();
    }

    @Override
    public void executeBindings() {
        long dirtyFlag;
        // Copying and clearing the flags in one locked step means bits set during this pass
        // schedule another pass instead of being lost.
        synchronized (this) {
            dirtyFlag = dirtyFlags;
            dirtyFlags = 0L;
        }
        @Nullable
        Boolean spellCheck = this.spellCheck;
        @Nullable
        EditorReminderViewModel model = this.viewModel;
        // Stays 0 unless spell check or a full rebind is dirty, and it is only applied under that
        // same 0x14 test further down.
        int inputTypeMask = 0;
        // 0x14 is the spell check bit or a full rebind. A null spellCheck unboxes to false.
        if ((dirtyFlag & 0x14L) != 0L) {
            boolean spellCheckUnboxed = ViewDataBinding.safeUnbox(spellCheck);
            // Records which branch ran: 64 (0x40) when spell check is on, 32 (0x20) when it is
            // off.
            if ((dirtyFlag & 0x14L) != 0L) {
                dirtyFlag |= spellCheckUnboxed ? 64L : 32L;
            }
            // Spell check on and off choose between two fixed input type masks, which are applied to
            // both text fields further down.
            inputTypeMask = (spellCheckUnboxed) ? 147457 : 671745;
        }
        @Nullable
        Boolean isExpired = null;
        Reminder reminder = null;
        String titleContent = null;
        String contentContent = null;
        // 0x1b covers isExpired, the reminder, the view model and a full rebind; the two inner
        // tests split it so that a change to one LiveData reads only that one. Example: a reminder
        // change sets 0x2, which passes 0x1a but not 0x19.
        if ((dirtyFlag & 0x1bL) != 0L) {

            if ((dirtyFlag & 0x19L) != 0L) {
                LiveData<Boolean> isExpiredData = null;
                if (model != null) {
                    isExpiredData = model.isExpired;
                }
                // Slot 0 is moved onto the current isExpired LiveData, or released when it is
                // null, so later changes arrive through onFieldChange with local id 0.
                updateLiveDataRegistration(0, isExpiredData);
                if (isExpiredData != null) {
                    isExpired = isExpiredData.getValue();
                }
            }
            if ((dirtyFlag & 0x1aL) != 0L) {
                LiveData<Reminder> reminderData = null;
                if (model != null) {
                    reminderData = model.reminderLiveData;
                }
                // Same registration for the reminder LiveData in slot 1.
                updateLiveDataRegistration(1, reminderData);
                if (reminderData != null) {
                    reminder = reminderData.getValue();
                }
                // With no reminder, title and content stay null, and the setters below receive
                // null.
                if (reminder != null) {
                    titleContent = reminder.title;
                    contentContent = reminder.content;
                }
            }
        }

        // Listeners, text watchers and chip icons depend on no variable, so they are set only on a
        // full rebind (0x10).
        if ((dirtyFlag & 0x10L) != 0L) {
            this.colorButton.setOnClickListener(this.colorListener);
            this.redoButton.setOnClickListener(this.redoListener);
            this.saveButton.setOnClickListener(this.saveListener);
            this.undoButton.setOnClickListener(this.undoListener);

            // The inverse listener as last argument makes each text change write back into the
            // Reminder through contentListener or titleListener.
            TextViewBindingAdapter.setTextWatcher(contentInput, null, null, null, this.contentListener);
            TextViewBindingAdapter.setTextWatcher(titleInput, null, null, null, this.titleListener);

            dateChip.setClickListener(dateListener);
            dateChip.setIcon(getDrawableFromResource(getRoot(), ru.ixsanex.notes.R.drawable.ic_date_available));

            timeChip.setClickListener(timeListener);
            timeChip.setIcon(getDrawableFromResource(getRoot(), ru.ixsanex.notes.R.drawable.ic_time));

            repeatChip.setClickListener(repeatListener);
            repeatChip.setIcon(getDrawableFromResource(getRoot(), ru.ixsanex.notes.R.drawable.ic_repeat));

        }
        // Runs for the reminder bit, a new view model or a full rebind, and reminder may still be
        // null here.
        if ((dirtyFlag & 0x1aL) != 0L) {
            @ColorInt final int color;
            ImageButton button = this.colorButton;
            // The color button is tinted only when a reminder exists; with null it keeps whatever
            // tint it had.
            if (reminder != null) {
                Context context = button.getContext();
                // reminder.color from 1 to 19 picks a palette color, and any other value,
                // including 0 and negatives, falls back to white. Example: color 9 gives
                // color_note_teal.
                switch (reminder.color) {
                    case 1:
                        color = context.getColor(R.color.color_note_red);
                        break;
                    case 2:
                        color = context.getColor(R.color.color_note_deep_orange);
                        break;
                    case 3:
                        color = context.getColor(R.color.color_note_orange);
                        break;
                    case 4:
                        color = context.getColor(R.color.color_note_amber);
                        break;
                    case 5:
                        color = context.getColor(R.color.color_note_yellow);
                        break;
                    case 6:
                        color = context.getColor(R.color.color_note_light_green);
                        break;
                    case 7:
                        color = context.getColor(R.color.color_note_deep_green);
                        break;
                    case 8:
                        color = context.getColor(R.color.color_note_green);
                        break;
                    case 9:
                        color = context.getColor(R.color.color_note_teal);
                        break;
                    case 10:
                        color = context.getColor(R.color.color_note_deep_teal);
                        break;
                    case 11:
                        color = context.getColor(R.color.color_note_cyan);
                        break;
                    case 12:
                        color = context.getColor(R.color.color_note_light_blue);
                        break;
                    case 13:
                        color = context.getColor(R.color.color_note_blue);
                        break;
                    case 14:
                        color = context.getColor(R.color.color_note_indigo);
                        break;
                    case 15:
                        color = context.getColor(R.color.color_note_deep_purple);
                        break;
                    case 16:
                        color = context.getColor(R.color.color_note_purple);
                        break;
                    case 17:
                        color = context.getColor(R.color.color_note_pink);
                        break;
                    case 18:
                        color = context.getColor(R.color.color_note_brown);
                        break;
                    case 19:
                        color = context.getColor(R.color.color_note_blue_gray);
                        break;
                    default:
                        color = context.getColor(R.color.color_note_white);
                        break;
                }
                // The fill color goes on as a color filter over the button's image.
                button.setColorFilter(color);
                final ColorStateList strokeColor;
                Context context2 = button.getContext();
                // The same 1 to 19 mapping chooses the matching stroke list, again white for
                // anything else, so fill and outline stay paired.
                switch (reminder.color) {
                    case 1:
                        strokeColor = context2.getColorStateList(R.color.color_stroke_note_red);
                        break;
                    case 2:
                        strokeColor = context2.getColorStateList(R.color.color_stroke_note_deep_orange);
                        break;
                    case 3:
                        strokeColor = context2.getColorStateList(R.color.color_stroke_note_orange);
                        break;
                    case 4:
                        strokeColor = context2.getColorStateList(R.color.color_stroke_note_amber);
                        break;
                    case 5:
                        strokeColor = context2.getColorStateList(R.color.color_stroke_note_yellow);
                        break;
                    case 6:
                        strokeColor = context2.getColorStateList(R.color.color_stroke_note_light_green);
                        break;
                    case 7:
                        strokeColor = context2.getColorStateList(R.color.color_stroke_note_deep_green);
                        break;
                    case 8:
                        strokeColor = context2.getColorStateList(R.color.color_stroke_note_green);
                        break;
                    case 9:
                        strokeColor = context2.getColorStateList(R.color.color_stroke_note_teal);
                        break;
                    case 10:
                        strokeColor = context2.getColorStateList(R.color.color_stroke_note_deep_teal);
                        break;
                    case 11:
                        strokeColor = context2.getColorStateList(R.color.color_stroke_note_cyan);
                        break;
                    case 12:
                        strokeColor = context2.getColorStateList(R.color.color_stroke_note_light_blue);
                        break;
                    case 13:
                        strokeColor = context2.getColorStateList(R.color.color_stroke_note_blue);
                        break;
                    case 14:
                        strokeColor = context2.getColorStateList(R.color.color_stroke_note_indigo);
                        break;
                    case 15:
                        strokeColor = context2.getColorStateList(R.color.color_stroke_note_deep_purple);
                        break;
                    case 16:
                        strokeColor = context2.getColorStateList(R.color.color_stroke_note_purple);
                        break;
                    case 17:
                        strokeColor = context2.getColorStateList(R.color.color_stroke_note_pink);
                        break;
                    case 18:
                        strokeColor = context2.getColorStateList(R.color.color_stroke_note_brown);
                        break;
                    case 19:
                        strokeColor = context2.getColorStateList(R.color.color_stroke_note_blue_gray);
                        break;
                    default:
                        strokeColor = context2.getColorStateList(R.color.color_stroke_note_white);
                        break;
                }
                // The stroke list is applied as the foreground tint.
                button.setForegroundTintList(strokeColor);
            }

            // Text and note coloring run even when reminder is null, so both fields get null text
            // and NoteColors receives a null reminder.
            TextViewBindingAdapter.setText(this.contentInput, contentContent);
            NoteColors.setNoteColor(this.contentInput, reminder);

            TextViewBindingAdapter.setText(this.titleInput, titleContent);
            NoteColors.setNoteColor(titleInput, reminder);

            // Each chip receives the whole reminder, null included.
            dateChip.setDate(reminder);
            timeChip.setTime(reminder);
            repeatChip.setRepeat(reminder);
        }
        if ((dirtyFlag & 0x14L) != 0L) {
            // The mask chosen earlier is applied to both fields only when the build SDK int is at
            // least 3.
            if (getBuildSdkInt() >= 3) {
                this.contentInput.setInputType(inputTypeMask);
                this.titleInput.setInputType(inputTypeMask);
            }
        }
        // 0x19 covers isExpired, the view model and a full rebind; only the date and time chips
        // get the past state, the repeat chip does not.
        if ((dirtyFlag & 0x19L) != 0L) {
            dateChip.setIsPast(isExpired);
            timeChip.setIsPast(isExpired);
        }
        // The chips are rebound on every pass, even when none of this binding's bits were set, so
        // their own pending changes are applied too.
        executeBindingsOn(dateChip);
        executeBindingsOn(timeChip);
        executeBindingsOn(repeatChip);
    }

    /**
     * Shared target of the seven IndexedClickListeners; sourceId picks the action, and every case
     * does nothing while no view model is set.
     */
    @Override
    public final void onItemClick(int sourceId, @Nullable View view) {
        switch (sourceId) {
            case 1:
                // Ids 1 to 4 set a request LiveData on the view model to true and then pass the
                // clicked view to ViewUtils.handleClickedView.
                EditorReminderViewModel mVM2 = viewModel;
                if (mVM2 != null) {
                    mVM2.datePickerRequested.setValue(true);
                    ViewUtils.handleClickedView(view);
                }
                break;

            case 2:
                EditorReminderViewModel mVM3 = viewModel;
                if (mVM3 != null) {
                    mVM3.timePickerRequested.setValue(true);
                    ViewUtils.handleClickedView(view);
                }
                break;

            case 3:
                EditorReminderViewModel mVM4 = viewModel;
                if (mVM4 != null) {
                    mVM4.repeatDialogRequested.setValue(true);
                    ViewUtils.handleClickedView(view);
                }
                break;

            case 4:
                EditorReminderViewModel mVM5 = viewModel;
                if (mVM5 != null) {
                    mVM5.colorDialogRequested.setValue(true);
                    ViewUtils.handleClickedView(view);
                }
                break;

            case 5:
                EditorReminderViewModel mVM6 = viewModel;
                if (mVM6 != null) {
                    // After one undo step the clicked button stays enabled only if another undo
                    // remains; for example, undoing the last recorded change leaves canUndo false
                    // and disables it.
                    mVM6.reminderState.undo();
                    view.setEnabled(mVM6.reminderState.canUndo());
                }
                break;

            case 6:
                EditorReminderViewModel mVM7 = viewModel;
                if (mVM7 != null) {
                    // Mirrors undo: one redo step, then the button is enabled only while canRedo
                    // is true.
                    mVM7.reminderState.redo();
                    view.setEnabled(mVM7.reminderState.canRedo());
                }
                break;

            case 7:
                EditorReminderViewModel mVM8 = viewModel;
                if (mVM8 != null) {
                    // Save recomputes isExpired first and reads it back, so the check uses the
                    // state at the moment of the click; closeRequested is set only when the
                    // reminder is not expired.
                    mVM8.updateExpiredState();
                    Boolean isExpired = mVM8.isExpired.getValue();
                    if (!isExpired) {
                        mVM8.closeRequested.setValue(true);
                    }
                }
                break;
            // Unknown ids are ignored.
            default:
                break;
        }
    }

    /**
     * Forwards the owner to the three chip bindings so their LiveData observers follow the same
     * lifecycle as this binding.
     */
    @Override
    public void setLifecycleOwner(@Nullable LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        this.dateChip.setLifecycleOwner(lifecycleOwner);
        this.timeChip.setLifecycleOwner(lifecycleOwner);
        this.repeatChip.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        if (variableId == 16) {
            setViewModel((EditorReminderViewModel) variable);
            return true;
        }
        if (variableId == 12) {
            setSpellCheck((Boolean) variable);
            return true;
        }
        return false;
    }

    @Override
    public void setViewModel(@Nullable EditorReminderViewModel viewModel) {
        this.viewModel = viewModel;
        synchronized(this) {
            // Bit 0x8 falls inside 0x19, 0x1a and 0x1b, so the next pass re-reads both LiveData
            // from the new model and re-registers them.
            dirtyFlags |= 8L;
        }
        // Notifies with the same id that setVariable accepts for the view model.
        notifyPropertyChanged(16);
        super.requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, @Nullable Object object, int fieldId) {
        if (localFieldId != 0) {
            if (localFieldId != 1) {
                return false;
            }
            return onChangeReminder(fieldId);
        }
        return onChangeExpired(fieldId);
    }

    /**
     * Field id 0 stands for the LiveData value as a whole; it sets bit 0x1 and returns true so a
     * rebind follows.
     */
    public final boolean onChangeExpired(int fieldId) {
        switch (fieldId) {
            case 0:
                synchronized(this) {
                    dirtyFlags |= 1L;
                }
                return true;
            default:
                return false;
        }
    }

    /**
     * Same as onChangeExpired, but it sets bit 0x2 for the reminder LiveData.
     */
    public final boolean onChangeReminder(int fieldId) {
        switch (fieldId) {
            case 0:
                synchronized(this) {
                    dirtyFlags |= 2L;
                }
                return true;
            default:
                return false;
        }
    }

    @Override
    public void setSpellCheck(@Nullable Boolean spellCheck) {
        this.spellCheck = spellCheck;
        synchronized(this) {
            // Only bit 0x4 is set, so the next pass recomputes the input type without touching the
            // reminder views.
            dirtyFlags |= 4L;
        }
        notifyPropertyChanged(12);
        super.requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (dirtyFlags != 0L) {
                return true;
            }
        }
        if (this.dateChip.hasPendingBindings()) {
            return true;
        }
        if (this.timeChip.hasPendingBindings()) {
            return true;
        }
        return this.repeatChip.hasPendingBindings();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            // The flags are replaced rather than OR-ed; 0x10 alone passes every mask that
            // executeBindings tests (0x14, 0x1b, 0x19, 0x1a), so every view group is refreshed.
            this.dirtyFlags = 0x10L;
        }
        this.dateChip.invalidateAll();
        this.timeChip.invalidateAll();
        this.repeatChip.invalidateAll();
        this.requestRebind();
    }
}
