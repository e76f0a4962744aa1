/*
 * The view model's query, results and filter LiveData drive the results adapter and the colour
 * dialog. Taps on notes and reminders open their viewers. A secured note first goes through
 * loadSecurityType, then through biometrics or the pattern or password dialog. A reminder's
 * completed flag is flipped in place and animated, and ReminderAnimatorListener receives it with a
 * ReminderHolder that carries alarmCallback. onCreate must run before every other member, since
 * they read binding, viewModel and settings.
 */
package ru.ixsanex.notes.search

import android.animation.ObjectAnimator
import android.os.Bundle
import android.view.View
import androidx.biometric.BiometricPrompt
import androidx.core.content.ContextCompat
import androidx.core.view.GestureDetectorCompat
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import app.alarms.AlarmScheduler
import app.colorpicker.ColorPickerDialog
import app.database.SettingsDao
import app.model.ListItem
import app.model.Note
import app.model.Reminder
import app.notes.databinding.SearchBindingImpl
import app.notes.list.ItemClickHolder
import app.notes.reminder.ReminderClickListeners
import app.notes.search.FunctionObserver
import app.notes.search.SearchViewModelFactory
import app.notes.search.ReminderAnimatorListener
import app.notes.search.ReminderHolder
import app.notes.search.SearchAuthCallback
import app.notes.search.SearchColorListener
import app.notes.search.SearchResultsAdapter
import app.notes.search.SearchViewModel
import app.notes.search.loadSecurityType
import app.notes.ui.SwipeGestureListener
import app.notes.ui.base.BaseActivity
import app.search.callback.UnlockCallback
import app.settings.pin.CipherKt
import app.shared.ui.view.util.handleClickedView
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdView
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withContext
import ru.ixsanex.notes.App
import ru.ixsanex.notes.R
import ru.ixsanex.notes.ads.AdBanner
import ru.ixsanex.notes.database.AppDatabase
import ru.ixsanex.notes.note.viewer.ViewerNoteDialog
import ru.ixsanex.notes.reminder.viewer.ViewerReminderDialog
import ru.ixsanex.notes.security.PasswordDialog
import ru.ixsanex.notes.security.PatternDialog
import ru.ixsanex.notes.utils.setTooltip

/**
 * Searches the notes and reminders by text or by colour. It is also the host of the unlock dialogs
 * of a secured note: [getSecret] is the stored secret they compare with, not the search text.
 */
class SearchActivity : BaseActivity(), UnlockCallback {
    /**
     * These are set in onCreate; reading any of them earlier throws.
     */
    lateinit var binding: SearchBindingImpl
    lateinit var viewModel: SearchViewModel
    lateinit var settings: SettingsDao
    lateinit var adapter: SearchResultsAdapter

    /** Keeps the alarm of a reminder whose status was flipped in the results in step with it. */
    private val alarmCallback = object : ReminderHolder.Callback {
        // onDeleted cancels the reminder's alarm by timeStamp, and onUpdated schedules the
        // reminder's alarm again.
        override fun onDeleted(timeStamp: Long) = AlarmScheduler.getInstance(application).cancelReminder(timeStamp)
        override fun onUpdated(reminder: Reminder) = AlarmScheduler.getInstance(application).scheduleReminder(reminder)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The content view and binding are set before anything touches binding.
        binding = DataBindingUtil.setContentView(this, R.layout.activity_search)
        setSupportActionBar(binding.appBar.toolbar)
        val database = AppDatabase.getInstance(application)
        settings = database.settingsDao()
        // The factory gets both DAOs, so one view model searches notes and reminders.
        viewModel = ViewModelProvider(this, SearchViewModelFactory(database.noteDao(), database.reminderDao()))
                .get(SearchViewModel::class.java)
        binding.setViewModel(viewModel)
        binding.lifecycleOwner = this

        adapter = SearchResultsAdapter(
                ItemClickHolder { view, note ->
                    openNote(note)
                    handleClickedView(view)
                },
                ReminderClickListeners(
                        { view, timeStamp ->
                            val dialog = ViewerReminderDialog.newInstance(timeStamp, viewModel.searchQuery.value ?: "")
                            dialog.show(supportFragmentManager, dialog.tag)
                            handleClickedView(view)
                        },
                        { view, reminder ->
                            reminder.completed = !reminder.completed
                            // The rotation runs from -180 to 0 when the reminder becomes completed
                            // and from 180 to 0 when it is reopened, so each flip turns the other
                            // way.
                            val anim = ObjectAnimator.ofFloat(view, "rotationY", if (reminder.completed) -180F else 180F, 0F)
                            // completed is flipped before this, so both the direction and the icon
                            // (a check when completed, a circle otherwise) use the new state.
                            anim.addListener(ReminderAnimatorListener(ReminderHolder(this, alarmCallback), view,
                                    if (reminder.completed) R.drawable.ic_color_check else R.drawable.ic_color_circle, reminder))
                            anim.start()
                        }))
        binding.notesList.layoutManager = LinearLayoutManager(this)
        binding.notesList.adapter = adapter
        binding.searchText.setOnEditorActionListener(EditorDoneListener)
        binding.clearButton.setTooltip(R.string.tooltip_clear_search)
        binding.filterButton.setTooltip(R.string.tooltip_filter_color)

        // Every query change rebinds all rows and runs the search again.
        viewModel.searchQuery.observe(this, FunctionObserver { query: Any? ->
            adapter.searchQuery = query as String? ?: ""
            // Rows that stay in the results are not bound again by the list diff: rebind them for the new highlight.
            adapter.notifyDataSetChanged()
            // onSearch runs after the adapter already holds the new query, so the rows bound from
            // the next results use it.
            viewModel.onSearch()
        })
        viewModel.searchResults.observe(this, FunctionObserver { results: Any? ->
            @Suppress("UNCHECKED_CAST")
            adapter.submitList(results as List<ListItem>?)
        })
        viewModel.showFilter.observe(this, FunctionObserver { show: Any? ->
            if (show == true) {
                // The dialog opens with the current searchColor value.
                ColorPickerDialog(this, ColorPickerDialog.ColorSetListener(SearchColorListener(this)),
                        viewModel.searchColor.value).show()
                // Resetting showFilter makes it a one-shot signal. The observer fires again with
                // false and does nothing.
                viewModel.showFilter.value = false
            }
            Unit
        })

        // A swipe on either edge strip (divider = left, scrim = right) goes back.
        val backCallbacks = SwipeGestureListener.Callbacks(
                onSwipedLeft = { onBackPressed() },
                onSwipedRight = { onBackPressed() },
                onLongTap = {},
                onDoubleTap = {})
        // One detector serves both strips. Only a fling that is mostly sideways and passes 100 in
        // both distance and speed counts.
        val gestureDetector = GestureDetectorCompat(this, SwipeGestureListener(backCallbacks))
        // Returning true consumes every touch on the strips, so the views beneath them never
        // receive it.
        val strip = View.OnTouchListener { _, event -> gestureDetector.onTouchEvent(event); true }
        binding.left.setOnTouchListener(strip)
        binding.right.setOnTouchListener(strip)

        // The ad banner, as on the main screen, while remove_ads is not owned.
        updateFlag(this, App.themeFlag != true)
    }

