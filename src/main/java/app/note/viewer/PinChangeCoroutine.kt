package app.note.viewer

class PinChangeCoroutine(private val viewModel: ViewerNoteViewModel) {
    suspend operator fun invoke() {
        // The pinned flag is flipped in place on the current note before it is updated.
        viewModel._note.value?.let { mediatorNote ->
            mediatorNote.pinned = !viewModel._note.value?.pinned!!
        }
        val note = viewModel._note.value!!
        viewModel.update(note)
    }

}
