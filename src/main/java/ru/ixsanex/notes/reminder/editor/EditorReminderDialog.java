/*
 * Hosts the reminder editor as a dialog fragment. It reads an optional reminder time stamp, builds
 * an EditorReminderViewModel backed by the reminder DAO and alarm scheduler, and binds the editor
 * layout to it. It then wires text watchers and LiveData observers that carry the view model's
 * requests back into the dialog. The static show methods open the color, date, time and repeat
 * pickers from the current reminder and hand results to listeners from the editor package. All
 * helpers reach the view model through editorReminderViewModel, which onCreateDialog assigns
 * before registering any watcher or observer.
 */
package ru.ixsanex.notes.reminder.editor;

import android.app.Activity;
import android.app.Application;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.os.Bundle;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.widget.DatePicker;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatDialogFragment;
import androidx.databinding.DataBindingUtil;
import androidx.lifecycle.ViewModelProvider;

import app.notes.ui.FragmentArgumentDelegate;
import app.colorpicker.ColorPickerDialog;
import app.database.ReminderDao;
import app.notes.databinding.ReminderEditorBinding;
import app.model.Reminder;
import app.alarms.AlarmScheduler;
import app.reminder.editor.EditorDateSetListener;
import app.reminder.editor.EditorColorSetHandler;
import app.reminder.editor.EditorOptionClickListener;
import app.reminder.editor.EditorReminderViewModel;
import app.reminder.editor.EditorReminderViewModelFactory;
import app.reminder.editor.EditorTimeSetListener;

import ru.ixsanex.notes.utils.TooltipUtils;

import kotlin.properties.ReadWriteProperty;

import java.util.Calendar;

import kotlin.jvm.internal.MutablePropertyReference1Impl;
import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KProperty;

import ru.ixsanex.notes.App;
import ru.ixsanex.notes.R;
import ru.ixsanex.notes.database.AppDatabase;

public final class EditorReminderDialog extends AppCompatDialogFragment {

	/**
	 * Holds the time stamp given to newInstance; it is read and written through the property
	 * reference in properties[0].
	 */
	public final ReadWriteProperty timeStamp = new FragmentArgumentDelegate<Long>();

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {

		// Create binding and initialize with View
		ReminderEditorBinding dialogBinding =
				DataBindingUtil.inflate(LayoutInflater.from(getContext()), R.layout.dialog_reminder_editor, null, false);

		final Activity activity = getActivity();
		// The application is needed for the database, the scheduler and the factory, so a fragment
		// without an activity fails here.
		if (activity == null) {
			throw new IllegalArgumentException("Required value was null.");
		} else {
			final Application application = activity.getApplication();

			final ReminderDao dataSource = AppDatabase.Companion
					.getInstance(application).reminderDao();

			final AlarmScheduler alarmScheduler = AlarmScheduler.Companion
					.getInstance(application);

			ViewModelProvider.Factory factory = new EditorReminderViewModelFactory(application,
					(Long) timeStamp.getValue(this, properties[0]),
					dataSource, alarmScheduler);

			// Reuse the view model kept in the store, or create it with the factory
			this.editorReminderViewModel = new ViewModelProvider(this, factory).get(EditorReminderViewModel.class);
		}

		dialogBinding.setViewModel(this.editorReminderViewModel);
		// With this fragment as lifecycle owner, the layout's bound LiveData expressions update
		// while the dialog is alive.
		dialogBinding.setLifecycleOwner(this);
		// The spell_check preference defaults to false when it was never set.
		final boolean autoCorrect = App.getSettings().getBoolean("spell_check", false);
		dialogBinding.setSpellCheck(autoCorrect);

		// Both inputs are bound to the same reminderState before the watchers are added, so undo
		// and redo cover title and content through one state object.
		editorReminderViewModel.reminderState.bind(dialogBinding.titleInput);
		editorReminderViewModel.reminderState.bind(dialogBinding.contentInput);

		dialogBinding.titleInput.addTextChangedListener(new TitleTextWatcher(dialogBinding, this));
		dialogBinding.contentInput.addTextChangedListener(new ContentTextWatcher(dialogBinding, this));

		// Both buttons start disabled; the text watchers enable them once the state reports
		// something to undo or redo.
		dialogBinding.undoButton.setEnabled(false);
		dialogBinding.redoButton.setEnabled(false);

		// Each observer is tied to this fragment's lifecycle, so it stops receiving values once
		// the dialog is destroyed.
		editorReminderViewModel.titleSelection
				.observe(this, new CursorSelectionObserver(0, this, dialogBinding));

		editorReminderViewModel.contentSelection
				.observe(this, new CursorSelectionObserver(1, this, dialogBinding));

		editorReminderViewModel.reminderLiveData
				.observe(this, new ColorTooltipObserver(dialogBinding));

		TooltipUtils.setTooltip(dialogBinding.undoButton, R.string.tooltip_undo);
		TooltipUtils.setTooltip(dialogBinding.redoButton, R.string.tooltip_redo);
		TooltipUtils.setTooltip(dialogBinding.saveButton, R.string.button_save);

		// The index given to each ActionObserver must match its flag: 2 date, 3 time, 4 expired, 5
		// repeat, 0 color, 1 close.
		editorReminderViewModel.datePickerRequested
				.observe(this, new ActionObserver(2, this));
		editorReminderViewModel.timePickerRequested
				.observe(this, new ActionObserver(3, this));
		editorReminderViewModel.isExpired
				.observe(this, new ActionObserver(4, this));
		editorReminderViewModel.repeatDialogRequested
				.observe(this, new ActionObserver(5, this));
		editorReminderViewModel.colorDialogRequested
				.observe(this, new ActionObserver(0, this));
		editorReminderViewModel.closeRequested
				.observe(this, new ActionObserver(1, this));

		AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(requireContext());
		dialogBuilder.setView(dialogBinding.getRoot());
		final Dialog dialog = dialogBuilder.create();

		// Disable AlertDialog to be cancel if we touch outside AlertDialog
		dialog.setCanceledOnTouchOutside(false);
		return dialog;
	}

