package app.database;

import androidx.lifecycle.LiveData;

import app.model.Reminder;

import java.util.List;

/**
 * Reminders are keyed by a long timestamp, the same key that deleteReminder,
 * getReminder and observeReminder take.
 */
public interface ReminderDao {

	void insertReminder(Reminder reminder);

	Reminder getReminder(long timeStamp);

	/**
	 * setReminderAlarms writes moved dates back through this call.
	 */
	void updateReminder(Reminder reminder);

	List<Reminder> getAllReminders();

	LiveData<List<Reminder>> observeAllReminders();

	void deleteReminder(long timeStamp);

	LiveData<Reminder> observeReminder(long timeStamp);
	
	LiveData<Integer> getCount();

	List<Reminder> remindersFromSearch(String query);

	List<Reminder> getRemindersByCompleted(boolean completed);

	/**
	 * color is boxed, so a caller can pass null.
	 */
	List<Reminder> getRemindersByColor(Integer color);
}
