/*
 * Forwards a toggle's enable and disable events to SearchActivity.updateFlag for the held
 * activity, as true or false.
 */
package ru.ixsanex.notes.search

import app.notes.ui.toggle.Toggle

class SearchActivityFlagCallback(private val activity: SearchActivity):Toggle.Listener {
    override fun onDisabled() {
        SearchActivity.updateFlag(activity, false)
    }

    override fun onEnabled() {
        SearchActivity.updateFlag(activity, true)
    }

}
