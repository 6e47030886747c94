package app.navigation

import ui.InitialContactInfo

/**
 * Zero-argument callback that always passes no contact info, false, and the fixed theme.
 */
internal class ThemeSelectAction(
    private val onSelect: (InitialContactInfo?, Boolean, t4.h) -> Unit,
    private val theme: t4.h,
) : () -> Unit {
    override fun invoke(
    ) { onSelect(null, false, theme) }
}
