/*
 * Concrete settings binding. It maps six views, with the included app bar at slot 1, and has no
 * variables of its own. Its only bound value is the app bar title, taken from the title_settings
 * string when invalidateAll's bit 0x2 is pending. executeBindings then runs the app bar's own
 * bindings so the title reaches the collapsing toolbar. Pending-work checks, invalidation and the
 * lifecycle owner are all forwarded to the included app bar.
 */
package app.notes.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.fragment.app.FragmentContainerView;
import androidx.lifecycle.LifecycleOwner;

import ru.ixsanex.notes.R;

public class SettingsBindingImpl extends SettingsBaseBinding {

    /**
     * Six slots, matching the count given to mapBindings.
     */
    public static final ViewDataBinding.IncludedLayouts INCLUDES = new ViewDataBinding.IncludedLayouts(6);

    public static final SparseIntArray VIEWS_WITH_IDS;

    public long dirtyFlags = -1L;

    static {
        // The app_bar include sits in slot 0, the coordinator layout, and its binding fills slot
        // 1.
        INCLUDES.setIncludes(0, new String[]{"app_bar"}, new int[]{1}, new int[]{R.layout.app_bar});
        VIEWS_WITH_IDS = new SparseIntArray();
        // Slots 2 to 5 are found by id: fragment container, left, right and progress.
        VIEWS_WITH_IDS.put(R.id.settings_fragment, 2);
        VIEWS_WITH_IDS.put(R.id.left, 3);
        VIEWS_WITH_IDS.put(R.id.right, 4);
        VIEWS_WITH_IDS.put(R.id.progress, 5);
    }

    public SettingsBindingImpl(@NonNull DataBindingComponent component, @NonNull View view) {
        this(component, view, ViewDataBinding.mapBindings(component, view, 6, INCLUDES, VIEWS_WITH_IDS));
    }

    private SettingsBindingImpl(DataBindingComponent component, View view, Object[] objects) {
        // Field count 1 is local id 0, the app bar, which onFieldChange routes to onChangeAppBar.
        super(component, view, 1, (AppBarBinding) objects[1], (CoordinatorLayout) objects[0], (View) objects[3],
                (ProgressBar) objects[5], (View) objects[4], (FragmentContainerView) objects[2]);
        this.coordinatorLayout.setTag(null);
        // Registers this binding on the root view.
        view.setTag(androidx.databinding.library.R.id.dataBinding, this);
        // Marks only bit 0x2, so the first executeBindings() sets the title once.
        invalidateAll();
    }

    @Override
    public void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0L;
        }

        // Only bit 0x2 from invalidateAll sets the title. If only bit 0x1 (an app bar change) is
        // pending, this pass just runs the app bar's bindings.
        if ((dirtyFlags & 2) != 0) {
            this.appBar.setTitle(getRoot().getResources().getString(R.string.title_settings));
        }
        executeBindingsOn(this.appBar);

    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.dirtyFlags != 0) {
                return true;
            }
        }
        // Pending app bar work counts because it runs from executeBindings here.
        if (this.appBar.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Overwrites any pending bits with 0x2 before invalidating the app bar, so both
            // bindings redo their work.
            this.dirtyFlags = 0x2L;
        }
        this.appBar.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0: {
                return onChangeAppBar(fieldId);
            }
        }
        return false;
    }
    public final boolean onChangeAppBar(int fieldId) {
        // Only fieldId 0 sets bit 0x1 and returns true. Other ids are ignored.
        if (fieldId == 0) {
            synchronized (this) {
                this.dirtyFlags |= 0x1L;
                return true;
            }
        }
        return false;
    }

    @Override
    public void setLifecycleOwner(@Nullable LifecycleOwner lifecycleOwner) {
        // Forwards the owner so the included binding observes with the same lifecycle.
        super.setLifecycleOwner(lifecycleOwner);
        this.appBar.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        return true;
    }
}