	/**
	 * Filled by the static initializer; index 0 is the reference to the time stamp property used
	 * by the delegate.
	 */
	public static final KProperty[] properties;

	/**
	 * Static accessor used by the watchers and observers; it returns null until onCreateDialog has
	 * run.
	 */
	public static final EditorReminderViewModel getViewModel(EditorReminderDialog dialog) {
		return dialog.editorReminderViewModel;
	}

	public static final void showColorDialog(EditorReminderDialog dialog) {
		Context context = dialog.requireContext();
		EditorColorSetHandler colorSetHandler =
				new EditorColorSetHandler(dialog);
		ColorPickerDialog.ColorSetListener colorPickerListener =
				new ColorPickerDialog.ColorSetListener(colorSetHandler);
		EditorReminderViewModel viewModel = dialog.editorReminderViewModel;

		// Before a reminder is loaded, the picker gets a null selection instead of a color.
		Reminder data = viewModel.reminderLiveData.getValue();
		Integer selection = data != null ? Integer.valueOf(data.color) : null;
		ColorPickerDialog colorPickerDialog = new ColorPickerDialog(context, colorPickerListener, selection);
		colorPickerDialog.show();
	}

	public static final void showDatePicker(EditorReminderDialog dialog) {
		Calendar date = Calendar.getInstance();
		EditorReminderViewModel viewModel = dialog.editorReminderViewModel;

		// The reminder must already be loaded, since its date seeds the picker.
		Reminder reminder = viewModel.reminderLiveData.getValue();

		date.setTimeInMillis(reminder.date);
		EditorDateSetListener dateSetListener = new EditorDateSetListener(dialog, date);
		// Calendar.MONTH is zero-based, which matches what DatePickerDialog expects, so January is
		// passed as 0.
		int year = date.get(Calendar.YEAR);
		int month = date.get(Calendar.MONTH);
		int day = date.get(Calendar.DAY_OF_MONTH);
		DatePickerDialog datePickerDialog = new DatePickerDialog(dialog.requireContext(), dateSetListener, year, month, day);

		DatePicker picker = datePickerDialog.getDatePicker();
		// Using the current instant as the minimum blocks choosing any earlier day.
		Calendar todayCalendar = Calendar.getInstance();
		long todayDate = todayCalendar.getTimeInMillis();
		picker.setMinDate(todayDate);
		datePickerDialog.show();
	}

	public static final void showRepeatDialog(final EditorReminderDialog dialog) {
		final AlertDialog.Builder builder = new AlertDialog.Builder(dialog.requireContext(), R.style.Dialog);
		builder.setTitle(R.string.title_repeat);
		final String[] repeatEntries = dialog.getResources().getStringArray(R.array.repeat_entries);
		final EditorReminderViewModel viewModel = dialog.editorReminderViewModel;

		final Reminder reminder = viewModel.reminderLiveData.getValue();

		// The stored repeat value is used as the checked position in repeat_entries, so value 2
		// checks the third entry.
		final int repeatSelection = reminder.repeat;

		final EditorOptionClickListener repeatListener = new EditorOptionClickListener(dialog);

		builder.setSingleChoiceItems(repeatEntries, repeatSelection, repeatListener);
		builder.create().show();
	}

	public static final void showTimePicker(EditorReminderDialog dialog) {
		Calendar date = Calendar.getInstance();
		EditorReminderViewModel viewModel = dialog.editorReminderViewModel;

		Reminder reminder = viewModel.reminderLiveData.getValue();

		date.setTimeInMillis(reminder.date);
		EditorTimeSetListener timeSetListener = new EditorTimeSetListener(dialog, date);
		int hour = date.get(Calendar.HOUR_OF_DAY);
		int minute = date.get(Calendar.MINUTE);
		// The clock style follows the device's 12 or 24 hour setting.
		boolean is24Hour = DateFormat.is24HourFormat(dialog.requireContext());
		TimePickerDialog timePickerDialog = new TimePickerDialog(dialog.requireContext(),
					timeSetListener, hour, minute, is24Hour);
		timePickerDialog.show();
	}

	/**
	 * New dialog for the reminder with this time stamp, or for a new reminder when it is null.
	 */
	public static final EditorReminderDialog newInstance(Long timeStamp) {
		EditorReminderDialog dialog = new EditorReminderDialog();
		// Storing through the delegate with the same property reference lets onCreateDialog read
		// the value back.
		dialog.timeStamp.setValue(dialog, properties[0], timeStamp);
		return dialog;
	}

	static {
		// Builds the reference for the timeStamp delegate once per class; getValue and setValue
		// receive it as their property argument.
		KProperty[] delegatedProperties = new KProperty[1];
		MutablePropertyReference1Impl timeStampReference = new MutablePropertyReference1Impl(Reflection.getOrCreateKotlinClass(EditorReminderDialog.class),
				"mTimeStamp", "getMTimeStamp()Ljava/lang/Long;");
		Reflection.mutableProperty1(timeStampReference);
		delegatedProperties[0] = timeStampReference;
		properties = delegatedProperties;
	}

	/**
	 * Null until onCreateDialog assigns it; every static helper and listener reads it through this
	 * field.
	 */
	public EditorReminderViewModel editorReminderViewModel;
}
