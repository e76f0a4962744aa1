package app.database;

import androidx.lifecycle.LiveData;

import app.model.Reminder;

import java.util.List;

/**
 * Notes here are Reminder objects keyed by a long timestamp, the same key that deleteNote,
 * findNote and getNoteLive take.
 */
public interface ReminderDao {

	void insertNote(Reminder note);

	Reminder findNote(long timeStamp);

	void updateNote(Reminder note);

	List<Reminder> getAllNotes();

	LiveData<List<Reminder>> observeAllNotes();

	void deleteNote(long timeStamp);

	LiveData<Reminder> getNoteLive(long timeStamp);
	
	LiveData<Integer> getCount();

	List<Reminder> getNotesByLabel(String labelName);

	List<Reminder> getNotesByPin(boolean isPinned);

	List<Reminder> getNotesByColor(Integer color);
}
