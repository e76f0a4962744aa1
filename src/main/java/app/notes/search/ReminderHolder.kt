package app.notes.search

import app.model.Reminder
import ru.ixsanex.notes.search.SearchActivity

/**
 * What a reminder row of the search results hands to its status animation: the screen, whose view
 * model saves the reminder, and the callback that cancels or schedules its alarm afterwards.
 */
class ReminderHolder(val activity: SearchActivity, val callback: Callback) {

    /**
     * In the search screen, onDeleted cancels the alarm of that timeStamp and onUpdated schedules
     * the changed reminder's alarm.
     */
    interface Callback {
        fun onDeleted(timeStamp: Long)
        fun onUpdated(reminder: Reminder)
    }
}
