package theme

import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.darkColorScheme
import androidx.compose.material3.lightColorScheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.ProvidableCompositionLocal
import androidx.compose.runtime.State
import androidx.compose.runtime.staticCompositionLocalOf
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import changetheme.ThemeMode

/** The app's colours by role, read from the light or dark [ColorTokens]. */
class AppColors(val tokens: ColorTokens) {
    val isDark: Boolean get() = tokens.isDark.value
    val background: Color get() = tokens.background.value
    val surface: Color get() = tokens.surface.value
    /** Message text on either bubble, as [textColor]. */
    val surfaceDim: Color get() = textPrimary
    val dialogBackground: Color get() = tokens.card.value
    val buttonBackground: Color get() = tokens.surfaceContainer.value
    val bannerBackground: Color get() = tokens.surfaceHighlight.value
    val onboardingBackground: Color get() = tokens.backgroundVariant.value
    val inputBackground: Color get() = tokens.fillSecondary.value
    val fieldBackground: Color get() = tokens.fillSecondary.value
    val chipBackground: Color get() = tokens.fillPrimary.value
    val typingBubble: Color get() = tokens.fillTertiary.value
    val textPrimary: Color get() = tokens.textPrimary.value
    val textColor: Color get() = textPrimary
    val text: Color get() = textPrimary
    val primaryText: Color get() = textPrimary
    val onSurface: Color get() = textPrimary
    val onBackground: Color get() = textPrimary
    val content: Color get() = textPrimary
    val title: Color get() = textPrimary
    val chipText: Color get() = textPrimary
    val textSecondary: Color get() = tokens.textSecondary.value
    val secondaryTextColor: Color get() = textSecondary
    val caption: Color get() = textSecondary
    val textHint: Color get() = tokens.placeholder.value
    val accentTextColor: Color get() = tokens.textInverse.value
    val highlightedTextColor: Color get() = tokens.highlightPrimary.value
    val primary: Color get() = tokens.accentPrimary.value
    val accent: Color get() = primary
    val accentColor: Color get() = primary
    val cursorColor: Color get() = primary
    val indicator: Color get() = primary
    val radioSelected: Color get() = primary
    val progressIndicator: Color get() = primary
    val secondary: Color get() = tokens.accentSecondary.value
    val radioUnselected: Color get() = tokens.iconInactive.value
    val actionText: Color get() = tokens.link.value
    val error: Color get() = tokens.danger.value
    val outline: Color get() = tokens.border.value
    val icon: Color get() = tokens.iconTint.value
    val contentColor: Color get() = icon
    val dividerColor: State<Color> get() = tokens.divider
    /** Schedule bubbles keep their look in either theme. */
    val bubbleLight: Color get() = Color(0xFFE9E9EB)
    val bubbleDark: Color get() = Color(0xFF2C2C2E)

    fun outgoing(): Color = primary
    fun incoming(): Color = tokens.fillPrimary.value
    fun placeholderText(): Color = textHint
    fun timestampTextColor(): Color = tokens.textTertiary.value
}

private fun c(argb: Long) = Color(argb).value.toLong()
private fun gradient(vararg argb: Long) = argb.map { Color(it) }

