/*
 * Drives the reminder list's progress bar and empty-state layout from its view model. Changes
 * arrive through setViewModel or through onFieldChange for the two observed LiveData, and each
 * sets a bit in mDirtyFlags under the object's lock. Bit 0 is loading, bit 1 is reminders, bit 2
 * is the view model and bit 3 is a full refresh. executeBindings then takes and clears those bits,
 * rereads the values, registers the LiveData again and sets only the visibilities that the bits
 * touch.
 */
package app.notes.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LiveData;

import java.util.List;

import app.model.Reminder;
import app.notes.reminder.ReminderListViewModel;
import ru.ixsanex.notes.R;

/*
 * Binding for the reminder list: shows the progress bar while loading and
 * the empty-state layout when the list is empty and nothing is loading.
 */
public class ReminderListBindingImpl extends ReminderListBinding {

    /**
     * mapBindings fills five slots. Slots 0 to 2 are the views the private constructor casts to
     * FrameLayout, ProgressBar and LinearLayout, and slots 3 and 4 are the views listed in
     * sViewsWithIds.
     */
    public ReminderListBindingImpl(DataBindingComponent bindingComponent, View view) {
        this(bindingComponent, view, ViewDataBinding.mapBindings(bindingComponent, view, 5, null, sViewsWithIds));
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Replaces any pending bits with bit 3 alone. Both the 0xd and 0xf masks contain bit
            // 3, so the next executeBindings recomputes every view.
            mDirtyFlags = 1L << 3;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return mDirtyFlags != 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // 16 is the id this binding matches to its view model, the same id setViewModel notifies.
        // Any other id returns false, so the caller knows it was not taken.
        if (variableId == 16) {
            setViewModel((ReminderListViewModel) variable);
            return true;
        }
        return false;
    }

    @Override
    public void setViewModel(ReminderListViewModel viewModel) {
        this.viewModel = viewModel;
        synchronized (this) {
            // Bit 2 is in both the 0xd and 0xf masks, so a new view model redoes both visibilities
            // and re-registers its LiveData.
            mDirtyFlags |= 1L << 2;
        }
        notifyPropertyChanged(16);
        super.requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Local field 0 is the loading LiveData and field 1 is the reminders LiveData, matching
        // the slots given to updateLiveDataRegistration in executeBindings.
        switch (localFieldId) {
            case 0:
                return onChangeLoading(fieldId);
            case 1:
                return onChangeReminders(fieldId);
        }
        return false;
    }

    public final boolean onChangeLoading(int fieldId) {
        switch (fieldId) {
            case 0:
                synchronized (this) {
                    mDirtyFlags |= 1L << 0;
                }
                return true;
        }
        return false;
    }

    public final boolean onChangeReminders(int fieldId) {
        switch (fieldId) {
            case 0:
                synchronized (this) {
                    mDirtyFlags |= 1L << 1;
                }
                return true;
        }
        return false;
    }

