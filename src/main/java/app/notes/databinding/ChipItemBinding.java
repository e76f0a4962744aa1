/*
 * Declares the bindable variables of a chip view: an icon, a click listener, a past flag and
 * several possible sources for its one line of text, a note's date or a reminder's date, day, time
 * or repeat value. A subclass implements each setter and turns these public fields into view
 * state.
 */
package app.notes.databinding;

import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.databinding.ViewDataBinding;

import app.model.Note;
import app.model.Reminder;

/**
 * Base binding for a chip: an optional icon and a text showing
 * a date, time or repeat value.
 */
public abstract class ChipItemBinding extends ViewDataBinding {
    /**
     * localFieldCount is how many observable fields the binding tracks; the shown subclass passes
     * zero.
     */
    public ChipItemBinding(Object bindingComponent, View root, int localFieldCount) {
        super(bindingComponent, root, localFieldCount);
    }

    public abstract void setIcon(Drawable icon);

    public abstract void setClickListener(android.view.View.OnClickListener clickListener);

    public abstract void setNoteDate(Note noteDate);

    public abstract void setDate(Reminder date);

    public abstract void setReminderDate(Reminder reminderDate);

    public abstract void setIsPast(Boolean isPast);

    public abstract void setRepeat(Reminder repeat);

    public abstract void setTime(Reminder time);

    public android.view.View.OnClickListener clickListener;

    public Drawable icon;

    public Note noteDate;

    public Reminder reminderDate;

    public Reminder date;

    public Reminder time;

    public Boolean isPast;

    public Reminder repeat;

}