private fun colorTokens(dark: Boolean): ColorTokens {
    fun p(light: Long, darkArgb: Long) = c(if (dark) darkArgb else light)
    return ColorTokens(
        p(0xFFFFFFFF, 0xFF000000), p(0xFF1C1C1E, 0xFFFFFFFF), p(0xFF636366, 0xFFAEAEB2), p(0xFF8E8E93, 0xFF8E8E93),
        p(0xFFFFFFFF, 0xFFFFFFFF), p(0xFFAEAEB2, 0xFF636366), p(0xFF2F6BFF, 0xFF6E9BFF), p(0xFFD1D1D6, 0xFF38383A),
        p(0xFF2F6BFF, 0xFF4F86FF), p(0xFF5E5CE6, 0xFF7D7AFF), p(0xFF34AADC, 0xFF64D2FF),
        p(0xFF34C759, 0xFF30D158), p(0xFFD4F5DD, 0xFF1E3A26), p(0xFF248A3D, 0xFF30D158),
        p(0xFFF2F2F7, 0xFF1C1C1E), p(0xFFE5E5EA, 0xFF2C2C2E), p(0xFF8E8E93, 0xFF8E8E93), p(0x66000000, 0x99000000),
        p(0x80000000, 0xB3000000), p(0xFFFF3B30, 0xFFFF453A), p(0xFF007AFF, 0xFF0A84FF), p(0xFFD6E8FF, 0xFF1A2A40),
        p(0xFF0040DD, 0xFF409CFF), p(0xFFFFE0DE, 0xFF3A1C1A), p(0xFFD70015, 0xFFFF6961), p(0xFFFFF1D6, 0xFF3A2E14),
        p(0xFFFF9500, 0xFFFF9F0A), p(0xFFC93400, 0xFFFFB340), p(0xFFE9E9EB, 0xFF2C2C2E), p(0xFFF2F2F7, 0xFF1C1C1E),
        p(0xFFE5E5EA, 0xFF3A3A3C), p(0xFFC7C7CC, 0xFF48484A), p(0xFF1C1C1E, 0xFFFFFFFF), p(0xFF8E8E93, 0xFF8E8E93),
        p(0xFF2F6BFF, 0xFF4F86FF), p(0xFFAEAEB2, 0xFF636366), p(0xFFF2F2F7, 0xFF2C2C2E), p(0xFFE8EEFF, 0xFF1A2547),
        p(0xFFD6E2FF, 0xFF233A73), p(0xFFEEF3FF, 0xFF16213F),
        gradientBrand = gradient(0xFF5A8CFF, 0xFF2F55D4), gradientAccent = gradient(0xFF7D7AFF, 0xFF5E5CE6),
        gradientSuccess = gradient(0xFF25D366, 0xFF128C7E), gradientWarning = gradient(0xFFFFB340, 0xFFFF9500),
        gradientError = gradient(0xFFFF6961, 0xFFFF3B30), gradientInfo = gradient(0xFF34AADC, 0xFF007AFF),
        gradientNeutral = gradient(0xFFAEAEB2, 0xFF636366),
        card = p(0xFFFFFFFF, 0xFF1C1C1E), disabled = p(0xFFC7C7CC, 0xFF48484A), badge = p(0xFFFF3B30, 0xFFFF453A),
        gradientHighlight = gradient(0xFFFFE066, 0xFFFFD60A), reserved = c(0xFF000000),
        backgroundVariant = p(0xFFEEF3FF, 0xFF0B1020), highlightPrimary = c(0xFFFFD60A),
        highlightSecondary = p(0xFFFFF3B0, 0xFF5C4B00), highlightTertiary = p(0xFFFFE8A3, 0xFF3D3200),
        shadow = p(0x33000000, 0x66000000), isDark = dark
    )
}

private val LightAppColors = AppColors(colorTokens(false))
private val DarkAppColors = AppColors(colorTokens(true))

val LocalAppColors: ProvidableCompositionLocal<AppColors> = staticCompositionLocalOf { LightAppColors }
val LocalColorScheme: ProvidableCompositionLocal<AppColors> get() = LocalAppColors
val LocalCustomColors: ProvidableCompositionLocal<AppColors> get() = LocalAppColors

@Composable
fun appColors(): AppColors = LocalAppColors.current

/** The theme mode a chat is drawn in. */
typealias ChatTheme = ThemeMode

/** Text styles by role. */
object AppTextStyles {
    val body: TextStyle get() = AppThemeTokens.typography.bodyMedium
    val regular: TextStyle get() = AppThemeTokens.typography.bodyLarge
    val highlighted: TextStyle get() = AppThemeTokens.typography.bodySmall
}

/** The app's Material typography, plus the roles some screens name. */
object AppTypography {
    private val t get() = AppThemeTokens.typography
    val displayLarge get() = t.displayLarge
    val displayMedium get() = t.displayMedium
    val displaySmall get() = t.displaySmall
    val headlineLarge get() = t.headlineLarge
    val headlineMedium get() = t.headlineMedium
    val headlineSmall get() = t.headlineSmall
    val titleLarge get() = t.titleLarge
    val titleMedium get() = t.titleMedium
    val titleSmall get() = t.titleSmall
    val bodyLarge get() = t.bodyLarge
    val bodyMedium get() = t.bodyMedium
    val bodySmall get() = t.bodySmall
    val labelLarge get() = t.labelLarge
    val labelMedium get() = t.labelMedium
    val labelSmall get() = t.labelSmall
    val sectionTitle get() = t.labelSmall
    val fieldLabel get() = t.labelMedium
    val fieldValue get() = t.bodyMedium
}

