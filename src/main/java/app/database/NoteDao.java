package app.database;

import androidx.lifecycle.LiveData;

import app.model.Note;

import java.util.List;

/**
 * The notes DAO (AppDatabase.noteDao()); NoteDaoImpl implements it. Notes are keyed by their
 * creation time stamp.
 */
public interface NoteDao {

	void insertNote(Note note);

	void updateNote(Note note);

	/**
	 * timeStamp is the note's primary key, the same value that notes_labels_table.note_id refers
	 * to.
	 */
	Note getNote(long timeStamp);

	LiveData<List<Note>> getAllNotes();

	LiveData<Note> observeNote(long timeStamp);

	String getSetting(String name);

	void deleteNote(long timeStamp);

	List<Note> notesFromSearch(String query);

	List<Note> notesByColorSorted(int color);

	String getPassword();
}
