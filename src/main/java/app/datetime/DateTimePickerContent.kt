/*
 * Draws the date-time dialogue and wires it to state the caller owns, reading and writing that
 * state without creating its own. Tapping a field row flips the two visibility flags, so one
 * picker opens and the other closes. Each row also reports its on-screen offset into the matching
 * Ref holder, and the picker is later placed using the last offset its row reported. Each picker
 * writes straight into pickedDate or pickedTime, and the choose button joins the two into one
 * LocalDateTime for onConfirm.
 */
package app.datetime

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Icon
import androidx.compose.material.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.cynelin.R
import components.AppDivider
import components.AppText
import components.DialogButtons
import java.time.LocalDate
import java.time.LocalDateTime
import java.time.LocalTime
import kotlin.jvm.internal.Ref
import theme.appColors

/**
 * Content of the date-time dialogue box: a dimmed full-screen backdrop holding a card with the
 * date and time fields and the cancel / choose buttons, plus the date or time picker when shown.
 */
class DateTimePickerContent(
    // Not read by the content.
    changed: Int,
    private val interactionSource: MutableInteractionSource,
    private val datePickerVisible: MutableState<Boolean>,
    private val timePickerVisible: MutableState<Boolean>,
    private val pickedDate: MutableState<LocalDate>,
    private val pickedTime: MutableState<LocalTime>,
    private val formattedDate: State<String>,
    private val formattedTime: State<String>,
    private val onDismiss: () -> Unit,
    private val onConfirm: (LocalDateTime) -> Unit,
    private val dateFieldState: Ref.ObjectRef<MutableState<Offset>>,
    private val timeFieldState: Ref.ObjectRef<MutableState<Offset>>,
) : @Composable () -> Unit {

/**
 * The visibility flags, formatted strings and offset states are read during composition, so this
 * content recomposes whenever the caller or a picker changes them.
 */
@Composable
    override fun invoke() {

        // Tapping the backdrop hides both pickers
        Box(
            modifier = Modifier
                .fillMaxSize()
                .background(Color.Black.copy(alpha = 0.5f))
                .clickable(interactionSource = interactionSource, indication = null) {
                    // Both flags are cleared together, so a backdrop tap closes whichever picker
                    // is open. Passing indication = null suppresses the ripple on the dimmed area.
                    datePickerVisible.value = false
                    timePickerVisible.value = false
                }
        ) {
            // The card is declared before the pickers inside the same Box, so either picker is
            // drawn above it. Its 16.dp corners match the bottom corners given to DialogButtons.
            Column(
                modifier = Modifier
                    .fillMaxWidth(0.8f)
                    .wrapContentHeight()
                    .align(Alignment.Center)
                    .background(appColors().surface, RoundedCornerShape(16.dp))
            ) {
                // Row to show the top bar of the dialogue box with the back icon and the title
                Row(
                    modifier = Modifier.padding(20.dp),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // The back icon dismisses through onDismiss and leaves the picked date and
                    // time untouched.
                    Icon(
                        painter = painterResource(R.drawable.ic_back_primary),
                        contentDescription = "",
                        modifier = Modifier
                            .size(20.dp)
                            .clickable { onDismiss() },
                        tint = appColors().primary,
                    )
                    Spacer(Modifier.width(10.dp))
                    // Text composable for the title of the dialogue box
                    val selectDateTimeTitle = stringResource(R.string.select_date_time)
                    AppText(
                        text = selectDateTimeTitle,
                        style = MaterialTheme.typography.body1,
                        color = appColors().onSurface,
                        lineHeight = 20.sp,
                        fontSize = 14.sp,
                        maxLines = 2,
                    )
                }

                // Text composable for displaying additional information in the dialogue box
                val pickDateTimeInstruction = stringResource(R.string.please_select_date_time)
                AppText(
                    modifier = Modifier.padding(horizontal = 20.dp),
                    text = pickDateTimeInstruction,
                    style = MaterialTheme.typography.body2,
                    color = appColors().onSurface,
                    lineHeight = 20.sp,
                    fontSize = 14.sp,
                )
                Spacer(Modifier.height(10.dp))

                // Field showing the formatted date; tapping it opens the date picker
                val selectedDateDisplay = stringResource(R.string.select_date)
                // Reading .value here ties this composition to the formatted date, so the row text
                // refreshes once that state changes.
                val formattedDateValue = formattedDate.value // Retrieve the formatted string value from the state
                // The last lambda stores the row's reported position in the shared holder, and
                // DatePicker below reads it as its anchor.
                DateTimeSelectorRow(
                    selectedDateDisplay,
                    formattedDateValue,
                    {
                        // Opening the date picker closes the time picker, so opening a picker from
                        // these rows never leaves both on screen.
                        datePickerVisible.value = true
                        timePickerVisible.value = false
                    },
                    { offset -> dateFieldState.element.value = offset },
                )
                AppDivider()

                // Field showing the formatted time; tapping it opens the time picker
                val selectedTimeDisplay = stringResource(R.string.select_time)
                val formattedTimeValue = formattedTime.value // Retrieve the formatted string value from the state
                // This row is wired like the date row: it opens TimePicker, closes DatePicker and
                // records its own offset in timeFieldState.
                DateTimeSelectorRow(
                    selectedTimeDisplay,
                    formattedTimeValue,
                    {
                        timePickerVisible.value = true
                        datePickerVisible.value = false
                    },
                    { offset -> timeFieldState.element.value = offset },
                )
                AppDivider()

                val cancelButtonLabel = stringResource(R.string.cancel)
                val confirmButtonLabel = stringResource(R.string.choose)
                // Cancel only calls onDismiss. Choose first hides both pickers and then builds the
                // result from the picked values.
                DialogButtons(
                    cancelButtonLabel,
                    confirmButtonLabel,
                    RoundedCornerShape(bottomEnd = 16.dp, bottomStart = 16.dp),
                    { onDismiss() },
                    {
                        // The pickers are hidden before onConfirm runs, so they are already closed
                        // if the caller keeps the dialogue shown.
                        datePickerVisible.value = false
                        timePickerVisible.value = false
                        // The result carries the picked date and the picked time exactly as they
                        // are held in state.
                        onConfirm(LocalDateTime.of(pickedDate.value, pickedTime.value))
                    },
                )
            }

            // Conditional rendering of DatePicker if datePickerVisible is true
            if (datePickerVisible.value) {
                // DatePicker gets the current picked date, a setter that writes the caller's
                // pickedDate state, and the offset last stored by the date row.
                DatePicker(
                    pickedDate.value,
                    { pickedDate.value = it },
                    dateFieldState.element.value,
                )
            }

            // Conditional rendering of TimePicker if timePickerVisible is true
            if (timePickerVisible.value) {
                // TimePicker is wired the same way, with pickedTime and the time row's offset. The
                // time text shown above comes only from formattedTime.
                TimePicker(
                    pickedTime.value,
                    { pickedTime.value = it },
                    timeFieldState.element.value,
                )
            }
        }
    }
}
