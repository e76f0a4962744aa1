/*
 * Keeps the color button's tooltip naming the current reminder color: each Reminder emitted by the
 * view model is mapped to a string resource and applied through TooltipUtils.
 */
package ru.ixsanex.notes.reminder.editor;

import androidx.appcompat.widget.AppCompatImageButton;
import androidx.lifecycle.Observer;

import app.notes.databinding.ReminderEditorBinding;
import app.model.Reminder;

import ru.ixsanex.notes.utils.TooltipUtils;

import ru.ixsanex.notes.R;

public final class ColorTooltipObserver<T> implements Observer<T> {

	public ColorTooltipObserver(ReminderEditorBinding binding) {
		this.binding = binding;
	}

	@Override
	public void onChanged(T t) {

		int resId;
		// Colors 1 through 19 map to named tooltips, while 0 and any other number fall to the
		// white tooltip; color 7 gives the deep green label and color 25 gives white. The value is
		// cast to Reminder, so this observer must only be attached to LiveData of that type.
		switch(((Reminder)t).color) {
			case 1:
				resId = R.string.tooltip_color_red;
				break;
			case 2:
				resId = R.string.tooltip_color_deep_orange;
				break;
			case 3:
				resId = R.string.tooltip_color_orange;
				break;
			case 4:
				resId = R.string.tooltip_color_amber;
				break;
			case 5:
				resId = R.string.tooltip_color_yellow;
				break;
			case 6:
				resId = R.string.tooltip_color_light_green;
				break;
			case 7:
				resId = R.string.tooltip_color_deep_green;
				break;
			case 8:
				resId = R.string.tooltip_color_green;
				break;
			case 9:
				resId = R.string.tooltip_color_teal;
				break;
			case 10:
				resId = R.string.tooltip_color_deep_teal;
				break;
			case 11:
				resId = R.string.tooltip_color_cyan;
				break;
			case 12:
				resId = R.string.tooltip_color_light_blue;
				break;
			case 13:
				resId = R.string.tooltip_color_blue;
				break;
			case 14:
				resId = R.string.tooltip_color_indigo;
				break;
			case 15:
				resId = R.string.tooltip_color_deep_purple;
				break;
			case 16:
				resId = R.string.tooltip_color_purple;
				break;
			case 17:
				resId = R.string.tooltip_color_pink;
				break;
			case 18:
				resId = R.string.tooltip_color_brown;
				break;
			case 19:
				resId = R.string.tooltip_color_gray;
				break;
			default:
				resId = R.string.tooltip_color_white;
		}

		// The tooltip is set on every emission, so it follows any change of color.
		AppCompatImageButton colorButton = binding.colorButton;
		TooltipUtils.setTooltip(colorButton, resId);
	}

	public final ReminderEditorBinding binding;
}
