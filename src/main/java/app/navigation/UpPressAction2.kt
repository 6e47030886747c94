package app.navigation

/**
 * When invoked, moves up one level through the holder's navController.
 */
class UpPressAction2(private val holder: ScaffoldNavHolder) : () -> Unit {
    override fun invoke() {
        holder.navController.navigateUp()
    }
}
