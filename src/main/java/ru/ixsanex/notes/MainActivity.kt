/*
 * Runs the main screen: a two-page pager for notes and reminders, a bottom bar with menu,
 * new-item, view-mode and search buttons, and dialogs for editing and viewing items. showPage is
 * the one path that sets the toolbar title, the new-item button label, the pager position and the
 * stored last_screen value; launch settings, incoming intents and the navigation menu all go
 * through it. Intents with the ADD_NOTE, ADD_REMINDER or VIEW_REMINDER actions open the matching
 * dialog and switch pages. The grid or list choice lives in a MutableLiveData seeded from the
 * view_grid setting: an observer updates the bar, and the view button toggles the value and pushes
 * it into both page fragments. The secret for the unlock callback is read from the settings table
 * and decrypted synchronously.
 */
package ru.ixsanex.notes

import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import android.net.Network
import android.os.Build
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import app.notes.ui.NotesPagerAdapter
import app.notes.ui.PageChangeListener
import app.notes.ui.ads.AdsToggle
import app.notes.ui.base.BaseActivity
import app.notes.databinding.MainScreenBaseBinding
import app.search.callback.UnlockCallback
import app.settings.pin.CipherKt.decrypt
import app.shared.ui.view.util.handleClickedView
import com.google.android.gms.ads.AdRequest
import com.google.android.material.navigation.NavigationView
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withContext
import ru.ixsanex.notes.backup.BackupActivity
import ru.ixsanex.notes.database.AppDatabase
import ru.ixsanex.notes.dialog.AboutDialog
import ru.ixsanex.notes.dialog.FeedbackDialog
import ru.ixsanex.notes.dialog.ShareDialog
import ru.ixsanex.notes.note.NoteFragment
import ru.ixsanex.notes.note.editor.EditorNoteDialog
import ru.ixsanex.notes.note.viewer.ViewerNoteDialog
import ru.ixsanex.notes.reminder.ReminderFragment
import ru.ixsanex.notes.reminder.editor.EditorReminderDialog
import ru.ixsanex.notes.reminder.viewer.ViewerReminderDialog
import ru.ixsanex.notes.search.SearchActivity
import ru.ixsanex.notes.setting.SettingsActivity
import ru.ixsanex.notes.ads.AdBanner
import ru.ixsanex.notes.utils.setTooltip

/**
 * Главное окно приложения
 * - верхний toolbar
 * - заметки и напоминения
 * - диалоги с меню, заметкой и напоминанием
 */
class MainActivity : BaseActivity(), NavigationView.OnNavigationItemSelectedListener, UnlockCallback {
    /**
     * Assigned first in onCreate, because every other member and listener reads views through it.
     */
    lateinit var binding: MainScreenBaseBinding
    lateinit var mainMenu: MainMenuDialog
    /**
     * Both fragment references are set only by ViewModeClickListener, so reading either before the
     * first view toggle throws UninitializedPropertyAccessException.
     */
    lateinit var noteFragment: NoteFragment
    lateinit var reminderFragment: ReminderFragment
    lateinit var pagerAdapter: NotesPagerAdapter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = DataBindingUtil.setContentView(this, R.layout.activity_main)
        // на экране главное меню
        mainMenu = supportFragmentManager.findFragmentByTag("MainMenuDialog") as MainMenuDialog?
            ?: MainMenuDialog()

        // toolbar становится action bar активности
        setSupportActionBar(binding.appBar.toolbar)

        // The adapter must be attached before any showPage call, since showPage reads
        // pagerAdapter.context and moves binding.pager.
        pagerAdapter = NotesPagerAdapter(this, supportFragmentManager)
        binding.pager.adapter = pagerAdapter
        binding.pager.addOnPageChangeListener(PageChangeListener(this))

        // For example, app_launch "last_screen" with a stored last_screen of "reminder" opens page
        // 1. Any value not matched here leaves the pager on its default item without updating the
        // title.
        when (App.getSettings().getString("app_launch", "note")) {
            "note" -> showPage(0)
            "reminder" -> showPage(1)
            "last_screen" -> when (App.getSettings().getString("last_screen", "note")) {
                "note" -> showPage(0)
                "reminder" -> showPage(1)
            }
        }

        // After a recreation the restored dialogs are already there, so the intent is handled once.
        if (savedInstanceState == null) handleIntent(intent)

        binding.btnMenu.setTooltip(R.string.tooltip_main_menu)
        binding.btnSearch.setTooltip(R.string.tooltip_search)

        binding.bottomBar.setOnClickListener(null) // перехватываем все нажатия на нижнюю панель

        // The integer selects the action: 0 opens the main menu and 1 creates an item for the
        // current page.
        binding.btnMenu.setOnClickListener(ButtonClickListener(0, binding, this))

        // переключатель между таблицей и списком
        val viewGrid = MutableLiveData<Boolean>(
            App.getSettings().getBoolean("view_grid", false)
        )
        // LiveData sends the current value once the activity starts, so the tooltip and
        // gridEnabled follow the stored setting without a click.
        viewGrid.observe(this, GridViewObserver(binding))
        binding.btnView.setOnClickListener(ViewModeClickListener(binding, viewGrid, this))

