/*
 * Resolves the connected_message_types string from the context on every call, not at construction,
 * and passes it with false and the bound back stack entry to the handler.
 */
package app.navigation

import android.content.Context
import androidx.navigation.NavBackStackEntry
import com.cynelin.R

class ConnectedTypesTitleAction(private val action: (String, Boolean, NavBackStackEntry) -> Unit, private val context: Context, private val entry: NavBackStackEntry) : () -> Unit {
    override fun invoke() {
        val string = this.context.getString(R.string.connected_message_types)
        this.action.invoke(string, false, this.entry)
    }
}
