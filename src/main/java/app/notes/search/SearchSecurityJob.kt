package app.notes.search

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.withContext
import ru.ixsanex.notes.search.SearchActivity

internal suspend fun SearchActivity.loadSecurityType(): Int = coroutineScope {
    // A missing "security" setting counts as 0; a stored value that is not a number throws.
    withContext(Dispatchers.IO) {
        val security = settings.getValue("security")
        if (security != null) security.toInt() else 0
    }
}
