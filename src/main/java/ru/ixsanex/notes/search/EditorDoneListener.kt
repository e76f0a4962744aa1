/*
 * Makes a text field give up focus when the keyboard's search action fires.
 */
package ru.ixsanex.notes.search

import android.view.KeyEvent
import android.view.inputmethod.EditorInfo
import android.widget.TextView

object EditorDoneListener:TextView.OnEditorActionListener {
    override fun onEditorAction(v: TextView, actionId: Int, event: KeyEvent?): Boolean =
        when(actionId){
            EditorInfo.IME_ACTION_SEARCH->{
                v.clearFocus()
                // True marks the action as consumed; any other action returns false so default
                // handling still runs.
                true
            }
            else-> false
        }

}
