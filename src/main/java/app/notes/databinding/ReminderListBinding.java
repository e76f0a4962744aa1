/*
 * Holds the views of a reminder list screen, an empty-state layout, a pull-to-refresh container
 * and a list, along with the view model they bind to, which a subclass sets through setViewModel.
 */
package app.notes.databinding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.notes.reminder.ReminderListViewModel;

public abstract class ReminderListBinding extends ViewDataBinding {

    public final LinearLayout emptyLayout;
    public final SwipeRefreshLayout refreshReminder;
    public final RecyclerView rvReminder;
    public ReminderListViewModel viewModel;

    /**
     * The three views are passed in already found and kept in final fields, so they stay the same
     * for the binding's life.
     */
    public ReminderListBinding(Object obj, View view, int localFieldCount, LinearLayout emptyLayout, SwipeRefreshLayout refreshReminder, RecyclerView rvReminder) {
        super(obj, view, localFieldCount);
        this.emptyLayout = emptyLayout;
        this.refreshReminder = refreshReminder;
        this.rvReminder = rvReminder;
    }

    public abstract void setViewModel(ReminderListViewModel viewModel);
}
