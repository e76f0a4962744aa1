@file:JvmName("ViewUtils")

package app.shared.ui.view.util

import android.content.Context
import android.os.Build
import android.util.TypedValue
import android.view.View
import android.view.inputmethod.InputMethodManager
import androidx.annotation.AttrRes
import androidx.annotation.ColorInt

/** The colour that the context's theme gives the attribute [attr], e.g. `R.attr.colorSecondary`. */
@ColorInt
fun getColorFromAttr(context: Context, @AttrRes attr: Int): Int {
    val value = TypedValue()
    context.theme.resolveAttribute(attr, value, true)
    // A reference to a colour resource is resolved through getColor. A colour given directly in
    // the theme is in data.
    return if (value.resourceId != 0) context.getColor(value.resourceId) else value.data
}

/** After a click: closes the tooltip that a long press may have left on [view] and the soft keyboard. */
fun handleClickedView(view: View) {
    // tooltipText exists only from API 26. Clearing it and setting it again closes a tooltip left
    // on screen.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
        val tooltip = view.tooltipText
        view.tooltipText = null
        view.tooltipText = tooltip
    }
    val imm = view.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
    // Flags 0: the keyboard is hidden even if it was shown explicitly.
    imm.hideSoftInputFromWindow(view.windowToken, 0)
}
