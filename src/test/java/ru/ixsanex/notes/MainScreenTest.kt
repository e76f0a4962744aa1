/*
 * End-to-end Robolectric tests of the main screen, each started the way the launcher does it:
 * SplashActivity gets the intent, finishes, and its next started intent opens MainActivity. The
 * tests cover pages, the grid toggle, the main menu, the About, feedback and share dialogs,
 * shortcuts, the reminder notification, the theme at app start, billing and unlocking a secured
 * note. Room calls run on a single-thread executor, and await polls the main looper until a
 * condition holds. Every started screen is recorded, so teardown can destroy it before the
 * database closes.
 */
package ru.ixsanex.notes

import android.content.Intent
import android.net.ConnectivityManager
import android.os.Looper
import android.view.MotionEvent
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AppCompatDelegate
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import app.billing.BillingManager
import app.model.Note
import app.model.Reminder
import app.model.Setting
import app.settings.pin.CipherKt
import com.andrognito.patternlockview.PatternLockView
import com.android.billingclient.api.Purchase
import java.util.concurrent.Callable
import java.util.concurrent.Executors
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Assert.fail
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import ru.ixsanex.notes.database.AppDatabase
import ru.ixsanex.notes.dialog.AboutDialog
import ru.ixsanex.notes.dialog.FeedbackDialog
import ru.ixsanex.notes.dialog.ShareDialog
import ru.ixsanex.notes.note.NoteFragment
import ru.ixsanex.notes.note.editor.EditorNoteDialog
import ru.ixsanex.notes.note.viewer.ViewerNoteDialog
import ru.ixsanex.notes.reminder.editor.EditorReminderDialog
import ru.ixsanex.notes.reminder.viewer.ViewerReminderDialog
import ru.ixsanex.notes.search.SearchActivity
import ru.ixsanex.notes.security.PatternDialog
import ru.ixsanex.notes.setting.SettingsActivity

@RunWith(RobolectricTestRunner::class)
class MainScreenTest {
    private val context = RuntimeEnvironment.getApplication()
    /**
     * Room calls must not run on the main thread, so they all go through this one thread.
     */
    private val io = Executors.newSingleThreadExecutor()
    /**
     * A getter, so each access asks AppDatabase again rather than keeping one instance across the
     * close.
     */
    private val db get() = AppDatabase.getInstance(context)

    /**
     * Every controller made by start is added here, so teardown destroys it.
     */
    private val screens = mutableListOf<ActivityController<MainActivity>>()

    @After
    fun close() {
        // The pages' live queries must stop before the database closes under them.
        screens.forEach { it.pause().stop().destroy() }
        idle()
        Thread.sleep(300)
        AppDatabase.closeDatabase()
        // Stops the IO thread and clears the static theme flag, so neither carries over to the
        // next test.
        io.shutdownNow()
        App.themeFlag = null
    }

    /** Room refuses the main thread, as the app runs its queries on the IO dispatcher. */
    private fun <T> io(call: () -> T): T = io.submit(Callable { call() }).get()

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /**
     * Polls up to 300 times with a 10 ms sleep, about three seconds plus looper time, running
     * main-looper work before each look.
     */
    private fun await(done: () -> Boolean) {
        repeat(300) {
            idle()
            if (done()) return
            Thread.sleep(10)
        }
        fail("timed out")
    }

    /** What the launcher (or a shortcut or notification, with its [intent]) starts, handed on to the main screen. */
    private fun handOn(intent: Intent): Intent {
        // The splash screen must finish itself; its next started intent is what the test returns.
        val splash = Robolectric.buildActivity(SplashActivity::class.java, intent).setup().get()
        assertTrue(splash.isFinishing)
        return shadowOf(splash).nextStartedActivity
    }

    /**
     * Idles after setup so work the screen posted during its start has run before any assertion.
     */
    private fun start(intent: Intent = Intent(Intent.ACTION_MAIN)): ActivityController<MainActivity> =
        Robolectric.buildActivity(MainActivity::class.java, handOn(intent)).setup().also { screens += it; idle() }

    /**
     * Only fragments whose dialog is on screen count; one that was dismissed but is still in the
     * manager gives null.
     */
    private fun MainActivity.shown(type: Class<out DialogFragment>): DialogFragment? =
        supportFragmentManager.fragments.firstOrNull { type.isInstance(it) && (it as DialogFragment).dialog?.isShowing == true } as DialogFragment?

