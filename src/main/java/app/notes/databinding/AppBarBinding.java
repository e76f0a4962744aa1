/*
 * Abstract data-binding type for the app bar layout. It holds final references to the app bar, the
 * collapsing toolbar and the toolbar, plus a nullable title variable. Subclasses implement
 * setTitle, and getTitle returns whatever they stored in the protected field.
 */
package app.notes.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.android.material.appbar.MaterialToolbar;

public abstract class AppBarBinding extends ViewDataBinding {

    @NonNull
    public final AppBarLayout appBarLayout;
    @NonNull
    public final CollapsingToolbarLayout collapsingToolbar;
    @NonNull
    public final MaterialToolbar toolbar;
    @Nullable
    protected String title;

    public AppBarBinding(Object object, View view, int fieldId, AppBarLayout appBarLayout, CollapsingToolbarLayout collapsingToolbar, MaterialToolbar toolbar) {
        super(object, view, fieldId);
        this.appBarLayout = appBarLayout;
        this.collapsingToolbar = collapsingToolbar;
        this.toolbar = toolbar;
    }

    /**
     * Implementations must write the protected title field, because getTitle only reads it back.
     */
    public abstract void setTitle(@Nullable String title);

    @Nullable
    public String getTitle() {
        return title;
    }

}
