package app.backup;

/**
 * Callbacks for the lifecycle of a backup run; each ends in finish, cancel or error.
 */
public interface BackupListener {

    void onCreateBackup();

    void onFinish();

    void onCancel();

    void onError();

}
