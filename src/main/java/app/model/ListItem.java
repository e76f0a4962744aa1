package app.model;

/**
 * List item interface.
 */
public interface ListItem {

    /**
     * Each implementation returns a distinct constant that separates the kinds of item in a list.
     */
    int getItemType();
}