    @Override
    public void executeBindings() {
        long dirtyFlags;
        // The flags are read and cleared together under the lock. A change that arrives during
        // binding sets fresh bits for the next pass instead of being lost.
        synchronized (this) {
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0;
        }
        int emptyVisibility = 0;
        boolean remindersEmpty = false;
        ReminderListViewModel viewModel = this.viewModel;
        java.util.List<Reminder> viewModelRemindersGetValue = null;
        Boolean viewModelLoadingGetValue = null;
        androidx.lifecycle.MutableLiveData<Boolean> viewModelLoading = null;
        LiveData<List<Reminder>> viewModelReminders = null;
        int progressVisibility = 0;
        boolean notLoading = false;

        if ((dirtyFlags & 0xfL) != 0) {


            // The 0xd mask covers loading, the view model and a full refresh. Only these recompute
            // the progress bar, so a change to the reminders alone leaves it untouched.
            if ((dirtyFlags & 0xdL) != 0) {

                if (viewModel != null) {
                    // read viewModel.loading
                    viewModelLoading = viewModel.loading;
                }
                // Local field 0 follows the current view model's loading LiveData, or no LiveData
                // when the view model is null.
                updateLiveDataRegistration(0, viewModelLoading);


                if (viewModelLoading != null) {
                    // read viewModel.loading.getValue()
                    viewModelLoadingGetValue = viewModelLoading.getValue();
                }
                // read safeUnbox(viewModel.loading.getValue())
                boolean loading = ViewDataBinding.safeUnbox(viewModelLoadingGetValue);
                // The 0x100 and 0x200 bits record which way loading went. The later checks in this
                // method test only 0xd, 0xf and 0x20.
                if((dirtyFlags & 0xdL) != 0) {
                    if(loading) {
                            dirtyFlags |= 0x200L;
                    }
                    else {
                            dirtyFlags |= 0x100L;
                    }
                }


                    // read safeUnbox(viewModel.loading.getValue()) ? View.VISIBLE : View.GONE
                    progressVisibility = ((loading) ? (View.VISIBLE) : (View.GONE));
            }


                if (viewModel != null) {
                    // read viewModel.reminders
                    viewModelReminders = viewModel.reminders;
                }
                updateLiveDataRegistration(1, viewModelReminders);


                if (viewModelReminders != null) {
                    // read viewModel.reminders.getValue()
                    viewModelRemindersGetValue = viewModelReminders.getValue();
                }


                // A null list leaves remindersEmpty false, so the empty-state layout stays
                // hidden until a value arrives.
                if (viewModelRemindersGetValue != null) {
                    // read viewModel.reminders.getValue().isEmpty()
                    remindersEmpty = viewModelRemindersGetValue.isEmpty();
                }
                // 0x20 marks an empty list, and only 0x20 lets the next block read loading again.
                // 0x10 marks a list that is non-empty or missing.
                if((dirtyFlags & 0xfL) != 0) {
                    if(remindersEmpty) {
                            dirtyFlags |= 0x20L;
                    }
                    else {
                            dirtyFlags |= 0x10L;
                    }
                }
            }
        // the loading state is only needed when the list is empty
        if ((dirtyFlags & 0x20L) != 0) {

                // notLoading is set only here. The 0xd block above is skipped when only the
                // reminders changed (bit 1), and it never sets notLoading anyway.
                if (viewModel != null) {
                    // read viewModel.loading
                    viewModelLoading = viewModel.loading;
                }
                updateLiveDataRegistration(0, viewModelLoading);

                if (viewModelLoading != null) {
                    // read viewModel.loading.getValue()
                    viewModelLoadingGetValue = viewModelLoading.getValue();
                }


                // read safeUnbox(viewModel.loading.getValue())
                boolean loading = ViewDataBinding.safeUnbox(viewModelLoadingGetValue);
                if((dirtyFlags & 0xdL) != 0) {
                    if(!loading) {
                            dirtyFlags |= 0x100L;
                    }
                    else {
                            dirtyFlags |= 0x200L;
                    }
                }


                // read !safeUnbox(viewModel.loading.getValue())
                notLoading = !loading;
        }

        // For an empty list that is not loading, the result is true and the empty layout is
        // VISIBLE. An empty list that is loading, a non-empty list or a null list gives false and
        // GONE.
        if ((dirtyFlags & 0xfL) != 0) {

                // read viewModel.reminders.getValue().isEmpty() ? !safeUnbox(viewModel.loading.getValue()) : false
                remindersEmpty = ((remindersEmpty) ? (notLoading) : (false));
                if((dirtyFlags & 0xfL) != 0) {
                    if(remindersEmpty) {
                            dirtyFlags |= 0x80L;
                    }
                    else {
                            dirtyFlags |= 0x40L;
                    }
                }


                    emptyVisibility = ((remindersEmpty) ? (View.VISIBLE) : (View.GONE));
        }
        // Both visibilities start at 0, which is View.VISIBLE. Each one is applied only under the
        // same mask that computed it.
        if ((dirtyFlags & 0xfL) != 0) {
            // emptyLayout is the LinearLayout passed as bindings[2] to the superclass and holds the
            // empty-state.
            this.emptyLayout.setVisibility(emptyVisibility);
        }
        if ((dirtyFlags & 0xdL) != 0) {
            this.progressBar.setVisibility(progressVisibility);
        }
    }
    /**
     * These two views have no expressions; they are found by id and put into slots 3 and 4 of the
     * bindings array.
     */
    public static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.refresh_reminder, 3);
        sViewsWithIds.put(R.id.rv_reminder, 4);
    }

    private ReminderListBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 2 reserves the two observed local fields: 0 for loading and 1 for reminders.
        super(bindingComponent, root, 2
                , (android.widget.LinearLayout) bindings[2]
                , (androidx.swiperefreshlayout.widget.SwipeRefreshLayout) bindings[3]
                , (androidx.recyclerview.widget.RecyclerView) bindings[4]
        );
        this.emptyLayout.setTag(null);
        this.frameLayout = (android.widget.FrameLayout) bindings[0];
        this.frameLayout.setTag(null);
        this.progressBar = (android.widget.ProgressBar) bindings[1];
        this.progressBar.setTag(null);
        // Tagging the root with this binding lets DataBindingUtil.getBinding return it for that
        // view.
        root.setTag(androidx.databinding.library.R.id.dataBinding, this);
        invalidateAll();
    }

    public final FrameLayout frameLayout;
    public final ProgressBar progressBar;
    /**
     * Starts as all ones, but the constructor's invalidateAll call overwrites it with bit 3 before
     * any bind runs.
     */
    public long mDirtyFlags = -1L;
}