    /** The viewer may have changed or deleted a result: the current search runs again. */
    override fun onResume() {
        super.onResume()
        viewModel.search()
    }

    private fun openViewer(timeStamp: Long) {
        val dialog = ViewerNoteDialog.newInstance(timeStamp, viewModel.searchQuery.value ?: "")
        dialog.show(supportFragmentManager, dialog.tag)
    }

    private fun openNote(note: Note) {
        // An unsecured note opens at once; return here only ends the function.
        if (!note.secure) return openViewer(note.timeStamp)
        viewModel.scope.launch {
            val type = loadSecurityType()
            // Type 0 means no protection, so even a note marked secure opens the viewer directly.
            if (type == 0) {
                openViewer(note.timeStamp)
            } else if (App.getSettings().getBoolean("use_biometric", false) && CipherKt.isBiometricSupported(this@SearchActivity)) {
                val info = BiometricPrompt.PromptInfo.Builder()
                        .setTitle(getString(R.string.biometric_title))
                        .setNegativeButtonText(getString(R.string.button_cancel))
                        .build()
                // SearchAuthCallback handles the result; cancelling through the negative button
                // leads to handleAuthCancel.
                BiometricPrompt(this@SearchActivity, ContextCompat.getMainExecutor(this@SearchActivity),
                        SearchAuthCallback(this@SearchActivity, note.timeStamp)).authenticate(info)
            } else {
                // Biometrics are off or unsupported, so the type loaded above picks the dialog.
                showAuthDialog(note.timeStamp, type)
            }
        }
    }

    /** The pattern dialog (type 1) or the PIN/password dialog (types 2 and 3) unlocks the note. */
    private fun showAuthDialog(timeStamp: Long, type: Int) {
        // Any type other than 1 goes to the password dialog.
        val dialog = if (type == 1) PatternDialog.companion.newInstance(type, timeStamp)
                else PasswordDialog.newInstance(type, timeStamp)
        dialog.show(supportFragmentManager, dialog.tag)
    }

    /**
     * type is ignored. A null timeStamp throws at the !! operator.
     */
    override fun onUnlocked(type: Int, timeStamp: Long?) = openViewer(timeStamp!!)

    /** The secret the unlock dialogs compare with, decrypted with the stored psk. */
    override fun getSecret(): String = runBlocking {
        // runBlocking holds the calling thread until the IO read and the decryption finish. Both
        // the psk and key settings must exist, or the !! operator throws.
        withContext(Dispatchers.IO) { CipherKt.decrypt(settings.getValue("psk")!!, settings.getValue("key")!!) }
    }

    /**
     * Holds the activity and has no other members.
     */
    class ToggleHandler(val activity: SearchActivity)

    companion object {
        /**
         * Lets Java callers such as SearchColorListener reach the lateinit view model through a
         * static call.
         */
        @JvmStatic
        fun getSearchViewModel(activity: SearchActivity): SearchViewModel = activity.viewModel

        /** The biometric prompt was cancelled with its negative button: unlock another way. */
        @JvmStatic
        fun handleAuthCancel(activity: SearchActivity, noteId: Long) {
            // The type is loaded again on the view model's scope before a dialog is chosen.
            activity.viewModel.scope.launch { activity.showAuthDialog(noteId, activity.loadSecurityType()) }
        }

        /** Ads off hides the banner; ads on asks for an ad, and the banner shows once one has loaded. */
        @JvmStatic
        fun updateFlag(activity: SearchActivity, enabled: Boolean) {
            // onCreate passes App.themeFlag != true, so a null flag also counts as ads on. The
            // banner view is cast to AdView, and AdBanner observes the activity's lifecycle with
            // the request built here.
            if (enabled) activity.lifecycle.addObserver(AdBanner(activity.binding.banner as AdView, AdRequest.Builder().build()))
            else activity.binding.banner.visibility = View.GONE
        }
    }
}
