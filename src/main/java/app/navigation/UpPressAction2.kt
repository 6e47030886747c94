/*
 * Calls navigateUp on the navigator's NavController each time it is invoked.
 */
package app.navigation

class UpPressAction2(private val holder: ChatNavigator) : () -> Unit {
    override fun invoke() {
        holder.navController.navigateUp()
    }
}
