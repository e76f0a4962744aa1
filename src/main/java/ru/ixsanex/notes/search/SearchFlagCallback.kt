/*
 * Forwards a toggle's enable and disable events to SearchActivity.updateFlag, reading the activity
 * from the handler at each event.
 */
package ru.ixsanex.notes.search

import app.notes.ui.toggle.Toggle

class SearchFlagCallback(private val handler:SearchActivity.ToggleHandler):Toggle.Listener {
    override fun onDisabled() {
        SearchActivity.updateFlag(handler.activity,false)
    }

    override fun onEnabled() {
        SearchActivity.updateFlag(handler.activity,true)
    }

}
