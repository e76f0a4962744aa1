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
        // Calendar fields 1, 2 and 5 are YEAR, MONTH and DAY_OF_MONTH; month is zero-based, so
        // March is 2.
        this.calendar.set(1, year);
        this.calendar.set(2, month);
        this.calendar.set(5, dayOfMonth);
        EditorReminderViewModel vm = EditorReminderDialog.getViewModel(this.dialog);
        Calendar dt = this.calendar;
        // Time of day already in the shared calendar is kept, so date and time pickers combine
        // into one timestamp.
        long timeInMillis = dt.getTimeInMillis();
        Reminder reminder = vm.reminder;
        reminder.date = timeInMillis;
        vm.reminderLiveData.setValue(reminder);
        // Runs after the new date is stored in the reminder, so onDateChanged sees the updated
        // value.
        vm.onDateChanged();
    }
}
