package app.ui.settings

import a0.y1_2
import androidx.compose.runtime.Composable
import y1.d_2

object SettingsComposables {
    /**
     * Held as a value, so every caller shares this one back-arrow icon lambda.
     */
    val backArrowIcon: @Composable () -> Unit = {
        y1_2.a(d_2.a(com.cynelin.R.drawable.ic_m3_back_arrow), "")
    }
}
