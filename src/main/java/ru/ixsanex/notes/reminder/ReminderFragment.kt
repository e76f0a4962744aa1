/*
 * Shows the reminder list in a RecyclerView backed by a ViewModel built over the reminder DAO, and
 * lets the user open a reminder in a viewer dialog or flip its completed state with a rotation
 * animation. onCreate builds both layout managers and the update receiver, onCreateView inflates
 * the binding, and onActivityCreated wires the ViewModel, adapter, swipe-to-refresh and list
 * observer, so it depends on both earlier calls. All list updates, whether from the observer, a
 * pull-to-refresh reload or an update broadcast, go through setReminders. The receiver is
 * registered only between onResume and onPause.
 */
package ru.ixsanex.notes.reminder

import android.animation.ObjectAnimator
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.database.ReminderDao
import app.notes.databinding.ReminderListBinding
import app.model.Reminder
import app.notes.reminder.ReminderAdapter
import app.notes.reminder.ReminderAnimatorListener
import app.notes.reminder.ReminderClickListeners
import app.notes.reminder.ReminderListViewModel
import app.notes.reminder.ReminderListViewModelFactory
import app.notes.reminder.addHeaderAndSubmitList
import app.alarms.AlarmScheduler
import app.shared.ui.view.util.getColorFromAttr
import app.shared.ui.view.util.handleClickedView
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import ru.ixsanex.notes.App
import ru.ixsanex.notes.R
import ru.ixsanex.notes.backup.BackupAuto
import ru.ixsanex.notes.database.AppDatabase
import ru.ixsanex.notes.reminder.viewer.ViewerReminderDialog

class ReminderFragment : Fragment() {

