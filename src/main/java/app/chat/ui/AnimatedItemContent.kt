/*
 * Holds the arguments for showTitledButton and replays them as a two-argument composable function
 * object.
 */
package app.chat.ui

import androidx.compose.runtime.Composer
import androidx.compose.runtime.updateChangedFlags
import androidx.compose.ui.Modifier

class AnimatedItemContent(
    private val changedFlags: Int,
    private val defaultFlags: Int,
    private val modifier: Modifier,
    private val title: String,
    private val onClick: () -> Unit,
    private val isVisible: Boolean
) : Function2<Composer, Int, Unit> {
    override fun invoke(composer: Composer, changed: Int) {
        // The incoming changed value is ignored; the stored changedFlags, with the lowest bit set,
        // go through updateChangedFlags instead.
        showTitledButton(updateChangedFlags(changedFlags or 1), defaultFlags, composer, modifier, title, onClick, isVisible)
    }
}
