/*
 * Zero-argument action that calls the stored callback with an empty string, false and the bound
 * back-stack entry.
 */
package app.navigation

class OpenEmptyStringNavAction(
    private val callback: (String, Boolean, androidx.navigation.NavBackStackEntry) -> Unit,
    private val navController: androidx.navigation.NavBackStackEntry,
) : () -> Unit {

    override fun invoke() {
        callback("", false, navController)
    }
}
