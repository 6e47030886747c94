/*
 * Draws one entry of the filter-options list as a full-width rounded chip. Its look comes from the
 * item's isSelected flag and the theme. DARK or LIGHT is used directly, and any other mode follows
 * the system dark setting. A tap on the row is handed to OnMediaSelectedAction, together with this
 * item and the shared selection, dialog and operation-type state.
 */
package com.cynelin.ui.chat_messages

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.cynelin.R
import changetheme.ThemeMode
import components.AppText as CustomText
import theme.LocalColorScheme

@Composable
fun FilterChipItemContent(
    index: Int,
    items: List<FilterMessagesOption>,
    currentTheme: ThemeMode,
    selectedFilter: MutableState<Boolean>,
    showFilterDialog: MutableState<FilterMessagesOption>,
    viewModel: ChatMessagesViewModel,
    onFilterLoading: (String, Boolean, FilterMessagesOption) -> Unit,
    operationType: MutableState<String>
) {
    val item = items[index]
    val colorScheme = LocalColorScheme.current
    // Selection is checked first, so a selected chip uses colorPrimary in every theme. Otherwise
    // the dark appearance gets chipBackground and the rest get borderGrayColor.
    val backgroundColor = when {
        item.isSelected -> colorResource(R.color.colorPrimary)
        currentTheme == ThemeMode.DARK ||
            (currentTheme != ThemeMode.LIGHT && isSystemInDarkTheme()) ->
            colorScheme.chipBackground
        else -> colorResource(R.color.borderGrayColor)
    }
    // A selected chip gets white text only in the light appearance
    val textColor = when {
        // This uses the same dark-appearance test as the background above, so the text and the
        // fill change together when the system theme flips.
        currentTheme == ThemeMode.DARK ||
            (currentTheme != ThemeMode.LIGHT && isSystemInDarkTheme()) ->
            colorScheme.chipText
        item.isSelected -> colorResource(R.color.colorWhite)
        else -> colorScheme.chipText
    }

    // Only chips after the first get this 5dp spacer. Together with the trailing 10dp spacer,
    // consecutive chips sit 15dp apart: index 0 has none before it, and index 1 has 10 + 5.
    if (index > 0) Spacer(modifier = Modifier.height(5.dp).fillMaxWidth())
    // The clip comes before the background, so the fill follows the 20dp rounded corners instead
    // of a rectangle.
    Row(
        modifier = Modifier
            .clip(RoundedCornerShape(20.dp))
            .background(backgroundColor)
            .fillMaxWidth()
            .wrapContentHeight()
            .padding(vertical = 20.dp)
            .clickable(
                onClick = OnMediaSelectedAction(
                    selectedFilter,
                    item,
                    showFilterDialog,
                    viewModel,
                    onFilterLoading,
                    operationType
                )
            ),
        verticalAlignment = Alignment.CenterVertically
    ) {
        if (item.isSelected) {
            // Only selected chips show the checkmark. The dark appearance gets the black variant,
            // and other modes pick by system setting, matching the colour logic.
            val checkmarkIcon = when (currentTheme) {
                ThemeMode.DARK -> R.drawable.ic_checkmark_black
                ThemeMode.LIGHT -> R.drawable.ic_checkmark
                else -> if (isSystemInDarkTheme()) R.drawable.ic_checkmark_black else R.drawable.ic_checkmark
            }
            Image(
                painter = painterResource(checkmarkIcon),
                contentDescription = stringResource(R.string.checkmark),
                modifier = Modifier.padding(end = 10.dp)
            )
        }
        // Accessibility properties come from FilterOptionSemantics for this item. With
        // mergeDescendants off, the text node keeps its own semantics.
        CustomText(
            modifier = Modifier.semantics(mergeDescendants = false, properties = FilterOptionSemantics(item)),
            text = item.title,
            style = MaterialTheme.typography.body2,
            color = textColor,
            fontSize = 15.sp,
            textAlign = TextAlign.Center,
            fontWeight = FontWeight(400)
        )
    }
    // Every chip, including the last, is followed by 10dp of space.
    Spacer(modifier = Modifier.height(10.dp).fillMaxWidth())
}
