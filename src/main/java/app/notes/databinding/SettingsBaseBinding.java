/*
 * Abstract binding for the settings screen layout. It holds the coordinator layout, the two side
 * views, the progress bar, the settings fragment container and an optional included app bar
 * binding. The constructor stores each view, and when an app bar binding is given it registers
 * that binding as contained by this one.
 */
package app.notes.databinding;

import android.view.View;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.databinding.ViewDataBinding;
import androidx.fragment.app.FragmentContainerView;

public abstract class SettingsBaseBinding extends ViewDataBinding {

    /**
     * May be null. The contained-binding link below is made only when it is present.
     */
    @Nullable
    public final AppBarBinding appBar;
    @NonNull
    public final CoordinatorLayout coordinatorLayout;
    @NonNull
    public final View left;
    @NonNull
    public final ProgressBar progress;
    @NonNull
    public final View right;
    @NonNull
    public final FragmentContainerView settingsFragment;

    public SettingsBaseBinding(Object object, View view, int fieldId, AppBarBinding appBarBinding, CoordinatorLayout coordinatorLayout, View left, ProgressBar progress, View right, FragmentContainerView settingsFragment) {
        super(object, view, fieldId);
        this.appBar = appBarBinding;
        if (appBarBinding != null) {
            // Makes this binding the included app bar's parent.
            setContainedBinding(appBarBinding);
        }
        this.coordinatorLayout = coordinatorLayout;
        this.left = left;
        this.progress = progress;
        this.right = right;
        this.settingsFragment = settingsFragment;
    }

}
