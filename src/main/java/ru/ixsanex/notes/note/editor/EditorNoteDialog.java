/*
 * Builds the note editor: onCreateDialog inflates the binding and gets an EditorViewModel from the
 * fragment's ViewModelStore, through a factory given the timestamp argument and the note DAO. It
 * then wires up undo history, text watchers and LiveData observers before wrapping the layout in
 * an AlertDialog. newInstance stores the timestamp through the argument delegate, and
 * onCreateDialog reads it back. The watchers and observers reach the view model through
 * viewModelOf, which only works once onCreateDialog has assigned it, and they open the color
 * picker through showColorPicker.
 */
package ru.ixsanex.notes.note.editor;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatDialogFragment;
import androidx.databinding.DataBindingUtil;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.ViewModelStore;

import ru.ixsanex.notes.utils.TooltipUtils;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.PropertyReference1Impl;
import kotlin.jvm.internal.Reflection;
import kotlin.properties.ReadWriteProperty;
import kotlin.reflect.KProperty;

import ru.ixsanex.notes.App;
import app.notes.ui.FragmentArgumentDelegate;
import ru.ixsanex.notes.R;
import app.colorpicker.ColorPickerDialog;
import ru.ixsanex.notes.database.AppDatabase;
import app.database.NoteDao;
import app.notes.databinding.NoteEditorBinding;
import app.model.Note;
import app.notes.editor.EditorColorListener;
import app.notes.editor.EditorViewModel;
import app.notes.editor.EditorViewModelFactory;

/**
 * Dialog for editing a note.
 */
public final class EditorNoteDialog extends AppCompatDialogFragment {

    /**
     * Property metadata used as the key for the timestamp delegate; the write in newInstance and
     * the read in onCreateDialog both pass properties[0].
     */
    public static final KProperty[] properties = {Reflection.property1(new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(EditorNoteDialog.class), "mTimeStamp", "getMTimeStamp()Ljava/lang/Long;"))};
    public final ReadWriteProperty timeStampDelegate = new FragmentArgumentDelegate<>();
    /**
     * Assigned in onCreateDialog; other classes read it only through viewModelOf.
     */
    public EditorViewModel editorNoteViewModel;

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    @NonNull
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        // Inflated without a parent because the AlertDialog hosts the root view later.
        NoteEditorBinding layout = DataBindingUtil.inflate(LayoutInflater.from(this.getContext()),
                R.layout.dialog_note_editor, null, false);
        Activity activity = this.getActivity();
        if (activity == null) {
            throw new IllegalArgumentException("Required value was null.");
        }
        Application application = activity.getApplication();
        NoteDao noteDao = AppDatabase.Companion.getInstance(application).noteDao();
        ViewModelProvider.Factory factory = new EditorViewModelFactory(application,
                (Long)this.timeStampDelegate.getValue(this, properties[0]), noteDao);
        ViewModelStore viewModelStore = this.getViewModelStore();
        String canonicalName = EditorViewModel.class.getCanonicalName();
        if (canonicalName == null) {
            throw new IllegalArgumentException("Local and anonymous classes can not be ViewModels");
        }
        // This is the same key that ViewModelProvider.get(Class) builds, so the instance kept in
        // this store is reused for as long as the store lives instead of being created again.
        String key = "androidx.lifecycle.ViewModelProvider.DefaultKey:" + canonicalName;
        this.editorNoteViewModel = new ViewModelProvider(viewModelStore, factory).get(key, EditorViewModel.class);
        layout.setViewModel(this.editorNoteViewModel);
        layout.setLifecycleOwner(this);
        // Spell checking stays off when the setting was never stored.
        layout.setSpellCheck(App.getSettings().getBoolean("spell_check", false));
        EditorViewModel editorViewModel = this.editorNoteViewModel;

        editorViewModel.undoHistory.bind(layout.titleInput);
        editorViewModel.undoHistory.bind(layout.contentInput);
        layout.titleInput.addTextChangedListener(new TitleWatcher(layout, this));
        layout.contentInput.addTextChangedListener(new ContentWatcher(layout, this));
        // Nothing can be undone yet; each watcher recomputes both buttons after every edit.
        layout.undoButton.setEnabled(false);
        layout.redoButton.setEnabled(false);
        editorViewModel.titleCursorLive.observe(this, new CursorObserver(0, this, layout));
        editorViewModel.contentCursorLive.observe(this, new CursorObserver(1, this, layout));
        // Refreshes the pin, lock and color tooltips whenever the edited note changes, including
        // each date update from the watchers.
        editorViewModel.noteLive.observe(this, new NoteStateObserver(layout));
        TooltipUtils.setTooltip(layout.undoButton, R.string.tooltip_undo);
        TooltipUtils.setTooltip(layout.redoButton, R.string.tooltip_redo);
        TooltipUtils.setTooltip(layout.saveButton, R.string.button_save);
        // Observer 0 opens the color picker on a true colorPickerLive value; observer 1 dismisses
        // on a true saveLive value. Both reset their event to false.
        editorViewModel.colorPickerLive.observe(this, new BooleanEventObserver(0, this));
        editorViewModel.saveLive.observe(this, new BooleanEventObserver(1, this));
        AlertDialog.Builder alertBuilder = new AlertDialog.Builder(this.requireContext());
        alertBuilder.setView(layout.getRoot());
        Dialog res = alertBuilder.create();
        // A tap outside does not close the editor; saving still closes it through
        // BooleanEventObserver type 1.
        res.setCanceledOnTouchOutside(false);
        return res;
    }

    /**
     * A null timeStamp opens the editor on a new note.
     */
    public static EditorNoteDialog newInstance(Long timeStamp) {
        EditorNoteDialog dialog = new EditorNoteDialog();
        dialog.timeStampDelegate.setValue(dialog, properties[0], timeStamp);
        return dialog;
    }

    public static final EditorViewModel viewModelOf(EditorNoteDialog dialog) {
        EditorViewModel viewmodel = dialog.editorNoteViewModel;
        // Throws UninitializedPropertyAccessException when called before onCreateDialog has run.
        if (viewmodel == null) {
            Intrinsics.throwUninitializedPropertyAccessException("editorNoteViewModel");
        }

        return viewmodel;
    }

    public static final void showColorPicker(EditorNoteDialog dialog) {
        Context context = dialog.requireContext();
        EditorColorListener listener = new EditorColorListener(dialog);
        ColorPickerDialog.ColorSetListener colorSetListener = new ColorPickerDialog.ColorSetListener(listener);
        // The picker starts on the current note's color, or gets null when noteLive holds no note
        // yet.
        Note model = viewModelOf(dialog).noteLive.getValue();
        Integer color = model != null ? Integer.valueOf(model.color) : null;

        (new ColorPickerDialog(context, colorSetListener, color)).show();
    }
}
