/*
 * Groups reminders into dated sections by putting header items between the reminders. A suspend
 * extension walks the given list on the IO dispatcher. For each reminder it picks the first bucket
 * that matches, in a fixed chain: overdue, today, tomorrow, rest of this week, next week, rest of
 * this month, next month, later, completed. A header string from the fragment's resources is added
 * the first time each bucket is met, so sections are contiguous only when the input is already
 * ordered by bucket. The finished list goes to the fragment's adapter, and then the view model's
 * loading flag is set to false.
 */
package app.notes.reminder

import app.model.Header
import app.model.ListItem
import app.model.Reminder
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import ru.ixsanex.notes.R
import ru.ixsanex.notes.reminder.ReminderFragment
import java.util.ArrayList
import java.util.Calendar

/**
 * Expects a non-null list and an attached fragment, because each new header calls
 * requireContext(), which throws IllegalStateException on a detached fragment.
 */
suspend fun CoroutineScope.addHeaderAndSubmitList(fragment: ReminderFragment, list: List<Reminder>?) {
    // Holds Header and Reminder items in display order; it is filled inside the IO block and read
    // only after that block returns.
    val adapterList = ArrayList<ListItem>()
    withContext(Dispatchers.IO) {
        // One flag per bucket, shared across loop iterations; once a bucket has produced its
        // header its flag stays true, so no second header of that kind is added in this call.
        var overdue = false
        var today = false
        var tomorrow = false
        var week = false
        var nextWeek = false
        var month = false
        var nextMonth = false
        var complete = false
        var future = false

        // The !! throws NullPointerException for a null list; an empty list skips the loop, so an
        // empty list is submitted and loading is still cleared.
        list!!.forEach { reminder ->

            var actualHeader: Header? = null

            //overdue
            if (reminder.date < System.currentTimeMillis() && !reminder.completed) {
                // The header is created only for the first overdue reminder seen; later overdue
                // reminders leave actualHeader null and are appended under whatever header came
                // before them.
                if (!overdue) {
                    overdue = true
                    val header = fragment.requireContext().getString(R.string.type_overdue)
                    actualHeader = Header(header)
                }
            }

            //today
            else {
                // Reaching here means the reminder is completed or not before now; the today range
                // runs from the current instant to the last millisecond of today.
                val date = reminder.date
                val calendarToday = Calendar.getInstance()
                val calendarTodayEnd = Calendar.getInstance()
                // getActualMaximum yields 23, 59, 59 and 999 for these fields, so a call at 14:05
                // on the 10th gives an end of 23:59:59.999 on the 10th.
                calendarTodayEnd.set(Calendar.HOUR_OF_DAY, calendarTodayEnd.getActualMaximum(Calendar.HOUR_OF_DAY))
                calendarTodayEnd.set(Calendar.MINUTE, calendarTodayEnd.getActualMaximum(Calendar.MINUTE))
                calendarTodayEnd.set(Calendar.SECOND, calendarTodayEnd.getActualMaximum(Calendar.SECOND))
                calendarTodayEnd.set(Calendar.MILLISECOND, calendarTodayEnd.getActualMaximum(Calendar.MILLISECOND))

                // Both bounds are inclusive, and the !completed test, repeated in every dated
                // range below, sends completed reminders all the way down to the completed bucket.
                if ((calendarToday.timeInMillis <= date) && (calendarTodayEnd.timeInMillis >= date) && !reminder.completed) {
                    if (!today) {
                        today = true
                        val header = fragment.requireContext().getString(R.string.type_today)
                        actualHeader = Header(header)
                    }
                }

                //tomorrow
                else {
                    val dateTomorrow = reminder.date
                    val calendarTomorrowStart = Calendar.getInstance()
                    // The minimums are all 0, so this start is today's midnight; adding one day
                    // then gives 00:00:00.000 of tomorrow, e.g. the 11th when run on the 10th.
                    calendarTomorrowStart.set(Calendar.HOUR_OF_DAY, calendarTomorrowStart.getActualMinimum(Calendar.HOUR_OF_DAY))
                    calendarTomorrowStart.set(Calendar.MINUTE, calendarTomorrowStart.getActualMinimum(Calendar.MINUTE))
                    calendarTomorrowStart.set(Calendar.SECOND, calendarTomorrowStart.getActualMinimum(Calendar.SECOND))
                    calendarTomorrowStart.set(Calendar.MILLISECOND, calendarTomorrowStart.getActualMinimum(Calendar.MILLISECOND))
                    calendarTomorrowStart.add(Calendar.DAY_OF_MONTH, 1)

                    val calendarTomorrowEnd = Calendar.getInstance()
                    calendarTomorrowEnd.set(Calendar.HOUR_OF_DAY, calendarTomorrowEnd.getActualMaximum(Calendar.HOUR_OF_DAY))
                    calendarTomorrowEnd.set(Calendar.MINUTE, calendarTomorrowEnd.getActualMaximum(Calendar.MINUTE))
                    calendarTomorrowEnd.set(Calendar.SECOND, calendarTomorrowEnd.getActualMaximum(Calendar.SECOND))
                    calendarTomorrowEnd.set(Calendar.MILLISECOND, calendarTomorrowEnd.getActualMaximum(Calendar.MILLISECOND))
                    // The same shift applies to the end-of-day value: 23:59:59.999 on the 10th
                    // becomes 23:59:59.999 on the 11th, so the tomorrow range covers exactly one
                    // calendar day.
                    calendarTomorrowEnd.add(Calendar.DAY_OF_MONTH, 1)

                    if ((calendarTomorrowStart.timeInMillis <= dateTomorrow) && (calendarTomorrowEnd.timeInMillis >= dateTomorrow) && !reminder.completed) {
                        if (!tomorrow) {
                            tomorrow = true
                            val header = fragment.requireContext().getString(R.string.type_tomorrow)
                            actualHeader = Header(header)
                        }
                    }

                    //week
                    else {
                        val dateWeek = reminder.date
                        val calendarBegin = Calendar.getInstance()
                        val calendarEnd = Calendar.getInstance()
                        calendarEnd.set(Calendar.HOUR_OF_DAY, calendarEnd.getActualMaximum(Calendar.HOUR_OF_DAY))
                        calendarEnd.set(Calendar.MINUTE, calendarEnd.getActualMaximum(Calendar.MINUTE))
                        calendarEnd.set(Calendar.SECOND, calendarEnd.getActualMaximum(Calendar.SECOND))
                        calendarEnd.set(Calendar.MILLISECOND, calendarEnd.getActualMaximum(Calendar.MILLISECOND))
                        // Moving to the locale's first day of the week and then forward six days
                        // gives the week's last day; with Monday first and today Wednesday the
                        // 10th, the end is Sunday the 14th at 23:59:59.999.
                        calendarEnd.set(Calendar.DAY_OF_WEEK, calendarEnd.firstDayOfWeek)
                        calendarEnd.add(Calendar.DAY_OF_MONTH, 6)

                        // The lower bound is now, but today and tomorrow were tested first, so
                        // this bucket only receives days of the current week after tomorrow.
                        if ((calendarBegin.timeInMillis <= dateWeek) && (calendarEnd.timeInMillis >= dateWeek) && !reminder.completed) {
                            if (!week) {
                                week = true
                                val header = fragment.requireContext().getString(R.string.type_week)
                                actualHeader = Header(header)
                            }
                        }

                        //nextWeek
                        else {
                            val date = reminder.date
                            val calendarNextWeekStart = Calendar.getInstance()
                            calendarNextWeekStart.set(Calendar.HOUR_OF_DAY, calendarNextWeekStart.getActualMinimum(Calendar.HOUR_OF_DAY))
                            calendarNextWeekStart.set(Calendar.MINUTE, calendarNextWeekStart.getActualMinimum(Calendar.MINUTE))
                            calendarNextWeekStart.set(Calendar.SECOND, calendarNextWeekStart.getActualMinimum(Calendar.SECOND))
                            calendarNextWeekStart.set(Calendar.MILLISECOND, calendarNextWeekStart.getActualMinimum(Calendar.MILLISECOND))
                            calendarNextWeekStart.set(Calendar.DAY_OF_WEEK, calendarNextWeekStart.firstDayOfWeek)
                            // Midnight of this week's first day moved one week ahead; in the
                            // example above this is Monday the 15th at 00:00:00.000.
                            calendarNextWeekStart.add(Calendar.WEEK_OF_MONTH, 1)

                            val calendarNextWeekEnd = Calendar.getInstance()
                            calendarNextWeekEnd.set(Calendar.HOUR_OF_DAY, calendarNextWeekEnd.getActualMaximum(Calendar.HOUR_OF_DAY))
                            calendarNextWeekEnd.set(Calendar.MINUTE, calendarNextWeekEnd.getActualMaximum(Calendar.MINUTE))
                            calendarNextWeekEnd.set(Calendar.SECOND, calendarNextWeekEnd.getActualMaximum(Calendar.SECOND))
                            calendarNextWeekEnd.set(Calendar.MILLISECOND, calendarNextWeekEnd.getActualMaximum(Calendar.MILLISECOND))
                            calendarNextWeekEnd.set(Calendar.DAY_OF_WEEK, calendarNextWeekEnd.firstDayOfWeek)
                            calendarNextWeekEnd.add(Calendar.WEEK_OF_MONTH, 1)
                            // From the end of Monday the 8th, one week plus six days lands on
                            // Sunday the 21st at 23:59:59.999, which closes the next-week range.
                            calendarNextWeekEnd.add(Calendar.DAY_OF_MONTH, 6)

                            // This range can cross into the following month; because it is tested
                            // before the month buckets, such reminders are labelled next week.
                            if ((calendarNextWeekStart.timeInMillis <= date) && (calendarNextWeekEnd.timeInMillis >= date) && !reminder.completed) {
                                if (!nextWeek) {
                                    nextWeek = true
                                    val header = fragment.requireContext().getString(R.string.type_next_week)
                                    actualHeader = Header(header)
                                }
                            }

                            //month
                            else {
                                val dateMonth = reminder.date
                                val calendarBeginNow = Calendar.getInstance()
                                val calendarEndNow = Calendar.getInstance()
                                calendarEndNow.set(Calendar.HOUR_OF_DAY, calendarEndNow.getActualMaximum(Calendar.HOUR_OF_DAY))
                                calendarEndNow.set(Calendar.MINUTE, calendarEndNow.getActualMaximum(Calendar.MINUTE))
                                calendarEndNow.set(Calendar.SECOND, calendarEndNow.getActualMaximum(Calendar.SECOND))
                                calendarEndNow.set(Calendar.MILLISECOND, calendarEndNow.getActualMaximum(Calendar.MILLISECOND))
                                // This is the end of the current month, e.g. the 30th at
                                // 23:59:59.999 in a 30-day month; the range starts at now, but
                                // earlier buckets have already taken any date up to the end of
                                // next week.
                                calendarEndNow.set(Calendar.DAY_OF_MONTH, calendarEndNow.getActualMaximum(Calendar.DAY_OF_MONTH))

                                if ((calendarBeginNow.timeInMillis <= dateMonth) && (calendarEndNow.timeInMillis >= dateMonth) && !reminder.completed) {
                                    if (!month) {
                                        month = true
                                        val header = fragment.requireContext().getString(R.string.type_month)
                                        actualHeader = Header(header)
                                    }
                                }

                                //nextMonth
                                else {
                                    val date = reminder.date
                                    val calendarNextMonthStart = Calendar.getInstance()
                                    calendarNextMonthStart.set(Calendar.HOUR_OF_DAY, calendarNextMonthStart.getActualMinimum(Calendar.HOUR_OF_DAY))
                                    calendarNextMonthStart.set(Calendar.MINUTE, calendarNextMonthStart.getActualMinimum(Calendar.MINUTE))
                                    calendarNextMonthStart.set(Calendar.SECOND, calendarNextMonthStart.getActualMinimum(Calendar.SECOND))
                                    calendarNextMonthStart.set(Calendar.MILLISECOND, calendarNextMonthStart.getActualMinimum(Calendar.MILLISECOND))
                                    calendarNextMonthStart.add(Calendar.MONTH, 1)
                                    // The month is advanced before the day is set, giving midnight
                                    // on the 1st of the next month; run on 10 March this is 1
                                    // April at 00:00:00.000.
                                    calendarNextMonthStart.set(Calendar.DAY_OF_MONTH, calendarNextMonthStart.getActualMinimum(Calendar.DAY_OF_MONTH))

                                    val calendarNextMonthEnd = Calendar.getInstance()
                                    calendarNextMonthEnd.set(Calendar.HOUR_OF_DAY, calendarNextMonthEnd.getActualMaximum(Calendar.HOUR_OF_DAY))
                                    calendarNextMonthEnd.set(Calendar.MINUTE, calendarNextMonthEnd.getActualMaximum(Calendar.MINUTE))
                                    calendarNextMonthEnd.set(Calendar.SECOND, calendarNextMonthEnd.getActualMaximum(Calendar.SECOND))
                                    calendarNextMonthEnd.set(Calendar.MILLISECOND, calendarNextMonthEnd.getActualMaximum(Calendar.MILLISECOND))
                                    calendarNextMonthEnd.add(Calendar.MONTH, 1)
                                    // getActualMaximum is read after add(MONTH, 1), so the last
                                    // day is that of the next month; run in February, the end
                                    // becomes 31 March at 23:59:59.999 rather than the 28th.
                                    calendarNextMonthEnd.set(Calendar.DAY_OF_MONTH, calendarNextMonthEnd.getActualMaximum(Calendar.DAY_OF_MONTH))

                                    if ((calendarNextMonthStart.timeInMillis <= date) && (calendarNextMonthEnd.timeInMillis >= date) && !reminder.completed) {
                                        if (!nextMonth) {
                                            nextMonth = true
                                            val header = fragment.requireContext().getString(R.string.type_next_month)
                                            actualHeader = Header(header)
                                        }
                                    }

                                    //future
                                    else {
                                        // Any incomplete reminder after now that missed every
                                        // earlier range, meaning one beyond the end of next month,
                                        // lands here.
                                        if (reminder.date > System.currentTimeMillis() && !reminder.completed) {
                                            if (!future) {
                                                future = true
                                                val header = fragment.requireContext().getString(R.string.type_future)
                                                actualHeader = Header(header)
                                            }
                                        }

                                        //completed
                                        else {
                                            // Completed reminders reach this branch whatever their
                                            // date, because every earlier test requires
                                            // !reminder.completed.
                                            if (reminder.completed) {
                                                if (!complete) {
                                                    complete = true
                                                    val header = fragment.requireContext().getString(R.string.type_completed)
                                                    actualHeader = Header(header)
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
            // A non-null header goes directly before the reminder that opened its bucket;
            // otherwise only the reminder is appended.
            actualHeader?.let { adapterList.add(it) }
            adapterList.add(reminder)
        }
    }

    // This runs after withContext returns, so on the caller's dispatcher rather than IO, and the
    // adapter receives the complete list in one submission.
    fragment.adapter.submitList(adapterList)
    // Cleared only after the list has been handed to the adapter.
    fragment.reminderViewModel.loading.value = false
}
