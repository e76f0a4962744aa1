/*
 * Hosts the screen for a note shared in from another app. It builds a Note from a text/plain
 * ACTION_SEND intent, passes it with the note DAO to a view-model factory, and binds the layout to
 * the resulting view model. Each edit to the title or content stamps the note's date and re-posts
 * it to the note LiveData, which ReceivedNoteStateObserver turns into tooltips. The pickColor and
 * done flags go to ReceivedNoteActionObserver, which calls back into showColorDialog or finish.
 */
package ru.ixsanex.notes.note.received;

import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;

import androidx.databinding.DataBindingUtil;
import androidx.lifecycle.ViewModelProvider;

import app.colorpicker.ColorPickerDialog;
import app.database.NoteDao;
import app.notes.databinding.ReceivedNoteBinding;
import app.model.Note;
import app.note.received.ReceivedColorListener;
import app.note.received.ReceivedNoteViewModel;
import app.note.received.ReceivedNoteViewModelFactory;
import app.notes.ui.base.BaseActivity;

import ru.ixsanex.notes.App;
import ru.ixsanex.notes.R;
import ru.ixsanex.notes.database.AppDatabase;

public final class ReceivedNoteActivity extends BaseActivity {

    /**
     * Action codes given to ReceivedNoteActionObserver: PICK_COLOR pairs with the pickColor flag
     * and DONE with the done flag, as registered at the end of onCreate.
     */
    static final int PICK_COLOR = 0;
    static final int DONE = 1;

    /**
     * Assigned in onCreate; until then it holds null, so getViewModel and showColorDialog depend
     * on onCreate having run.
     */
    public ReceivedNoteViewModel receivedNoteViewModel;

    ReceivedNoteViewModel getViewModel() {
        return receivedNoteViewModel;
    }

    // Opens the color picker preset to the received note's current color.
    void showColorDialog() {
        ReceivedColorListener listener = new ReceivedColorListener(this);

        new ColorPickerDialog(
            this,
            new ColorPickerDialog.ColorSetListener(listener),
            receivedNoteViewModel.receivedNote.color
        ).show();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        ReceivedNoteBinding binding =
            DataBindingUtil.setContentView(this, R.layout.activity_received_note);

        // Starts as a default Note; any field the intent does not supply keeps its default value.
        Note note = new Note();

        Intent intent = getIntent();
        // Only a text/plain ACTION_SEND fills the note. A null intent, another action or another
        // MIME type leaves it as constructed, and subject and text are copied only when present.
        if (intent != null && Intent.ACTION_SEND.equals(intent.getAction())) {
            if ("text/plain".equals(intent.getType())) {
                String subject = intent.getStringExtra(Intent.EXTRA_SUBJECT);
                if (subject != null) {
                    note.title = subject;
                }

                String text = intent.getStringExtra(Intent.EXTRA_TEXT);
                if (text != null) {
                    note.content = text;
                }
            }
        }

        Application application = getApplication();
        NoteDao database = AppDatabase.Companion.getInstance(application).noteDao();
        ReceivedNoteViewModelFactory viewModelFactory = new ReceivedNoteViewModelFactory(note, database);

        // ViewModelProvider returns the existing view model when the activity is recreated, so the
        // note built above seeds the view model only on first creation.
        receivedNoteViewModel = new ViewModelProvider(this, viewModelFactory)
            .get(ReceivedNoteViewModel.class);
        binding.setModel(receivedNoteViewModel);
        // Required for LiveData-backed expressions in the layout to update the views.
        binding.setLifecycleOwner(this);

        // Spell check stays off when the setting has never been stored.
        binding.setSpellCheck(App.getSettings().getBoolean(
            "spell_check",
            false
        ));

        TextWatcher titleWatcher = new TextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                ReceivedNoteViewModel viewModel = getViewModel();
                // Stamps the current time and re-posts the same receivedNote object, so every
                // observer of note runs again, including the tooltip refresh.
                viewModel.receivedNote.date =
                    System.currentTimeMillis();
                viewModel.note.setValue(viewModel.receivedNote);
            }

            @Override
            public void beforeTextChanged(
                CharSequence s,
                int start,
                int count,
                int after
            ) {
            }

            @Override
            public void onTextChanged(
                CharSequence s,
                int start,
                int before,
                int count
            ) {
            }
        };
        binding.titleInput.addTextChangedListener(titleWatcher);

        TextWatcher contentWatcher = new TextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                ReceivedNoteViewModel viewModel = getViewModel();
                // Same steps as the title watcher, so an edit in either field updates the date and
                // notifies the note observers.
                viewModel.receivedNote.date =
                    System.currentTimeMillis();
                viewModel.note.setValue(viewModel.receivedNote);
            }

            @Override
            public void beforeTextChanged(
                CharSequence s,
                int start,
                int count,
                int after
            ) {
            }

            @Override
            public void onTextChanged(
                CharSequence s,
                int start,
                int before,
                int count
            ) {
            }
        };
        binding.contentInput.addTextChangedListener(contentWatcher);

        // Each observer is tied to this activity's lifecycle, so it receives values only while the
        // activity is active and is removed when it is destroyed.
        receivedNoteViewModel
            .note
            .observe(this, new ReceivedNoteStateObserver(binding));
        receivedNoteViewModel
            .pickColor
            .observe(this, new ReceivedNoteActionObserver(PICK_COLOR, this));
        receivedNoteViewModel
            .done
            .observe(this, new ReceivedNoteActionObserver(DONE, this));

        // Keeps a touch outside the window from finishing the activity; the note is closed only
        // through the done flag.
        setFinishOnTouchOutside(false);
    }
}