    private val MainActivity.barTitle get() = binding.appBar.collapsingToolbar.title.toString()

    /**
     * The pager adapter tags its pages "android:switcher:<pager id>:<position>".
     */
    private fun MainActivity.page(position: Int) = supportFragmentManager.findFragmentByTag("android:switcher:${R.id.pager}:$position")!!

    /**
     * Opens the menu the way a user does, through the menu button.
     */
    private fun MainActivity.menu(): MainMenuDialog {
        binding.btnMenu.performClick()
        idle()
        return supportFragmentManager.findFragmentByTag("MainMenuDialog") as MainMenuDialog
    }

    /**
     * Acts on the item as a tap on it would.
     */
    private fun MainMenuDialog.pick(id: Int) {
        navigationView.menu.performIdentifierAction(id, 0)
        idle()
    }

    /**
     * Reads the count label in the item's action view; a page with nothing in it shows "".
     */
    private fun MainMenuDialog.count(id: Int) =
        navigationView.menu.findItem(id).actionView!!.findViewById<TextView>(R.id.count).text.toString()

    @Test
    fun launcherOpensTheMainScreenOnTheNotesPage() {
        val main = start().get()
        assertEquals(0, main.binding.pager.currentItem)
        assertTrue(main.page(0) is NoteFragment)
        assertEquals("Notes", main.barTitle)
        assertEquals("New note", main.binding.btnNewNote.text.toString())
        assertEquals(View.GONE, main.findViewById<View>(R.id.banner).visibility)

        // The screen's network callback goes with it.
        val connectivity = shadowOf(context.getSystemService(ConnectivityManager::class.java))
        // Exactly one network callback while the screen lives, and none once it is destroyed.
        assertEquals(1, connectivity.networkCallbacks.size)
        // Removed from the list so teardown does not destroy it a second time.
        screens.removeAt(0).pause().stop().destroy()
        assertTrue(connectivity.networkCallbacks.isEmpty())
    }

    /** App start with the [theme] setting; other tests' activities stay alive in this sandbox and must not be recreated. */
    private fun appStart(theme: String): Int {
        (AppCompatDelegate::class.java.getDeclaredField("sActivityDelegates").apply { isAccessible = true }
            .get(null) as MutableCollection<*>).clear()
        // commit writes the value at once, so the App.onCreate below reads it.
        App.getSettings().edit().putString("theme", theme).commit()
        (context as App).onCreate()
        return AppCompatDelegate.getDefaultNightMode()
    }

    @Test
    fun appStartAppliesTheThemeAndStartsBillingWhichOwnsNothing() {
        // "night" maps to MODE_NIGHT_YES, then "light" maps to MODE_NIGHT_NO.
        assertEquals(AppCompatDelegate.MODE_NIGHT_YES, appStart("night"))
        // App.onCreate sets the billing instance; in the sandbox its client is not connected, and
        // no theme flag is granted.
        val billing = BillingManager.mInstance!!
        assertFalse(billing.billingClient.isReady)
        assertNull(App.themeFlag)
        assertEquals(AppCompatDelegate.MODE_NIGHT_NO, appStart("light"))
    }

    @Test
    fun aPurchaseHandedInFailsTheSignatureCheckAndGrantsNothing() {
        val purchase = Purchase("""{"productId":"remove_ads","purchaseToken":"t","purchaseState":0}""", "c2lnbmF0dXJl")
        // The placeholder key is no valid public key: the check throws, and the purchase stays unprocessed.
        val job = BillingManager.mInstance!!.processPurchases(setOf(purchase))
        // Waits for the job to finish; it ends cancelled, not completed normally.
        await { job.isCompleted }
        assertTrue(job.isCancelled)
        assertNull(App.themeFlag)
    }

