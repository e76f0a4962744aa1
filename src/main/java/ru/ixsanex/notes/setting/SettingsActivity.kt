/*
 * Settings screen that also serves the protection dialogs as their SetSecurityListener. It mirrors
 * the stored "security" row through a live observer, so getSecurityType answers at once.
 * setSecurity makes a 256-bit AES key only when no psk is stored, encrypts the new secret with it,
 * and then records the type. The nested fragment wires theme changes, upcoming-event alarms, the
 * security info dialog and the biometric switch. Edge swipes and back both restart the main
 * screen.
 */
package ru.ixsanex.notes.setting

import android.content.Intent
import android.os.Bundle
import android.util.Base64
import androidx.appcompat.app.AppCompatDelegate
import androidx.biometric.BiometricPrompt
import androidx.core.content.ContextCompat
import androidx.core.view.GestureDetectorCompat
import androidx.databinding.DataBindingUtil
import androidx.preference.Preference
import androidx.preference.PreferenceFragmentCompat
import androidx.preference.TwoStatePreference
import app.database.SettingsDao
import app.events.reminder.SettingsAuthCallback
import app.events.reminder.UpcomingEventSetup
import app.model.Setting
import app.notes.databinding.SettingsBindingImpl
import app.notes.ui.SwipeGestureListener
import app.notes.ui.base.BaseActivity
import app.settings.pin.CipherKt
import app.settings.pin.SetSecurityListener
import javax.crypto.KeyGenerator
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import ru.ixsanex.notes.R
import ru.ixsanex.notes.database.AppDatabase
import ru.ixsanex.notes.setting.security.InfoSecurityDialog

/**
 * The settings screen. It hosts the protection dialogs as their SetSecurityListener: the chosen secret is
 * stored encrypted with the psk, which is made once and then kept, so secured notes stay readable.
 */
class SettingsActivity : BaseActivity(), SetSecurityListener {
    /**
     * Jobs start on the main dispatcher and move to IO for database writes.
     */
    private val scope = CoroutineScope(Dispatchers.Main)
    private lateinit var binding: SettingsBindingImpl
    private lateinit var settingsFragment: SettingsFragment
    private lateinit var settings: SettingsDao
    /**
     * Zero until the observer first delivers, and also whenever the row is missing.
     */
    private var securityType = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = DataBindingUtil.setContentView(this, R.layout.activity_settings)
        settingsFragment = supportFragmentManager.findFragmentById(R.id.settings_fragment) as SettingsFragment
        setSupportActionBar(binding.appBar!!.toolbar)
        settings = AppDatabase.getInstance(application).settingsDao()
        // Keeps securityType in step with the database; a missing row maps to 0.
        settings.observeByName("security").observe(this) { securityType = it?.toInt() ?: 0 }

        // Swipes on the edge strips act as back.
        val backCallbacks = SwipeGestureListener.Callbacks(
            onSwipedLeft = { onBackPressed() },
            onSwipedRight = { onBackPressed() },
            onLongTap = {},
            onDoubleTap = {}
        )
        val touchHelper = GestureDetectorCompat(this, SwipeGestureListener(backCallbacks))
        // Returning true consumes every touch on the strips, so the detector sees the whole
        // gesture and nothing under them receives it.
        binding.left.setOnTouchListener { _, event -> touchHelper.onTouchEvent(event); true }
        binding.right.setOnTouchListener { _, event -> touchHelper.onTouchEvent(event); true }
    }

    /** The main screen finished itself when it opened this one, so back starts it again. */
    override fun onBackPressed() {
        // The main screen is started by its class name.
        startActivity(Intent().setClassName(this, "ru.ixsanex.notes.MainActivity"))
        finish()
    }

    override fun getSecurityType() = securityType

    /** Sets up protection of the given type (1 pattern, 2 PIN, 3 password) with its secret. */
    override fun setSecurity(key: String, type: Int) {
        scope.launch(Dispatchers.IO) {
            // An existing psk is reused, so data encrypted earlier still decrypts; only on first
            // use is a new 256-bit key generated, Base64-encoded and stored.
            val psk = settings.getValue("psk") ?: Base64.encodeToString(
                KeyGenerator.getInstance("AES").apply { init(256) }.generateKey().encoded, Base64.DEFAULT
            ).also { settings.insert(Setting("psk", it)) }
            // "key" is written before "security", so by the time the observer sees the new type
            // the encrypted secret is already stored.
            settings.insert(Setting("key", CipherKt.encrypt(psk, key)))
            settings.insert(Setting("security", type.toString()))
        }
    }

    /** Turns protection off; the psk stays. */
    override fun disableSecurity() {
        // Only the type row changes; the encrypted "key" row is left as it is.
        scope.launch(Dispatchers.IO) { settings.insert(Setting("security", "0")) }
    }

    companion object {
        @JvmStatic
        fun getSettingsFragment(activity: SettingsActivity) = activity.settingsFragment
    }

    class SettingsFragment : PreferenceFragmentCompat() {
        @JvmField
        var biometricSwitch: TwoStatePreference? = null
        private val scope = CoroutineScope(Dispatchers.Main)

        override fun onCreatePreferences(savedInstanceState: Bundle?, rootKey: String?) {
            setPreferencesFromResource(R.xml.settings_preferences, rootKey)
            // Any value not listed, for example "light", falls through to MODE_NIGHT_NO. Returning
            // true lets the new value be saved.
            findPreference<Preference>("theme")?.setOnPreferenceChangeListener { _, value ->
                AppCompatDelegate.setDefaultNightMode(
                    when (value) {
                        "battery_saver" -> AppCompatDelegate.MODE_NIGHT_AUTO_BATTERY
                        "night" -> AppCompatDelegate.MODE_NIGHT_YES
                        "follow_system" -> AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM
                        else -> AppCompatDelegate.MODE_NIGHT_NO
                    }
                )
                true
            }
            findPreference<Preference>("notification_upcoming_event")?.setOnPreferenceChangeListener { _, _ ->
                // Launched after the new value is stored, since the alarms read it.
                scope.launch { UpcomingEventSetup(this@SettingsFragment, requireContext()).run() }
                true
            }
            findPreference<Preference>("security")?.setOnPreferenceClickListener {
                val dialog = InfoSecurityDialog.companion.getInstance()
                // Shown only while the instance has no dialog, so a repeated click does not show
                // it a second time.
                if (dialog.dialog == null) dialog.show(parentFragmentManager, dialog.tag)
                true
            }
            biometricSwitch = findPreference("use_biometric")
            // Returns value != true: switching off is saved directly, switching on is never saved
            // here. On a device without biometric support, switching on is simply refused and no
            // prompt appears.
            biometricSwitch?.setOnPreferenceChangeListener { _, value ->
                // Turning it on takes one authentication; SettingsAuthCallback then checks it.
                if (value == true && CipherKt.isBiometricSupported(requireContext())) {
                    val info = BiometricPrompt.PromptInfo.Builder()
                        .setTitle(getString(R.string.biometric_title))
                        .setNegativeButtonText(getString(R.string.button_cancel))
                        .build()
                    // The main executor makes the callback run on the main thread.
                    BiometricPrompt(this, ContextCompat.getMainExecutor(requireContext()),
                        SettingsAuthCallback(requireActivity() as SettingsActivity)).authenticate(info)
                }
                value != true
            }
        }
    }
}
