/*
 * Abstract data-binding base for the search screen, taking an included app-bar binding and ten
 * views at construction and keeping them in final fields. The viewModel field is not assigned
 * here, and setViewModel is left to a subclass. The only logic is linking the app-bar binding to
 * this one, so its pending work is handled with this binding.
 */
package app.notes.databinding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import app.notes.search.SearchViewModel;

/**
 * Base binding for the search screen: app bar, clear and filter buttons, list, empty view, side strips
 * and search bar.
 */
public abstract class SearchBinding extends ViewDataBinding {

    public SearchBinding(Object component,
            View root,
            int localFieldCount,
            AppBarBinding appBar,
            View banner,
            AppCompatImageButton clearButton,
            AppCompatImageButton filterButton,
            CoordinatorLayout coordinatorLayout,
            View left,
            LinearLayout emptyLayout,
            View right,
            RecyclerView notesList,
            AppCompatEditText searchText,
            LinearLayout searchBar) {
        // Passes the local field count to ViewDataBinding before any view is stored.
        super(component, root, localFieldCount);
        this.appBar = appBar;
        // setContainedBinding makes this binding the parent of the included app-bar binding; a
        // null appBar is skipped, and the field then stays null.
        if (appBar != null) {
            setContainedBinding(appBar);
        }
        this.banner = banner;
        this.clearButton = clearButton;
        this.filterButton = filterButton;
        this.coordinatorLayout = coordinatorLayout;
        this.left = left;
        this.emptyLayout = emptyLayout;
        this.right = right;
        this.notesList = notesList;
        this.searchText = searchText;
        this.searchBar = searchBar;
    }
    public final AppBarBinding appBar;
    public final View banner;
    public final AppCompatImageButton clearButton;
    public final AppCompatImageButton filterButton;
    public final CoordinatorLayout coordinatorLayout;
    /**
     * left and right are plain Views, kept with banner for the screen's side strips and banner
     * area.
     */
    public final View left;
    public final LinearLayout emptyLayout;
    public final View right;
    public final RecyclerView notesList;
    public final AppCompatEditText searchText;
    public final LinearLayout searchBar;
    public SearchViewModel viewModel;
    public abstract void setViewModel(SearchViewModel viewModel);
}
