/*
 * Hosts the user details screen. It reads the phone or email, the transfer mode and the chat flag
 * from the entry's arguments, with "" or false as defaults when they are missing. Going up is
 * handled by FaceTimeToggleHandler, which stores the boolean it receives as "isFaceTimeRequested"
 * in the previous entry's saved state and then pops this entry. The screen below can then read
 * that result.
 */
package app.navigation

import androidx.compose.runtime.Composable
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavController
import app.userdetails.UserDetails
import com.cynelin.MainActivityViewModel
import com.cynelin.ui.user_details.UserDetailsViewModel

@Composable
fun UserDetailsScreenContent(
    backStackEntry: NavBackStackEntry,
    mainViewModel: MainActivityViewModel,
    navController: NavController,
) {
    val userViewModel: UserDetailsViewModel = hiltViewModel()
    val onFaceTimeToggleChanged =
        FaceTimeToggleHandler(backStackEntry, navController)
    val arguments = backStackEntry.arguments
    val userPhoneOrEmail = arguments?.getString("userPhoneOrEmail") ?: ""
    val messageTransferMode = arguments?.getString("messageTransferMode") ?: ""
    val isCynelinChat = arguments?.getBoolean("isCynelinChat") ?: false
    UserDetails(
        viewModel = userViewModel,
        mainActivityViewModel = mainViewModel,
        upPress = onFaceTimeToggleChanged,
        userPhoneOrEmail = userPhoneOrEmail,
        messageTransferMode = messageTransferMode,
        isCynelinChat = isCynelinChat
    )
}
