@file:JvmName("TooltipUtils")

package ru.ixsanex.notes.utils

import android.view.View
import androidx.annotation.StringRes
import androidx.appcompat.widget.TooltipCompat

/** Shows the string [res] as the view's tooltip on long press or hover. */
fun View.setTooltip(@StringRes res: Int) {
    // TooltipCompat also covers versions before API 26, where View has no setTooltipText.
    TooltipCompat.setTooltipText(this, context.getString(res))
}
