/*
 * Draws a centred date label above a chat message when its formatted timestamp differs from the
 * previous message's. DisplayDateHeaderWithPattern first replaces the two shared formatters from
 * the given pattern. It then compares the current and previous timestamps as dateFormat strings
 * and calls DisplayDateHeader only when they differ or there is no previous message.
 * DisplayDateHeader reads those same shared formatters, so the pattern must be chosen before it
 * runs.
 */
package com.cynelin.ui.chat_messages

import android.text.format.DateUtils
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.cynelin.R
import components.AppText as CustomText
import theme.LocalColorScheme
import ui.MessageUI
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

object ChatDateHeaders {

    /**
     * Shared mutable formatters: each DisplayDateHeaderWithPattern call overwrites both, and
     * DisplayDateHeader reads whichever were set last.
     */
    var dateFormat = SimpleDateFormat("dd MMM, h:mm a", Locale.ENGLISH)
    var timeFormat = SimpleDateFormat("h:mm a", Locale.ENGLISH)

    @Composable
    private fun DisplayDateHeader(message: MessageUI) {
        Row(
            modifier = Modifier
                .fillMaxWidth(1f),
            horizontalArrangement = Arrangement.Center
        ) {
            val date = Date(message.timestamp)
            val context = LocalContext.current

            // Today shows the R.string.today text with the time only, yesterday shows
            // R.string.yesterday with the time, and anything older shows the full dateFormat text.
            val displayText = when {
                DateUtils.isToday(message.timestamp) -> {
                    context.getString(R.string.today, timeFormat.format(date))
                }

                // A timestamp that becomes today once one day is added was yesterday; for example,
                // 22:00 yesterday plus 24 hours lands today.
                DateUtils.isToday((message.timestamp + DateUtils.DAY_IN_MILLIS)) -> {
                    context.getString(R.string.yesterday, timeFormat.format(date))
                }

                else -> {
                    dateFormat.format(date)
                }
            }

            CustomText(
                text = displayText,
                color = LocalColorScheme.current.timestampTextColor(),
                lineHeight = 10.sp,
                fontSize = 12.sp
            )
        }
        Spacer(
            modifier = Modifier
                .height(25.dp)
        )
    }

    @Composable
    fun DisplayDateHeaderWithPattern(
        item: MessageUI,
        previousMessage: MessageUI? = null,
        dateFormatPattern: String = ""
    ) {
        val date = Date(item.timestamp)

        // Any pattern not matched here, including the default argument, falls back to a year-first
        // date with 24-hour time.
        dateFormat = when (dateFormatPattern) {
            "MM/dd/yyyy" -> SimpleDateFormat("MMM dd yyyy, h:mm a", Locale.ENGLISH)
            "dd/MM/yyyy" -> SimpleDateFormat("dd MMM yyyy, HH:mm", Locale.ENGLISH)
            else -> SimpleDateFormat("yyyy MMM dd, HH:mm", Locale.ENGLISH)
        }

        timeFormat = when (dateFormatPattern) {
            "MM/dd/yyyy" -> SimpleDateFormat("h:mm a", Locale.ENGLISH)
            "dd/MM/yyyy" -> SimpleDateFormat("HH:mm", Locale.ENGLISH)
            else -> SimpleDateFormat("HH:mm", Locale.ENGLISH)
        }
        if (previousMessage == null) {
            DisplayDateHeader(item)
        } else {
            val date1 = Date(previousMessage.timestamp)

            // The comparison uses the whole dateFormat string, minutes included, so 10:05 and
            // 10:06 on the same day differ and each gets a header.
            val date2: String = dateFormat.format(date)
            val date3: String = dateFormat.format(date1)

            if (date2 != date3) {
                DisplayDateHeader(item)
            }
        }
    }
}
