/*
 * Pairs a reminder id with a label id as a plain mutable value; with no declared constructor both
 * ids start at 0, and two instances are equal only when both ids match.
 */
package app.label;

public final class ReminderLabel {

    public long reminderId;

    public long labelId;

    // equality, hash and text use this instance's ids
    @Override
    public boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof ReminderLabel)) return false;

        ReminderLabel that = (ReminderLabel) other;

        return reminderId == that.reminderId && labelId == that.labelId;
    }

    @Override
    public int hashCode() {
        // Example: reminderId 3 and labelId 4 hash to 31 * 3 + 4 = 97.
        int result = Long.hashCode(reminderId);
        return 31 * result + Long.hashCode(labelId);
    }

    @Override
    public String toString() {
        return "ReminderLabel(reminderId=" + reminderId + ", labelId=" + labelId + ")";
    }
}
