package app.notes.editor

import app.database.NoteDaoImpl
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun changeSecurityPsk(viewModel: EditorViewModel) = withContext(Dispatchers.IO) {
    (viewModel.repository as NoteDaoImpl).getSetting("psk")
}
