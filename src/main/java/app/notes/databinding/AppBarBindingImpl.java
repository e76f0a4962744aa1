/*
 * Concrete app bar binding that keeps the title in step with the collapsing toolbar. setTitle sets
 * dirty bit 0x1, invalidateAll sets 0x2, and both request a rebind. executeBindings takes and
 * clears the bits under the lock, then copies the title to the collapsing toolbar when either bit
 * is set.
 */
package app.notes.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.android.material.appbar.MaterialToolbar;

import ru.ixsanex.notes.R;

public class AppBarBindingImpl extends AppBarBinding {

    /**
     * Maps the toolbar id to array slot 2. Slots 0 and 1 are not listed here.
     */
    public static final SparseIntArray VIEWS_WITH_IDS;
    static {
        VIEWS_WITH_IDS = new SparseIntArray();
        VIEWS_WITH_IDS.put(R.id.toolbar, 2);
    }

    /**
     * All bits are set until the constructor's invalidateAll overwrites the value with 0x2.
     */
    public long dirtyFlags = -1L;

    public AppBarBindingImpl(@NonNull DataBindingComponent component, @NonNull View view) {
        // 3 is the size of the view array that mapBindings fills.
        this(component, view, ViewDataBinding.mapBindings(component, view, 3, null, VIEWS_WITH_IDS));
    }

    private AppBarBindingImpl(DataBindingComponent component, View view, Object[] objects) {
        // Field count 0 means this binding registers no observed fields.
        super(component, view, 0, (AppBarLayout) objects[0], (CollapsingToolbarLayout) objects[1],
                (MaterialToolbar) objects[2]);
        this.appBarLayout.setTag(null);
        this.collapsingToolbar.setTag(null);
        view.setTag(R.id.dataBinding, this);
        invalidateAll();
    }

    @Override
    public void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            // Reading and clearing the bits under the lock keeps a concurrent setTitle from being
            // lost, because it sets fresh bits for another pass.
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0L;
        }
        String title = this.title;
        // Mask 3 matches 0x1 from setTitle and 0x2 from invalidateAll. After invalidateAll the
        // bits are 0x2 and 0x2 & 3 = 2, so even a null title is pushed.
        if ((dirtyFlags & 3) != 0) {
            this.collapsingToolbar.setTitle(title);
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.dirtyFlags != 0) {
                return true;
            }
            return false;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Overwrites rather than ORs the bits, and 0x2 still matches mask 3.
            this.dirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // 15 is the title variable's id. Any other id returns false to show it was not handled.
        if (variableId == 15) {
            setTitle((String) variable);
            return true;
        }
        return false;
    }

    @Override
    public void setTitle(@Nullable String title) {
        // The field is written before the dirty bit is set, so the next executeBindings sees the
        // new title.
        this.title = title;
        synchronized (this) {
            this.dirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(15);
        super.requestRebind();
    }
}
