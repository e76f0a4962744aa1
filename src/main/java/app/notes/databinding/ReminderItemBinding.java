/*
 * Abstract data-binding base for one reminder item, holding the content and title text views, a
 * chip group and an icon view fixed at construction. It also has reminder and viewModel variables,
 * which are not assigned here. setReminder and setReminderViewModel are left to a subclass, so
 * both fields stay null until something assigns them.
 */
package app.notes.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.chip.ChipGroup;

import app.model.Reminder;
import app.notes.reminder.ReminderClickListeners;
import ru.ixsanex.notes.R;

public abstract class ReminderItemBinding extends ViewDataBinding {

    public ReminderItemBinding(Object component,
            View root,
            int localFieldCount,
            AppCompatTextView contentView,
            ChipGroup chipGroup,
            AppCompatImageView iconView,
            AppCompatTextView titleView) {
        // The local field count goes to ViewDataBinding; the four views are then stored and cannot
        // be reassigned.
        super(component, root, localFieldCount);
        this.contentView = contentView;
        this.chipGroup = chipGroup;
        this.iconView = iconView;
        this.titleView = titleView;
    }
    public final AppCompatTextView contentView;
    public final ChipGroup chipGroup;
    public final AppCompatImageView iconView;
    public final AppCompatTextView titleView;
    public Reminder reminder;
    public ReminderClickListeners viewModel;
    public abstract void setReminder(Reminder reminder);
    public abstract void setReminderViewModel(ReminderClickListeners viewModel);

    /**
     * Inflates R.layout.item_reminder through ViewDataBinding.inflateInternal with the default
     * DataBindingComponent and casts the result to this type; attachToRoot decides whether the new
     * view is added to root.
     */
    public static ReminderItemBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return (ReminderItemBinding)androidx.databinding.ViewDataBinding.inflateInternal(inflater, R.layout.item_reminder, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
}
