/*
 * Binds one reminder list item: a card holding an icon, title, content text and a chip group with
 * two included small-chip bindings, one for repeat and one for alarm. The setters record which
 * input changed in mDirtyFlags and ask for a rebind. executeBindings later takes and clears those
 * flags, derives the text, icon, repeat-chip visibility and card colors from the reminder, and
 * then runs both chip bindings. Clicks on the card and icon arrive through IndexedClickListener as
 * source ids 1 and 2, and onItemClick routes them to the view model's callbacks using the reminder
 * and view model current at click time.
 */
package app.notes.databinding;

import android.content.Context;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.card.MaterialCardView;

import app.listener.IndexedClickListener;
import app.model.Reminder;
import app.notes.reminder.ReminderClickListeners;
import ru.ixsanex.notes.R;

public class ReminderItemBindingImpl extends ReminderItemBinding implements IndexedClickListener.ItemClickListener {


    public static final ViewDataBinding.IncludedLayouts sIncludes;
    public static final SparseIntArray sViewsWithIds;
    /**
     * Root card from binding slot 0; executeBindings paints it with the reminder's colors and, on
     * a full invalidation, attaches the card click listener.
     */
    public final com.google.android.material.card.MaterialCardView cardView;

    public final SmallChipItemBinding repeatChip;
    public final SmallChipItemBinding alarmChip;

    public final View.OnClickListener cardClickListener;
    public final View.OnClickListener iconClickListener;

    /**
     * Bit 0x1 marks a new reminder, 0x2 a new view model and 0x4 a full invalidation; the
     * constructor's invalidateAll replaces the initial -1 with 0x4.
     */
    public long mDirtyFlags = -1L;

    static {
        sIncludes = new ViewDataBinding.IncludedLayouts(7);
        // Slot 4 (the chip group) includes two item_chip_small layouts, which mapBindings places
        // in binding slots 5 and 6, giving seven slots in all.
        sIncludes.setIncludes(4, new String[]{"item_chip_small", "item_chip_small"}, new int[]{5, 6}, new int[]{R.layout.item_chip_small, R.layout.item_chip_small});
        sViewsWithIds = null;
    }

    public ReminderItemBindingImpl(DataBindingComponent bindingComponent, View root) {
        // mapBindings walks the root view and fills a seven-slot array that the private
        // constructor unpacks by index.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }
    private ReminderItemBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slots 3, 4, 1 and 2 hold the content text, chip group, icon and title, in the order the
        // base constructor takes them; the 0 passed before them is the count of observed local
        // fields.
        super(bindingComponent, root, 0, (androidx.appcompat.widget.AppCompatTextView) bindings[3], (com.google.android.material.chip.ChipGroup) bindings[4], (androidx.appcompat.widget.AppCompatImageView) bindings[1], (androidx.appcompat.widget.AppCompatTextView) bindings[2]);
        this.contentView.setTag(null);
        this.chipGroup.setTag(null);
        this.cardView = (com.google.android.material.card.MaterialCardView) bindings[0];
        this.cardView.setTag(null);
        this.repeatChip = (SmallChipItemBinding) bindings[5];
        // Registering the included chip bindings ties them to this binding, so they are tracked
        // with it rather than as separate bindings.
        setContainedBinding(this.repeatChip);
        this.alarmChip = (SmallChipItemBinding) bindings[6];
        setContainedBinding(this.alarmChip);
        this.iconView.setTag(null);
        this.titleView.setTag(null);
        // Tagging the root with this binding lets it be looked up again from the view.
        root.setTag(R.id.dataBinding, this);
        // The numbers 1 and 2 come back as sourceId in onItemClick, which is how the card and icon
        // clicks are told apart.
        cardClickListener = new IndexedClickListener(this, 1);
        iconClickListener = new IndexedClickListener(this, 2);

        // Forces the first executeBindings to apply every value, listener and chip icon.
        invalidateAll();
    }
    @Override
    public void executeBindings() {
        long dirtyFlags;
        // Flags are copied and cleared under the lock, so a setter that runs during this pass sets
        // fresh bits for the next pass instead of being lost.
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            this.mDirtyFlags = 0L;
        }

        String contentText = null;
        String titleText = null;

        Reminder reminder = this.reminder;
        android.graphics.drawable.Drawable iconDrawable = null;
        int repeatChipVisibility = 0;

