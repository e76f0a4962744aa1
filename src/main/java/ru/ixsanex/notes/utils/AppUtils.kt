@file:JvmName("AppUtils")

package ru.ixsanex.notes.utils

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.text.format.DateFormat
import android.text.format.DateUtils
import ru.ixsanex.notes.R

/** The version name of the installed app, shown in the About dialog. */
fun getAppVersion(context: Context): String =
    context.packageManager.getPackageInfo(context.packageName, 0).versionName ?: ""

/** Opens the mail app on a new message about this app. */
fun sendFeedback(context: Context) {
    // "mailto:" with no address, so ACTION_SENDTO matches only mail apps and the user picks the
    // recipient.
    val intent = Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:"))
        .putExtra(Intent.EXTRA_SUBJECT, context.getString(R.string.app_name) + " " + getAppVersion(context))
    // With no mail app installed, the ActivityNotFoundException is only logged and nothing opens.
    try {
        context.startActivity(intent)
    } catch (e: ActivityNotFoundException) {
        e.printStackTrace()
    }
}

/** Date and time of a reminder, e.g. "Tue, Mar 3, 10:30", with the year when it is not this year. */
fun getReminderDate(context: Context, date: Long): String =
    DateUtils.formatDateTime(context, date, DateUtils.FORMAT_SHOW_DATE or DateUtils.FORMAT_SHOW_TIME or
            DateUtils.FORMAT_SHOW_WEEKDAY or DateUtils.FORMAT_ABBREV_ALL)

/** Short date of a list item: the time for today, else the day and month (and year when not this year). */
fun getShortDate(context: Context, date: Long): String =
    if (DateUtils.isToday(date)) DateUtils.formatDateTime(context, date, DateUtils.FORMAT_SHOW_TIME)
    else DateUtils.formatDateTime(context, date, DateUtils.FORMAT_SHOW_DATE or DateUtils.FORMAT_ABBREV_MONTH)

/** Time skeleton for DateFormat.getBestDateTimePattern that follows the 12/24-hour setting. */
fun getTimeSkeleton(context: Context): String = if (DateFormat.is24HourFormat(context)) "Hm" else "hma"