    lateinit var reminderViewModel: ReminderListViewModel
    lateinit var alarmScheduler: AlarmScheduler
    /**
     * Main-dispatcher scope shared with RefreshListener and setReminders, so list submission
     * always runs on the UI thread.
     */
    val scope = CoroutineScope(Dispatchers.Main)
    lateinit var adapter: ReminderAdapter
    lateinit var layoutManager: StaggeredGridLayoutManager
    /**
     * Multi-column manager; the other one has a single span, and setGridLayout swaps between the
     * two prebuilt instances instead of creating new ones.
     */
    lateinit var gridLayoutManager: StaggeredGridLayoutManager
    /**
     * Built in onCreate, registered in onResume and unregistered in onPause; the calls must stay
     * paired, because unregistering a receiver that is not registered throws
     * IllegalArgumentException.
     */
    lateinit var mUpdateReceiver: BroadcastReceiver
    private lateinit var binding: ReminderListBinding

    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View {
        // attachToParent is false because the fragment manager adds the returned root to the
        // container itself.
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_reminder, container, false)
        return binding.root
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Throws if the fragment is not attached to an activity.
        val application = requireNotNull(this.activity).application
        val dataSource = AppDatabase.getInstance(application).reminderDao()
        alarmScheduler = AlarmScheduler.getInstance(application)
        val viewModelFactory = ReminderListViewModelFactory(dataSource)
        reminderViewModel =
                ViewModelProvider(this, viewModelFactory).get(ReminderListViewModel::class.java)
        binding.setViewModel(reminderViewModel)
        // Lets the layout's data-binding expressions observe ViewModel LiveData for this
        // fragment's lifecycle.
        binding.lifecycleOwner = this
        adapter = ReminderAdapter(ReminderClickListeners(
                { view, reminderId ->
                    val dialog = ViewerReminderDialog.newInstance(reminderId, "")
                    dialog.show(parentFragmentManager, dialog.tag)
                    handleClickedView(view)
                },
                { view, reminder ->
                    reminder.completed = !reminder.completed
                    // The flag was already inverted above, so a reminder that just became
                    // completed rotates from -180 to 0 degrees with the check drawable, and one
                    // that became uncompleted rotates from 180 to 0 with the circle drawable.
                    val rotation = if (reminder.completed) -180F else 180F
                    val drawableId = if (reminder.completed) R.drawable.ic_color_check else R.drawable.ic_color_circle
                    val anim = ObjectAnimator.ofFloat(view, "rotationY", rotation, 0F)
                    anim.addListener(ReminderAnimatorListener(
                            this@ReminderFragment, view, drawableId, reminder))
                    anim.start()
                }
        ))
        binding.refreshReminder.setColorSchemeColors(
                getColorFromAttr(requireContext(), R.attr.colorSecondary))
        binding.refreshReminder.setProgressBackgroundColorSchemeResource(
                R.color.color_background_top_bar)
        binding.refreshReminder.setOnRefreshListener(
                RefreshListener(binding, this, dataSource))
        binding.rvReminder.setHasFixedSize(true)
        binding.rvReminder.adapter = adapter
        // When the preference has never been set, the default is false, which selects the
        // single-column manager.
        setGridLayout(App.settings.getBoolean("view_grid", false))
        // Bound to viewLifecycleOwner, so the observer stops once the view is destroyed even while
        // the fragment itself remains.
        reminderViewModel.reminders.observe(viewLifecycleOwner, Observer<List<Reminder>> {
            setReminders(it)
            // Every change of the list triggers an automatic backup when it is enabled
            if (App.settings.getBoolean("backup_auto", false)) {
                val intent = Intent(context, BackupAuto::class.java)
                // An empty string is sent when no backup location has been saved.
                intent.putExtra("uri", App.settings.getString("backup_auto_uri", ""))
                context?.sendBroadcast(intent)
            }
        })
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val spanCount = resources.getInteger(R.integer.span_count)
        layoutManager = StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.VERTICAL)
        // onCreate runs before onActivityCreated, so both managers already exist when
        // setGridLayout is first called.
        gridLayoutManager = StaggeredGridLayoutManager(spanCount, StaggeredGridLayoutManager.VERTICAL)
        mUpdateReceiver = object : BroadcastReceiver() {
            override fun onReceive(context: Context, intent: Intent) {
                // Resubmits the ViewModel's current list without querying the database; the value
                // may still be null before the first load.
                setReminders(reminderViewModel.reminders.value)
            }
        }
    }


    /**
     * Pull-to-refresh handler that reloads the full reminder list directly from the DAO instead of
     * going through the ViewModel.
     */
    class RefreshListener(
            val binding: ReminderListBinding,
            val fragment: ReminderFragment,
            val dataSource: ReminderDao
    ) :
            SwipeRefreshLayout.OnRefreshListener {
        override fun onRefresh() {
            // Reload the list from the database after a short delay
            binding.refreshReminder.postDelayed({
                // The DAO query runs on the IO dispatcher. The result and the spinner reset are
                // then handled back on the fragment's Main scope, roughly 500 ms after the pull.
                fragment.scope.launch {
                    val list = withContext(Dispatchers.IO) {
                        dataSource.getAllReminders()
                    }
                    fragment.setReminders(list)
                    if (binding.refreshReminder.isRefreshing)
                        binding.refreshReminder.isRefreshing = false

                }
            }, 500)

        }
    }

    fun setReminders(reminders: List<Reminder>?) {
        // The list is handed to addHeaderAndSubmitList inside the fragment's main-thread scope, so
        // callers on any thread end up submitting on Main; a null list is passed through
        // unchanged.
        scope.launch { addHeaderAndSubmitList(this@ReminderFragment, reminders) }
    }

    /**
     * Needs binding, so it can only be called after onCreateView.
     */
    fun setGridLayout(isGrid: Boolean) {
        binding.rvReminder.layoutManager = if (isGrid) gridLayoutManager else layoutManager
    }

    override fun onPause() {
        super.onPause()
        context?.unregisterReceiver(mUpdateReceiver)
    }

    override fun onResume() {
        super.onResume()
        // The action string must match the one the sender broadcasts, or no list refresh happens
        // while the fragment is resumed.
        context?.registerReceiver(mUpdateReceiver, IntentFilter("ru.ixsanex.notes.UPDATE_REMINDER"))
    }
}
