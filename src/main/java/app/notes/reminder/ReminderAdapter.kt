/*
 * Shows a mixed list of header and reminder items in a RecyclerView and diffs submitted lists with
 * ListItemDiffCallback.INSTANCE. Each item's getItemType() becomes its view type,
 * onCreateViewHolder builds the matching holder, and onBindViewHolder casts the item according to
 * the holder's class.
 */
package app.notes.reminder

import android.view.ViewGroup
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import app.notes.ui.HeaderViewHolder
import app.notes.ui.ReminderViewHolder
import app.model.Header
import app.model.ListItem
import app.model.ListItemDiffCallback
import app.model.Reminder

class ReminderAdapter(private val clickListener: ReminderClickListeners) : ListAdapter<ListItem, RecyclerView.ViewHolder>(ListItemDiffCallback.INSTANCE) {

    /**
     * Only view types 0 and 2 are accepted; any other value from getItemType() throws
     * ClassCastException.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = when (viewType) {
        // view type of a header
        0 -> HeaderViewHolder.create(parent)

        // view type of a reminder
        2 -> ReminderViewHolder.create(parent)

        else -> throw ClassCastException("Unknown viewType $viewType")
    }

    override fun getItemViewType(position: Int) = getItem(position).getItemType()

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (holder) {

            is HeaderViewHolder -> {
                val item = getItem(position) as Header
                holder.bind(item)
            }

            is ReminderViewHolder -> {
                val item = getItem(position) as Reminder
                // Reminder rows also get the shared click listener.
                holder.bind(item, clickListener)
            }
        }
    }
}
