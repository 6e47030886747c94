/*
 * Compose pieces for an onboarding screen: a styled action button, page-indicator dots, a
 * full-screen host for PaywallScreenContent, a constraint helper and a swipeable title carousel.
 * FeaturePager links the carousel to the dots by passing its pager state's current page as the
 * selected index, so the highlighted dot follows each swipe. Colors come from LocalColorScheme or
 * color resources and all visible text from string resources.
 */
package app.onboarding

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Button
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference
import androidx.constraintlayout.compose.ConstraintLayout
import androidx.constraintlayout.compose.Dimension
import com.google.accompanist.pager.ExperimentalPagerApi
import com.google.accompanist.pager.HorizontalPager
import com.google.accompanist.pager.rememberPagerState
import com.cynelin.R
import theme.LocalColorScheme
import components.AppText as CustomText

/**
 * A rounded 14dp button whose background is the scheme's primary color when enabled and secondary
 * when disabled. The default empty label makes it show the btn_continue string instead.
 */
@Composable
fun SettingsItem(
    modifier: Modifier = Modifier,
    onClick: () -> Unit,
    enabled: Boolean = true,
    label: String = "",
) {
    // The scheme is read once and supplies both the enabled and disabled background colors.
    val colorScheme = LocalColorScheme.current

    Button(
        onClick = onClick,
        shape = RoundedCornerShape(14.dp),
        modifier = modifier,
        enabled = enabled,
        colors = ButtonDefaults.buttonColors(
            backgroundColor = colorScheme.primary,
            disabledBackgroundColor = colorScheme.secondary
        ),
        contentPadding = PaddingValues(horizontal = 14.dp, vertical = 1.dp)
    ) {
        // The text is always colorWhite, so it keeps the same color in the enabled and disabled
        // states.
        CustomText(
            text = if (label != "") label else stringResource(id = R.string.btn_continue),
            style = MaterialTheme.typography.button,
            color = colorResource(R.color.colorWhite),
            fontSize = 17.sp,
            textAlign = TextAlign.Center,
            fontWeight = FontWeight.W400,
            letterSpacing = (-0.41).sp
        )
    }
}

/**
 * Draws count 8dp circular dots centered in a full-width row. The dot whose index equals
 * selectedIndex gets colorSelected and every other dot gets colorUnselected. A selectedIndex
 * outside 0 until count highlights no dot, and count 0 draws nothing.
 */
@Composable
fun BubbleRow(
    count: Int,
    selectedIndex: Int,
    colorSelected: Color,
    colorUnselected: Color
) {
    LazyRow(
        modifier = Modifier
            .fillMaxWidth()
            .wrapContentHeight(),
        horizontalArrangement = Arrangement.Center
    ) {
        items(count) { index ->
            Box(
                modifier = Modifier
                    .size(8.dp)
                    .clip(CircleShape)
                    .background(
                        if (index == selectedIndex) colorSelected
                        else colorUnselected
                    )
            )
            // A spacer follows every dot except the last, so count 8 gives 7 gaps, each 8dp wide
            // from 4dp of padding on each side.
            if (index != count - 1) {
                Spacer(modifier = Modifier.padding(horizontal = 4.dp))
            }
        }
    }
}


/**
 * Fills the screen with a Surface and a ConstraintLayout and forwards onSelect as
 * PaywallScreenContent's onRegistration callback. The caller's modifier is passed to both the
 * Surface and PaywallScreenContent.
 */
@Composable
fun GroupMessagingSection(
    modifier: Modifier = Modifier,
    onSelect: (String) -> Unit = {},
) {
    Surface(modifier = modifier.fillMaxSize()) {
        ConstraintLayout(modifier = Modifier.fillMaxSize()) {
            PaywallScreenContent(
                onRegistration = onSelect,
                modifier = modifier
            )
        }
    }
}

// Fills the space from the parent's top down to 16dp above the given reference
fun constrainAbove(reference: ConstrainedLayoutReference): ConstrainScope.() -> Unit = {
    top.linkTo(parent.top)
    start.linkTo(parent.start)
    end.linkTo(parent.end)
    bottom.linkTo(reference.top, 16.dp)
    height = Dimension.fillToConstraints
}

/**
 * An eight-page horizontal pager with one centered title per page, followed by a BubbleRow. The
 * page count 8 is written both here and in the BubbleRow call, so the two values have to change
 * together.
 */
@OptIn(ExperimentalPagerApi::class)
@Composable
fun FeaturePager() {
    // The pager and the dot row share this state. Reading currentPage during composition makes the
    // dot row recompose when the page changes.
    val pagerState = rememberPagerState()

    HorizontalPager(
        count = 8,
        state = pagerState,
        modifier = Modifier
            .padding(start = 8.dp, top = 18.dp, end = 8.dp, bottom = 12.dp)
            .height(70.dp),
    ) { currentIndex ->
        // This is where we will store the title of the screen
        val titleResId = remember { mutableStateOf(R.string.no_more_green_bubble) }
        // Each page remembers its own title state, and this block overwrites it from the page
        // index on every composition. For example, index 3 selects media_exchange. An index
        // outside 0..7 keeps the no_more_green_bubble default.
        when (currentIndex) {
            0 -> titleResId.value = R.string.no_more_green_bubble
            1 -> titleResId.value = R.string.group_messaging
            2 -> titleResId.value = R.string.message_with
            3 -> titleResId.value = R.string.media_exchange
            4 -> titleResId.value = R.string.reactions_tapbacks
            5 -> titleResId.value = R.string.free_international_messaging
            6 -> titleResId.value = R.string.live_typing
            7 -> titleResId.value = R.string.internet_only_messaging
        }

        // Centers the title within the page
        Column(
            modifier = Modifier.fillMaxSize(),
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // Using the title resource ID to get the string
            Text(
                text = stringResource(titleResId.value),
                fontFamily = FontFamily(Font(R.font.sf_pro_display_medium)),
                fontSize = 24.sp,
                lineHeight = 28.sp,
                color = LocalColorScheme.current.onBackground,
                textAlign = TextAlign.Center
            )
        }
    }

    // FeaturePager emits the pager and this row as two siblings with no container around them, so
    // the parent layout decides where the dots are placed relative to the pager.
    BubbleRow(
        count = 8,
        selectedIndex = pagerState.currentPage,
        colorSelected = colorResource(R.color.colorPrimary),
        colorUnselected = colorResource(R.color.grey_dot_color)
    )
}
