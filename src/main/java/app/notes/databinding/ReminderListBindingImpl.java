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

    public ReminderListBindingImpl(DataBindingComponent bindingComponent, View view) {
        // Five views are mapped; ids 3 and 4 come from sViewsWithIds, while 0 to 2 are the tagged
        // views that the private constructor casts.
        this(bindingComponent, view, ViewDataBinding.mapBindings(bindingComponent, view, 5, null, sViewsWithIds));
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Bit 3 is the "everything" bit; every mask used in executeBindings (0xd and 0xf)
            // contains it, so one rebind refreshes both visibilities.
            mDirtyFlags = 1L << 3;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // Any set bit, including the initial -1, counts as pending until executeBindings
            // clears the flags.
            return mDirtyFlags != 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        if (variableId == 16) {
            setViewModel((ReminderListViewModel) variable);
            return true;
        }
        return false;
    }

    @Override
    public void setViewModel(ReminderListViewModel ViewModel) {
        this.viewModel = ViewModel;
        synchronized (this) {
            // Bit 2 marks the view model itself as changed, which falls inside both the 0xd and
            // 0xf masks.
            mDirtyFlags |= 1L << 2;
        }
        notifyPropertyChanged(16);
        super.requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Field 0 is the loading observable and field 1 the reminders LiveData, matching the ids
        // passed to updateLiveDataRegistration.
        switch (localFieldId) {
            case 0:
                androidx.lifecycle.MutableLiveData<?> loading = (androidx.lifecycle.MutableLiveData<?>) object;
                return onChangeLoading(fieldId);
            case 1:
                LiveData<?> items = (LiveData<?>) object;
                return onChangeItems(fieldId);
        }
        return false;
    }

    public final boolean onChangeLoading(int fieldId) {
        switch (fieldId) {
            // Only field id 0 (the whole value) marks bit 0 dirty; other property ids are ignored
            // and return false.
            case 0:
                synchronized (this) {
                    mDirtyFlags |= 1L << 0;
                }
                return true;
        }
        return false;
    }

    public final boolean onChangeItems(int fieldId) {
        switch (fieldId) {
            // A change of the reminders value sets bit 1, which only the 0xf mask covers, so the
            // progress bar is not rebound for it.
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
        long DirtyFlags;
        synchronized (this) {
            // Flags are copied and cleared under the lock so changes that arrive during the rebind
            // set new bits and schedule another pass.
            DirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0;
        }
        int isEmptyVisibility = 0;
        boolean ItemsListIsEmpty = false;
        ReminderListViewModel ViewModel = this.viewModel;
        java.util.List<Reminder> ViewModelItemsGetValue = null;
        Boolean ViewModelLoadingGetValue = null;
        androidx.lifecycle.MutableLiveData<Boolean> ViewModelLoading = null;
        LiveData<List<Reminder>> ViewModelItems = null;
        int ViewModelLoadingGetValueViewVISIBLEViewGONE = 0;
        boolean notLoading = false;

        if ((DirtyFlags & 0xfL) != 0) {


            // 0xd is bits 0, 2 and 3: loading changed, view model changed, or full invalidate. A
            // reminders change alone skips this block.
            if ((DirtyFlags & 0xdL) != 0) {

                if (ViewModel != null) {
                    // read ViewModel.loading
                    ViewModelLoading = ViewModel.loading;
                }
                // Registering even a null observable drops any listener left on a previous view
                // model's loading field.
                updateLiveDataRegistration(0, ViewModelLoading);


                if (ViewModelLoading != null) {
                    // read ViewModel.loading.getValue()
                    ViewModelLoadingGetValue = ViewModelLoading.getValue();
                }
                // read safeUnbox(ViewModel.loading.getValue())
                boolean AndroidXDatabindingViewDataBindingSafeUnboxViewModelLoadingGetValue = ViewDataBinding.safeUnbox(ViewModelLoadingGetValue);
                if((DirtyFlags & 0xdL) != 0) {
                    if(AndroidXDatabindingViewDataBindingSafeUnboxViewModelLoadingGetValue) {
                            DirtyFlags |= 0x200L;
                    }
                    else {
                            DirtyFlags |= 0x100L;
                    }
                }


                    // read safeUnbox(ViewModel.loading.getValue()) ? View.VISIBLE : View.GONE
                    ViewModelLoadingGetValueViewVISIBLEViewGONE = ((AndroidXDatabindingViewDataBindingSafeUnboxViewModelLoadingGetValue) ? (View.VISIBLE) : (View.GONE));
            }


                if (ViewModel != null) {
                    // read ViewModel.reminders
                    ViewModelItems = ViewModel.reminders;
                }
                // Same rule for reminders: re-registering on each pass follows a replaced view
                // model and unregisters the old list.
                updateLiveDataRegistration(1, ViewModelItems);


                if (ViewModelItems != null) {
                    // read ViewModel.reminders.getValue()
                    ViewModelItemsGetValue = ViewModelItems.getValue();
                }


                // A null list leaves ItemsListIsEmpty false, so the empty-state layout stays
                // hidden until a value arrives.
                if (ViewModelItemsGetValue != null) {
                    // read ViewModel.reminders.getValue().isEmpty()
                    ItemsListIsEmpty = ViewModelItemsGetValue.isEmpty();
                }
                if((DirtyFlags & 0xfL) != 0) {
                    if(ItemsListIsEmpty) {
                            DirtyFlags |= 0x20L;
                    }
                    else {
                            DirtyFlags |= 0x10L;
                    }
                }
            }
        // the loading state is only needed when the list is empty
        if ((DirtyFlags & 0x20L) != 0) {

                // Loading is read again here because this block can run when only the list changed
                // and the first block was skipped.
                if (ViewModel != null) {
                    // read ViewModel.loading
                    ViewModelLoading = ViewModel.loading;
                }
                updateLiveDataRegistration(0, ViewModelLoading);

                if (ViewModelLoading != null) {
                    // read ViewModel.loading.getValue()
                    ViewModelLoadingGetValue = ViewModelLoading.getValue();
                }


                // read safeUnbox(ViewModel.loading.getValue())
                boolean AndroidXDatabindingViewDataBindingSafeUnboxViewModelLoadingGetValue = ViewDataBinding.safeUnbox(ViewModelLoadingGetValue);
                if((DirtyFlags & 0xdL) != 0) {
                    if(!AndroidXDatabindingViewDataBindingSafeUnboxViewModelLoadingGetValue) {
                            DirtyFlags |= 0x100L;
                    }
                    else {
                            DirtyFlags |= 0x200L;
                    }
                }


                // read !safeUnbox(ViewModel.loading.getValue())
                notLoading = !AndroidXDatabindingViewDataBindingSafeUnboxViewModelLoadingGetValue;
        }

        if ((DirtyFlags & 0xfL) != 0) {

                // read ViewModel.reminders.getValue().isEmpty() ? !safeUnbox(ViewModel.loading.getValue()) : false
                ItemsListIsEmpty = ((ItemsListIsEmpty) ? (notLoading) : (false));
                if((DirtyFlags & 0xfL) != 0) {
                    if(ItemsListIsEmpty) {
                            DirtyFlags |= 0x80L;
                    }
                    else {
                            DirtyFlags |= 0x40L;
                    }
                }


                    isEmptyVisibility = ((ItemsListIsEmpty) ? (View.VISIBLE) : (View.GONE));
        }
        if ((DirtyFlags & 0xfL) != 0) {
            // rootLayout is the LinearLayout passed as bindings[2] to the superclass and holds the
            // empty-state.
            this.rootLayout.setVisibility(isEmptyVisibility);
        }
        if ((DirtyFlags & 0xdL) != 0) {
            this.progressBar.setVisibility(ViewModelLoadingGetValueViewVISIBLEViewGONE);
        }
    }
    public static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        // Views with ids but no binding expressions occupy binding slots 3 and 4.
        sViewsWithIds.put(R.id.refresh_reminder, 3);
        sViewsWithIds.put(R.id.rv_reminder, 4);
    }

    private ReminderListBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Two local fields are observed: loading and reminders.
        super(bindingComponent, root, 2
                , (android.widget.LinearLayout) bindings[2]
                , (androidx.swiperefreshlayout.widget.SwipeRefreshLayout) bindings[3]
                , (androidx.recyclerview.widget.RecyclerView) bindings[4]
        );
        this.rootLayout.setTag(null);
        this.rootLayout2 = (android.widget.FrameLayout) bindings[0];
        this.rootLayout2.setTag(null);
        this.progressBar = (android.widget.ProgressBar) bindings[1];
        this.progressBar.setTag(null);
        // Tagging the root lets a later lookup on this view return this binding instead of
        // creating another.
        root.setTag(androidx.databinding.library.R.id.dataBinding, this);
        invalidateAll();
    }

    public final FrameLayout rootLayout2;
    public final ProgressBar progressBar;
    /**
     * Starting at -1 sets every bit, so the first pass binds all views even before invalidateAll
     * runs.
     */
    public long mDirtyFlags = -1L;
}
