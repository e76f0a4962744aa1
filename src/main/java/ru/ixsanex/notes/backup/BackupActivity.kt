/*
 * Lets the user make a one-off copy of the notes database, restore from a chosen file, or turn
 * automatic backup on and off, all through system document pickers. The nested BackupFragment
 * opens dialogs when its preferences are tapped. The BackupListener callbacks implemented here
 * start pickers with a request code. onActivityResult then routes the chosen URI to the backup or
 * restore routine or to the stored "backup_auto_uri" setting, or shows a snackbar on cancel. The
 * auto-backup switch moves only through setAutoBackupChecked, so its state follows the picker
 * result rather than the tap.
 */
package ru.ixsanex.notes.backup

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import androidx.core.view.GestureDetectorCompat
import androidx.databinding.DataBindingUtil
import androidx.preference.Preference
import androidx.preference.PreferenceFragmentCompat
import androidx.preference.SwitchPreferenceCompat
import app.notes.ui.SwipeGestureListener
import app.backup.BackupListener
import app.backup.restoreBackup
import app.notes.ui.base.BaseActivity
import app.notes.databinding.BackupBaseBinding
import com.google.android.material.snackbar.Snackbar
import java.text.SimpleDateFormat
import java.util.Locale
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import ru.ixsanex.notes.App
import ru.ixsanex.notes.MainActivity
import ru.ixsanex.notes.R
import ru.ixsanex.notes.backup.dialog.AutoBackupDialog
import ru.ixsanex.notes.backup.dialog.CreateBackupDialog
import ru.ixsanex.notes.backup.dialog.DisableAutoBackupDialog
import ru.ixsanex.notes.backup.dialog.RestoreBackupDialog

/**
 * this activity is used for creating or restoring local DB backups
 */
class BackupActivity : BaseActivity(), BackupListener {
    /**
     * Coroutines launched from onActivityResult run on the main dispatcher.
     */
    private val  scope = CoroutineScope(Dispatchers.Main)
    lateinit var binding: BackupBaseBinding

    private lateinit var backupFragment: BackupFragment

