/*
 * Holds the main screen views, including an included app bar binding, the bottom bar buttons and a
 * pager. It also holds two bound values, the text button's label and the grid flag, which
 * subclasses apply through their abstract setters. The getters expose those values, and expose the
 * buttons under further names, so callers reach the same views as through the fields.
 */
package app.notes.databinding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatImageButton;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.databinding.ViewDataBinding;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.button.MaterialButton;

public abstract class MainScreenBaseBinding extends ViewDataBinding {

    public final AppBarBinding appBar;
    public final LinearLayout bottomBar;
    public final AppCompatImageButton menuButton;
    public final MaterialButton textButton;
    public final AppCompatImageButton searchButton;
    public final AppCompatImageButton gridButton;
    public final CoordinatorLayout coordinator;
    public final ViewPager pager;

    /**
     * Written by the subclass setter, which also marks it dirty; assigning the field directly does
     * not request a rebind.
     */
    protected String buttonText;

    /**
     * May be null; the shown subclass unboxes null to false when it picks the grid icon.
     */
    protected Boolean gridEnabled;

    /**
     * A null app bar skips registration as a contained binding; every other view is stored as
     * given.
     */
    public MainScreenBaseBinding(Object component, View root, int localLayoutId,
                                 AppBarBinding appBar, int banner, LinearLayout bottomBar,
                                 AppCompatImageButton menuButton, MaterialButton textButton,
                                 AppCompatImageButton searchButton, AppCompatImageButton gridButton,
                                 CoordinatorLayout coord, ViewPager pager) {
        super(component, root, localLayoutId);
        this.appBar = appBar;
        if (appBar != null) {
            setContainedBinding(appBar);
        }
        this.bottomBar = bottomBar;
        this.menuButton = menuButton;
        this.textButton = textButton;
        this.searchButton = searchButton;
        this.gridButton = gridButton;
        this.coordinator = coord;
        this.pager = pager;
    }

    public abstract void setButtonText(String text);
    public abstract void setGridEnabled(Boolean gridEnabled);

    // Getters, so that Kotlin's property syntax (binding.buttonText = ...) goes through the setters.
    public String getButtonText() {
        return buttonText;
    }

    public Boolean getGridEnabled() {
        return gridEnabled;
    }

    // The views under the names of their ids, as the main screen reads them.
    public AppCompatImageButton getBtnMenu() {
        return menuButton;
    }

    public AppCompatImageButton getBtnSearch() {
        return searchButton;
    }

    public AppCompatImageButton getBtnView() {
        return gridButton;
    }

    public MaterialButton getBtnNewNote() {
        return textButton;
    }

}
