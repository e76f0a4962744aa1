/*
 * Keeps the tooltips of the pin and color buttons in step with the note LiveData. Each emitted
 * note selects the pin text from its pinned flag and maps its color number to a named color
 * string. Both are then applied through TooltipUtils, so the tooltips always reflect the latest
 * posted note.
 */
package ru.ixsanex.notes.note.received;

import androidx.appcompat.widget.AppCompatImageButton;
import androidx.lifecycle.Observer;

import app.notes.databinding.ReceivedNoteBinding;
import app.model.Note;

import ru.ixsanex.notes.R;

import ru.ixsanex.notes.utils.TooltipUtils;

/**
 * Updates the tooltips of the pin and color buttons for the observed note.
 */
public final class ReceivedNoteStateObserver implements Observer<Note> {

    /**
     * Binding for the activity's layout; the buttons are read from it on every change instead of
     * being cached.
     */
    private final ReceivedNoteBinding binding;

    public ReceivedNoteStateObserver(ReceivedNoteBinding binding) {
        this.binding = binding;
    }

    /**
     * The note must be non-null, because its fields are read without a check.
     */
    @Override
    public void onChanged(Note note) {
        AppCompatImageButton pinButton = binding.pinButton;
        // The text follows pinned: true selects the unpin string and false selects the pin string.
        TooltipUtils.setTooltip(
            pinButton,
            note.pinned ? R.string.tooltip_unpin : R.string.tooltip_pin
        );

        AppCompatImageButton colorButton = binding.colorButton;
        int colorTooltip;
        // Color codes 1 through 19 each map to one named string, and any other value falls to the
        // white tooltip. For example, color 9 gives teal, while 0, 20 or a negative number give
        // white.
        switch (note.color) {
            case 1:
                colorTooltip = R.string.tooltip_color_red;
                break;
            case 2:
                colorTooltip = R.string.tooltip_color_deep_orange;
                break;
            case 3:
                colorTooltip = R.string.tooltip_color_orange;
                break;
            case 4:
                colorTooltip = R.string.tooltip_color_amber;
                break;
            case 5:
                colorTooltip = R.string.tooltip_color_yellow;
                break;
            case 6:
                colorTooltip = R.string.tooltip_color_light_green;
                break;
            case 7:
                colorTooltip = R.string.tooltip_color_deep_green;
                break;
            case 8:
                colorTooltip = R.string.tooltip_color_green;
                break;
            case 9:
                colorTooltip = R.string.tooltip_color_teal;
                break;
            case 10:
                colorTooltip = R.string.tooltip_color_deep_teal;
                break;
            case 11:
                colorTooltip = R.string.tooltip_color_cyan;
                break;
            case 12:
                colorTooltip = R.string.tooltip_color_light_blue;
                break;
            case 13:
                colorTooltip = R.string.tooltip_color_blue;
                break;
            case 14:
                colorTooltip = R.string.tooltip_color_indigo;
                break;
            case 15:
                colorTooltip = R.string.tooltip_color_deep_purple;
                break;
            case 16:
                colorTooltip = R.string.tooltip_color_purple;
                break;
            case 17:
                colorTooltip = R.string.tooltip_color_pink;
                break;
            case 18:
                colorTooltip = R.string.tooltip_color_brown;
                break;
            case 19:
                colorTooltip = R.string.tooltip_color_gray;
                break;
            default:
                colorTooltip = R.string.tooltip_color_white;
                break;
        }
        // Set after the switch so that every path, including the default, applies exactly one
        // color tooltip.
        TooltipUtils.setTooltip(colorButton, colorTooltip);
    }
}
