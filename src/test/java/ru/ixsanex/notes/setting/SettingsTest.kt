/*
 * Robolectric tests for the settings screen and the unlock flow it sets up. The protection type is
 * stored under "security" ("1" pattern, "2" PIN, "0" none), beside a "psk" and a "key" that is the
 * secret encrypted with that psk. The tests reach the security dialogs through their static
 * instance fields, then poll the settings table through a single-thread executor until the app's
 * background writes land. Later tests build MainActivity's notes page over a secured note and
 * check that pattern, PIN and biometric unlocking gate the note viewer. close() destroys both
 * screens before closing the database.
 */
package ru.ixsanex.notes.setting

import android.app.AlarmManager
import android.content.DialogInterface
import android.hardware.biometrics.BiometricManager
import android.os.Looper
import android.view.MotionEvent
import android.view.View
import androidx.databinding.DataBindingUtil
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatDelegate
import androidx.biometric.BiometricPrompt
import androidx.fragment.app.DialogFragment
import androidx.preference.ListPreference
import androidx.preference.Preference
import androidx.preference.TwoStatePreference
import app.events.reminder.SettingsAuthCallback
import app.model.Note
import app.notes.databinding.NoteListBinding
import app.notes.list.NoteAuthCallback
import app.model.Reminder
import app.model.Setting
import app.settings.pin.CipherKt
import com.andrognito.patternlockview.PatternLockView
import com.google.android.material.textfield.TextInputLayout
import java.util.concurrent.Callable
import java.util.concurrent.Executors
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Assert.fail
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.android.controller.ActivityController
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.ShadowBiometricManager
import org.robolectric.shadows.ShadowToast
import ru.ixsanex.notes.App
import ru.ixsanex.notes.MainActivity
import ru.ixsanex.notes.R
import ru.ixsanex.notes.database.AppDatabase
import ru.ixsanex.notes.note.NoteFragment
import ru.ixsanex.notes.note.viewer.ViewerNoteDialog
import ru.ixsanex.notes.security.PasswordDialog
import ru.ixsanex.notes.security.PatternDialog
import ru.ixsanex.notes.setting.security.DisableSecurityDialog
import ru.ixsanex.notes.setting.security.InfoSecurityDialog
import ru.ixsanex.notes.setting.security.NewPatternDialog
import ru.ixsanex.notes.setting.security.NewPinCodeDialog
import ru.ixsanex.notes.setting.security.SelectSecurityDialog

@RunWith(RobolectricTestRunner::class)
class SettingsTest {
    private val context = RuntimeEnvironment.getApplication()
    private val io = Executors.newSingleThreadExecutor()
    /**
     * Each read calls getInstance again rather than keeping one DAO, so it follows whatever
     * database instance is current.
     */
    private val settings get() = AppDatabase.getInstance(context).settingsDao()
    private var screen: ActivityController<SettingsActivity>? = null
    private var mainScreen: ActivityController<MainActivity>? = null

    @After
    fun close() {
        // Also lets the dialogs drop their cached instances.
        screen?.pause()?.stop()?.destroy()
        // The pages' live queries must stop before the database closes under them.
        mainScreen?.let { it.pause().stop().destroy(); idle(); Thread.sleep(300) }
        AppDatabase.closeDatabase()
        io.shutdownNow()
    }

    /** Room refuses the main thread, as the app runs its queries on the IO dispatcher. */
    private fun <T> io(call: () -> T): T = io.submit(Callable { call() }).get()

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /** The app writes on its IO dispatcher: runs the main looper until [done] holds. */
    private fun await(done: () -> Boolean) {
        // At most 300 rounds of 10 ms real sleep, about 3 s; idle() runs only tasks already due
        // and does not advance the clock.
        repeat(300) {
            idle()
            if (done()) return
            Thread.sleep(10)
        }
        fail("timed out")
    }

    /**
     * Keeps the controller so close() can destroy the activity.
     */
    private fun screen() = Robolectric.buildActivity(SettingsActivity::class.java).setup().also { screen = it }.get()

    private fun <T : Preference> pref(activity: SettingsActivity, key: String): T =
        SettingsActivity.getSettingsFragment(activity).findPreference(key)!!

    /** What a ListPreference's or a switch's own click does with the new value. */
    private fun change(preference: Preference, value: Any) {
        if (!preference.callChangeListener(value)) return
        // The value must be a String for a ListPreference and a Boolean for a switch, or the cast
        // throws.
        if (preference is ListPreference) preference.value = value as String
        else (preference as TwoStatePreference).isChecked = value as Boolean
    }

