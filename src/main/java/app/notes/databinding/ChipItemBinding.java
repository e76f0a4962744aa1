package app.notes.databinding;

import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.databinding.ViewDataBinding;

import app.model.Note;
import app.model.Reminder;

/**
 * Base binding for a reminder row: an optional icon and a text showing
 * a date, time or repeat value.
 */
public abstract class ChipItemBinding extends ViewDataBinding {
    /**
     * localFieldCount is the number of observable fields the subclass listens to; the shown
     * subclass passes 0.
     */
    public ChipItemBinding(Object bindingComponent, View root, int localFieldCount) {
        super(bindingComponent, root, localFieldCount);
    }

    /**
     * Each setter stores its field and requests a rebind; several setters feed the same text view,
     * so the last one bound wins.
     */
    public abstract void setIcon(Drawable Icon);

    public abstract void setClickListener(android.view.View.OnClickListener ClickListener);

    public abstract void setNoteDate(Note NoteDate);

    public abstract void setDate(Reminder Date);

    public abstract void setReminderDate(Reminder ReminderDate);

    public abstract void setIsPast(Boolean IsPast);

    public abstract void setRepeat(Reminder Repeat);

    public abstract void setTime(Reminder Time);

    public android.view.View.OnClickListener clickListener;

    public Drawable icon;

    public Note noteDate;

    public Reminder reminderDate;

    public Reminder date;

    public Reminder time;

    public Boolean isPast;

    public Reminder repeat;

}