    override fun onCreateBackup() {
        // The pattern gives notes_ followed by eight date digits, an underscore and six time
        // digits, then .db, so suggested names differ for backups made in different seconds.
        val dateTime: String = SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault()).format(System.currentTimeMillis())
        val intent = Intent()
        intent.action = Intent.ACTION_CREATE_DOCUMENT
        intent.addCategory(Intent.CATEGORY_OPENABLE)
        intent.putExtra(Intent.EXTRA_TITLE, "notes_${dateTime}.db")
        intent.type = "application/*"
        startActivityForResult(intent, REQUEST_CREATE_BACKUP)
    }

    override fun onDisableAutoBackup() {
        // Overwrites the stored auto-backup URI and unchecks the switch without opening any
        // picker.
        App.getSettings().edit().putString("backup_auto_uri", "").apply()
        backupFragment.setAutoBackupChecked(false)
    }

    override fun onEnableAutoBackup() {
        val intentAuto = Intent()
        intentAuto.action = Intent.ACTION_CREATE_DOCUMENT
        intentAuto.addCategory(Intent.CATEGORY_OPENABLE)
        // The name is fixed, unlike manual backups; the chosen location comes back under
        // REQUEST_CREATE_AUTO_BACKUP.
        intentAuto.putExtra(Intent.EXTRA_TITLE, "notes_auto.db")
        intentAuto.type = "application/*"
        startActivityForResult(intentAuto, REQUEST_CREATE_AUTO_BACKUP)
    }

    override fun onRestoreBackup() {
        val intent = Intent()
        // ACTION_GET_CONTENT picks an existing file instead of creating a new one.
        intent.action = Intent.ACTION_GET_CONTENT
        intent.addCategory(Intent.CATEGORY_OPENABLE)
        intent.type = "application/*"
        startActivityForResult(intent, REQUEST_RESTORE_BACKUP)
    }

    @Suppress("OVERRIDE_DEPRECATION")
    override fun onActivityResult(requestCode: Int, resultCode: Int, resultData: Intent?) {
        when (requestCode) {
            REQUEST_CREATE_BACKUP -> {
                if (resultCode == Activity.RESULT_OK && resultData != null) {
                    // A result with no URI returns silently, with no snackbar.
                    val uri = resultData.data ?: return
                    // The backup starts on the main thread, which its views need; this
                    // activity is passed in for the work to use.
                    scope.launch { createBackup(this@BackupActivity, uri) }
                } else {
                    Snackbar.make(binding.coordinator, R.string.snackbar_no_backup_location,
                        Snackbar.LENGTH_LONG).show()
                }
            }
            REQUEST_CREATE_AUTO_BACKUP -> {
                if (resultCode == Activity.RESULT_OK && resultData != null) {
                    val uri = resultData.data ?: return
                    // The URI is saved as a string in settings and also sent to BackupAuto in the
                    // broadcast's "uri" extra.
                    App.getSettings().edit().putString("backup_auto_uri", uri.toString()).apply()
                    backupFragment.setAutoBackupChecked(true)
                    val backupIntent = Intent(this, BackupAuto::class.java)
                    backupIntent.putExtra("uri", uri.toString())
                    sendBroadcast(backupIntent)
                } else {
                    // A cancelled picker leaves the switch unchecked, since the fragment's
                    // listener never checked it.
                    backupFragment.setAutoBackupChecked(false)
                }
            }
            REQUEST_RESTORE_BACKUP -> {
                if (resultCode == Activity.RESULT_OK && resultData != null) {
                    val uri = resultData.data ?: return
                    // Biometric use is switched off in settings before the restore starts.
                    App.getSettings().edit().putBoolean("use_biometric", false).apply()
                    // Copies the activity's application into a local so the coroutine receives it
                    // as a plain value.
                    val application = application
                    scope.launch { restoreBackup(this@BackupActivity, application, uri) }
                } else{
                    Snackbar.make(binding.coordinator, R.string.snackbar_no_backup_file,
                            Snackbar.LENGTH_LONG).show()
                }
            }
            else ->{
                super.onActivityResult(requestCode, resultCode, resultData)
            }
        }
    }

    override fun onBackPressed() {
        // Back returns to MainActivity by starting it and finishing this one, rather than popping
        // the back stack; the edge swipes go through here too.
        startActivity(Intent(this, MainActivity::class.java))
        finish()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding= DataBindingUtil.setContentView(this, R.layout.activity_backup)
        // Must follow setContentView, since the fragment comes from the inflated layout; the cast
        // throws if that id holds another type.
        backupFragment = supportFragmentManager.findFragmentById(R.id.backup_fragment) as BackupFragment
    setSupportActionBar(binding.appBar.toolbar)

        // Swipes in either direction act as back, while long and double taps do nothing.
        val backCallbacks =  SwipeGestureListener.Callbacks(
            onSwipedLeft = { onBackPressed() },
            onSwipedRight = { onBackPressed() },
            onLongTap = {},
            onDoubleTap = {}
        )

        val touchHelper = GestureDetectorCompat(this, SwipeGestureListener(backCallbacks))
        // Returning true consumes every touch on the edge views.
        binding.left.setOnTouchListener { _, event ->
            touchHelper.onTouchEvent(event)
            true
        }
        binding.right.setOnTouchListener { _, event ->
            touchHelper.onTouchEvent(event)
            true
        }
    }

    class BackupFragment : PreferenceFragmentCompat() {
        override fun onCreatePreferences(savedInstanceState: Bundle?, rootKey: String?) {
            setPreferencesFromResource(R.xml.backup_preferences, rootKey)
        }
        private var autoBackupPreference: SwitchPreferenceCompat? = null

        override fun onCreate(savedInstanceState: Bundle?) {

            super.onCreate(savedInstanceState)
            // The preference already exists here because PreferenceFragmentCompat's onCreate calls
            // onCreatePreferences.
            autoBackupPreference = findPreference("backup_auto")
            // Returning false rejects the tap's change, so the switch moves only when
            // setAutoBackupChecked is called later.
            autoBackupPreference?.onPreferenceChangeListener = Preference.OnPreferenceChangeListener {  _, newValue ->
                if (newValue == true) {
                    val dialog = AutoBackupDialog.companion.getInstance()
                    // getDialog() is null until the fragment's dialog is created, so an instance
                    // already showing one is not shown again.
                    if (dialog.dialog==null) dialog.show(parentFragmentManager, dialog.tag)
                } else {
                    val dialog = DisableAutoBackupDialog.companion.getInstance()
                    if (dialog.dialog==null) dialog.show(parentFragmentManager, dialog.tag)
                }
                return@OnPreferenceChangeListener false
            }
            val createBackupPreference: Preference? = findPreference("backup_create")
            createBackupPreference?.onPreferenceClickListener = Preference.OnPreferenceClickListener {
                val dialog = CreateBackupDialog.companion.getInstance()
                if (dialog.dialog == null) dialog.show(parentFragmentManager, dialog.tag)
                true
            }
            val restoreBackupPreference: Preference? = findPreference("backup_restore")
            restoreBackupPreference?.onPreferenceClickListener = Preference.OnPreferenceClickListener {
                val dialog = RestoreBackupDialog.companion.getInstance()
                if (dialog.dialog==null) dialog.show(parentFragmentManager, dialog.tag)
                true
            }
        }

        fun setAutoBackupChecked(value: Boolean) {
            // Null-safe, so a call made before onCreate, or when there is no "backup_auto"
            // preference, does nothing.
            autoBackupPreference?.isChecked = value
        }

        override fun onDestroyView() {
            super.onDestroyView()
        }
    }

    companion object {
        /**
         * The codes only need to be distinct; onActivityResult passes any other code to super.
         */
        const val REQUEST_CREATE_BACKUP = 1
        const val REQUEST_RESTORE_BACKUP = 2
        const val REQUEST_CREATE_AUTO_BACKUP = 0
    }
}
