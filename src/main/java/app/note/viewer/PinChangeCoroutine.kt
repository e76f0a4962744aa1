/*
 * Toggles the pinned flag on the viewer's current note in place, then saves that note through the
 * view model's update.
 */
package app.note.viewer

class PinChangeCoroutine(private val viewModel: ViewerNoteViewModel) {
    suspend operator fun invoke() {
        viewModel.mediatorNote.value?.let { mediatorNote ->
            mediatorNote.pinned = !viewModel.mediatorNote.value?.pinned!!
        }
        val note = viewModel.mediatorNote.value!!
        viewModel.update(note)
    }

}
