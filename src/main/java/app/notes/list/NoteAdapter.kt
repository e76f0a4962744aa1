/*
 * Shows a mixed list of headers and notes. getItemViewType returns each item's itemType,
 * onCreateViewHolder maps 0 to a header holder and 1 to a note holder, and onBindViewHolder fills
 * each holder according to its class.
 */
package app.notes.list

import android.view.ViewGroup
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import app.model.ListItem
import app.model.ListItemDiffCallback
import app.model.Header
import app.model.Note
import app.notes.ui.HeaderViewHolder
import app.notes.ui.NoteViewHolder

class NoteAdapter(
    private val clickListener: ItemClickHolder,
) :
    ListAdapter<ListItem, RecyclerView.ViewHolder>(ListItemDiffCallback.INSTANCE) {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            0 -> HeaderViewHolder.create(parent)
            1 -> NoteViewHolder.create(parent)
            else -> throw ClassCastException("Unknown viewType $viewType")
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (holder) {
            is NoteViewHolder -> {
                // Passes clickListener to each note row so that row can report clicks on it.
                holder.bind(getItem(position) as Note, clickListener)
            }
            is HeaderViewHolder -> {
                holder.binding.also {
                    it.setHeader(getItem(position) as Header)
                    // Applies the header binding right away so the row shows the correct text
                    // before it is drawn.
                    it.executePendingBindings()
                }
            }
        }
    }

    override fun getItemViewType(position: Int) = getItem(position).itemType
}
