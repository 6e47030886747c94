/*
 * Turns each constructor argument into its own Compose mutable state. Colour tokens arrive as
 * packed Long values and become Color states through colorState, while gradient lists and the dark
 * flag are wrapped as they are. Callers read or reassign a token's value, and composables that
 * read it recompose when it changes. Properties initialise from top to bottom, and the Val getters
 * turn a colour state back into a Long.
 */
package theme

import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.graphics.Color

/**
 * Holds the app's color tokens as observable state.
 */
class ColorTokens(
    background: Long, textPrimary: Long, textSecondary: Long, textTertiary: Long, textInverse: Long, textMuted: Long,
    link: Long, divider: Long, accentPrimary: Long, accentSecondary: Long, accentTertiary: Long, success: Long,
    successMuted: Long, successStrong: Long, surface: Long, surfaceContainer: Long, placeholder: Long, overlay: Long,
    scrim: Long, danger: Long, info: Long, infoMuted: Long, infoStrong: Long, dangerMuted: Long, dangerStrong: Long,
    warningMuted: Long, warning: Long, warningStrong: Long, fillPrimary: Long, fillSecondary: Long, fillTertiary: Long,
    border: Long, iconTint: Long, iconMuted: Long, iconActive: Long, iconInactive: Long, surfaceVariant: Long,
    surfaceHighlight: Long, selection: Long, selectionMuted: Long,
    gradientBrand: List<*>, gradientAccent: List<*>, gradientSuccess: List<*>, gradientWarning: List<*>,
    gradientError: List<*>, gradientInfo: List<*>, gradientNeutral: List<*>,
    card: Long,
    gradientErrorVariant: List<*> = gradientError,
    gradientInfoVariant: List<*> = gradientInfo,
    gradientBrandVariant: List<*> = gradientBrand,
    disabled: Long,
    badge: Long,
    gradientHighlight: List<*>,
    reserved: Long,
    backgroundVariant: Long = background,
    highlightPrimary: Long,
    highlightSecondary: Long,
    highlightTertiary: Long,
    shadow: Long,
    shadowVariant: Long = shadow,
    isDark: Boolean
) {
    /**
     * Each gradient keeps the list passed in, with its element type unchecked. Only assigning a
     * new list to value notifies readers, and under Compose's default structural equality an equal
     * list counts as no change.
     */
    val gradientBrand = mutableStateOf(gradientBrand)
    val gradientAccent = mutableStateOf(gradientAccent)
    val gradientSuccess = mutableStateOf(gradientSuccess)
    val gradientWarning = mutableStateOf(gradientWarning)
    val gradientError = mutableStateOf(gradientError)
    val gradientInfo = mutableStateOf(gradientInfo)
    val gradientNeutral = mutableStateOf(gradientNeutral)

    /**
     * Each colour token is a separate MutableState<Color>, so setting one, for example
     * background.value, recomposes only the readers of that token. Writing a Color equal to the
     * current one counts as no change.
     */
    val background = colorState(background)
    val textPrimary = colorState(textPrimary)
    val textSecondary = colorState(textSecondary)
    val textTertiary = colorState(textTertiary)
    val textInverse = colorState(textInverse)
    val textMuted = colorState(textMuted)
    val link = colorState(link)
    val divider = colorState(divider)
    val accentPrimary = colorState(accentPrimary)
    val accentSecondary = colorState(accentSecondary)
    val accentTertiary = colorState(accentTertiary)
    val fillPrimary = colorState(fillPrimary)
    val fillSecondary = colorState(fillSecondary)
    val border = colorState(border)
    val fillTertiary = colorState(fillTertiary)
    val iconTint = colorState(iconTint)
    val iconMuted = colorState(iconMuted)
    val surfaceVariant = colorState(surfaceVariant)
    val surfaceHighlight = colorState(surfaceHighlight)
    val surface = colorState(surface)
    val surfaceContainer = colorState(surfaceContainer)
    val card = colorState(card)
    /**
     * These three default to the same list as their base gradient, but as separate states.
     * Reassigning gradientError.value later leaves gradientErrorVariant holding the old list, and
     * the same holds the other way round.
     */
    val gradientErrorVariant = mutableStateOf(gradientErrorVariant)
    val gradientInfoVariant = mutableStateOf(gradientInfoVariant)
    val gradientBrandVariant = mutableStateOf(gradientBrandVariant)
    val placeholder = colorState(placeholder)
    val overlay = colorState(overlay)
    val scrim = colorState(scrim)
    val info = colorState(info)
    val infoMuted = colorState(infoMuted)
    val infoStrong = colorState(infoStrong)
    val disabled = colorState(disabled)
    val danger = colorState(danger)
    val gradientHighlight = mutableStateOf(gradientHighlight)
    val badge = colorState(badge)

    init {
        // Created but not stored
        colorState(reserved)
    }

    /**
     * Defaults to the background Long, which gives a second state with the same starting colour
     * that then changes independently of background. shadowVariant, at the end of this group,
     * works the same way with shadow.
     */
    val backgroundVariant = colorState(backgroundVariant)
    val highlightPrimary = colorState(highlightPrimary)
    val highlightSecondary = colorState(highlightSecondary)
    val highlightTertiary = colorState(highlightTertiary)
    val shadow = colorState(shadow)
    val shadowVariant = colorState(shadowVariant)
    /**
     * Held as plain state like the gradients, not as a colour state.
     */
    val isDark = mutableStateOf(isDark)
    /**
     * Declaration order here does not change any value, since no property or init block above
     * reads another token.
     */
    val successStrong = colorState(successStrong)
    val success = colorState(success)
    val successMuted = colorState(successMuted)
    val warningMuted = colorState(warningMuted)
    val warning = colorState(warning)
    val iconActive = colorState(iconActive)
    val selection = colorState(selection)
    val selectionMuted = colorState(selectionMuted)
    val warningStrong = colorState(warningStrong)
    val dangerMuted = colorState(dangerMuted)
    val dangerStrong = colorState(dangerStrong)
    val iconInactive = colorState(iconInactive)

    /**
     * Each call rereads value instead of caching at construction. Only these seventeen tokens have
     * such getters; the rest are read through their wrapped property.
     */
    val textPrimaryVal: Long get() = textPrimary.value.value.toLong()
    /**
     * Color's value is its packed ULong, and toLong keeps the same 64 bits, so an unchanged token
     * returns exactly the Long it was built from. That holds even for a negative Long, whose bits
     * toULong carried over unchanged. Read inside a composable, each getter records a read of the
     * state, so its caller recomposes when the token changes.
     */
    val borderVal: Long get() = border.value.value.toLong()
    val surfaceVariantVal: Long get() = surfaceVariant.value.value.toLong()
    val surfaceHighlightVal: Long get() = surfaceHighlight.value.value.toLong()
    val shadowVal: Long get() = shadow.value.value.toLong()
    val iconTintVal: Long get() = iconTint.value.value.toLong()
    val iconMutedVal: Long get() = iconMuted.value.value.toLong()
    val dividerVal: Long get() = divider.value.value.toLong()
    val textTertiaryVal: Long get() = textTertiary.value.value.toLong()
    val linkVal: Long get() = link.value.value.toLong()
    val successVal: Long get() = success.value.value.toLong()
    val infoVal: Long get() = info.value.value.toLong()
    val warningVal: Long get() = warning.value.value.toLong()
    val disabledVal: Long get() = disabled.value.value.toLong()
    val dangerVal: Long get() = danger.value.value.toLong()
    val placeholderVal: Long get() = placeholder.value.value.toLong()
    val overlayVal: Long get() = overlay.value.value.toLong()
}

/** A colour token's state, from the colour's packed value. */
private fun colorState(value: Long) = mutableStateOf(Color(value.toULong()))
