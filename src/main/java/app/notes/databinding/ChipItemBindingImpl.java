/*
 * Binds a chip's icon, click handling and text from whichever of its variables are set. Each
 * setter stores its value, sets one bit in dirtyFlags and requests a rebind; executeBindings later
 * takes and clears those bits under the lock and updates only the views whose bits are set.
 * invalidateAll sets bit 0x200, which is part of every mask, so that pass refreshes all views.
 * View work happens only in executeBindings, so the setters can be called in any order before it
 * runs.
 */
package app.notes.databinding;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.format.DateFormat;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import java.text.SimpleDateFormat;
import java.util.Locale;

import app.model.Note;
import app.model.Reminder;
import app.shared.ui.view.util.ViewUtils;
import kotlin.text.StringsKt;
import ru.ixsanex.notes.utils.AppUtils;
import ru.ixsanex.notes.R;

public class ChipItemBindingImpl extends ChipItemBinding {
    public final LinearLayout rootLayout;
    public final androidx.appcompat.widget.AppCompatImageView iconView;
    public final androidx.appcompat.widget.AppCompatTextView dateText;

    /**
     * One bit per variable (icon 0x1, noteDate 0x2, reminderDate 0x4, repeat 0x8, date 0x10,
     * clickListener 0x20, time 0x40, isPast 0x100) plus 0x200 for a full pass; -1 marks everything
     * dirty until the constructor's invalidateAll sets 0x200.
     */
    public long dirtyFlags = -1;

    public ChipItemBindingImpl(DataBindingComponent bindingComponent, View root) {
        // Finds the three views under root and passes them to the private constructor as an array.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 3, null, null));
    }

