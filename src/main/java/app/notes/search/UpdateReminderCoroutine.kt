package app.notes.search

import app.model.Reminder
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

fun SearchViewModel.updateReminder(reminder: Reminder) {
    // Tied to the view model's scope, so the update is cancelled once onCleared runs.
    scope.launch {
        withContext(Dispatchers.IO) {
            databaseReminder.updateReminder(reminder)
        }
    }
}