    /** Settings → protection → Info OK: the list of security_entries. */
    private fun select(activity: SettingsActivity): AlertDialog {
        // The security preference first shows the info dialog; its OK button opens the selection
        // list, and both are read from their static instance.
        pref<Preference>(activity, "security").performClick()
        idle()
        (InfoSecurityDialog.instance.dialog as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        idle()
        return SelectSecurityDialog.instance.dialog as AlertDialog
    }

    private fun choose(activity: SettingsActivity, item: Int) {
        // The view is null and the id equals the position: 0 turns protection off, 1 starts a
        // pattern and 2 a PIN.
        select(activity).listView.performItemClick(null, item, item.toLong())
        idle()
    }

    private fun stored(name: String): String? = io { settings.getValue(name) }

    /** Draws the dots (index = row * 3 + column) in one stroke. */
    private fun draw(lock: PatternLockView, vararg dots: Int) {
        // At 300×300 each of the 3×3 dots sits in a 100 px cell.
        lock.measure(View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY))
        lock.layout(0, 0, 300, 300)
        dots.forEachIndexed { i, dot ->
            val action = if (i == 0) MotionEvent.ACTION_DOWN else MotionEvent.ACTION_MOVE
            // Touches each dot's cell centre: dot 5 is row 1, column 2, so (250, 150).
            lock.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, 50f + 100 * (dot % 3), 50f + 100 * (dot / 3), 0))
        }
        // Lifting ends the stroke, so each call draws one whole pattern.
        lock.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0f, 0f, 0))
    }

    @Test
    fun pinEnteredTwiceSetsUpProtectionAndAPatternLaterKeepsThePsk() {
        val activity = screen()
        choose(activity, 2)
        val pin = NewPinCodeDialog.instance.dialog!!
        val field = pin.findViewById<TextInputLayout>(R.id.edt_pin_code).editText!!
        val ok = pin.findViewById<View>(R.id.btn_ok)
        field.setText("123")
        // Three digits are too short to continue.
        assertFalse(ok.isEnabled)
        field.setText("1234"); ok.performClick()
        // The PIN is typed twice, the second time as confirmation.
        field.setText("1234"); ok.performClick()
        await { stored("security") == "2" }
        val psk = stored("psk")!!
        // The key is the PIN encrypted with the newly stored psk.
        assertEquals("1234", CipherKt.decrypt(psk, stored("key")!!))

        choose(activity, 1)
        val pattern = NewPatternDialog.instance.dialog!!
        val lock = pattern.findViewById<PatternLockView>(R.id.pattern_lock_view)
        val next = pattern.findViewById<View>(R.id.btn_ok)
        draw(lock, 0, 1, 2)
        // Three dots are too few; four enable the button.
        assertFalse(next.isEnabled)
        draw(lock, 0, 1, 2, 4); next.performClick()
        draw(lock, 0, 1, 2, 4); next.performClick()
        await { stored("security") == "1" }
        // Switching to a pattern keeps the existing psk.
        assertEquals(psk, stored("psk"))
        // The pattern is stored as the drawn dot indices in order, e.g. 0, 1, 2, 4 becomes "0124".
        assertEquals("0124", CipherKt.decrypt(psk, stored("key")!!))
    }

    @Test
    fun disablingProtectionSetsTypeZeroAndKeepsThePsk() {
        io { settings.insert(Setting("security", "3")); settings.insert(Setting("psk", "psk")) }
        val activity = screen()
        // The screen reads the stored type in the background, so the list is opened only once it
        // has loaded.
        await { activity.getSecurityType() == 3 }
        val select = select(activity)
        // The selection list checks the row of the stored type, here 3.
        assertEquals(3, select.listView.checkedItemPosition)
        select.listView.performItemClick(null, 0, 0)
        idle()
        (DisableSecurityDialog.instance.dialog as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        await { stored("security") == "0" }
        assertEquals("psk", stored("psk"))
    }

    /** Other tests' activities stay alive in this sandbox: a night-mode change must not recreate them. */
    private fun nightMode(theme: Preference, value: String): Int {
        (AppCompatDelegate::class.java.getDeclaredField("sActivityDelegates").apply { isAccessible = true }
            .get(null) as MutableCollection<*>).clear()
        // With no delegates left, setting the default night mode recreates no activity.
        change(theme, value)
        return AppCompatDelegate.getDefaultNightMode()
    }

    @Test
    fun sortOrdersTheNotesPageAndThemeSetsTheNightMode() {
        val activity = screen()
        // The sort is set before the notes page is built.
        change(pref(activity, "sort"), "title")
        io {
            val notes = AppDatabase.getInstance(context).noteDao()
            // "b" is inserted first, so insertion order alone does not put "a" first.
            notes.insertNote(Note("b", "", 0, 2, false, false, 0, null, 1))
            notes.insertNote(Note("a", "", 0, 1, false, false, 0, null, 2))
        }
        val page = notesPage()
        await { page.adapter.currentList.size == 2 }
        assertEquals(listOf("a", "b"), page.adapter.currentList.map { (it as Note).title })

        val theme = pref<Preference>(activity, "theme")
        // "night", "follow_system" and "light" map to the three AppCompat night modes.
        assertEquals(AppCompatDelegate.MODE_NIGHT_YES, nightMode(theme, "night"))
        assertEquals(AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM, nightMode(theme, "follow_system"))
        assertEquals(AppCompatDelegate.MODE_NIGHT_NO, nightMode(theme, "light"))
    }

    @Test
    fun upcomingEventSwitchReschedulesThePendingRemindersWithAnAlarmAnHourAhead() {
        // Three hours ahead, so the alarm an hour before it is still in the future.
        val date = System.currentTimeMillis() + 3 * 3_600_000L
        io { AppDatabase.getInstance(context).reminderDao().insertReminder(Reminder("call", "", 0, date, false, 0, null, null, 7L)) }
        val alarms = shadowOf(context.getSystemService(AlarmManager::class.java))
        val activity = screen()
        change(pref(activity, "notification_upcoming_event"), true)
        val progress = activity.findViewById<View>(R.id.progress)
        // Waits for the progress view to hide and two alarms to exist: the reminder's own and the
        // one an hour earlier.
        await { progress.visibility == View.INVISIBLE && alarms.scheduledAlarms.size == 2 }
        assertEquals(setOf(date, date - 3_600_000L), alarms.scheduledAlarms.map { it.triggerAtMs }.toSet())
    }

    @Test
    fun biometricSwitchTurnsOnOnlyAfterOneAuthentication() {
        Shadow.extract<ShadowBiometricManager>(context.getSystemService(BiometricManager::class.java)).setCanAuthenticate(true)
        val activity = screen()
        val fragment = SettingsActivity.getSettingsFragment(activity)
        val switch = fragment.biometricSwitch!!
        // The listener refuses the change and shows the biometric prompt instead, so the switch
        // stays off.
        assertFalse(switch.callChangeListener(true))
        idle()
        assertNotNull(fragment.childFragmentManager.findFragmentByTag("androidx.biometric.BiometricFragment"))
        assertFalse(switch.isChecked)
        // The result's constructor is not public, so it is built by reflection with a null crypto
        // object.
        val result = BiometricPrompt.AuthenticationResult::class.java
            .getDeclaredConstructor(BiometricPrompt.CryptoObject::class.java, Int::class.java)
            .apply { isAccessible = true }.newInstance(null, 2)
        // A successful authentication turns the switch on and stores use_biometric.
        SettingsAuthCallback(activity).onAuthenticationSucceeded(result)
        assertTrue(switch.isChecked)
        assertTrue(App.getSettings().getBoolean("use_biometric", false))
    }

    @Test
    fun edgeSwipeReturnsToTheMainScreen() {
        val activity = screen()
        val left = activity.findViewById<View>(R.id.left)
        left.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0f, 100f, 0))
        left.dispatchTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_MOVE, 150f, 100f, 0))
        left.dispatchTouchEvent(MotionEvent.obtain(0, 40, MotionEvent.ACTION_UP, 300f, 100f, 0))
        assertTrue(activity.isFinishing)
        // Besides finishing, the swipe starts MainActivity.
        assertEquals("ru.ixsanex.notes.MainActivity", shadowOf(activity).nextStartedActivity.component!!.className)
    }

    /**
     * A fixed psk, so the key and the note's content are encrypted with the same value the
     * settings hold.
     */
    private val psk = "MDEyMzQ1Njc4OWFiY2RlZg=="

    /** The notes page of the main screen, which answers the unlock dialogs with the stored secret. */
    private fun notesPage(): NoteFragment {
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().also { mainScreen = it }.get()
        // The pager's fragment tag has the form "android:switcher:<pager id>:<position>"; position
        // 0 is the notes page.
        return main.supportFragmentManager.findFragmentByTag("android:switcher:${R.id.pager}:0") as NoteFragment
    }

    /** Protection of [type] with [secret], a secured note, and the notes page on the unlock host. */
    private fun securedNotePage(type: Int, secret: String): NoteFragment {
        io {
            settings.insert(Setting("psk", psk))
            settings.insert(Setting("key", CipherKt.encrypt(psk, secret)))
            settings.insert(Setting("security", type.toString()))
            // The note's last argument, 9, is the timestamp the biometric callback is later given.
            AppDatabase.getInstance(context).noteDao().insertNote(Note("Bank", CipherKt.encrypt(psk, "4321"), 0, 1, false, true, 0, null, 9))
        }
        val page = notesPage()
        val list = DataBindingUtil.getBinding<NoteListBinding>(page.requireView())!!.notesRecycler
        // Waits until the one secured note is bound before tapping it, which starts the unlock.
        await { list.childCount == 1 }
        list.getChildAt(0).performClick()
        return page
    }

    /**
     * The viewer is added to the page's parent fragment manager, not its own.
     */
    private fun viewerShown(page: NoteFragment) = page.parentFragmentManager.fragments.any { it is ViewerNoteDialog }

    private fun <T : DialogFragment> shown(page: NoteFragment, type: Class<T>): T {
        await { page.parentFragmentManager.fragments.any { type.isInstance(it) } }
        return type.cast(page.parentFragmentManager.fragments.first { type.isInstance(it) })!!
    }

    @Test
    fun theRightPatternOpensASecuredNoteAndAWrongOneShowsTheErrorAndHint() {
        // commit() writes the hint synchronously so the dialog sees it.
        App.getSettings().edit().putBoolean("pass_hint", true).putString("password_hint", "a Z").commit()
        val page = securedNotePage(1, "0124")
        val dialog = shown(page, PatternDialog::class.java).dialog!!
        val lock = dialog.findViewById<PatternLockView>(R.id.pattern_lock_view)
        // 0, 1, 2, 5 differs from the stored "0124".
        draw(lock, 0, 1, 2, 5)
        idle()
        assertEquals(View.VISIBLE, dialog.findViewById<View>(R.id.error).visibility)
        // With pass_hint on, a wrong pattern also shows the stored hint in a toast.
        assertEquals("Hint: a Z", ShadowToast.getTextOfLatestToast())
        assertFalse(viewerShown(page))
        // The right pattern opens the viewer.
        draw(lock, 0, 1, 2, 4)
        await { viewerShown(page) }
    }

    @Test
    fun aPinIsTypedIntoTheUnlockDialog() {
        val page = securedNotePage(2, "2468")
        val dialog = shown(page, PasswordDialog::class.java).dialog!!
        val field = dialog.findViewById<TextInputLayout>(R.id.edt_password)
        field.editText!!.setText("1111")
        dialog.findViewById<View>(R.id.btn_ok).performClick()
        // A wrong PIN sets an error on the field and opens no viewer.
        assertNotNull(field.error)
        assertFalse(viewerShown(page))
        field.editText!!.setText("2468")
        // 6 is EditorInfo.IME_ACTION_DONE: the keyboard's done key submits the PIN like the OK
        // button.
        field.editText!!.onEditorAction(6)
        await { viewerShown(page) }
    }

    @Test
    fun withBiometricsOnTheNoteWaitsForThePromptWhoseCancelFallsBackToThePattern() {
        Shadow.extract<ShadowBiometricManager>(context.getSystemService(BiometricManager::class.java)).setCanAuthenticate(true)
        App.getSettings().edit().putBoolean("use_biometric", true).commit()
        val page = securedNotePage(1, "0124")
        // With biometrics on, the prompt is attached to the page's own fragment manager and the
        // pattern dialog waits.
        await { page.childFragmentManager.findFragmentByTag("androidx.biometric.BiometricFragment") != null }
        assertFalse(page.parentFragmentManager.fragments.any { it is PatternDialog })
        // Pressing the prompt's negative button is reported as this error and falls back to the
        // pattern dialog.
        NoteAuthCallback(page, 9).onAuthenticationError(BiometricPrompt.ERROR_NEGATIVE_BUTTON, "")
        shown(page, PatternDialog::class.java).dismiss()
        // Dismisses the dialog and runs the looper so the dismissal completes before close().
        idle()
    }
}
