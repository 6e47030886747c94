package app.datetime

import android.os.Build
import android.view.ContextThemeWrapper
import android.view.View
import android.widget.CalendarView
import android.widget.NumberPicker
import androidx.activity.compose.BackHandler
import androidx.appcompat.widget.n0_2
import androidx.appcompat.widget.s0_2
import androidx.compose.foundation.background
import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.viewinterop.AndroidView
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import changetheme.ThemeMode
import com.cynelin.R
import java.time.LocalDate
import java.time.LocalTime
import java.time.ZoneId

@OptIn(ExperimentalMaterialApi::class)
@Composable
fun ThemedTextEditor(
    text: String,
    selectedTheme: ThemeMode,
    onBackClick: () -> Unit,
    onCancelClick: () -> Unit,
    onChangeClick: (String) -> Unit,
)
{
    // Keyed on nothing, so a later change to text is not reflected after the first composition.
    val editTextState =  remember {
        mutableStateOf(text)
    }
    Dialog(
        onDismissRequest = { onCancelClick() },
        properties = DialogProperties(
            dismissOnBackPress = true,
            dismissOnClickOutside = false,
            usePlatformDefaultWidth = false,
        ),
    ) {
        val scrimColor = colorResource(R.color.color50PercentTransparentGrey)
        Surface(
            onClick = { onCancelClick() },
            color = scrimColor,
        ) {
            BackHandler {
                onBackClick()
            }

            Text(
                text = editTextState.value,
            )
        }
    }
}

@Composable
fun DatePicker(
    dateToSet: LocalDate,
    onDateSelected: (LocalDate) -> Unit,
    colorValue: Offset,
){

    val screenWidth = LocalConfiguration.current.screenWidthDp
    val context = LocalContext.current
    val dimension = remember {
        (screenWidth.toFloat() - dpToPx(colorValue.x,context)).dp
    }
    AndroidView(
        factory = {context ->
            val calendarView = CalendarView(ContextThemeWrapper(context, R.style.CalenderViewCustom))
            calendarView.date = dateToSet.atStartOfDay(ZoneId.systemDefault()).toInstant().toEpochMilli()
            calendarView.setBackgroundResource(R.color.backgroundColor)
            calendarView
        },
        Modifier
            .fillMaxWidth()
            .wrapContentHeight()
            .background(MaterialTheme.colorScheme.background)
            .padding(end = 5.dp)
            .clip(RoundedCornerShape(16)),
        update = { view ->
            view.setWeekDayTextAppearance(R.style.CalenderViewWeekCustomText)
            view.setDateTextAppearance(R.style.CalenderViewDateCustomText)
            view.setOnDateChangeListener { _, year, month, dayOfMonth ->
                onDateSelected(LocalDate.of(year,month + 1,dayOfMonth))
            }
        }
    )
}

@Composable
fun WheelPicker(
    values: Array<String>,
    selectedIndex: Int,
    onValuePicked: (Int) -> Unit,
) {
    val dynamicBackground = if (isSystemInDarkTheme()) R.color.darkBackgroundColor else R.color.backgroundColor
    AndroidView(
        factory = { context ->
            View.inflate(context,R.layout.number_picker,null).findViewById<NumberPicker>(R.id.numberPicker)
                .apply {
                    minValue = 0
                    maxValue = values.size - 1
                    // Set after minValue and maxValue, because NumberPicker rejects
                    // displayedValues shorter than the value range; values must be non-empty and
                    // selectedIndex within 0 until values.size.
                    displayedValues = values
                    value = selectedIndex
                    setBackgroundResource(dynamicBackground)
                    // Extra picker setup applied only on Android 10
                    if(Build.VERSION.SDK_INT == Build.VERSION_CODES.Q){
                        n0_2.o(this)
                        s0_2.p(this)
                    }
                }
        },
        update = { view ->
            view.setOnValueChangedListener { picker, oldVal, newVal ->
                onValuePicked(newVal)
            }
        }
    )
}

@Composable
fun TimePicker(
    timeToSet: LocalTime,
    onTimeSelected: (LocalTime) -> Unit,
    colorValue: Long,
){

    val context = LocalContext.current
    val screenWidth = LocalConfiguration.current.screenWidthDp
    // Holds the running selection so hour, minute and AM/PM pickers each change one field of the
    // latest value instead of overwriting each other.
    val selectedTime = remember {
        mutableStateOf(timeToSet)
    }
    val hourList = remember(){
        Array(12){
            (it + 1).toString()
        }
    }
    val minuteList = remember(){
        Array(60){
            // Index equals minute, so timeToSet.minute is used directly as the selected index.
            it.toString()
        }
    }
    val amPmList = remember(){
        arrayOf(context.resources.getString(R.string.am),context.resources.getString(R.string.pm))
    }

    Row(
        modifier =
        Modifier
            .fillMaxWidth()
            .wrapContentHeight()
            .padding(end = 5.dp)
            .clip(RoundedCornerShape(16))
            .background(MaterialTheme.colorScheme.background)
        ,
    ) {

        WheelPicker(
            values = hourList,
            selectedIndex = when(timeToSet.hour){
                // Index is hour mod 12 minus one, so 13 gives index 0 ("1"); hours 0 and 12 fall
                // to index 11 ("12").
                1,13 -> 0
                2,14 -> 1
                3,15 -> 2
                4,16 -> 3
                5,17 -> 4
                6,18 -> 5
                7,19 -> 6
                8,20 -> 7
                9,21 -> 8
                10,22 -> 9
                11,23 -> 10
                else -> 11
            },
            onValuePicked = { index ->
                selectedTime.value = readSelectedTime(selectedTime).withHour(if(timeToSet.hour < 12){
                    // "12" % 12 is 0, so picking 12 gives hour 0 when timeToSet is before noon and
                    // 12 otherwise; the half of the day comes from timeToSet, not from the current
                    // selection.
                    Integer.parseInt(hourList[index]) % 12
                } else {
                    (Integer.parseInt(hourList[index]) % 12) + 12
                })
                onTimeSelected(readSelectedTime(selectedTime))
            }
        )
        WheelPicker(
            values = minuteList,
            selectedIndex = timeToSet.minute,
            onValuePicked = { index ->
                selectedTime.value = readSelectedTime(selectedTime).withMinute(Integer.parseInt(minuteList[index]))
                onTimeSelected(readSelectedTime(selectedTime))
            }
        )
        WheelPicker(
            values = amPmList,
            selectedIndex = if(timeToSet.hour < 12) 0 else 1,
            onValuePicked = { index ->
                selectedTime.value = when(index){
                    0 -> {
                        if(timeToSet.hour >= 12){
                            readSelectedTime(selectedTime).withHour(timeToSet.hour - 12)
                        } else {
                            readSelectedTime(selectedTime)
                        }
                    }
                    else -> {
                        if(timeToSet.hour < 12){
                            readSelectedTime(selectedTime).withHour(timeToSet.hour + 12)
                        } else {
                            readSelectedTime(selectedTime)
                        }
                    }
                }
                onTimeSelected(readSelectedTime(selectedTime))
            }
        )
    }
}
