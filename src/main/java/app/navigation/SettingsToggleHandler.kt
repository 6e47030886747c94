package app.navigation

/**
 * Forwards the chosen item's route to onToggle with the flag always false.
 */
class SettingsToggleHandler(private val onToggle: (String, Boolean) -> Unit) : (String) -> Unit {
    override fun invoke(route: String) {
        onToggle(route, false)
    }
}
