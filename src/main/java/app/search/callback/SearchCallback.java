package app.search.callback;

public interface SearchCallback {
    void onItemPicked(int color, Long note_id);

    String getQuery();

}
