package app.notes.search

import android.view.ViewGroup
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import app.model.ListItem
import app.model.ListItemDiffCallback
import app.model.Note
import app.model.Reminder
import app.notes.list.ItemClickHolder
import app.notes.reminder.ReminderClickListeners
import app.notes.ui.NoteViewHolder
import app.notes.ui.ReminderViewHolder

/**
 * Shows notes and reminders in one list, highlighting the current search query in each bound row.
 */
class SearchResultsAdapter(val clickNoteListener: ItemClickHolder, val clickReminderListener: ReminderClickListeners) : ListAdapter<ListItem, RecyclerView.ViewHolder>(ListItemDiffCallback.INSTANCE) {
    var searchQuery = ""
    override fun onBindViewHolder(viewHolder: RecyclerView.ViewHolder, position: Int) {
        val item = this.getItem(position)
        if (viewHolder is NoteViewHolder) {
            viewHolder.bind(item as Note, this.clickNoteListener)
            // The query is applied at bind time, so rows bound earlier keep the old highlight
            // until they are bound again.
            viewHolder.highlighter.a(this.searchQuery, f.d.a.a.a.e)
        } else if (viewHolder is ReminderViewHolder) {
            viewHolder.bind(item as Reminder, this.clickReminderListener)
            viewHolder.highlighter.a(this.searchQuery, f.d.a.a.a.e)
        }
    }

    /**
     * View type 1 builds a note row and 2 a reminder row, matching each item's itemType. Any other
     * value throws.
     */
    override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            1 -> NoteViewHolder.create(viewGroup)
            2 -> ReminderViewHolder.create(viewGroup)
            else -> throw ClassCastException("Unknown viewType $viewType")
        }
    }

    override fun getItemViewType(position: Int): Int = this.getItem(position).itemType
}
