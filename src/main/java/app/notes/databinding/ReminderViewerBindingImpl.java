/*
 * Binds the reminder viewer screen to a ViewerReminderViewModel: title and content text, text
 * sizes from the font_size setting, the skip button and spacer, and two included chip bindings for
 * the alarm date and the repeat. When any of bits 1, 2 or 4 is set, executeBindings reads the view
 * model's reminder LiveData, derives visibilities from its repeat field and writes the views.
 * Click listeners and chip icons are attached only on a full rebind. Each IndexedClickListener
 * carries an id from 1 to 6. onItemClick uses that id to show a date toast, launch the skip or
 * copy coroutine, or set the share, delete or edit request LiveData.
 */
package app.notes.databinding;

import android.content.Context;
import android.util.SparseIntArray;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Space;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LiveData;

import com.google.android.material.chip.ChipGroup;

import java.util.concurrent.TimeUnit;

import app.listener.IndexedClickListener;
import app.model.Reminder;
import app.reminder.viewer.ViewerOnCopyJobKt;
import app.reminder.viewer.ViewerOnSkipJobKt;
import app.reminder.viewer.ViewerReminderViewModel;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import ru.ixsanex.notes.App;
import ru.ixsanex.notes.R;

public class ReminderViewerBindingImpl extends ReminderViewerBinding implements IndexedClickListener.ItemClickListener {

    public final View.OnClickListener editListener;
    public final View.OnClickListener shareListener;
    public final View.OnClickListener copyListener;
    public final View.OnClickListener alarmListener;
    public final View.OnClickListener skipListener;
    public final View.OnClickListener deleteListener;
    public final ChipItemBinding alarmChip;
    public final ChipItemBinding repeatChip;
    public final LinearLayout container;
    public final Space spacer;

    /**
     * Bit 1 = reminder LiveData changed, 2 = view model replaced, 4 = full rebind (set by invalidateAll());
     * bits 8 to 64 are only set locally inside executeBindings() to record the branch values.
     */
    public long mDirtyFlags;

    /**
     * Describes the twelve binding slots; slot 3, the chip group, contains two item_chip layouts
     * placed in slots 10 and 11.
     */
    public static final ViewDataBinding.IncludedLayouts includes = new ViewDataBinding.IncludedLayouts(12);

    static {
        includes.setIncludes(3, new String[]{"item_chip", "item_chip"}, new int[]{10, 11}, new int[]{R.layout.item_chip, R.layout.item_chip});
    }

    public static final SparseIntArray viewsWithIds = null;

