/*
 * Maps a pager page index to its onboarding slide: pages 0, 1 and 2 each show their own background
 * image, with a title and description read from string resources through the shared
 * title-and-description component. Any other index matches no branch of the when and renders
 * nothing.
 */
package onboarding

import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import components.showTitleWithDescription
import com.google.accompanist.pager.PagerScope
import com.cynelin.R

object OnboardingPagerComposables {

    /**
     * Declared as a PagerScope extension taking the page index, so it has the shape of a pager's
     * page content.
     */
    val pagerContent: @Composable PagerScope.(Int) -> Unit =
        { page ->
            when (page) {
                0 -> showTitleWithDescription(
                    imageRes = R.drawable.bg_onboarding1,
                    title = stringResource(R.string.m3_onboarding_page1_title),
                    description = stringResource(R.string.m3_onboarding_page1_description)
                )
                1 -> showTitleWithDescription(
                    imageRes = R.drawable.bg_onboarding2,
                    title = stringResource(R.string.m3_onboarding_page2_title),
                    description = stringResource(R.string.m3_onboarding_page2_description)
                )
                2 -> showTitleWithDescription(
                    imageRes = R.drawable.bg_onboarding3,
                    title = stringResource(R.string.m3_onboarding_page3_title),
                    description = stringResource(R.string.m3_onboarding_page3_description)
                )
            }
        }
}