    @Test
    fun pagesSetTitleButtonAndLastScreenAndTheMainButtonOpensTheEditorOfThePage() {
        val main = start().get()
        // Moving to page 1 changes the title, the button text and the stored last_screen.
        main.binding.pager.currentItem = 1
        idle()
        assertEquals("Reminders", main.barTitle)
        assertEquals("New reminder", main.binding.btnNewNote.text.toString())
        assertEquals("reminder", App.getSettings().getString("last_screen", null))
        main.binding.btnNewNote.performClick()
        idle()
        assertNotNull(main.shown(EditorReminderDialog::class.java))
        assertNull(main.shown(EditorNoteDialog::class.java))

        // With app_launch set to last_screen, a new start reopens Reminders; with "note" it opens
        // page 0.
        App.getSettings().edit().putString("app_launch", "last_screen").commit()
        assertEquals("Reminders", start().get().barTitle)
        App.getSettings().edit().putString("app_launch", "note").commit()
        assertEquals(0, start().get().binding.pager.currentItem)
    }

    @Test
    fun gridButtonSwitchesBothPagesAndIsStoredAndSearchOpensSearch() {
        val main = start().get()
        // One click turns grid view on, saves it, and switches the icon to the list icon.
        main.binding.btnView.performClick()
        idle()
        assertTrue(App.getSettings().getBoolean("view_grid", false))
        assertEquals(R.drawable.ic_view_list, shadowOf(main.binding.btnView.drawable).createdFromResId)
        // Both pages must now use a staggered grid with more than one column.
        for ((page, list) in listOf(0 to R.id.rv_note, 1 to R.id.rv_reminder)) {
            val manager = main.page(page).requireView().findViewById<RecyclerView>(list).layoutManager
            assertTrue((manager as StaggeredGridLayoutManager).spanCount > 1)
        }
        main.binding.btnSearch.performClick()
        assertEquals(SearchActivity::class.java.name, shadowOf(main).nextStartedActivity.component!!.className)
    }

    @Test
    fun shortcutsAndTheNotificationOpenTheEditorsAndTheReminderViewer() {
        val screen = start()
        val main = screen.get()
        // newIntent delivers each shortcut to the running screen, with no new activity.
        screen.newIntent(handOn(Intent("ru.ixsanex.notes.ADD_NOTE")))
        idle()
        assertNotNull(main.shown(EditorNoteDialog::class.java))
        main.shown(EditorNoteDialog::class.java)!!.dismiss()
        screen.newIntent(handOn(Intent("ru.ixsanex.notes.ADD_REMINDER")))
        idle()
        assertNotNull(main.shown(EditorReminderDialog::class.java))
        assertEquals(1, main.binding.pager.currentItem)

        // The reminder's time stamp is 7, the same value the notification intent sends below.
        io { db.reminderDao().insertReminder(Reminder("call", "", 0, System.currentTimeMillis(), false, 0, null, null, 7L)) }
        main.binding.pager.currentItem = 0
        // Without a time_stamp extra no viewer opens and the page stays at 0; with 7 the viewer
        // opens and the pager moves to page 1.
        screen.newIntent(handOn(Intent("ru.ixsanex.notes.VIEW_REMINDER")))
        idle()
        assertNull(main.shown(ViewerReminderDialog::class.java))
        assertEquals(0, main.binding.pager.currentItem)
        screen.newIntent(handOn(Intent("ru.ixsanex.notes.VIEW_REMINDER").putExtra("time_stamp", 7L)))
        idle()
        assertNotNull(main.shown(ViewerReminderDialog::class.java))
        assertEquals(1, main.binding.pager.currentItem)
    }

    @Test
    fun mainMenuCountsChecksTheCurrentPageAndOpensPagesDialogsAndScreens() {
        // One note is stored before start, so the notes count should reach "1".
        io { db.noteDao().insertNote(Note("a", "b", 0, 0, false, false, 0, null, 1L)) }
        val main = start().get()
        var menu = main.menu()
        // The counts load asynchronously, hence the wait; reminders, with none stored, show "".
        await { menu.count(R.id.nav_note) == "1" }
        assertEquals("", menu.count(R.id.nav_reminder))
        assertTrue(menu.navigationView.menu.findItem(R.id.nav_note).isChecked)
        menu.pick(R.id.nav_reminder)
        assertEquals(1, main.binding.pager.currentItem)
        // Picking an item also closes the menu.
        assertNull(main.shown(MainMenuDialog::class.java))

        menu = main.menu()
        assertTrue(menu.navigationView.menu.findItem(R.id.nav_reminder).isChecked)
        menu.pick(R.id.nav_about)
        assertNotNull(main.shown(AboutDialog::class.java))
        main.menu().pick(R.id.nav_settings)
        assertEquals(SettingsActivity::class.java.name, shadowOf(main).nextStartedActivity.component!!.className)
        // The main screen finishes itself on opening settings; the settings back handler starts it
        // again.
        assertTrue(main.isFinishing)
    }

