/*
 * On invoke, loads the localized title from resources and passes it to the callback, with false
 * and the captured back stack entry.
 */
package app.navigation

import android.content.Context
import androidx.navigation.NavBackStackEntry
import com.cynelin.R

internal class ConnectedMessageTypesAction(
    private val onMessageTypes: (String, Boolean, NavBackStackEntry) -> Unit,
    private val appContext: Context,
    private val navTarget: NavBackStackEntry
) : () -> Unit {
    override fun invoke() {
        val title = appContext.getString(R.string.connected_message_types)
        onMessageTypes(title, false, navTarget)
    }
}