        // основное действие
        binding.btnNewNote.setOnClickListener(ButtonClickListener(1, binding, this))

        binding.btnSearch.setOnClickListener {
            val intent = Intent(this, SearchActivity::class.java)
            startActivity(intent)
            // The search screen is started first, then handleClickedView gets the tapped view.
            handleClickedView(it)
        }

        // The ad banner shows while remove_ads is not owned; the app store's update check runs on each resume.
        if (App.themeFlag != true) {
            lifecycle.addObserver(AdBanner(findViewById(R.id.banner), AdRequest.Builder().build()))
        }
        lifecycle.addObserver(AppUpdate(this))

        // регистрируем обработчик подключения к сети
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            val connectivityManager = getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
            val networkCallback = object : ConnectivityManager.NetworkCallback() {
                override fun onAvailable(network: Network) {
                }
            }
            // A default-network callback needs API 24, which is why registration sits inside the
            // version check.
            connectivityManager.registerDefaultNetworkCallback(networkCallback)
            // Released with this screen, so recreated screens do not pile up callbacks.
            lifecycle.addObserver(LifecycleEventObserver { _, event ->
                if (event == Lifecycle.Event.ON_DESTROY) connectivityManager.unregisterNetworkCallback(networkCallback)
            })
        }
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        handleIntent(intent)
    }

    override fun onResume() {
        super.onResume()
    }

    /**
     * Called from onCreate only on a fresh start and from onNewIntent while the activity is
     * running. An unknown or null action does nothing.
     */
    fun handleIntent(intent: Intent?) {
        when (intent?.action) {
            "ru.ixsanex.notes.ADD_NOTE" -> {
                openNoteEditor()
                showPage(0)
            }
            "ru.ixsanex.notes.VIEW_REMINDER" -> {
                // A missing extra reads as 0, so an intent without time_stamp returns early,
                // opening no dialog and leaving the page as it is.
                val timeStamp =  intent.getLongExtra("time_stamp", 0)
                if (timeStamp == 0L) { return }

                val viewReminderDialog = ViewerReminderDialog.newInstance(timeStamp, "")
                viewReminderDialog.show(supportFragmentManager, viewReminderDialog.tag)

                showPage(1)
            }
            "ru.ixsanex.notes.ADD_REMINDER" -> {
                openReminderEditor()
                showPage(1)
            }
        }
    }

    fun openNoteEditor() {
        val editorNoteDialog = EditorNoteDialog.newInstance(null)
        editorNoteDialog.show(supportFragmentManager, editorNoteDialog.tag)
    }

    fun openReminderEditor() {
        val editorReminderDialog = EditorReminderDialog.newInstance(null)
        editorReminderDialog.show(supportFragmentManager, editorReminderDialog.tag)
    }

    override fun onUnlocked(type: Int, timeStamp: Long?) {
        // A null timeStamp throws here. The type argument is not used, so every unlock opens the
        // note viewer.
        val viewNoteDialog = ViewerNoteDialog.newInstance(timeStamp!!, "")
        viewNoteDialog.show(supportFragmentManager, viewNoteDialog.tag)
    }

    /**
     * Whichever branch runs, including unknown items, the let block then dismisses the main menu
     * and reports the item as handled.
     */
    override fun onNavigationItemSelected(item: MenuItem): Boolean =
            when (item.itemId) {
                R.id.nav_note -> showPage(0)
                R.id.nav_reminder -> showPage(1)
                R.id.nav_backup -> {
                    val intent = Intent(this, BackupActivity::class.java)
                    startActivity(intent)
                    // Backup and settings replace this screen rather than stacking on top of it.
                    finish()
                }
                R.id.nav_settings -> {
                    val intent = Intent(this, SettingsActivity::class.java)
                    startActivity(intent)
                    finish()
                }
                R.id.nav_feedback -> {
                    val feedbackDialog = FeedbackDialog()
                    feedbackDialog.show(supportFragmentManager, feedbackDialog.tag)
                }
                R.id.nav_share -> {
                    val shareDialog = ShareDialog()
                    shareDialog.show(supportFragmentManager, shareDialog.tag)
                }
                R.id.nav_about -> {
                    val aboutDialog = AboutDialog()
                    aboutDialog.show(supportFragmentManager, aboutDialog.tag)
                }
                else -> {}
            }.let {
                mainMenu.dismiss()
                true
            }

    fun showPage(position: Int) {
        // Only positions 0 and 1 are valid. Any other value throws before the pager or settings
        // are touched.
        binding.appBar.title = when (position) {
            0 -> pagerAdapter.context.getString(R.string.title_note)
            1 -> pagerAdapter.context.getString(R.string.title_reminder)
            else -> throw IllegalStateException("Unexpected position $position")
        }
        binding.buttonText = when (position) {
            0 -> pagerAdapter.context.getString(R.string.button_new_note)
            1 -> pagerAdapter.context.getString(R.string.button_new_reminder)
            else -> throw IllegalStateException("Unexpected position $position")
        }

        // The pager is moved only when it differs, so a call from the pager's own page-change path
        // does not set the same item again.
        if (binding.pager.currentItem != position) {
            binding.pager.currentItem = position
        }

        val lastScreen: String = when(position) {
            0 -> "note"
            1 -> "reminder"
            else -> return
        }
        // apply writes the setting in the background. For example, showPage(1) stores "reminder",
        // which the last_screen launch mode reads on the next start.
        App.getSettings().edit().putString("last_screen", lastScreen).apply()
    }

    override fun getSecret(): String = key

    /**
     * runBlocking holds the calling thread until the IO read and decrypt finish. The value is
     * fetched again on every access.
     */
    val key: String
        get() = runBlocking {
            val application = requireNotNull(this@MainActivity).application
            val settingsDao = AppDatabase.getInstance(application).settingsDao()
            withContext(Dispatchers.IO) {
                val psk = settingsDao.getValue("psk")
                val key = settingsDao.getValue("key")
                // If either the psk or the key row is missing, the non-null assertions throw
                // NullPointerException.
                decrypt(psk!!, key!!)
            }
        }

    private class ButtonClickListener(
        private val position: Int,
        private val binding: MainScreenBaseBinding,
        private val activity: MainActivity
    ) : View.OnClickListener {
        override fun onClick(view: View) {
            when(position) {
                0 -> {
                    // показываем главное меню для текущей страницы
                    activity.mainMenu.arguments = Bundle().apply {
                        putInt("position", binding.pager.currentItem)
                    }
                    activity.mainMenu.show(activity.supportFragmentManager, "MainMenuDialog")
                }
                // Page 0 opens the note editor and page 1 opens the reminder editor. Any other
                // page does nothing.
                1 -> when(binding.pager.currentItem) {
                    0 -> activity.openNoteEditor()
                    1 -> activity.openReminderEditor()
                    else -> {}
                }
                else -> throw NullPointerException()
            }.also {
                handleClickedView(view)
            }
        }
    }

    private class ViewModeClickListener(
        private val binding: MainScreenBaseBinding,
        private val viewGrid: MutableLiveData<Boolean>,
        private val activity: MainActivity
    ) : View.OnClickListener {
        override fun onClick(view: View) {
            // The non-null assertion holds because viewGrid is created with the stored boolean.
            viewGrid.value = !viewGrid.value!!

            // FragmentPagerAdapter tags its fragments "android:switcher:<pager id>:<index>". Both
            // pages must already be attached, because the non-null casts fail on a missing
            // fragment.
            activity.noteFragment = activity.supportFragmentManager
                .findFragmentByTag("android:switcher:${binding.pager.id}:0") as NoteFragment

            activity.reminderFragment = activity.supportFragmentManager
                .findFragmentByTag("android:switcher:${binding.pager.id}:1") as ReminderFragment

            activity.noteFragment.setLayoutManagerGrid(viewGrid.value ?: false)
            activity.reminderFragment.setGridLayout(viewGrid.value ?: false)
            // Saving the new value keeps the next launch, which reads view_grid, consistent with
            // what is shown.
            App.getSettings().edit().putBoolean("view_grid", viewGrid.value ?: false).apply()
        }
    }

    private class GridViewObserver(private val binding: MainScreenBaseBinding) : Observer<Boolean> {
        override fun onChanged(gridView: Boolean?) {
             when {
                 // The tooltip names the mode a click will switch to: grid on offers list, grid
                 // off offers grid.
                 gridView == true -> { // список
                    binding.btnView.setTooltip(R.string.tooltip_list)
                }
                 gridView == false -> { // таблица
                    binding.btnView.setTooltip(R.string.tooltip_grid)
                }
            }
            // A null value changes neither tooltip but is still passed to gridEnabled.
            binding.gridEnabled = gridView
        }
    }

    /**
     * Maps the two AdsToggle callbacks onto updateAdsPreference, with false for disable and true
     * for enable.
     */
    private class AdsToggleCallback(private val activity: MainActivity) : AdsToggle.Callback {
        override fun disableAds() {
            updateAdsPreference(activity, false)
        }

        override fun enableAds() {
            updateAdsPreference(activity, true)
        }
    }

    private class AdsToggleListener(private val activity: MainActivity) : AdsToggle.Callback {
        override fun disableAds() {
            updateAdsPreference(activity, false)

        }

        override fun enableAds() {
            updateAdsPreference(activity, true)
        }
    }

    companion object {
        private fun updateAdsPreference(activity: MainActivity, enabled: Boolean) {
                var key: String? = "ads"
                if (App.themeFlag == false) {
                    key = null
                    App.getSettings().edit().putBoolean(null, true).apply()
                }

                val adsPreference = App.getSettings().getBoolean(
                        key, true)
            }
        }
}
