/*
 * Lays out the app's main frame. A scaffold-style row uses the navigator's scaffold state and
 * shared top bar, and its body fills the theme background. Inside that body, NavHost drives the
 * navigator's controller. The destinations come from NavGraphRegistrar, which receives the main
 * view model, the navigator and the padded modifier.
 */
package app.navigation

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.unit.dp
import androidx.navigation.compose.NavHost
import app.chat.ui.ChatOptionRow
import com.cynelin.MainActivityViewModel

class ScreenHostContent(
    private val navigator: ChatNavigator,
    private val mainViewModel: MainActivityViewModel
) {
    @Composable
    operator fun invoke() {
        ChatOptionRow(
            scaffoldState = navigator.scaffoldState,
            topBar = MainComposables.topBarLambda,
        ) { innerPaddingModifier ->
            val currentNavigator = navigator
            // The scaffold's inner padding keeps content below the top bar; the extra zero padding
            // adds no space.
            val modifier = Modifier.padding(innerPaddingModifier)
                .then(Modifier.padding(PaddingValues(0.dp)))
            Box(
                modifier = Modifier.background(MaterialTheme.colorScheme.background, shape = RectangleShape),
                contentAlignment = Alignment.TopStart
            ) {
                // The graph opens at the "home" route, and the same modifier is given both to the
                // host and to every destination the registrar builds.
                NavHost(
                    navController = currentNavigator.navController,
                    startDestination = "home",
                    modifier = modifier,
                    builder = NavGraphRegistrar(mainViewModel, currentNavigator, modifier)
                )
            }
        }
    }
}
