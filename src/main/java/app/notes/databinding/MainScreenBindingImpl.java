/*
 * Binds the main screen layout. The static tables place the root, the coordinator that includes
 * the app bar, and the id-marked views into a ten-slot array, which the constructor casts into the
 * base fields. Each setter stores its value, marks a dirty bit (0x2 for the grid flag, 0x4 for the
 * button text), notifies the property and requests a rebind. invalidateAll marks 0x8 for
 * everything, and app bar changes mark 0x1. executeBindings takes and clears the bits under the
 * lock, updates only the views whose bits are set, and runs the app bar's bindings last.
 */
package app.notes.databinding;

import android.graphics.drawable.Drawable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatImageButton;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.lifecycle.LifecycleOwner;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.button.MaterialButton;

import ru.ixsanex.notes.R;

public class MainScreenBindingImpl extends MainScreenBaseBinding {

    public static final IncludedLayouts includes;
    public static final SparseIntArray viewIds;

    static {
        // Slot 0 is the root and slot 1 the coordinator, which includes app_bar at slot 4. Slots 2
        // and 3 are the grid and text buttons, and slots 5 to 9 come from the ids below.
        includes = new IncludedLayouts(10);
        includes.setIncludes(1, new String[]{"app_bar"}, new int[]{4}, new int[]{R.layout.app_bar});
        viewIds = new SparseIntArray();
        viewIds.put(R.id.banner, 5);
        viewIds.put(R.id.pager, 6);
        viewIds.put(R.id.bottom_app_bar, 7);
        viewIds.put(R.id.btn_menu, 8);
        viewIds.put(R.id.btn_search, 9);
    }

    public long dirtyFlags = -1L;
    /**
     * The layout's outer linear layout from slot 0, kept apart from the coordinator.
     */
    public final LinearLayout root;

    public MainScreenBindingImpl(DataBindingComponent component, View root) {
        this(component, root, ViewDataBinding.mapBindings(component, root, 10, includes, viewIds));
    }

    private MainScreenBindingImpl(DataBindingComponent component, View root, Object[] bindings) {
        super(component, root, 1, (AppBarBinding) bindings[4], 0, (LinearLayout) bindings[7],
                (AppCompatImageButton) bindings[8], (MaterialButton) bindings[3],
                (AppCompatImageButton) bindings[9], (AppCompatImageButton) bindings[2],
                (CoordinatorLayout) bindings[1], (ViewPager) bindings[6]);
        // Clears the tags set at inflation from the mapped views; the root's tag is then reused to
        // point back at this binding.
        textButton.setTag(null);
        gridButton.setTag(null);
        coordinator.setTag(null);
        this.root = (LinearLayout) bindings[0];
        this.root.setTag(null);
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
            dirtyFlags = 0x8L;
        }
        appBar.invalidateAll();
        requestRebind();
    }

    @Override
    public void executeBindings() {
        long flags = 0;
        synchronized (this) {
            flags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }

        Boolean gridEnabled = this.gridEnabled;
        Drawable gridIcon = null;
        String buttonText = this.buttonText;

        // 0xa means the grid flag changed or a full rebind is due. Example: gridEnabled true shows
        // ic_view_list, while false, or null that safeUnbox turns into false, shows ic_view_grid.
        if ((flags & 0xaL) != 0) {
            boolean gridBoolean = ViewDataBinding.safeUnbox(gridEnabled);
            if ((flags & 0xaL) != 0) {
                if (gridBoolean) {
                    flags |= 0x20L;
                } else {
                    flags |= 0x10L;
                }
            }
            if (gridBoolean) {
                gridIcon = getDrawableFromResource(gridButton, R.drawable.ic_view_list);
            } else {
                gridIcon = getDrawableFromResource(gridButton, R.drawable.ic_view_grid);
            }
        }

        // 0xc means the button text changed or a full rebind is due.
        if ((flags & 0xcL) != 0) {
            TextViewBindingAdapter.setText(textButton, buttonText);
        }
        if ((flags & 0xaL) != 0) {
            gridButton.setImageDrawable(gridIcon);
        }
        // Runs the app bar's own pending bindings whether or not any bit of this binding was set.
        executeBindingsOn(appBar);
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Ids 1 and 6 match the ids the two setters pass to notifyPropertyChanged; any other id is
        // refused with false.
        if (variableId == 1) {
            setButtonText((String) variable);
            return true;
        }
        if (variableId == 6) {
            setGridEnabled((Boolean) variable);
            return true;
        }
        return false;
    }

    @Override
    public void setButtonText(String text) {
        this.buttonText = text;
        // The bit is set under the same lock executeBindings uses, so a change that lands during a
        // rebind survives for the next pass.
        synchronized (this) {
            dirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(1);
        super.requestRebind();
    }
    @Override
    public void setGridEnabled(Boolean gridEnabled) {
        this.gridEnabled = gridEnabled;
        synchronized (this) {
            dirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(6);
        super.requestRebind();
    }

}
