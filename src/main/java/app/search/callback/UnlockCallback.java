/*
 * Host of unlock dialogs: takes the unlocked note and supplies the secret.
 */
package app.search.callback;

public interface UnlockCallback {
    void onUnlocked(int type, Long noteId);

    String getSecret();

}
