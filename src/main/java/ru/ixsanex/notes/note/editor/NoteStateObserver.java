/*
 * Keeps the tooltips of the pin, lock and color buttons in step with the note held in
 * EditorViewModel's noteLive, which the title and content watchers republish after each edit; each
 * call reads the note's flags and color index and sets the matching string resource.
 */
package ru.ixsanex.notes.note.editor;

import androidx.appcompat.widget.AppCompatImageButton;
import androidx.lifecycle.Observer;

import ru.ixsanex.notes.utils.TooltipUtils;

import ru.ixsanex.notes.R;
import app.notes.databinding.NoteEditorBinding;
import app.model.Note;

public final class NoteStateObserver implements Observer<Note> {
    public final NoteEditorBinding binding;

    public NoteStateObserver(NoteEditorBinding binding) {
        this.binding = binding;
    }

    /**
     * The note must not be null: its fields are read without a check, so a null value throws
     * NullPointerException.
     */
    @Override
    public void onChanged(Note note) {
        AppCompatImageButton button = this.binding.pinButton;
        // Each tooltip names the action a tap would take, so a pinned note shows the unpin text;
        // the lock button below follows the same rule with the secure flag.
        TooltipUtils.setTooltip(button,
                note.pinned ? R.string.tooltip_unpin : R.string.tooltip_pin);
        button = this.binding.lockButton;
        TooltipUtils.setTooltip(button,
                note.secure ? R.string.tooltip_unlock : R.string.tooltip_lock);
        button = this.binding.colorButton;
        int tooltipResource;

        // Color indexes 1 to 19 each map to one named color; 0, negative values and anything above
        // 19 fall through to white, so color 9 shows teal while color 20 shows white.
        switch(note.color) {
            case 1:
                tooltipResource = R.string.tooltip_color_red;
                break;
            case 2:
                tooltipResource = R.string.tooltip_color_deep_orange;
                break;
            case 3:
                tooltipResource = R.string.tooltip_color_orange;
                break;
            case 4:
                tooltipResource = R.string.tooltip_color_amber;
                break;
            case 5:
                tooltipResource = R.string.tooltip_color_yellow;
                break;
            case 6:
                tooltipResource = R.string.tooltip_color_light_green;
                break;
            case 7:
                tooltipResource = R.string.tooltip_color_deep_green;
                break;
            case 8:
                tooltipResource = R.string.tooltip_color_green;
                break;
            case 9:
                tooltipResource = R.string.tooltip_color_teal;
                break;
            case 10:
                tooltipResource = R.string.tooltip_color_deep_teal;
                break;
            case 11:
                tooltipResource = R.string.tooltip_color_cyan;
                break;
            case 12:
                tooltipResource = R.string.tooltip_color_light_blue;
                break;
            case 13:
                tooltipResource = R.string.tooltip_color_blue;
                break;
            case 14:
                tooltipResource = R.string.tooltip_color_indigo;
                break;
            case 15:
                tooltipResource = R.string.tooltip_color_deep_purple;
                break;
            case 16:
                tooltipResource = R.string.tooltip_color_purple;
                break;
            case 17:
                tooltipResource = R.string.tooltip_color_pink;
                break;
            case 18:
                tooltipResource = R.string.tooltip_color_brown;
                break;
            case 19:
                tooltipResource = R.string.tooltip_color_gray;
                break;
            default:
                tooltipResource = R.string.tooltip_color_white;
                break;
        }

        // Applied once after the switch so that every branch, the default included, sets the color
        // tooltip.
        TooltipUtils.setTooltip(button, tooltipResource);
    }
}
