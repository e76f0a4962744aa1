/*
 * Loads the notes list in the order named by the "sort" setting, which defaults to "date_edit"
 * when absent. Each choice yields a LiveData list from Room that re-runs its query whenever
 * notes_table changes. loading starts as true.
 */
package app.notes.list;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;
import androidx.room.RoomSQLiteQuery;

import app.database.NoteDao;
import app.database.NoteDaoImpl;
import app.database.AllNotesQuery;
import app.database.NoteListQuery;
import app.model.Note;

import kotlin.jvm.internal.Intrinsics;

import java.util.List;

import ru.ixsanex.notes.App;

public final class NotesListViewModel extends ViewModel {

    public final NoteDao database;
    public MutableLiveData<Boolean> loading;

    public final LiveData<List<Note>> notes;

    public NotesListViewModel(NoteDao database) {
        if (database == null) {
            Intrinsics.throwJavaNpe("database");
            throw null;
        }
        this.database = database;
        var settings = App.getSettings();
        var sort = settings.getString("sort", "date_edit");
        if (sort == null) throw new IllegalStateException("Unknown sort");
        // There are three orders. date_edit uses the DAO's getAllNotes, while date_creation and
        // title build their own queries. Any other string throws IllegalStateException, so the
        // model cannot be created with an unknown sort.
        notes = switch (sort) {
            case "date_edit" -> ((NoteDaoImpl)this.database).getAllNotes();
            case "date_creation" -> {
                NoteDaoImpl dao = (NoteDaoImpl)this.database;
                // Pinned notes come first (pin DESC), then notes by time_stamp with the largest
                // value first.
                RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM notes_table ORDER BY pin DESC, time_stamp DESC", 0);
                // The false argument means the query is not run inside a transaction.
                yield dao.database.getInvalidationTracker().createLiveData(new String[]{"notes_table"}, false, new AllNotesQuery(dao, query));
            }
            case "title" -> {
                NoteDaoImpl dao = (NoteDaoImpl)this.database;
                // Pinned notes come first, then notes by title, and equal titles are ordered by
                // content. For example, two unpinned notes titled "A" sort by their content.
                RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM notes_table ORDER BY pin DESC, title, content", 0);
                yield dao.database.getInvalidationTracker().createLiveData(new String[]{"notes_table"}, false, new NoteListQuery(dao, query));
            }
            default -> throw new IllegalStateException("Unknown sort");
        };
        loading = new MutableLiveData<>();
        loading.setValue(true);
    }
}
