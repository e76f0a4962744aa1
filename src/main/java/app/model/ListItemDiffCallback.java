package app.model;

import e.s.d.q;

/**
 * Callback for lists of {@link ListItem}, shared through {@link #INSTANCE}.
 */
public final class ListItemDiffCallback extends q.d_2<ListItem> {
    /**
     * One shared instance, since the callback keeps no state.
     */
    public static final ListItemDiffCallback INSTANCE = new ListItemDiffCallback();
}
