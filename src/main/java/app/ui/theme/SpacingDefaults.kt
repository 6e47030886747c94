package app.ui.theme

import androidx.compose.material3.o2_2
import i0.i_2

/**
 * Built once when the object is first used, and shared by every caller.
 */
object SpacingDefaults {
    // The last argument is the mask of arguments left at their defaults
    val spacing = o2_2(
        i_2.b(4f),
        i_2.b(4f),
        i_2.b(0),
        17,
    )
}
