package app.notes.search

import app.model.Reminder
import ru.ixsanex.notes.search.SearchActivity

/**
 * What a reminder row of the search results hands to its status animation: the screen, whose view
 * model saves the reminder, and the callback that cancels or schedules its alarm afterwards.
 */
class ReminderHolder(private val activity: SearchActivity, private val callback: Callback) {

    interface Callback {
        fun onDeleted(timeStamp: Long)
        fun onUpdated(reminder: Reminder)
    }

    fun getActivity(): SearchActivity = activity

    fun getCallback(): Callback = callback
}
