/*
 * Binds the backup screen layout. The static tables tell the data binding library where the
 * included app bar and the id-marked views sit in the mapped array, and the constructor casts them
 * into the base fields. Dirty bits track two causes: a change reported by the app bar (0x1) and a
 * full rebind (0x2). executeBindings reads and clears them under the lock, sets the app bar title
 * only on a full rebind, then always runs the app bar's own pending bindings.
 */
package app.notes.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ProgressBar;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.fragment.app.FragmentContainerView;
import androidx.lifecycle.LifecycleOwner;

import ru.ixsanex.notes.R;

public class BackupBindingImpl extends BackupBaseBinding {

    public static final IncludedLayouts includes;
    public static final SparseIntArray viewIds;

    static {
        // Six slots: slot 0 is the coordinator root, which includes app_bar into slot 1, and the
        // ids below fill slots 2 to 5.
        includes = new IncludedLayouts(6);
        includes.setIncludes(0, new String[]{"app_bar"}, new int[]{1}, new int[]{R.layout.app_bar});
        viewIds = new SparseIntArray();
        viewIds.put(R.id.backup_fragment, 2);
        viewIds.put(R.id.left, 3);
        viewIds.put(R.id.right, 4);
        viewIds.put(R.id.progress, 5);
    }

    /**
     * Starts with every bit set, but the constructor's call to invalidateAll replaces it with 0x2.
     */
    public long dirtyFlags = -1L;

    public BackupBindingImpl(DataBindingComponent component, View root) {
        this(component, root, ViewDataBinding.mapBindings(component, root, 6, includes, viewIds));
    }

    private BackupBindingImpl(DataBindingComponent component, View root, Object[] bindings) {
        // Slot order differs from parameter order: right is slot 4 and progress is slot 5, so the
        // casts must follow the slot table above.
        super(component, root, 1, (AppBarBinding) bindings[1], (FragmentContainerView) bindings[2],
                (CoordinatorLayout) bindings[0], (View) bindings[3], (ProgressBar) bindings[5],
                (View) bindings[4]);
        coordinator.setTag(null);
        root.setTag(R.id.dataBinding, this);
        invalidateAll();
    }

    @Override
    public void setLifecycleOwner(LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        appBar.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    public boolean onFieldChange(int index, Object field, int id) {
        switch (index) {
            case 0: {
                AppBarBinding changed = (AppBarBinding) field;
                return onChangeAppBar(id);
            }
        }
        return false;
    }

    public final boolean onChangeAppBar(int id) {
        // BR._all
        if (id == 0) {
            synchronized (this) {
                dirtyFlags |= 0x1L;
                return true;
            }
        }
        return false;
    }

    /**
     * Returns true for any variable id and stores nothing, as this layout binds no variables of
     * its own.
     */
    @Override
    public boolean setVariable(int variableId, Object variable) {
        return true;
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        if (appBar.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            dirtyFlags = 0x2L;
        }
        appBar.invalidateAll();
        requestRebind();
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        if ((dirtyFlags & 0x2L) != 0) {
            appBar.setTitle(getRoot().getResources().getString(R.string.title_backup));
        }
        executeBindingsOn(appBar);
    }

}
