/*
 * Stores a picked color on the note held by the editor dialog's view model and re-posts that same
 * Note to noteLive so observers see the change. A null Integer fails when it is unboxed.
 */
package app.notes.editor;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

import ru.ixsanex.notes.note.editor.EditorNoteDialog;

public final class EditorColorListener extends Lambda<Unit> implements Function1<Integer, Unit> {

    public final EditorNoteDialog dialog;

    public EditorColorListener(EditorNoteDialog dialog) {
        super(1);
        this.dialog = dialog;
    }

    @Override
    public Unit invoke(Integer value) {
        int color = value;
        EditorViewModel viewModel = EditorNoteDialog.viewModelOf(dialog);
        var note = viewModel.note;
        note.color = color;
        viewModel.noteLive.setValue(note);
        return Unit.INSTANCE;
    }
}
