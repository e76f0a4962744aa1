package ru.ixsanex.notes.note.editor;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatDialogFragment;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.ViewModelStore;

import ru.ixsanex.notes.utils.TooltipUtils;

import kotlin.jvm.internal.DefaultConstructorMarker;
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
import app.database.EmptyMarker;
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
     * Kotlin property metadata for mTimeStamp; index 0 is passed to the argument delegate so it
     * can read the timestamp from the fragment's arguments.
     */
    public static final KProperty[] properties = {Reflection.property1(new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(EditorNoteDialog.class), "mTimeStamp", "getMTimeStamp()Ljava/lang/Long;"))};
    public static final Companion companion = new Companion((DefaultConstructorMarker)null);
    /**
     * Supplies the note's timestamp from the fragment arguments; the value is a nullable Long, and
     * the watchers treat a null timestamp as a new note.
     */
    public final ReadWriteProperty timeStampDelegate = new FragmentArgumentDelegate<>();
    /**
     * Assigned once in onCreateDialog; every helper reads it through viewModelOf, which throws if
     * the dialog has not been created yet.
     */
    public EditorViewModel editorNoteViewModel;

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    /**
     * Builds the editor dialog. The view model must be assigned before the watchers and observers
     * are attached, because each of them calls viewModelOf when it fires.
     */
    @Override
    @NonNull
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        ViewDataBinding binding = DataBindingUtil.inflate(LayoutInflater.from(this.getContext()),
                R.layout.dialog_note_editor, null, false);
        Intrinsics.checkExpressionValueIsNotNull(binding, "DataBindingUtil.inflate(\u2026or, null, false\n        )");
        NoteEditorBinding layout = (NoteEditorBinding)binding;
        Activity activity = this.getActivity();
        // Fails fast when the fragment is detached, because the application context is needed for
        // the database and the view model factory.
        if (activity == null) {
            throw new IllegalArgumentException("Required value was null.".toString());
        }
        Application application = activity.getApplication();
        Intrinsics.checkExpressionValueIsNotNull(application, "application");
        EmptyMarker noteDao = AppDatabase.Companion.getInstance(application).noteDao();
        ViewModelProvider.Factory factory = new EditorViewModelFactory(application,
                (Long)this.timeStampDelegate.getValue(this, properties[0]), noteDao);
        ViewModelStore viewModelStore = this.getViewModelStore();
        // Mirrors the default ViewModelProvider key, so the same EditorViewModel instance is
        // returned across configuration changes within this fragment's store.
        String canonicalName = EditorViewModel.class.getCanonicalName();
        if (canonicalName == null) {
            throw new IllegalArgumentException("Local and anonymous classes can not be ViewModels");
        }
        String key = "androidx.lifecycle.ViewModelProvider.DefaultKey:" + canonicalName;
        // The factory runs only the first time; later calls reuse the stored instance, so a
        // changed timestamp argument would not reach an existing view model.
        ViewModel viewModel = new ViewModelProvider(viewModelStore, factory).get(key, EditorViewModel.class);
        Intrinsics.checkExpressionValueIsNotNull(viewModel, "ViewModelProvider(this, \u2026oteViewModel::class.java)");
        this.editorNoteViewModel = (EditorViewModel)viewModel;
        layout.setViewModel(this.editorNoteViewModel);
        // The lifecycle owner is set so bound LiveData expressions in the layout update while the
        // dialog is active.
        layout.setLifecycleOwner(this);
        // The spell_check setting defaults to false when it is absent.
        layout.setSpellCheck(App.getSettings().getBoolean("spell_check", false));
        EditorViewModel editorViewModel = this.editorNoteViewModel;
        if (editorViewModel == null) {
            Intrinsics.throwUninitializedPropertyAccessException("editorNoteViewModel");
        }

        // Title and content inputs share one undo history, so undo and redo step across both
        // fields in edit order.
        editorViewModel.crypto.bind(layout.titleInput);
        editorViewModel = this.editorNoteViewModel;
        if (editorViewModel == null) {
            Intrinsics.throwUninitializedPropertyAccessException("editorNoteViewModel");
        }

        editorViewModel.crypto.bind(layout.contentInput);
        TextView input = layout.titleInput;
        Intrinsics.checkExpressionValueIsNotNull(input, "editTitle");
        // Watchers are attached after binding so the first text change is recorded against the
        // view model's history.
        input.addTextChangedListener(new TitleWatcher(layout, this));
        input = layout.contentInput;
        Intrinsics.checkExpressionValueIsNotNull(input, "editContent");
        input.addTextChangedListener(new ContentWatcher(layout, this));
        ImageButton button = layout.undoButton;
        Intrinsics.checkExpressionValueIsNotNull(button, "btnUndo");
        // Undo and redo start disabled; the watchers enable them after each edit according to
        // canUndo and canRedo.
        button.setEnabled(false);
        button = layout.redoButton;
        Intrinsics.checkExpressionValueIsNotNull(button, "btnRedo");
        button.setEnabled(false);
        editorViewModel = this.editorNoteViewModel;
        if (editorViewModel == null) {
            Intrinsics.throwUninitializedPropertyAccessException("editorNoteViewModel");
        }

        // Cursor requests use 0 as the idle value; observer 0 acts on the title and observer 1 on
        // the content.
        editorViewModel.securityLive.observe(this, new CursorObserver(0, this, layout));
        editorViewModel = this.editorNoteViewModel;
        if (editorViewModel == null) {
            Intrinsics.throwUninitializedPropertyAccessException("editorNoteViewModel");
        }

        editorViewModel.progressLive.observe(this, new CursorObserver(1, this, layout));
        editorViewModel = this.editorNoteViewModel;
        if (editorViewModel == null) {
            Intrinsics.throwUninitializedPropertyAccessException("editorNoteViewModel");
        }

        editorViewModel.noteLive.observe(this, new NoteStateObserver(layout));
        AppCompatImageButton btn = layout.undoButton;
        Intrinsics.checkExpressionValueIsNotNull(btn, "btnUndo");
        TooltipUtils.setTooltip(btn, R.string.tooltip_undo);
        btn = layout.redoButton;
        Intrinsics.checkExpressionValueIsNotNull(btn, "btnRedo");
        TooltipUtils.setTooltip(btn, R.string.tooltip_redo);
        btn = layout.saveButton;
        Intrinsics.checkExpressionValueIsNotNull(btn, "btnSave");
        TooltipUtils.setTooltip(btn, R.string.button_save);
        editorViewModel = this.editorNoteViewModel;
        if (editorViewModel == null) {
            Intrinsics.throwUninitializedPropertyAccessException("editorNoteViewModel");
        }

        // Observer 0 opens the color picker on a true loadingLive value; observer 1 dismisses on a
        // true errorLive value. Both reset their event to false.
        editorViewModel.loadingLive.observe(this, new BooleanEventObserver(0, this));
        editorViewModel = this.editorNoteViewModel;
        if (editorViewModel == null) {
            Intrinsics.throwUninitializedPropertyAccessException("editorNoteViewModel");
        }

        editorViewModel.errorLive.observe(this, new BooleanEventObserver(1, this));
        AlertDialog.Builder alertBuilder = new AlertDialog.Builder(this.requireContext());
        alertBuilder.setView(layout.getRoot());
        Dialog res = alertBuilder.create();
        // Touches outside the dialog do not close it, so unsaved edits are not lost by accident.
        res.setCanceledOnTouchOutside(false);
        Intrinsics.checkExpressionValueIsNotNull(res, "AlertDialog.Builder(requ\u2026edOnTouchOutside(false) }");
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

    /**
     * Throws when called before onCreateDialog has assigned the view model.
     */
    public static final EditorViewModel viewModelOf(EditorNoteDialog dialog) {
        EditorViewModel viewmodel = dialog.editorNoteViewModel;
        if (viewmodel == null) {
            Intrinsics.throwUninitializedPropertyAccessException("editorNoteViewModel");
        }

        return viewmodel;
    }

    /**
     * Starts the picker with the current note color, or with null when no note has been loaded
     * yet.
     */
    public static final void showColorPicker(EditorNoteDialog dialog) {
        Context context = dialog.requireContext();
        Intrinsics.checkExpressionValueIsNotNull(context, "requireContext()");
        EditorColorListener listener = new EditorColorListener(dialog);
        ColorPickerDialog.ColorSetListener colorSetListener = new ColorPickerDialog.ColorSetListener(listener);
        EditorViewModel viewmodel = dialog.editorNoteViewModel;
        if (viewmodel == null) {
            Intrinsics.throwUninitializedPropertyAccessException("editorNoteViewModel");
        }

        Note model = viewmodel.noteLive.getValue();
        Integer color = model != null ? Integer.valueOf(model.color) : null;

        (new ColorPickerDialog(context, colorSetListener, color)).show();
    }

    public static final class Companion {
        public Companion(DefaultConstructorMarker marker) {
        }
    }
}
