/*
 * Holds the views of the backup screen layout: an included app bar binding, a fragment container,
 * a coordinator, a progress bar and two plain views, which a subclass supplies from the inflated
 * layout before it drives rebinding.
 */
package app.notes.databinding;

import android.view.View;
import android.widget.ProgressBar;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.databinding.ViewDataBinding;
import androidx.fragment.app.FragmentContainerView;

public abstract class BackupBaseBinding extends ViewDataBinding {

    public final AppBarBinding appBar;
    public final FragmentContainerView backupFragment;
    public final CoordinatorLayout coordinator;
    public final View left;
    public final ProgressBar progress;
    public final View right;

    public BackupBaseBinding(Object component, View root, int localLayoutId,
                             AppBarBinding appBar, FragmentContainerView backupFragment,
                             CoordinatorLayout coordinator, View left, ProgressBar progress,
                             View right) {
        super(component, root, localLayoutId);
        this.appBar = appBar;
        // Registering the app bar as a contained binding links its included layout to this
        // binding; a null app bar skips the call.
        if (appBar != null) {
            setContainedBinding(appBar);
        }
        this.backupFragment = backupFragment;
        this.coordinator = coordinator;
        this.left = left;
        this.progress = progress;
        this.right = right;
    }

}
