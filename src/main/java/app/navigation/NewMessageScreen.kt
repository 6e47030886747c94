/*
 * Builds the New Message destination from two navigation arguments on the back stack entry: a
 * JSON-encoded initial contact and a came-from-contact-app flag. It gets a Hilt view model and
 * hands both values to the New Message UI. Callbacks that need the entry go in function objects
 * built with backStackEntry.
 */
package app.navigation

import androidx.compose.material.ScaffoldState
import androidx.compose.runtime.Composable
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.navigation.NavBackStackEntry
import com.squareup.moshi.Moshi
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory
import com.cynelin.MainActivityViewModel
import com.cynelin.ui.new_message.NewMessageViewModel
import com.cynelin.ui.new_message.NewMessageScreen as NewMessageScreenUi
import app.repository.contact.ContactInfo
import ui.InitialContactInfo

/**
 * New Message destination: reads the initial contact info from the back stack arguments
 * and shows the New Message screen.
 */
@Composable
fun NewMessageScreen(
    viewModel: MainActivityViewModel,
    scaffoldState: ScaffoldState,
    backStackEntry: NavBackStackEntry,
    onBack: () -> Unit,
    onOpenChat: (String, SharedMediaFile?, Boolean, NavBackStackEntry) -> Unit,
    onContactSelected: (ContactInfo, NavBackStackEntry) -> Unit,
    onPop: (NavBackStackEntry) -> Unit,
    onGoToChat: (String, Boolean, NavBackStackEntry) -> Unit
) {
    val arguments = backStackEntry.arguments
    val initialContactInfoJson: String? = arguments?.getString("initialContactInfo")
    // Decoded with Moshi's reflection Kotlin adapter in lenient mode; a missing argument gives
    // null, and malformed JSON throws from fromJson.
    val initialContactInfo: InitialContactInfo? = if (initialContactInfoJson != null) {
        Moshi.Builder().add(KotlinJsonAdapterFactory()).build()
            .adapter(InitialContactInfo::class.java).lenient().fromJson(initialContactInfoJson)
    } else null
    // Bundle.getBoolean yields false for a missing key; the elvis covers a null arguments bundle.
    val isComingFromContactApp: Boolean = arguments?.getBoolean("isComingFromContactApp") ?: false
    val newMessageViewModel: NewMessageViewModel = hiltViewModel()

    // Arguments are positional, so their order must match NewMessageScreenUi's parameters; onBack
    // is the only callback passed unwrapped.
    NewMessageScreenUi(
        newMessageViewModel,
        viewModel,
        scaffoldState,
        ChatActionHandler(onOpenChat, backStackEntry),
        initialContactInfo,
        isComingFromContactApp,
        ContactInfoForwarder(onContactSelected, backStackEntry),
        BackStackEntryAction(onPop, backStackEntry),
        onBack,
        TitleDisplayForwarder(onGoToChat, backStackEntry)
    )
}
