/*
 * Handles a time picked in the reminder editor. It writes the hour and minute into the given
 * Calendar and stores the calendar's milliseconds as the reminder's date. It then republishes the
 * reminder and calls onDateChanged.
 */
package app.reminder.editor;

import android.app.TimePickerDialog;
import android.widget.TimePicker;

import java.util.Calendar;

import app.model.Reminder;

import ru.ixsanex.notes.reminder.editor.EditorReminderDialog;

public final class EditorTimeSetListener implements TimePickerDialog.OnTimeSetListener {
    public final Calendar calendar;
    public final EditorReminderDialog dialog;

    public EditorTimeSetListener(EditorReminderDialog dialog, Calendar calendar) {
        this.dialog = dialog;
        this.calendar = calendar;
    }

    @Override
    public final void onTimeSet(TimePicker view, int hour, int minute) {
        // The hour runs from 0 to 23.
        this.calendar.set(Calendar.HOUR_OF_DAY, hour);
        this.calendar.set(Calendar.MINUTE, minute);
        // Seconds are cleared, so picking 09:05 gives 09:05:00 on whatever day the calendar
        // already holds.
        this.calendar.set(Calendar.SECOND, 0);
        EditorReminderViewModel viewModel = EditorReminderDialog.getViewModel(this.dialog);
        long timeInMillis = this.calendar.getTimeInMillis();
        Reminder reminder = viewModel.reminder;
        reminder.date = timeInMillis;
        viewModel.reminderLiveData.setValue(reminder);
        viewModel.onDateChanged();
    }
}
