/*
 * Keeps a single composable lambda that draws the back-arrow icon, for reuse.
 */
package app.ui.compose

import androidx.compose.foundation.Image
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.painterResource
import com.cynelin.R

internal object ComposableSingletons {
    @JvmField
    val backIconComposable: @Composable (() -> Unit) =
        { Image(painter = painterResource(R.drawable.ic_m3_back_arrow), contentDescription = "") }
}
