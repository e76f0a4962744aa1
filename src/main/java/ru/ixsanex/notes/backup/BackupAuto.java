/*
 * Receives a broadcast and copies the app's notes database file to a destination URI carried as a
 * string extra. If the copy throws, it shows an error toast.
 */
package ru.ixsanex.notes.backup;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

import java.io.File;

import ru.ixsanex.notes.R;
import ru.ixsanex.notes.database.AppDatabase;

public final class BackupAuto extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        // This runs before the extra is checked, so it happens even when no copy follows.
        AppDatabase.Companion.prepareForBackup();
        File dbFile = context.getDatabasePath("notes_database");

        // Copies the database file to the backup location passed in the intent.
        Uri uri;
        String uriString = intent.getStringExtra("uri");
        // A missing or empty extra ends the receive silently, with no toast.
        if (uriString == null || uriString.length() == 0) return;

        uri = Uri.parse(uriString);
        try {
            BackupUtilsKt.copyToUri(context, dbFile, uri);
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(context, R.string.snackbar_backup_error, Toast.LENGTH_LONG).show();
        }
    }
}
