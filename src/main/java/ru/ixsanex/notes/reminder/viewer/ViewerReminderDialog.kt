/*
 * Shows one stored reminder in a dialog built from a data-bound layout, with a view model created
 * for the reminder's timestamp. The dialog then reacts to boolean LiveData flags on that view
 * model: skip, share, delete, edit and title changes. Each observer acts only on true and then
 * writes false back, so a flag fires its action once. Share sends a plain-text intent, while
 * delete and edit open other dialogs before this one closes. Both arguments must be set through
 * newInstance before the dialog is created.
 */
package ru.ixsanex.notes.reminder.viewer

import android.app.Dialog
import android.content.ActivityNotFoundException
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatDialogFragment
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import f.d.a.a.a
import ru.ixsanex.notes.R
import ru.ixsanex.notes.database.AppDatabase
import app.alarms.AlarmScheduler
import app.notes.databinding.ReminderViewerBinding
import app.notes.ui.FragmentArgumentDelegate
import app.reminder.viewer.ViewerReminderViewModel
import app.reminder.viewer.ViewerReminderViewModelFactory
import ru.ixsanex.notes.utils.getReminderDate
import ru.ixsanex.notes.utils.setTooltip
import ru.ixsanex.notes.reminder.editor.EditorReminderDialog

class ViewerReminderDialog : AppCompatDialogFragment() {

    /**
     * Passed to the view model factory to choose which reminder is shown.
     */
    private var mTimeStamp: Long by FragmentArgumentDelegate()
    /**
     * An empty value turns off the search highlighting set up further down.
     */
    private var mSearch: String by FragmentArgumentDelegate()

    private lateinit var viewerReminderViewModel: ViewerReminderViewModel
    private lateinit var binding: ReminderViewerBinding

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        binding = DataBindingUtil.inflate(
            LayoutInflater.from(context),
            R.layout.dialog_reminder_viewer, null, false
        )

        // requireNotNull throws IllegalArgumentException if the fragment has no activity at this
        // point.
        val application = requireNotNull(activity).application

        // Because the provider is keyed to this fragment, a recreated dialog gets back the same
        // view model, and the factory arguments only count on first creation.
        viewerReminderViewModel = ViewModelProvider(
            this,
            ViewerReminderViewModelFactory(
                application,
                mTimeStamp,
                AppDatabase.getInstance(application).reminderDao(),
                AlarmScheduler.getInstance(application)
            )
        ).get(ViewerReminderViewModel::class.java)

        binding.setViewModel(viewerReminderViewModel)
        // Without a lifecycle owner, the bound layout would not observe the view model's LiveData
        // fields.
        binding.lifecycleOwner = this


        // Each edit of the title raises the titleChanged flag, which reruns the highlighting below when
        // a search is active.
        binding.titleText.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                viewerReminderViewModel.titleChanged.value = true
            }
        })

        // tooltips
        binding.skipButton.setTooltip(R.string.tooltip_skip)
        binding.copyButton.setTooltip(R.string.tooltip_copy)
        binding.shareButton.setTooltip(R.string.tooltip_share)
        binding.deleteButton.setTooltip(R.string.tooltip_delete)
        binding.editButton.setTooltip(R.string.tooltip_edit)


        // highlight the search query in the title and content whenever the title text changes
        if (mSearch.isNotEmpty()) {

            val searcher = a()
            searcher.a(binding.titleText.highlightColor)
            searcher.a(binding.titleText)
            searcher.a(binding.contentText)

            // Writing false back from inside the observer notifies it again with false, and the
            // true check keeps that from looping.
            viewerReminderViewModel.titleChanged.observe(this, Observer {
                if (it == true) {
                    searcher.a(mSearch, a.e)

                    viewerReminderViewModel.titleChanged.value = false
                }
            })
        }

        // Resetting the flag after dismissing stops a redelivered true from closing the dialog a
        // second time.
        viewerReminderViewModel.skipped.observe(this, Observer {
            if (it == true) {
                dismiss()
                viewerReminderViewModel.skipped.value = false
            }
        })

        viewerReminderViewModel.shareRequested.observe(this, Observer {
            if (it == true) {

                // The !! assumes the reminder has loaded before a share is requested; otherwise
                // this throws NullPointerException.
                val reminder = viewerReminderViewModel.reminder.value!!

                val title = binding.titleText.text.toString()
                val text = binding.contentText.text.toString()
                val context = requireContext()

                val dateText = getReminderDate(context, reminder.date)

                val shareText = "$text\n$dateText"

                val sendIntent = Intent().apply {
                    action = Intent.ACTION_SEND

                    // The stored reminder decides which extras are set, but their values come from
                    // the text shown in the views. For example, content "Buy milk" sends "Buy
                    // milk" plus a newline plus the date, and empty content sends only the date.
                    if (reminder.title.isNotEmpty())
                        putExtra(Intent.EXTRA_SUBJECT, title)

                    if (reminder.content.isNotEmpty())
                        putExtra(Intent.EXTRA_TEXT, shareText)
                    else
                        putExtra(Intent.EXTRA_TEXT, dateText)

                    type = "text/plain"
                }

                // If no activity can take the chooser, the error is only logged and the dialog
                // still closes below.
                try {
                    startActivity(
                        Intent.createChooser(
                            sendIntent,
                            resources.getText(R.string.share_reminder)
                        )
                    )
                } catch (e: ActivityNotFoundException) {
                    e.printStackTrace()
                }

                dismiss()
                viewerReminderViewModel.shareRequested.value = false
            }
        })

        viewerReminderViewModel.deleteRequested.observe(this, Observer {
            if (it == true) {

                val reminder = viewerReminderViewModel.reminder.value!!

                // A title made only of whitespace counts as blank, so the content is shown
                // instead, e.g. title "  " with content "Call" gives "Call".
                val dialog = DeleteReminderDialog.newInstance(
                    timeStamp = reminder.timeStamp,
                    message = if (reminder.title.isNotBlank()) reminder.title else reminder.content
                )

                // Shown on the parent fragment manager so it can stay up after this dialog is
                // dismissed on the next line.
                dialog.show(parentFragmentManager, dialog.tag)

                dismiss()
                viewerReminderViewModel.deleteRequested.value = false
            }
        })

        viewerReminderViewModel.editRequested.observe(this, Observer {
            if (it == true) {

                val reminder = viewerReminderViewModel.reminder.value!!

                // The editor receives only the timestamp, not the loaded reminder.
                val dialog = EditorReminderDialog.newInstance(reminder.timeStamp)

                dialog.show(parentFragmentManager, dialog.tag)

                dismiss()
                viewerReminderViewModel.editRequested.value = false
            }
        })


        // All controls come from the bound layout, so the builder adds no buttons or title of its
        // own.
        return AlertDialog.Builder(requireContext()).setView(binding.root).create()
    }

    companion object {

        /**
         * Sets both arguments on the new fragment before it is shown; an empty search shows the
         * reminder without highlighting.
         */
        fun newInstance(timeStamp: Long, search: String): ViewerReminderDialog {
            val fragment = ViewerReminderDialog()
            fragment.mTimeStamp = timeStamp
            fragment.mSearch = search
            return fragment
        }

    }

}
