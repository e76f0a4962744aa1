/*
 * Pairs a note id with a label id as a plain mutable value; with no declared constructor both ids
 * start at 0.
 */
package app.label;

public final class NoteLabel {

    public long noteId;

    public long labelId;

    // equality, hash and text use this instance's ids
    @Override
    public boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof NoteLabel)) return false;

        NoteLabel that = (NoteLabel) other;

        return noteId == that.noteId && labelId == that.labelId;
    }

    @Override
    public int hashCode() {
        // Example: noteId 1 and labelId 2 hash to 31 * 1 + 2 = 33.
        int result = Long.hashCode(noteId);
        return 31 * result + Long.hashCode(labelId);
    }

    @Override
    public String toString() {
        return "NoteLabel(noteId=" + noteId + ", labelId=" + labelId + ")";
    }
}
