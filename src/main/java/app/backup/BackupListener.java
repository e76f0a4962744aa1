package app.backup;

/**
 * Callbacks from the backup dialogs, one for each action the user confirms.
 */
public interface BackupListener {

    void onCreateBackup();

    void onDisableAutoBackup();

    void onEnableAutoBackup();

    void onRestoreBackup();

}
