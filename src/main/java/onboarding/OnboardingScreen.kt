/*
 * Lays out onboarding as a full-screen column that holds a horizontal pager, with a background
 * that follows the pager's current page. The page count comes from the pages list. Page 0 hosts
 * the Get Started content, which receives the next-screen callback and the view model unchanged.
 */
package onboarding

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.systemBarsPadding
import com.google.accompanist.pager.ExperimentalPagerApi
import dev.chrisbanes.snapper.ExperimentalSnapperApi
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import theme.LocalCustomColors
import com.google.accompanist.pager.HorizontalPager
import com.google.accompanist.pager.PagerDefaults
import com.google.accompanist.pager.rememberPagerState
import com.cynelin.SignUpOnboardingViewModel

@OptIn(ExperimentalPagerApi::class, ExperimentalSnapperApi::class)
@Composable
fun OnboardingScreen(
    modifier: Modifier = Modifier,
    nextScreen: (String) -> Unit,
    signUpOnboardingViewModel: SignUpOnboardingViewModel
) {
    // One entry gives the pager a count of 1, so only page 0 is composed and the background stays
    // the onboarding color.
    val pages = listOf(OnboardingPage.First)
    // Holds the current page, which picks the background below and drives the pager.
    val pagerState = rememberPagerState()

    // The first page uses the onboarding color, the others the theme's color
    val backgroundColor = if (pagerState.currentPage == 0) {
        LocalCustomColors.current.onboardingBackground
    } else {
        MaterialTheme.colorScheme.secondaryContainer
    }

    Column(
        modifier = modifier
            .fillMaxSize()
            .background(backgroundColor),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // The default fling behavior snaps each fling to a whole page.
        HorizontalPager(
            count = pages.size,
            modifier = modifier.systemBarsPadding(),
            state = pagerState,
            flingBehavior = PagerDefaults.flingBehavior(pagerState)
        ) { page ->
            Column(
                modifier = Modifier.fillMaxSize()
            ) {
                Column {
                    // Get started content on the first page
                    if (page == 0) {
                        GetStartedContent(modifier.systemBarsPadding(), nextScreen, signUpOnboardingViewModel)
                    }
                }
            }
        }
    }
}
