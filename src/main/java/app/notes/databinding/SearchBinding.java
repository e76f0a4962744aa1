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
 * Base binding for the notes list screen: app bar, pin and lock buttons, list, empty view, scrim
 * and search bar.
 */
public abstract class SearchBinding extends ViewDataBinding {

    public SearchBinding(Object component,
            View root,
            int localFieldCount,
            AppBarBinding appBar,
            View banner,
            AppCompatImageButton pinButton,
            AppCompatImageButton lockButton,
            CoordinatorLayout coordinatorLayout,
            View divider,
            LinearLayout emptyView,
            View scrim,
            RecyclerView notesList,
            AppCompatEditText searchField,
            LinearLayout searchBar) {
        super(component, root, localFieldCount);
        this.appBar = appBar;
        // The included app bar gets this binding as its parent so its rebinds go through this
        // screen. A null app bar is allowed.
        if (appBar != null) {
            setContainedBinding(appBar);
        }
        this.banner = banner;
        this.clearButton = pinButton;
        this.filterButton = lockButton;
        this.coordinatorLayout = coordinatorLayout;
        this.divider = divider;
        this.emptyLayout = emptyView;
        this.scrim = scrim;
        this.notesList = notesList;
        this.searchText = searchField;
        this.searchBar = searchBar;
    }
    public final AppBarBinding appBar;
    public final View banner;
    public final AppCompatImageButton clearButton;
    public final AppCompatImageButton filterButton;
    public final CoordinatorLayout coordinatorLayout;
    public final View divider;
    public final LinearLayout emptyLayout;
    public final View scrim;
    public final RecyclerView notesList;
    public final AppCompatEditText searchText;
    public final LinearLayout searchBar;
    public SearchViewModel viewModel;
    public abstract void setViewModel(SearchViewModel viewModel);
}