    public ReminderViewerBindingImpl(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 12, includes, viewsWithIds));
    }

    private ReminderViewerBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 1 is the number of LiveData slots observed: slot 0 holds the view model's reminder.
        super(bindingComponent, root, 1, (AppCompatImageButton) bindings[6], (AppCompatImageButton) bindings[8], (AppCompatImageButton) bindings[9], (AppCompatImageButton) bindings[7], (AppCompatImageButton) bindings[4], (AppCompatTextView) bindings[2], (ChipGroup) bindings[3], (AppCompatTextView) bindings[1]);
        // All bits set, so the first pass through executeBindings() treats every expression as dirty.
        mDirtyFlags = -1;
        this.copyButton.setTag(null);
        this.deleteButton.setTag(null);
        this.editButton.setTag(null);
        this.shareButton.setTag(null);
        this.skipButton.setTag(null);
        this.contentText.setTag(null);
        this.chipGroup.setTag(null);
        this.container = (LinearLayout) bindings[0];
        this.container.setTag(null);
        this.alarmChip = (ChipItemBinding) bindings[10];
        // The null checks allow an included chip slot to be empty; setContainedBinding registers a
        // present chip as a child of this binding.
        if (this.alarmChip != null) {
            setContainedBinding(this.alarmChip);
        }
        this.repeatChip = (ChipItemBinding) bindings[11];
        if (this.repeatChip != null) {
            setContainedBinding(this.repeatChip);
        }
        this.spacer = (Space) bindings[5];
        this.spacer.setTag(null);
        this.titleText.setTag(null);
        root.setTag(androidx.databinding.library.R.id.dataBinding, this);
        // The second argument is the id onItemClick receives: 1 alarm chip, 2 skip, 3 copy, 4
        // share, 5 delete, 6 edit.
        this.deleteListener = new IndexedClickListener(this, 5);
        this.copyListener = new IndexedClickListener(this, 3);
        this.alarmListener = new IndexedClickListener(this, 1);
        this.editListener = new IndexedClickListener(this, 6);
        this.shareListener = new IndexedClickListener(this, 4);
        this.skipListener = new IndexedClickListener(this, 2);
        invalidateAll();
    }

    @Override
    public void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0;
        }
        ViewerReminderViewModel viewModel = this.viewModel;
        Reminder reminder;
        String title;
        String content;
        int skipVisibility;
        int repeatVisibility;
        // 7 covers bits 1, 2 and 4, so a reminder change, a view model swap or a full rebind each
        // recompute all text and visibility values.
        if ((dirtyFlags & 7) != 0) {
            LiveData liveData;
            if (viewModel != null) {
                liveData = viewModel.reminder;
            } else {
                liveData = null;
            }
            // Re-registering points slot 0 at the current view model's reminder LiveData, or stops
            // observing when there is no view model.
            updateLiveDataRegistration(0, liveData);
            if (liveData != null) {
                reminder = (Reminder) liveData.getValue();
            } else {
                reminder = null;
            }
            int repeat;
            if (reminder != null) {
                title = reminder.title;
                content = reminder.content;
                repeat = reminder.repeat;
            } else {
                // With no reminder, repeat is taken as 0, so the skip button, spacer and repeat
                // chip all end up GONE.
                repeat = 0;
                title = null;
                content = null;
            }
            boolean noRepeat;
            // Example: repeat 0 hides the skip button and the repeat chip, and repeat 3 shows
            // both. A negative repeat shows the skip button but hides the repeat chip, since it is
            // neither 0 nor positive.
            if (repeat == 0) {
                noRepeat = true;
            } else {
                noRepeat = false;
            }
            boolean repeating;
            if (repeat > 0) {
                repeating = true;
            } else {
                repeating = false;
            }
            if ((dirtyFlags & 7) != 0) {
                if (noRepeat) {
                    dirtyFlags |= 64;
                } else {
                    dirtyFlags |= 32;
                }
            }
            if ((dirtyFlags & 7) != 0) {
                if (repeating) {
                    dirtyFlags |= 16;
                } else {
                    dirtyFlags |= 8;
                }
            }
            if (noRepeat) {
                skipVisibility = View.GONE;
            } else {
                skipVisibility = View.VISIBLE;
            }
            if (repeating) {
                repeatVisibility = View.VISIBLE;
            } else {
                repeatVisibility = View.GONE;
            }
        } else {
            // These defaults never reach a view, because every view write below is guarded by a
            // flag check that has already failed here.
            reminder = null;
            title = null;
            repeatVisibility = View.VISIBLE;
            content = null;
            skipVisibility = View.VISIBLE;
        }
        // Listeners and icons are only set on the first full binding
        if ((dirtyFlags & 4) != 0) {
            this.copyButton.setOnClickListener(this.copyListener);
            this.deleteButton.setOnClickListener(this.deleteListener);
            this.editButton.setOnClickListener(this.editListener);
            this.shareButton.setOnClickListener(this.shareListener);
            this.skipButton.setOnClickListener(this.skipListener);
            // Only the alarm chip gets a click listener; the repeat chip only gets its icon.
            this.alarmChip.setClickListener(this.alarmListener);
            this.alarmChip.setIcon(getDrawableFromResource(getRoot(), R.drawable.ic_alarm));
            this.repeatChip.setIcon(getDrawableFromResource(getRoot(), R.drawable.ic_repeat));
        }
        if ((dirtyFlags & 7) != 0) {
            this.skipButton.setVisibility(skipVisibility);
            // The adapter sets the raw content first. For a present reminder, the next statement
            // replaces empty content with the empty_content string and then applies the size.
            TextViewBindingAdapter.setText(this.contentText, content);
            if (reminder != null) {
                this.contentText.setText(reminder.content.length() == 0
                        ? this.contentText.getContext().getString(R.string.empty_content)
                        : reminder.content);
                // Text size follows the "font_size" preference
                String fontSize = App.getSettings().getString("font_size", "default");
                // Example: "large" gives 22 sp, while null, "default" or any unlisted value gives
                // 18 sp.
                float contentSize;
                if (fontSize == null) {
                    contentSize = 18.0F;
                } else {
                    switch (fontSize) {
                        case "small":
                            contentSize = 14.0F;
                            break;
                        case "large":
                            contentSize = 22.0F;
                            break;
                        case "maximum":
                            contentSize = 26.0F;
                            break;
                        default:
                            contentSize = 18.0F;
                            break;
                    }
                }
                // Sizes in sp scale with the system font setting.
                this.contentText.setTextSize(TypedValue.COMPLEX_UNIT_SP, contentSize);
            }
            // The chips receive the reminder, possibly null, as their variables; those changes
            // reach the chip views in executeBindingsOn at the end.
            this.alarmChip.setReminderDate(reminder);
            // Only the repeat chip's visibility is set; this binding never hides the alarm chip.
            this.repeatChip.getRoot().setVisibility(repeatVisibility);
            this.repeatChip.setRepeat(reminder);
            this.spacer.setVisibility(skipVisibility);
            TextViewBindingAdapter.setText(this.titleText, title);
            if (reminder != null) {
                this.titleText.setText(reminder.title.length() == 0
                        ? this.titleText.getContext().getString(R.string.empty_title)
                        : reminder.title);
                // The title reads the same setting and is 4 sp larger at each level: 16, 20, 24
                // and 28, against the content's 14, 18, 22 and 26.
                String fontSize = App.getSettings().getString("font_size", "default");
                float titleSize;
                if (fontSize == null) {
                    titleSize = 20.0F;
                } else {
                    switch (fontSize) {
                        case "small":
                            titleSize = 16.0F;
                            break;
                        case "large":
                            titleSize = 24.0F;
                            break;
                        case "maximum":
                            titleSize = 28.0F;
                            break;
                        default:
                            titleSize = 20.0F;
                            break;
                    }
                }
                this.titleText.setTextSize(TypedValue.COMPLEX_UNIT_SP, titleSize);
            }
        }
        // Runs the included chips' pending bindings after their variables were set above, so they
        // show the current reminder in the same pass.
        executeBindingsOn(this.alarmChip);
        executeBindingsOn(this.repeatChip);
    }

    @Override
    public final void onItemClick(int position, View view) {
        // i acts as a non-null flag: it drops to 0 when the view model is absent, and the click
        // then does nothing.
        int i = 1;
        switch (position) {
            // The alarm chip's id needs a loaded reminder, since its date is read from the
            // LiveData value without a null check.
            case 1:
                ViewerReminderViewModel viewModel = this.viewModel;
                if (viewModel != null) {
                    Context context = viewModel.context;
                    long date = ((Reminder) viewModel.reminder.getValue()).date;
                    showReminderDate(context, date);
                }
                return;
            case 2:
                ViewerReminderViewModel viewModel2 = this.viewModel;
                if (!(viewModel2 != null)) {
                    i = 0;
                }
                if (i != 0) {
                    // Starts the skip job in the view model's scope.
                    BuildersKt.launch(viewModel2.scope, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, (scope, continuation) -> ViewerOnSkipJobKt.onSkip(viewModel2, continuation));
                    return;
                }
                return;
            case 3:
                ViewerReminderViewModel viewModel3 = this.viewModel;
                if (!(viewModel3 != null)) {
                    i = 0;
                }
                if (i != 0) {
                    // Copy runs the same way as skip: a coroutine in the view model's scope with
                    // default start.
                    BuildersKt.launch(viewModel3.scope, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, (scope, continuation) -> ViewerOnCopyJobKt.onCopy(viewModel3, continuation));
                    return;
                }
                return;
            case 4:
                ViewerReminderViewModel viewModel4 = this.viewModel;
                if (!(viewModel4 != null)) {
                    i = 0;
                }
                if (i != 0) {
                    // Share, delete and edit only set true on a request LiveData of the view
                    // model; setValue needs the main thread, which a click handler runs on.
                    viewModel4.shareRequested.setValue(true);
                    return;
                }
                return;
            case 5:
                ViewerReminderViewModel viewModel5 = this.viewModel;
                if (!(viewModel5 != null)) {
                    i = 0;
                }
                if (i != 0) {
                    viewModel5.deleteRequested.setValue(true);
                    return;
                }
                return;
            case 6:
                ViewerReminderViewModel viewModel6 = this.viewModel;
                if (!(viewModel6 != null)) {
                    i = 0;
                }
                if (i != 0) {
                    viewModel6.editRequested.setValue(true);
                    return;
                }
                return;
            default:
                return;
        }
    }

    /**
     * Toast with the time left until the reminder date, or the time since it passed.
     */
    public static void showReminderDate(Context context, long date) {
                    // Distance between now and the reminder time, split into days, hours and minutes
                    boolean past = true;
                    long diff = date - System.currentTimeMillis();
                    // A negative difference means the date has passed, so diff is recomputed as a
                    // positive age and past stays true. A difference of exactly 0 counts as
                    // upcoming.
                    if (diff < 0L) {
                        diff = System.currentTimeMillis() - date;
                    } else {
                        past = false;
                    }
                    long minuteMillis = TimeUnit.MINUTES.toMillis(1L);
                    long hourMillis = TimeUnit.HOURS.toMillis(1L);
                    long dayMillis = TimeUnit.DAYS.toMillis(1L);
                    // Example: a diff of 90,061,000 ms gives 1 day (86,400,000) with 3,661,000
                    // left, then 1 hour (3,600,000) and 1 minute out of the remaining 61,000;
                    // leftover seconds are dropped.
                    long days = diff / dayMillis;
                    long rest = diff % dayMillis;
                    long hours = rest / hourMillis;
                    long minutes = rest % hourMillis / minuteMillis;
                    String dayText = context.getString(R.string.day);
                    String hourText = context.getString(R.string.hour);
                    String minuteText = context.getString(R.string.minute);
                    String viaText = context.getString(R.string.via);
                    String agoText = context.getString(R.string.ago);
                    String message;
                    // Each branch lists only the nonzero units, in day, hour, minute order.
                    // Upcoming text starts with the via string and past text ends with the ago
                    // string. Less than one minute either way yields the now string.
                    if (!past) {
                        String period;
                        if (days > 0L && hours > 0L && minutes > 0L) {
                            period = viaText + ' ' + days + ' ' + dayText + ", " + hours + ' ' + hourText + ", " + minutes + ' ' + minuteText;
                        } else if (days > 0L && hours > 0L && minutes == 0L) {
                            period = viaText + ' ' + days + ' ' + dayText + ", " + hours + ' ' + hourText;
                        } else if (days > 0L && hours == 0L && minutes > 0L) {
                            period = viaText + ' ' + days + ' ' + dayText + ", " + minutes + ' ' + minuteText;
                        } else if (days == 0L && hours > 0L && minutes > 0L) {
                            period = viaText + ' ' + hours + ' ' + hourText + ", " + minutes + ' ' + minuteText;
                        } else if (days > 0L && hours == 0L && minutes == 0L) {
                            period = viaText + ' ' + days + ' ' + dayText;
                        } else if (days == 0L && hours > 0L && minutes == 0L) {
                            period = viaText + ' ' + hours + ' ' + hourText;
                        } else if (days == 0L && hours == 0L && minutes > 0L) {
                            period = viaText + ' ' + minutes + ' ' + minuteText;
                        } else {
                            period = context.getString(R.string.now);
                        }
                        // The chosen phrase fills the format placeholder of event_will_happen;
                        // past events use event_happened instead.
                        message = String.format(context.getString(R.string.event_will_happen), period);
                    } else {
                        String period;
                        if (days > 0L && hours > 0L && minutes > 0L) {
                            period = days + " " + dayText + ", " + hours + ' ' + hourText + ", " + minutes + ' ' + minuteText + ' ' + agoText;
                        } else if (days > 0L && hours > 0L && minutes == 0L) {
                            period = days + " " + dayText + ", " + hours + ' ' + hourText + ' ' + agoText;
                        } else if (days > 0L && hours == 0L && minutes > 0L) {
                            period = days + " " + dayText + ", " + minutes + ' ' + minuteText + ' ' + agoText;
                        } else if (days == 0L && hours > 0L && minutes > 0L) {
                            period = hours + " " + hourText + ", " + minutes + ' ' + minuteText + ' ' + agoText;
                        } else if (days > 0L && hours == 0L && minutes == 0L) {
                            period = days + " " + dayText + ' ' + agoText;
                        } else if (days == 0L && hours > 0L && minutes == 0L) {
                            period = hours + " " + hourText + ' ' + agoText;
                        } else if (days == 0L && hours == 0L && minutes > 0L) {
                            period = minutes + " " + minuteText + ' ' + agoText;
                        } else {
                            period = context.getString(R.string.now);
                        }
                        message = String.format(context.getString(R.string.event_happened), period);
                    }
                    Toast.makeText(context, message, Toast.LENGTH_LONG).show();
    }

    @Override
    public void setLifecycleOwner(LifecycleOwner lifecycleOwner) {
        // The included chips get the same owner, so their LiveData-bound expressions follow this
        // screen's lifecycle.
        super.setLifecycleOwner(lifecycleOwner);
        this.alarmChip.setLifecycleOwner(lifecycleOwner);
        this.repeatChip.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Only variable id 16 is handled, through setViewModel; any other id returns false.
        if (variableId == 16) {
            setViewModel((ViewerReminderViewModel) variable);
            return true;
        }
        return false;
    }

    @Override
    public void setViewModel(ViewerReminderViewModel viewModel) {
        this.viewModel = viewModel;
        synchronized (this) {
            // Bit 2 alone is enough: 2 & 7 is nonzero, so the next pass re-reads the reminder from
            // the new view model. Listeners are not re-attached, since bit 4 stays clear.
            this.mDirtyFlags |= 2;
        }
        notifyPropertyChanged(16);
        super.requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Slot 0 is the only observed LiveData, so changes from any other slot are ignored.
        if (localFieldId != 0) {
            return false;
        }
        LiveData liveData = (LiveData) object;
        return onReminderChanged(fieldId);
    }

    public final boolean onReminderChanged(int fieldId) {
        // Only field id 0 marks the reminder dirty.
        if (fieldId != 0) {
            return false;
        }
        synchronized (this) {
            this.mDirtyFlags |= 1;
        }
        return true;
    }

    @Override
    public boolean hasPendingBindings() {
        // Pending work is checked here first and then in each included chip, since their bindings
        // run inside this one.
        synchronized (this) {
            if (this.mDirtyFlags != 0) {
                return true;
            }
        }
        if (this.alarmChip.hasPendingBindings()) {
            return true;
        }
        if (this.repeatChip.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Assigns bit 4 rather than ORing it. 4 passes both the 4 and the 7 checks, so
            // listeners, icons, text and visibilities are all rebound, and the chips are
            // invalidated as well.
            this.mDirtyFlags = 4;
        }
        this.alarmChip.invalidateAll();
        this.repeatChip.invalidateAll();
        requestRebind();
    }
}
