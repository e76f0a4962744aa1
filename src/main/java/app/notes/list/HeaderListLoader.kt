/*
 * Turns the note list into the list NoteFragment shows. It adds a pinned header before the first
 * pinned note, and an others header before the first unpinned note that comes after a pinned one.
 * It then submits the list to the fragment's adapter and clears the loading flag.
 */
package app.notes.list

import app.model.Header
import app.model.Note
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import ru.ixsanex.notes.R
import ru.ixsanex.notes.note.NoteFragment

class HeaderListLoader(
    private val fragment: NoteFragment,
    private val notes: List<Note>,
) {
    suspend fun load() {
        withContext(Dispatchers.Default) {
            var isWithPinned = false
            var isWithoutPinned = false
            notes.flatMap {
                val headers = mutableListOf<Header>()
                when {
                    it.pinned -> {
                        if (!isWithPinned) {
                            isWithPinned = true
                            headers.add(
                                Header(
                                    fragment.requireContext().getString(R.string.type_pinned)
                                )
                            )
                        }
                    }
                    // Example: [pinned A, B, C] becomes [pinned header, A, others header, B, C].
                    // When no note is pinned, isWithPinned stays false and no headers are added.
                    !isWithoutPinned -> {
                        if (isWithPinned) {
                            isWithoutPinned = true
                            headers.add(
                                Header(
                                    fragment.requireContext().getString(R.string.type_others)
                                )
                            )
                        }
                    }
                }
                headers.plus(it)
            }
        }.let {
            // Runs after withContext returns, so the list is submitted back on the caller's
            // context.
            fragment.adapter.submitList(it)
            fragment.noteViewModel.loading.value = false
        }
    }
}