        // Mask 5 covers a new reminder (0x1) or a full invalidation (0x4); a new view model alone
        // (0x2) changes nothing on screen, because the click handlers read the view model only
        // when a click happens.
        if ((dirtyFlags & 5) != 0) {

            int repeat = 0;
            boolean completed = false;
            // With a null reminder the text stays null, repeat stays 0 and completed stays false,
            // so the views show empty text, a hidden repeat chip and the plain circle icon.
            if (reminder != null) {
                repeat = reminder.repeat;
                titleText = reminder.title;
                contentText = reminder.content;
                completed = reminder.completed;
            }
            if ((dirtyFlags & 5) != 0) {
                dirtyFlags |= completed ? 0x40L : 0x20L;
            }
            boolean hasRepeat = repeat > 0;
            // A completed reminder shows the check drawable; any other shows the circle.
            int iconViewIdIcCircle = completed ? R.drawable.ic_color_check : R.drawable.ic_color_circle;
            android.graphics.drawable.Drawable iconViewIcCircleDrawable = getDrawableFromResource(this.iconView, iconViewIdIcCircle);
            if ((dirtyFlags & 5) != 0) {
                dirtyFlags |= hasRepeat ? 0x10L : 0x8L;
            }
            iconDrawable = iconViewIcCircleDrawable;
            // For example, repeat 3 makes the repeat chip VISIBLE, while repeat 0 or any negative
            // value makes it GONE.
            repeatChipVisibility = hasRepeat ? View.VISIBLE : View.GONE;
        }

        if ((5 & dirtyFlags) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.contentView, contentText);
            // Visibility is set after the text, so an empty content string hides the view that was
            // just filled.
            setContent(contentView, reminder);
            setCardColor(this.cardView, reminder);

