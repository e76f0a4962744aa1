package app.notes.ui;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

import java.util.ArrayList;
import java.util.List;

/**
 * Undo/redo history of the text typed into the note and reminder editors' fields.
 */
public final class EditHistory {

    /** One change: in field, at start, the text before was replaced by the text after. */
    private static final class Edit {
        final EditText field;
        final int start;
        final String before;
        final String after;

        Edit(EditText field, int start, String before, String after) {
            this.field = field;
            this.start = start;
            this.before = before;
            this.after = after;
        }
    }

    /**
     * Edits of every bound field in the order typed. One history serves all fields, so undo can
     * move between fields.
     */
    private final List<Edit> history = new ArrayList<>();
    /** Number of edits that are applied; the ones after it can be redone. */
    private int position;
    /**
     * True while undo or redo writes to a field, so that write is not recorded as a new edit.
     */
    private boolean restoring;

    /** Records every later change of the field's text. */
    public void bind(final EditText field) {
        field.addTextChangedListener(new TextWatcher() {
            private String removed;

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // Kept here because by onTextChanged the replaced text is no longer in s.
                removed = s.subSequence(start, start + count).toString();
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (restoring) {
                    return;
                }
                // A new change drops the edits that were undone.
                history.subList(position, history.size()).clear();
                history.add(new Edit(field, start, removed, s.subSequence(start, start + count).toString()));
                // After a new edit there is nothing to redo.
                position = history.size();
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    /** Makes the current text the start of the history (nothing to undo or redo). */
    public void commit() {
        // Forgets the edits of every bound field, not only one field.
        history.clear();
        position = 0;
    }

    public boolean canUndo() {
        return position > 0;
    }

    public boolean canRedo() {
        return position < history.size();
    }

    /** Undo the last change. */
    public void undo() {
        if (canUndo()) {
            // Pre-decrement: with position 3, history[2] is undone and position becomes 2, where
            // redo finds it again.
            Edit edit = history.get(--position);
            replace(edit.field, edit.start, edit.after, edit.before);
        }
    }

    /** Redo the last undone change. */
    public void redo() {
        if (canRedo()) {
            // Post-increment: with position 2, history[2] is redone and position becomes 3.
            Edit edit = history.get(position++);
            replace(edit.field, edit.start, edit.before, edit.after);
        }
    }

    private void replace(EditText field, int start, String old, String text) {
        restoring = true;
        // Removes old.length() chars at start and inserts text. For example, start 4 with old "ab"
        // replaces chars 4..6. This is only right while the field's text matches the history,
        // which holds when every change went through the watcher.
        field.getText().replace(start, start + old.length(), text);
        // The caret goes to the end of the restored text.
        field.setSelection(start + text.length());
        restoring = false;
    }
}
