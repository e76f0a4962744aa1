/*
 * Base for a small chip row that binds an optional icon and either a note or a reminder, whose
 * date the subclass shows; all three values go through the abstract setters.
 */
package app.notes.databinding;

import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.databinding.ViewDataBinding;

import app.model.Note;
import app.model.Reminder;

public abstract class SmallChipItemBinding extends ViewDataBinding {

    public Drawable icon;
    public Note note;
    public Reminder reminder;

    public SmallChipItemBinding(Object component, View root, int localLayoutId) {
        super(component, root, localLayoutId);
    }

    public abstract void setIcon(Drawable icon);

    public abstract void setNote(Note note);

    public abstract void setReminder(Reminder reminder);

}
