/*
 * Moves one level up the navigation hierarchy using the navigator's NavController.
 */
package app.navigation

class UpPressFunction(private val scaffoldNavHolder: ChatNavigator) :
    Function0<Unit> {
    override fun invoke() {
        scaffoldNavHolder.navController.navigateUp()
    }
}