val appTypography: AppTypography get() = AppTypography
val Typography: androidx.compose.material3.Typography get() = AppThemeTokens.typography

object AppTheme {
    val LocalColors: ProvidableCompositionLocal<AppColors> get() = LocalAppColors
    val colors: AppColors @Composable get() = LocalAppColors.current
    val typography: androidx.compose.material3.Typography get() = AppThemeTokens.typography
    val textStyles: AppTextStyles get() = AppTextStyles
}

object AppStyle {
    val colors: AppColors @Composable get() = LocalAppColors.current
}

object ExtendedTheme {
    val colors: AppColors @Composable get() = LocalAppColors.current
}

object SunbirdTheme {
    val colors: AppColors @Composable get() = LocalAppColors.current
}

/** Material 3 theme with the app's colours, type and shapes; [LocalAppColors] follows [darkTheme]. */
@Composable
fun AppTheme(darkTheme: Boolean = isSystemInDarkTheme(), content: @Composable () -> Unit) {
    val colors = if (darkTheme) DarkAppColors else LightAppColors
    val scheme = if (darkTheme) {
        darkColorScheme(primary = colors.primary, onPrimary = Color.White, secondary = colors.secondary,
            background = colors.background, onBackground = colors.textPrimary, surface = colors.surface,
            onSurface = colors.textPrimary, onSurfaceVariant = colors.textSecondary, error = colors.error,
            outline = colors.outline, outlineVariant = colors.dividerColor.value)
    } else {
        lightColorScheme(primary = colors.primary, onPrimary = Color.White, secondary = colors.secondary,
            background = colors.background, onBackground = colors.textPrimary, surface = colors.surface,
            onSurface = colors.textPrimary, onSurfaceVariant = colors.textSecondary, error = colors.error,
            outline = colors.outline, outlineVariant = colors.dividerColor.value)
    }
    CompositionLocalProvider(LocalAppColors provides colors) {
        MaterialTheme(colorScheme = scheme, typography = AppThemeTokens.typography, shapes = SpacingDefaults.spacing, content = content)
    }
}

// Messenger brand colours: initials backgrounds, contact tints and chat avatars.
val IMessageColor = Color(0xFF007AFF)
val SmsColor = Color(0xFF34C759)
val WhatsAppColor = Color(0xFF25D366)
val GoogleMessagesColor = Color(0xFF1A73E8)
val MessengerColor = Color(0xFFA033FF)
val SunbirdColor = Color(0xFF2F6BFF)
val AvatarIMessageColor = Color(0xFF4DA2FF)
val AvatarSmsColor = Color(0xFF5FD37E)
val AvatarWhatsAppColor = Color(0xFF4FD98A)
val AvatarGoogleMessagesColor = Color(0xFF5E9EF0)
val AvatarMessengerColor = Color(0xFFB866FF)
val AvatarDefaultColor = Color(0xFF5A8CFF)
val IMessageAvatarColor = AvatarIMessageColor
val SmsAvatarColor = AvatarSmsColor
val WhatsAppAvatarColor = AvatarWhatsAppColor
val MessengerAvatarColor = AvatarMessengerColor
val SunbirdAvatarColor = AvatarDefaultColor
val ContactIMessageColor = Color(0xFF0062CC)
val ContactSmsColor = Color(0xFF248A3D)
val ContactWhatsAppColor = Color(0xFF128C7E)
val ContactGoogleMessagesColor = Color(0xFF1558B0)
val ContactMessengerColor = Color(0xFF7A1FCC)
val ContactDefaultColor = Color(0xFF1A3D99)
val LightCircleColor = Color(0xFFE5E5EA)
val DarkCircleColor = Color(0xFF3A3A3C)
val TextColor = Color(0xFF1C1C1E)
val DotIndicatorStroke = Color(0xFF8E8E93)
val OnboardingBarsColor = Color(0xFF2F6BFF)
