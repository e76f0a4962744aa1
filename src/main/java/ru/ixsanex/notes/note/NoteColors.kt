@file:JvmName("NoteColors")

package ru.ixsanex.notes.note

import android.content.res.ColorStateList
import android.view.View
import android.widget.ImageView
import androidx.core.view.ViewCompat
import androidx.core.widget.ImageViewCompat
import app.model.Note
import app.model.Reminder
import ru.ixsanex.notes.R

/** Stroke tones of the note colours, by colour code (0 white ... 19 blue gray). */
private val strokeColors = intArrayOf(
        R.color.color_stroke_note_white, R.color.color_stroke_note_red, R.color.color_stroke_note_deep_orange,
        R.color.color_stroke_note_orange, R.color.color_stroke_note_amber, R.color.color_stroke_note_yellow,
        R.color.color_stroke_note_light_green, R.color.color_stroke_note_deep_green, R.color.color_stroke_note_green,
        R.color.color_stroke_note_teal, R.color.color_stroke_note_deep_teal, R.color.color_stroke_note_cyan,
        R.color.color_stroke_note_light_blue, R.color.color_stroke_note_blue, R.color.color_stroke_note_indigo,
        R.color.color_stroke_note_deep_purple, R.color.color_stroke_note_purple, R.color.color_stroke_note_pink,
        R.color.color_stroke_note_brown, R.color.color_stroke_note_blue_gray)

/**
 * Binding adapter of the note editors: shows the note's colour on the colour button (as its icon
 * tint) and on the text inputs (as their background tint). An unknown code counts as white.
 */
fun setNoteColor(view: View, note: Note?) {
    // A null note leaves the view's current tint unchanged.
    if (note == null) return
    // getOrElse makes a negative or too large code, for example 25, use index 0, white.
    val color = ColorStateList.valueOf(view.context.getColor(strokeColors.getOrElse(note.color) { strokeColors[0] }))
    // An ImageView gets an icon tint; every other view gets a background tint.
    if (view is ImageView) ImageViewCompat.setImageTintList(view, color) else ViewCompat.setBackgroundTintList(view, color)
}

/** The same adapter in the reminder editor: its text inputs take the reminder's colour. */
fun setNoteColor(view: View, reminder: Reminder?) {
    if (reminder == null) return
    // Any view gets a background tint here, even an ImageView. An unknown code counts as white.
    ViewCompat.setBackgroundTintList(view, ColorStateList.valueOf(view.context.getColor(strokeColors.getOrElse(reminder.color) { strokeColors[0] })))
}
