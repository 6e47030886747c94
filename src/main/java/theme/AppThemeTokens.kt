package theme

import androidx.compose.material3.Typography
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp
import com.cynelin.R

object AppThemeTokens {
    /**
     * Assigned exactly once in init, as a val must be before the object is used.
     */
    val typography: Typography

    init {
        // Each of the four Inter font files is registered with its own weight.
        val interFamily = FontFamily(
            listOf(
                Font(R.font.inter_regular, FontWeight.Normal),
                Font(R.font.inter_medium, FontWeight.Medium),
                Font(R.font.inter_semi_bold, FontWeight.SemiBold),
                Font(R.font.inter_bold, FontWeight.Bold)
            )
        )

        // Only the first two styles use this weight; the third uses FontWeight.Normal as well.
        val normalWeight = FontWeight.Normal
        // Material's default styles are the base of each slot.
        val m3 = Typography()

        // The fifteen styles are positional, so their order must match Typography's parameters.
        // Each pairs a size with a line height, for example 57 with 64 and 11 with 16. Only the
        // styles with letter spacing 0.15 and 0.1 set it.
        typography = Typography(
            m3.displayLarge.copy(fontSize = 57.sp, fontWeight = normalWeight, fontFamily = interFamily, lineHeight = 64.sp),
            m3.displayMedium.copy(fontSize = 45.sp, fontWeight = normalWeight, fontFamily = interFamily, lineHeight = 52.sp),
            m3.displaySmall.copy(fontSize = 36.sp, fontWeight = FontWeight.Normal, fontFamily = interFamily, lineHeight = 44.sp),
            m3.headlineMedium.copy(fontSize = 32.sp, fontWeight = FontWeight.Medium, fontFamily = interFamily, lineHeight = 40.sp),
            m3.headlineMedium.copy(fontSize = 28.sp, fontWeight = FontWeight.Bold, fontFamily = interFamily, lineHeight = 36.sp),
            m3.headlineSmall.copy(fontSize = 24.sp, fontWeight = FontWeight.Bold, fontFamily = interFamily, lineHeight = 32.sp),
            m3.titleLarge.copy(fontSize = 22.sp, fontWeight = FontWeight.Bold, fontFamily = interFamily, lineHeight = 28.sp),
            m3.titleMedium.copy(fontSize = 16.sp, fontWeight = FontWeight.SemiBold, fontFamily = interFamily, letterSpacing = 0.15.sp, lineHeight = 24.sp),
            m3.titleSmall.copy(fontSize = 14.sp, fontWeight = FontWeight.SemiBold, fontFamily = interFamily, letterSpacing = 0.1.sp, lineHeight = 20.sp),
            m3.bodyLarge.copy(fontSize = 16.sp, fontWeight = FontWeight.Normal, fontFamily = interFamily, lineHeight = 24.sp),
            m3.bodyMedium.copy(fontSize = 14.sp, fontWeight = FontWeight.Normal, fontFamily = interFamily, lineHeight = 20.sp),
            m3.bodySmall.copy(fontSize = 12.sp, fontWeight = FontWeight.Normal, fontFamily = interFamily, lineHeight = 16.sp),
            m3.labelLarge.copy(fontSize = 14.sp, fontWeight = FontWeight.SemiBold, fontFamily = interFamily, lineHeight = 20.sp),
            m3.labelMedium.copy(fontSize = 12.sp, fontWeight = FontWeight.SemiBold, fontFamily = interFamily, lineHeight = 16.sp),
            m3.labelSmall.copy(fontSize = 11.sp, fontWeight = FontWeight.SemiBold, fontFamily = interFamily, lineHeight = 16.sp)
        )
    }

    // The styles the screens read by role.
    val sectionTitle: TextStyle get() = typography.labelSmall
    val labelStyle: TextStyle get() = typography.bodyLarge
    val buttonLabel: TextStyle get() = typography.labelLarge
    val textButtonStyle: TextStyle get() = typography.labelLarge
    /** A text field's label: large while the field is idle, small above the text once focused. */
    val unfocusedTextStyle: TextStyle get() = typography.bodyLarge
    val focusedTextStyle: TextStyle get() = typography.bodySmall
    val initialState: TextStyle get() = unfocusedTextStyle
    val hint: TextStyle get() = unfocusedTextStyle
    val focusedHint: TextStyle get() = focusedTextStyle
    val default: AppThemeTokens get() = this

    object Text {
        val buttonText: TextStyle get() = typography.labelLarge
    }
}

/** The style of a button's text. */
val Typography.buttonText: TextStyle get() = labelLarge