    @Test
    fun aboutShowsTheVersionHidesPicturesBehindQuickTapsAndSharesFeedbackAndShareToo() {
        val main = start().get()
        main.menu().pick(R.id.nav_about)
        val about = main.shown(AboutDialog::class.java)!!.dialog!!
        assertEquals("Version 1.0", about.findViewById<TextView>(R.id.version).text.toString())
        val icon = about.findViewById<View>(R.id.app_icon)
        val image = about.findViewById<ImageView>(R.id.image)
        // Seven quick taps switch the picture to the UFO; an eighth switches it back to the
        // launcher icon.
        repeat(7) { icon.performClick() }
        assertEquals(R.drawable.ic_ufo, shadowOf(image.drawable).createdFromResId)
        icon.performClick()
        assertEquals(R.drawable.ic_launcher, shadowOf(image.drawable).createdFromResId)
        about.findViewById<View>(R.id.btn_share).performClick()
        idle()
        val chooser = shadowOf(main).nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        val shared = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        // The shared text carries the app's store page address.
        assertTrue(shared.getStringExtra(Intent.EXTRA_TEXT)!!.contains("https://play.google.com/store/apps/details?id="))
        assertNull(main.shown(AboutDialog::class.java))

        main.menu().pick(R.id.nav_feedback)
        main.shown(FeedbackDialog::class.java)!!.dialog!!.findViewById<View>(R.id.btn_feedback).performClick()
        idle()
        assertEquals(Intent.ACTION_SENDTO, shadowOf(main).nextStartedActivity.action)
        // Each button starts its intent and closes its dialog.
        assertNull(main.shown(FeedbackDialog::class.java))
        main.menu().pick(R.id.nav_share)
        main.shown(ShareDialog::class.java)!!.dialog!!.findViewById<View>(R.id.btn_share).performClick()
        idle()
        assertEquals(Intent.ACTION_CHOOSER, shadowOf(main).nextStartedActivity.action)
        assertNull(main.shown(ShareDialog::class.java))
    }

    @Test
    fun unlockingASecuredNoteWithThePatternOpensItsViewer() {
        // The secret, the note text and the psk are stored before start, so the screen decrypts
        // the secret at launch.
        val psk = "MDEyMzQ1Njc4OWFiY2RlZg=="
        io {
            db.settingsDao().insert(Setting("psk", psk))
            db.settingsDao().insert(Setting("key", CipherKt.encrypt(psk, "0124")))
            db.noteDao().insertNote(Note("secret", CipherKt.encrypt(psk, "text"), 0, 0, false, true, 0, null, 5L))
        }
        val main = start().get()
        // The key stored above decrypts to "0124".
        assertEquals("0124", main.secret)
        // The note's time stamp 5 is what the dialog hands on once the pattern matches.
        PatternDialog.companion.newInstance(0, 5L).show(main.supportFragmentManager, null)
        idle()
        val lock = main.shown(PatternDialog::class.java)!!.dialog!!.findViewById<PatternLockView>(R.id.pattern_lock_view)
        // A 300 by 300 layout places the three-by-three dots at 50, 150 and 250 on each axis.
        lock.measure(View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY))
        lock.layout(0, 0, 300, 300)
        // Dot d is touched at (50 + 100 × (d mod 3), 50 + 100 × (d div 3)), so dot 4 is at (150,
        // 150) and dot 2 at (250, 50). The path 0, 1, 2, 4 draws the secret "0124".
        intArrayOf(0, 1, 2, 4).forEachIndexed { i, dot ->
            val action = if (i == 0) MotionEvent.ACTION_DOWN else MotionEvent.ACTION_MOVE
            lock.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, 50f + 100 * (dot % 3), 50f + 100 * (dot / 3), 0))
        }
        // Lifting the finger ends the pattern and starts the check.
        lock.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0f, 0f, 0))
        idle()
        // A match opens the note's viewer and closes the pattern dialog.
        assertNotNull(main.shown(ViewerNoteDialog::class.java))
        assertNull(main.shown(PatternDialog::class.java))
    }
}
