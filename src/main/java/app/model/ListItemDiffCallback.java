package app.model;

import androidx.recyclerview.widget.DiffUtil;

/**
 * Callback for lists of {@link ListItem}, shared through {@link #INSTANCE}.
 */
public final class ListItemDiffCallback extends DiffUtil.ItemCallback<ListItem> {
    /**
     * One shared instance, since the callback keeps no state.
     */
    public static final ListItemDiffCallback INSTANCE = new ListItemDiffCallback();

    /** The same item: the same kind and the same key (a note's or reminder's time stamp, a header's type). */
    @Override
    public boolean areItemsTheSame(ListItem oldItem, ListItem newItem) {
        if (oldItem.getItemType() != newItem.getItemType()) {
            return false;
        }
        if (oldItem instanceof Note) {
            return ((Note) oldItem).timeStamp == ((Note) newItem).timeStamp;
        }
        if (oldItem instanceof Reminder) {
            return ((Reminder) oldItem).timeStamp == ((Reminder) newItem).timeStamp;
        }
        return oldItem.equals(newItem);
    }

    @Override
    public boolean areContentsTheSame(ListItem oldItem, ListItem newItem) {
        return oldItem.equals(newItem);
    }
}
