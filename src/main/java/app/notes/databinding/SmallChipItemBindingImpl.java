/*
 * Shows a small chip with an icon and a short date: the icon view appears only for a non-null
 * drawable, and the date text appears when there is a note or, failing that, a reminder. Each
 * setter stores its value, sets one dirty bit (0x1 icon, 0x2 note, 0x4 reminder), notifies the
 * property and requests a rebind, while invalidateAll sets 0x10. executeBindings takes and clears
 * the bits under the lock, works out visibility from them, then writes only the views whose bits
 * are set.
 */
package app.notes.databinding;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import app.model.Note;
import kotlin.jvm.internal.Intrinsics;
import app.model.Reminder;
import ru.ixsanex.notes.utils.AppUtils;
import ru.ixsanex.notes.R;

public class SmallChipItemBindingImpl extends SmallChipItemBinding {

    public final LinearLayout root;
    public final AppCompatImageView iconView;
    public final AppCompatTextView dateText;
    /**
     * Starts with every bit set, then the constructor's call to invalidateAll replaces it with
     * 0x10.
     */
    public long dirtyFlags = -1L;

    public SmallChipItemBindingImpl(DataBindingComponent component, View root) {
        // Three slots found from tags alone, with no id table: 0 is the root, 1 the icon view and
        // 2 the date text.
        this(component, root, ViewDataBinding.mapBindings(component, root, 3, null, null));
    }

    private SmallChipItemBindingImpl(DataBindingComponent component, View root, Object[] bindings) {
        super(component, root, 0);
        this.root = (LinearLayout) bindings[0];
        this.root.setTag(null);
        iconView = (AppCompatImageView) bindings[1];
        iconView.setTag(null);
        dateText = (AppCompatTextView) bindings[2];
        dateText.setTag(null);
        root.setTag(R.id.dataBinding, this);
        invalidateAll();
    }


    @Override
    public boolean onFieldChange(int index, Object field, int id) {
        return false;
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            dirtyFlags = 0x10L;
        }
        requestRebind();
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }

        Drawable iconDrawable = this.icon;
        Note note = this.note;
        Reminder reminder = this.reminder;
        int iconVisibility;
        int dateTextVisibility = 0;

        if ((dirtyFlags & 0x11L) != 0) {
            boolean hasIcon = iconDrawable != null;
            if ((dirtyFlags & 0x11L) != 0) {
                if (hasIcon) {
                    dirtyFlags |= 0x40L;
                } else {
                    dirtyFlags |= 0x20L;
                }
            }
            // A null drawable hides the icon without keeping its space.
            iconVisibility = hasIcon ? View.VISIBLE : View.GONE;
        } else {
            // Only a placeholder: the icon view is written only when a 0x11 bit is set.
            iconVisibility = 0;
        }
        // 0x1e covers note, reminder, bit 0x8 and full rebind, so any of them recomputes dateText
        // visibility.
        if ((dirtyFlags & 0x1eL) != 0) {
            if ((dirtyFlags & 0x1eL) != 0) {
                dirtyFlags |= 0x80L;
            }
        }
        // Bit 0x80 was just set whenever any 0x1e bit is set, so in that case this reduces to note
        // != null.
        boolean hasNote = (dirtyFlags & 0x80L) != 0 && note != null;
        if ((dirtyFlags & 0x1eL) != 0) {
            if ((dirtyFlags & 0x1eL) != 0) {
                if (hasNote) {
                    dirtyFlags |= 0x400L;
                } else {
                    dirtyFlags |= 0x200L;
                }
            }
        } else {
            hasNote = false;
        }
        // the reminder is only looked at when there is no note to show
        boolean hasReminder = (dirtyFlags & 0x200L) != 0 && reminder != null;
        if ((dirtyFlags & 0x1eL) != 0) {
            // Example: note null, reminder set, only 0x4 dirty. Then 0x80 is set, hasNote is
            // false, 0x200 is set and hasReminder is true, so the date text is shown and the 0x14
            // branch writes the reminder's date.
            boolean hasTime = hasNote || hasReminder;
            if ((dirtyFlags & 0x1eL) != 0) {
                if (hasTime) {
                    dirtyFlags |= 0x1000L;
                } else {
                    dirtyFlags |= 0x800L;
                }
            }
            dateTextVisibility = hasTime ? View.VISIBLE : View.GONE;
        }
        if ((dirtyFlags & 0x11L) != 0) {
            this.iconView.setImageDrawable(iconDrawable);
            this.iconView.setVisibility(iconVisibility);
        }
        if ((dirtyFlags & 0x18L) != 0) {
            // Bit 0x8 or 0x10 clears the text first, so a full rebind starts empty before a date
            // is filled in.
            TextViewBindingAdapter.setText(this.dateText, null);
        }
        if ((dirtyFlags & 0x1eL) != 0) {
            this.dateText.setVisibility(dateTextVisibility);
        }
        if ((dirtyFlags & 0x12L) != 0) {
            TextView textView = this.dateText;
            if (textView == null) {
                throw new NullPointerException("$this$setShortDateNote");
            }
            // A null note leaves the text unchanged; its visibility was already settled above.
            if (note != null) {
                Context context = textView.getContext();
                Intrinsics.checkNotNullExpressionValue(context, "context");
                textView.setText(AppUtils.getShortDate(context, note.date));
            }
        }
        // Runs after the note branch, so on a full rebind with both a note and a reminder, the
        // reminder's date is the text that stays.
        if ((dirtyFlags & 0x14L) != 0) {
            TextView textView = this.dateText;
            if (textView == null) {
                throw new NullPointerException("$this$setShortDateReminder");
            }
            if (reminder != null) {
                Context context = textView.getContext();
                Intrinsics.checkNotNullExpressionValue(context, "context");
                textView.setText(AppUtils.getShortDate(context, reminder.date));
            }
        }

    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Ids 8, 9 and 10 match the ids the three setters notify; other ids return false without
        // storing anything.
        if (variableId == 8) {
            setIcon((Drawable) variable);
        } else if (variableId == 9) {
            setNote((Note) variable);
        } else if (variableId == 10) {
            setReminder((Reminder) variable);
        } else {
            return false;
        }
        return true;
    }

    @Override
    public void setIcon(Drawable icon) {
        this.icon = icon;
        // The bit is set under the lock executeBindings takes, so a change made during a rebind is
        // kept for the next pass.
        synchronized (this) {
            dirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(8);
        super.requestRebind();
    }

    @Override
    public void setNote(Note note) {
        this.note = note;
        synchronized (this) {
            dirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(9);
        super.requestRebind();
    }

    @Override
    public void setReminder(Reminder reminder) {
        this.reminder = reminder;
        synchronized (this) {
            dirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(10);
        super.requestRebind();
    }

}
