/*
 * Handles a date picked in the reminder editor. It writes the year, month and day into the given
 * Calendar, stores the resulting epoch milliseconds as the reminder's date, republishes the
 * reminder through the editor model's LiveData and then calls onDateChanged.
 */
package app.reminder.editor;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

import java.util.Calendar;

import app.model.Reminder;

import ru.ixsanex.notes.reminder.editor.EditorReminderDialog;

public final class EditorDateSetListener implements DatePickerDialog.OnDateSetListener {
    public final Calendar calendar;
    public final EditorReminderDialog dialog;

    public EditorDateSetListener(EditorReminderDialog dialog, Calendar calendar) {
        this.dialog = dialog;
        this.calendar = calendar;
    }

    @Override
    public final void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
        // The month is zero-based, so March is 2.
        this.calendar.set(Calendar.YEAR, year);
        this.calendar.set(Calendar.MONTH, month);
        this.calendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
        EditorReminderViewModel vm = EditorReminderDialog.getViewModel(this.dialog);
        // Hour, minute and second keep what the calendar already held, so picking 5 March on a
        // calendar at 14:30 gives 5 March 14:30.
        long timeInMillis = this.calendar.getTimeInMillis();
        Reminder reminder = vm.reminder;
        reminder.date = timeInMillis;
        // The same Reminder object was changed in place; setting it again is what notifies
        // observers.
        vm.reminderLiveData.setValue(reminder);
        vm.onDateChanged();
    }
}