    private ChipItemBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0);
        // The casts follow the three slots that mapBindings filled; a view of another type in a
        // slot fails with ClassCastException.
        rootLayout = (LinearLayout) bindings[0];
        rootLayout.setTag(null);
        iconView = (androidx.appcompat.widget.AppCompatImageView) bindings[1];
        iconView.setTag(null);
        dateText = (androidx.appcompat.widget.AppCompatTextView) bindings[2];
        dateText.setTag(null);
        // Stores this binding on its root view under the dataBinding id, so it can be found again
        // from the view.
        root.setTag(R.id.dataBinding, this);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
                dirtyFlags = 0x200L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return dirtyFlags != 0;
        }
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are tracked, so no field change ever calls for a rebind.
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Routes a variable id to its typed setter, e.g. 14 to setTime; an unknown id returns
        // false, and a value of the wrong type throws ClassCastException.
        if (variableId == 8) {
            setIcon((Drawable) variable);
        } else if (variableId == 2) {
            setClickListener((View.OnClickListener) variable);
        } else if (variableId == 9) {
            setNoteDate((Note) variable);
        } else if (variableId == 4) {
            setDate((Reminder) variable);
        } else if (variableId == 10) {
            setReminderDate((Reminder) variable);
        } else if (variableId == 5) {
            setIsPast((Boolean) variable);
        } else if (variableId == 11) {
            setRepeat((Reminder) variable);
        } else if (variableId == 14) {
            setTime((Reminder) variable);
        } else {
            return false;
        }
        return true;
    }

    @Override
    public void setIcon(Drawable icon) {
        this.icon = icon;
        synchronized (this) {
            // With only this bit set, dirtyFlags 0x1 matches the icon mask 0x201 but not the
            // background mask 0x220, so the next pass redraws just the icon.
            dirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(8);
        super.requestRebind();
    }

    @Override
    public void setClickListener(View.OnClickListener clickListener) {
        this.clickListener = clickListener;
        synchronized (this) {
            dirtyFlags |= 0x20L;
        }
        notifyPropertyChanged(2);
        super.requestRebind();
    }

    @Override
    public void setNoteDate(Note noteDate) {
        this.noteDate = noteDate;
        synchronized (this) {
            dirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(9);
        super.requestRebind();
    }

    @Override
    public void setDate(Reminder date) {
        this.date = date;
        synchronized (this) {
            dirtyFlags |= 0x10L;
        }
        notifyPropertyChanged(4);
        super.requestRebind();
    }

    @Override
    public void setReminderDate(Reminder reminderDate) {
        this.reminderDate = reminderDate;
        synchronized (this) {
            dirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(10);
        super.requestRebind();
    }

    @Override
    public void setIsPast(Boolean isPast) {
        this.isPast = isPast;
        synchronized (this) {
            dirtyFlags |= 0x100L;
        }
        notifyPropertyChanged(5);
        super.requestRebind();
    }

    @Override
    public void setRepeat(Reminder repeat) {
        this.repeat = repeat;
        synchronized (this) {
            dirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(11);
        super.requestRebind();
    }

    @Override
    public void setTime(Reminder time) {
        this.time = time;
        synchronized (this) {
            dirtyFlags |= 0x40L;
        }
        notifyPropertyChanged(14);
        super.requestRebind();
    }

    @Override
    public void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            // Copies and clears the bits in one locked step; a setter that runs during the pass
            // sets fresh bits for a later pass, so its change is not lost.
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        Drawable icon = this.icon;
        Note noteDate = this.noteDate;
        Reminder reminderDate = this.reminderDate;
        Reminder repeat = this.repeat;
        Reminder date = this.date;
        android.view.View.OnClickListener clickListener = this.clickListener;
        Reminder time = this.time;
        Boolean isPast = this.isPast;

        int iconVisibility;
        if ((dirtyFlags & 0x201L) != 0) {
            // read Item.icon != null
            boolean hasIcon = icon != null;
            if ((dirtyFlags & 0x201L) != 0) {
                if (hasIcon) {
                        dirtyFlags |= 0x800L;
                }
                else {
                        dirtyFlags |= 0x400L;
                }
            }
            // read Item.icon != null ? View.VISIBLE : View.GONE
            iconVisibility = ((hasIcon) ? (View.VISIBLE) : (View.GONE));
        } else {
            iconVisibility = 0;
        }

        Drawable rootBackground;
            if ((dirtyFlags & 0x220L) != 0) {

                // read clickListener != null
                boolean hasClickListener = clickListener != null;
                if((dirtyFlags & 0x220L) != 0) {
                    if(hasClickListener) {
                            dirtyFlags |= 0x2000L;
                    }
                    else {
                            dirtyFlags |= 0x1000L;
                    }
                }

                // a selectable background only when the row is clickable
                if (hasClickListener) {
                    // The selectable background is loaded only when a listener exists; with no
                    // listener the background is set to null.
                    rootBackground = getDrawableFromResource(rootLayout, R.drawable.item_background_selectable);
                } else {
                    rootBackground = null;
                }
        } else {
            rootBackground = null;
        }

        if ((dirtyFlags & 0x220L) != 0) {
            // Background and listener are set together, so a chip with no listener also loses its
            // selectable look.
            this.rootLayout.setBackground(rootBackground);
            this.rootLayout.setOnClickListener(clickListener);
        }
        if ((dirtyFlags & 0x201L) != 0) {
            this.iconView.setImageDrawable(icon);
            this.iconView.setVisibility(iconVisibility);
        }
        if ((dirtyFlags & 0x280L) != 0) {
            // A full pass clears the text first; the sections below then write it in the order
            // date, noteDate, reminderDate, repeat, time, so if several are non-null, time is what
            // stays shown.
            TextViewBindingAdapter.setText(this.dateText, null);
        }
        if ((dirtyFlags & 0x300L) != 0) {
            TextView view = this.dateText;
            // past reminders are shown in the error color
            if (isPast != null) {
                boolean isPastValue = isPast;
                Context context = view.getContext();
                int errorColor = ViewUtils.getColorFromAttr(context, R.attr.colorError);
                Context context2 = view.getContext();
                int primaryColor = ViewUtils.getColorFromAttr(context2, android.R.attr.textColorPrimary);
                view.setTextColor(!isPastValue ? primaryColor : errorColor);
            }
        }
        if ((dirtyFlags & 0x210L) != 0) {
            TextView view = this.dateText;
            if (date != null) {
                // read Item.date.date
                long dateMillis = date.date;
                // The best pattern for the default locale is built from the weekday, day and
                // short-month skeleton, and its first letter is upper-cased.
                String dateString = new SimpleDateFormat(DateFormat.getBestDateTimePattern(Locale.getDefault(), "E, d MMM"),
                        Locale.getDefault()).format(Long.valueOf(dateMillis));
                view.setText(StringsKt.capitalize(dateString));
            }
        }
        if ((dirtyFlags & 0x202L) != 0) {
            TextView view = this.dateText;
            if (noteDate != null) {
                Context context = view.getContext();
                // noteDate and reminderDate both pass their stored date to
                // AppUtils.getReminderDate, so both render the same way.
                view.setText(AppUtils.getReminderDate(context, noteDate.date));
            }
        }
        if ((dirtyFlags & 0x204L) != 0) {
            TextView view = this.dateText;
            if (reminderDate != null) {
                Context context = view.getContext();
                view.setText(AppUtils.getReminderDate(context, reminderDate.date));
            }
        }
        if ((dirtyFlags & 0x208L) != 0) {
            TextView view = this.dateText;
            if (repeat != null) {
                // read @array/repeat_entries[Item.repeat.repeat]
                java.lang.String[] repeatEntries = view.getResources().getStringArray(R.array.repeat_entries);
                // repeat.repeat indexes repeat_entries directly; a value outside the array throws
                // ArrayIndexOutOfBoundsException.
                view.setText(repeatEntries[repeat.repeat]);
            }
        }
        if ((dirtyFlags & 0x240L) != 0) {
            TextView view = this.dateText;
            if (time != null) {
                Context context = view.getContext();
                // read Item.time.date
                long timeMillis = time.date;
                // The time skeleton comes from AppUtils.getTimeSkeleton for the view's context,
                // and the pattern is then fitted to the default locale.
                String timeString = new SimpleDateFormat(DateFormat.getBestDateTimePattern(Locale.getDefault(),
                        AppUtils.getTimeSkeleton(context)), Locale.getDefault()).format(Long.valueOf(timeMillis));
                view.setText(timeString);
            }
        }
    }
}
