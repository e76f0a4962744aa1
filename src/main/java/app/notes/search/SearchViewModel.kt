/*
 * Runs note and reminder searches, either by text query or by color, and exposes the combined list
 * through searchResults. search() picks the mode from searchColor, and each mode records its
 * choice there. It then loads notes, then reminders, on the IO dispatcher and publishes them to
 * its own LiveData. searchResults merges both sources. onCleared cancels the scope's job, ending
 * any pending search.
 */
package app.notes.search

import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.database.NoteDao
import app.database.ReminderDao
import app.model.ListItem
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class SearchViewModel(
    val databaseNote: NoteDao,
    val databaseReminder: ReminderDao
) : ViewModel() {

    var job = SupervisorJob()
    val scope = CoroutineScope(Dispatchers.Main + job)

    @JvmField val searchQuery = MutableLiveData<String?>()
    // -1 means a text search, any other value is the color being filtered by
    @JvmField val searchColor = MutableLiveData<Int?>()
    @JvmField val searchResults = MediatorLiveData<List<ListItem>?>()
    // Set by the filter button; the activity opens the colour picker and resets it to false
    @JvmField val showFilter = MutableLiveData<Boolean>()

    fun search() {
        // A null or -1 color falls back to a text search; for example, color 5 leads to
        // searchByColor(5).
        if (searchColor.value != null && searchColor.value != -1)
            searchByColor(searchColor.value!!)
        else onSearch()
    }

    val searchByTextResults = MutableLiveData<List<ListItem>?>()
    val searchByColorResults = MutableLiveData<List<ListItem>?>()

    init {
        // Starts empty, so a text search run before any typing passes an empty string rather than
        // null.
        searchQuery.value = ""
        scope.launch {
            // Both sources write straight into searchResults, so whichever search finishes last
            // replaces what is shown.
            searchResults.addSource(searchByTextResults) { result ->
                searchResults.value = result
            }.also {
                searchResults.addSource(searchByColorResults) { result ->
                    searchResults.value = result
                }
            }
        }
    }

    val isLoading = MutableLiveData<Boolean?>()

    override fun onCleared() {
        job.cancel()
    }

    fun onSearch() {
        searchColor.value = -1
        scope.launch {
            val noteResults = withContext(Dispatchers.IO) {
                databaseNote.notesFromSearch(searchQuery.value)
            }
            val reminderResults = withContext(Dispatchers.IO) {
                databaseReminder.remindersFromSearch(searchQuery.value)
            }
            // Notes come first in the combined list, followed by reminders.
            searchByTextResults.value = noteResults + reminderResults
        }
    }

    fun searchByColor(color: Int) {
        searchColor.value = color
        scope.launch {
            val noteResults = withContext(Dispatchers.IO) {
                databaseNote.notesByColorSorted(color)
            }
            val reminderResults = withContext(Dispatchers.IO) {
                databaseReminder.getRemindersByColor(color)
            }
            searchByColorResults.value = noteResults + reminderResults
        }
    }
}