            repeatChip.getRoot().setVisibility(repeatChipVisibility);
            // Only the alarm chip receives the reminder; the repeat chip only has its visibility
            // toggled.
            alarmChip.setReminder(reminder);
            this.iconView.setImageDrawable(iconDrawable);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.titleView, titleText);
            setTitle(titleView, reminder);
        }
        // Click listeners and chip icons do not depend on the reminder, so they are applied only
        // on a full invalidation.
        if ((dirtyFlags & 4) != 0) {
            cardView.setOnClickListener(cardClickListener);
            repeatChip.setIcon(getDrawableFromResource(getRoot(), R.drawable.ic_chip_repeat));
            alarmChip.setIcon(getDrawableFromResource(getRoot(), R.drawable.ic_chip_alarm));
            iconView.setOnClickListener(iconClickListener);
        }
        // Runs the chips' own pending bindings after their reminder and icons are set, so they
        // display the new values in this same pass.
        executeBindingsOn(repeatChip);
        executeBindingsOn(alarmChip);
    }

    // Hides the view when the reminder has no content.
    private static void setContent(TextView view, Reminder reminder) {
        // The content string is dereferenced directly, so a non-null reminder passed here must
        // carry non-null content.
        if (reminder != null) {
            view.setVisibility(reminder.content.length() == 0 ? View.GONE : View.VISIBLE);
        }
    }

    // Hides the view when the reminder has no title.
    private static void setTitle(TextView view, Reminder reminder) {
        // As with content, a non-null reminder must carry a non-null title.
        if (reminder != null) {
            view.setVisibility(reminder.title.length() == 0 ? View.GONE : View.VISIBLE);
        }
    }

    // Applies the background and stroke colors matching the reminder's color index.
    private static void setCardColor(MaterialCardView card, Reminder reminder) {
        if (reminder == null) {
            return;
        }
        // For example, color 5 gives the yellow background and yellow stroke; 0, 20 or any
        // negative value falls to the white pair.
        Context context = card.getContext();
        int backgroundColor;
        switch (reminder.color) {
            case 1:
                backgroundColor = R.color.color_note_red;
                break;
            case 2:
                backgroundColor = R.color.color_note_deep_orange;
                break;
            case 3:
                backgroundColor = R.color.color_note_orange;
                break;
            case 4:
                backgroundColor = R.color.color_note_amber;
                break;
            case 5:
                backgroundColor = R.color.color_note_yellow;
                break;
            case 6:
                backgroundColor = R.color.color_note_light_green;
                break;
            case 7:
                backgroundColor = R.color.color_note_deep_green;
                break;
            case 8:
                backgroundColor = R.color.color_note_green;
                break;
            case 9:
                backgroundColor = R.color.color_note_teal;
                break;
            case 10:
                backgroundColor = R.color.color_note_deep_teal;
                break;
            case 11:
                backgroundColor = R.color.color_note_cyan;
                break;
            case 12:
                backgroundColor = R.color.color_note_light_blue;
                break;
            case 13:
                backgroundColor = R.color.color_note_blue;
                break;
            case 14:
                backgroundColor = R.color.color_note_indigo;
                break;
            case 15:
                backgroundColor = R.color.color_note_deep_purple;
                break;
            case 16:
                backgroundColor = R.color.color_note_purple;
                break;
            case 17:
                backgroundColor = R.color.color_note_pink;
                break;
            case 18:
                backgroundColor = R.color.color_note_brown;
                break;
            case 19:
                backgroundColor = R.color.color_note_blue_gray;
                break;
            default:
                backgroundColor = R.color.color_note_white;
                break;
        }
        // The switch yields a resource id, and Context.getColor turns it into the color value the
        // card needs.
        card.setCardBackgroundColor(context.getColor(backgroundColor));
        Context strokeContext = card.getContext();
        int strokeColor;
        // This switch must keep the same index-to-color mapping as the background switch, so that
        // each stroke matches its fill.
        switch (reminder.color) {
            case 1:
                strokeColor = R.color.color_stroke_note_red;
                break;
            case 2:
                strokeColor = R.color.color_stroke_note_deep_orange;
                break;
            case 3:
                strokeColor = R.color.color_stroke_note_orange;
                break;
            case 4:
                strokeColor = R.color.color_stroke_note_amber;
                break;
            case 5:
                strokeColor = R.color.color_stroke_note_yellow;
                break;
            case 6:
                strokeColor = R.color.color_stroke_note_light_green;
                break;
            case 7:
                strokeColor = R.color.color_stroke_note_deep_green;
                break;
            case 8:
                strokeColor = R.color.color_stroke_note_green;
                break;
            case 9:
                strokeColor = R.color.color_stroke_note_teal;
                break;
            case 10:
                strokeColor = R.color.color_stroke_note_deep_teal;
                break;
            case 11:
                strokeColor = R.color.color_stroke_note_cyan;
                break;
            case 12:
                strokeColor = R.color.color_stroke_note_light_blue;
                break;
            case 13:
                strokeColor = R.color.color_stroke_note_blue;
                break;
            case 14:
                strokeColor = R.color.color_stroke_note_indigo;
                break;
            case 15:
                strokeColor = R.color.color_stroke_note_deep_purple;
                break;
            case 16:
                strokeColor = R.color.color_stroke_note_purple;
                break;
            case 17:
                strokeColor = R.color.color_stroke_note_pink;
                break;
            case 18:
                strokeColor = R.color.color_stroke_note_brown;
                break;
            case 19:
                strokeColor = R.color.color_stroke_note_blue_gray;
                break;
            default:
                strokeColor = R.color.color_stroke_note_white;
                break;
        }
        card.setStrokeColor(strokeContext.getColor(strokeColor));
    }

    @Override
    public final void onItemClick(int sourceId, View callbackArg1) {
        // Source id 1 comes from the card, 2 from the icon; with no view model or reminder set, a
        // click does nothing.
        switch (sourceId) {
            case 1: {
                // viewModel != null
                boolean viewModelJavaLangObjectNull = (viewModel) != (null);
                // viewModel
                ReminderClickListeners viewModel = this.viewModel;
                // reminder
                Reminder reminder = this.reminder;
                // viewModel != null, reminder != null
                if (viewModelJavaLangObjectNull && reminder != null) {
                    // The card click passes only the reminder's timeStamp to the callback, not the
                    // reminder itself.
                    long reminderTimeStamp = reminder.timeStamp;
                    viewModel.clickListener.invoke(callbackArg1, reminderTimeStamp);
                }
                break;
            }
            case 2: {
                // viewModel != null
                boolean viewModelJavaLangObjectNull = (viewModel) != (null);
                // viewModel
                ReminderClickListeners viewModel = this.viewModel;
                // reminder
                Reminder reminder = this.reminder;
                // viewModel != null, reminder != null
                if (viewModelJavaLangObjectNull && reminder != null) {
                    // The icon click passes the whole reminder to the status callback.
                    viewModel.clickStatusListener.invoke(callbackArg1, reminder);
                }
                break;
            }
        }
    }
    @Override
    public void setLifecycleOwner(androidx.lifecycle.LifecycleOwner lifecycleOwner) {
        // The lifecycle owner is passed down to both included chip bindings, so that they follow
        // the same lifecycle as this binding.
        super.setLifecycleOwner(lifecycleOwner);
        this.repeatChip.setLifecycleOwner(lifecycleOwner);
        this.alarmChip.setLifecycleOwner(lifecycleOwner);
    }
    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are registered, so field changes never trigger a rebind here.
        return false;
    }
    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Id 10 is the one setReminder announces and id 3 the one setReminderViewModel announces;
        // any other id returns false to report that this binding does not handle it.
        if (variableId == 10) {
            setReminder((Reminder) variable);
            return true;
        }
        if (variableId == 3) {
            setReminderViewModel((ReminderClickListeners) variable);
            return true;
        }
        return false;
    }

    @Override
    public void setReminder(@Nullable Reminder reminder) {
        this.reminder = reminder;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        // Announces the change under id 10, then schedules executeBindings, which sees bit 0x1.
        notifyPropertyChanged(10);
        super.requestRebind();
    }
    @Override
    public void setReminderViewModel(@Nullable ReminderClickListeners viewModel) {
        this.viewModel = viewModel;
        synchronized(this) {
            // executeBindings never tests bit 0x2; the click handlers pick up the new view model
            // on their next click.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(3);
        super.requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // Pending work in either included chip also counts, so a rebind is reported whenever
            // this binding or a chip has unapplied changes.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        if (repeatChip.hasPendingBindings()) {
            return true;
        }
        if (alarmChip.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            // Assigning instead of OR-ing drops any 0x1 or 0x2 bits, which is harmless because
            // mask 5 in executeBindings already covers 0x4.
            mDirtyFlags = 0x4L;
        }
        // The chips are invalidated too, so the next pass refreshes them in full along with this
        // binding.
        repeatChip.invalidateAll();
        alarmChip.invalidateAll();
        requestRebind();
    }
}
