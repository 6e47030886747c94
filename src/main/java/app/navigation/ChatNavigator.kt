/*
 * Builds string routes for the chat, forward and new-message screens and hands them to a
 * NavHostController. Structured payloads go into the query as Moshi JSON, and the route classes
 * parse them back, so key names and encodings here must match what those classes read.
 * navigateToChat and navigateToForward percent-encode only the file URI inside the shared-file
 * JSON, while navigateToNewMessage encodes the whole JSON. navigateToRoute is the generic entry
 * point and skips navigating to the destination already shown.
 */
package app.navigation

import android.content.res.Resources
import androidx.compose.material.ScaffoldState
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.squareup.moshi.Moshi
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory
import kotlinx.coroutines.CoroutineScope
import timber.log.Timber
import ui.ForwardContent
import ui.InitialContactInfo
import java.net.URLEncoder
import java.nio.charset.StandardCharsets
import java.util.regex.Pattern

class ChatNavigator(
    val scaffoldState: ScaffoldState,
    val navController: NavHostController,
    resources: Resources,
    coroutineScope: CoroutineScope,
) {

    private val expression = "(?:^|[\\W])((ht|f)tp(s?):\\/\\/|www\\.)"
        .plus("(([\\w\\-]+\\.){1,}?([\\w\\-.~]+\\/?)*")
        .plus("[\\p{Alnum}.,%_=?&#\\-+()\\[\\]\\*$~@!:/{};']*)")
    private val pattern = Pattern.compile(
        expression, Pattern.CASE_INSENSITIVE or Pattern.MULTILINE or Pattern.DOTALL
    )

    fun navigateToChat(
        chatId: String,
        sharedMediaFile: SharedMediaFile? = null,
        displayBookmarkedMessages: Boolean = false,
        bookmarkedMessageId: String? = null,
        shouldSendVCard: Boolean = false,
        popSelf: Boolean = true,
        from: NavBackStackEntry,
    ) {
        // Example: chatId 42 with no file and the defaults gives
        // chatMessages/42?&displayBookmarkedMessages=false&bookmarkedMessageId=null&shouldSendVCard=false,
        // because a null id is interpolated as the text null.
        var route = "chatMessages/$chatId?"
        if (sharedMediaFile != null) {
            val moshi = Moshi.Builder().addLast(KotlinJsonAdapterFactory()).build()
            val jsonAdapter = moshi.adapter(SharedMediaFile::class.java).lenient()
            // URLEncoder writes a space as '+', which the route's decoding keeps; %20 reads back as a space.
            val encodedFileUri = URLEncoder.encode(
                sharedMediaFile.fileUriString,
                StandardCharsets.UTF_8.toString()
            ).replace("+", "%20")

            // Only the URI is percent-encoded, not the JSON around it; for example, a b becomes
            // a%20b inside the serialized object.
            val sharedMediaFileWithEncodedUri = sharedMediaFile.withFileUri(encodedFileUri)
            route = route.plus(
                "sharedMediaFile=" + jsonAdapter.toJson(sharedMediaFileWithEncodedUri)
            )
        }
        route = route.plus("&displayBookmarkedMessages=$displayBookmarkedMessages")
        route = route.plus("&bookmarkedMessageId=$bookmarkedMessageId")
        Timber.d("appState $shouldSendVCard")
        route = route.plus("&shouldSendVCard=$shouldSendVCard")
        navController.navigate(route, HomeNavigationOptions(popSelf))
    }

    fun navigateToForward(
        forwardContent: ForwardContent,
        from: NavBackStackEntry,
    ) {
        // Only one kind of payload is sent, checked in this order: message ids, then media ids,
        // then a shared file. With none of them set, the bare forwardMessage? route is used.
        // Example: ids [7, 9] join to 7,9 and encode to 7%2C9, which ForwardMessageRoute splits on
        // the comma once the argument is decoded.
        val route = when {
            forwardContent.messagesIdsToForward.isNotEmpty() -> {
                val idString = forwardContent.messagesIdsToForward.joinToString(",")
                "forwardMessage?messagesIdsToForward=" + URLEncoder.encode(idString, StandardCharsets.UTF_8.toString())
            }
            forwardContent.mediaIdsToForward.isNotEmpty() -> {
                val mediaIdString = forwardContent.mediaIdsToForward.joinToString(",")
                "forwardMessage?mediaIdsToForward=" + URLEncoder.encode(mediaIdString, StandardCharsets.UTF_8.toString())
            }
            else -> forwardContent.sharedMediaFile?.let { sharedMediaFile ->
                val moshi = Moshi.Builder().addLast(KotlinJsonAdapterFactory()).build()
                // Uses the same URI-only encoding as navigateToChat, so ForwardMessageRoute can
                // decode it with the same adapter.
                val jsonAdapter = moshi.adapter(SharedMediaFile::class.java).lenient()
                // URLEncoder writes a space as '+', which the route's decoding keeps; %20 reads back as a space.
                val encodedFileUri = URLEncoder.encode(
                    sharedMediaFile.fileUriString,
                    StandardCharsets.UTF_8.toString()
                ).replace("+", "%20")

                val sharedMediaFileWithEncodedUri = sharedMediaFile.withFileUri(encodedFileUri)

                "forwardMessage?sharedMediaFile=" + jsonAdapter.toJson(sharedMediaFileWithEncodedUri)
            } ?: "forwardMessage?"
        }
        navController.navigate(route)
    }

    fun navigateToNewMessage(
        initialContactInfo: InitialContactInfo?,
        isComingFromContactApp: Boolean,
        from: NavBackStackEntry,
    ) {
        // Example: with no contact info and isComingFromContactApp true, the route is
        // newMessageScreen?isComingFromContactApp=true. With contact info, the fully URL-encoded
        // JSON comes first, followed by &.
        var route = "newMessageScreen?"
        if (initialContactInfo != null) {
            val moshi = Moshi.Builder().addLast(KotlinJsonAdapterFactory()).build()
            val jsonAdapter = moshi.adapter(InitialContactInfo::class.java).lenient()
            val data = jsonAdapter.toJson(initialContactInfo)
            val encoded = URLEncoder.encode(data, StandardCharsets.UTF_8.toString())
            route = route.plus("initialContactInfo=$encoded&")
        }
        route = route.plus("isComingFromContactApp=$isComingFromContactApp")
        // Navigates only when the calling entry is RESUMED, so a call from an entry that is not in
        // front, such as during a transition, is dropped.
        if (BackStackEntryUtils.isResumed(from)) {
            navController.navigate(route)
        }
    }

    fun navigateToRoute(route: String, popBackStack: Boolean) {
        // Compares against the current destination's route pattern, so asking for the screen
        // already shown does nothing.
        if (route != navController.currentDestination?.route) {
            navController.navigate(route) {
                launchSingleTop = true
                restoreState = true
                if (popBackStack) {
                    // This is read while the options are built, before navigating, so it is the
                    // entry being left. Popping it inclusive makes the new destination replace it.
                    val route = navController.currentBackStackEntry?.destination?.route
                    if (route != null) {
                        popUpTo(route) {
                            inclusive = true
                        }
                    }
                }
            }
        }
    }
}
