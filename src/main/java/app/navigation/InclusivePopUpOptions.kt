/*
 * Popup options that also remove the popUpTo target destination itself from the back stack.
 */
package app.navigation

import androidx.navigation.PopUpToBuilder

object InclusivePopUpOptions : (PopUpToBuilder) -> Unit {
    override fun invoke(popUpToBuilder: PopUpToBuilder) {
        popUpToBuilder.inclusive = true
    }
}
