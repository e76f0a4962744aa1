/*
 * Handles the biometric prompt result for a single note opened from NoteFragment. It keeps the
 * fragment and the note id, because either outcome needs both.
 */
package app.notes.list;

import androidx.biometric.BiometricPrompt;

import kotlin.jvm.internal.Intrinsics;

import ru.ixsanex.notes.note.NoteFragment;
import ru.ixsanex.notes.note.viewer.ViewerNoteDialog;

// Opens the note viewer after successful authentication; the negative button falls back to showAuthDialog
public final class NoteAuthCallback extends BiometricPrompt.AuthenticationCallback {

    public final NoteFragment fragment;
    public final long noteId;

    public NoteAuthCallback(NoteFragment fragment, long noteId) {
        this.fragment = fragment;
        this.noteId = noteId;
    }

    @Override public void onAuthenticationError(int errorCode, CharSequence errString) {
        if (errString == null) {
            Intrinsics.checkNotNullParameter(errString, "errString");
            throw null;
        }
        // Only the negative button routes to NoteFragment.showAuthDialog for the same note. Every
        // other error code is ignored.
        if (errorCode == BiometricPrompt.ERROR_NEGATIVE_BUTTON)
            NoteFragment.showAuthDialog(fragment, noteId);
    }

    @Override public void onAuthenticationSucceeded(BiometricPrompt.AuthenticationResult result) {
        if (result != null) {
            // A fresh viewer dialog for noteId is shown through the parent fragment manager under
            // the dialog's own tag.
            final var dialog = ViewerNoteDialog.Factory.newInstance(noteId, "");
            dialog.show(fragment.getParentFragmentManager(), dialog.getTag());
        } else {
            Intrinsics.checkNotNullParameter(result, "result");
            throw null;
        }
    }
}
