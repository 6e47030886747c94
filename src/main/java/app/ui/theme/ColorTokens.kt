package app.ui.theme

import g1.u_2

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
     * In property initializers a bare name means the constructor parameter, so each property wraps
     * the raw argument, not itself. Properties are declared in a different order from the
     * parameters, so match call sites against the constructor list. The parameters after the first
     * defaulted variant mostly have no defaults, so a caller who leaves out the variants must pass
     * the later ones by name.
     */
    val gradientBrand = vd.b_2.Z(gradientBrand)
    val gradientAccent = vd.b_2.Z(gradientAccent)
    val gradientSuccess = vd.b_2.Z(gradientSuccess)
    val gradientWarning = vd.b_2.Z(gradientWarning)
    val gradientError = vd.b_2.Z(gradientError)
    val gradientInfo = vd.b_2.Z(gradientInfo)
    val gradientNeutral = vd.b_2.Z(gradientNeutral)

    val background = ai.d_2.n(background)
    val textPrimary = ai.d_2.n(textPrimary)
    val textSecondary = ai.d_2.n(textSecondary)
    val textTertiary = ai.d_2.n(textTertiary)
    val textInverse = ai.d_2.n(textInverse)
    val textMuted = ai.d_2.n(textMuted)
    val link = ai.d_2.n(link)
    val divider = ai.d_2.n(divider)
    val accentPrimary = ai.d_2.n(accentPrimary)
    val accentSecondary = ai.d_2.n(accentSecondary)
    val accentTertiary = ai.d_2.n(accentTertiary)
    val fillPrimary = ai.d_2.n(fillPrimary)
    val fillSecondary = ai.d_2.n(fillSecondary)
    val border = ai.d_2.n(border)
    val fillTertiary = ai.d_2.n(fillTertiary)
    val iconTint = ai.d_2.n(iconTint)
    val iconMuted = ai.d_2.n(iconMuted)
    val surfaceVariant = ai.d_2.n(surfaceVariant)
    val surfaceHighlight = ai.d_2.n(surfaceHighlight)
    val surface = ai.d_2.n(surface)
    val surfaceContainer = ai.d_2.n(surfaceContainer)
    val card = ai.d_2.n(card)
    /**
     * These variants default to their base gradient's raw argument, but each is wrapped by its own
     * call.
     */
    val gradientErrorVariant = vd.b_2.Z(gradientErrorVariant)
    val gradientInfoVariant = vd.b_2.Z(gradientInfoVariant)
    val gradientBrandVariant = vd.b_2.Z(gradientBrandVariant)
    val placeholder = ai.d_2.n(placeholder)
    val overlay = ai.d_2.n(overlay)
    val scrim = ai.d_2.n(scrim)
    val info = ai.d_2.n(info)
    val infoMuted = ai.d_2.n(infoMuted)
    val infoStrong = ai.d_2.n(infoStrong)
    val disabled = ai.d_2.n(disabled)
    val danger = ai.d_2.n(danger)
    val gradientHighlight = vd.b_2.Z(gradientHighlight)
    val badge = ai.d_2.n(badge)

    init {
        // Created but not stored
        ai.d_2.n(reserved)
    }

    /**
     * Defaults to the raw background argument, so it matches background unless a caller passes
     * one.
     */
    val backgroundVariant = ai.d_2.n(backgroundVariant)
    val highlightPrimary = ai.d_2.n(highlightPrimary)
    val highlightSecondary = ai.d_2.n(highlightSecondary)
    val highlightTertiary = ai.d_2.n(highlightTertiary)
    val shadow = ai.d_2.n(shadow)
    val shadowVariant = ai.d_2.n(shadowVariant)
    /**
     * Wrapped with vd.b_2.Z like the gradients, not with ai.d_2.n like the colors.
     */
    val isDark = vd.b_2.Z(isDark)
    val successStrong = ai.d_2.n(successStrong)
    val success = ai.d_2.n(success)
    val successMuted = ai.d_2.n(successMuted)
    val warningMuted = ai.d_2.n(warningMuted)
    val warning = ai.d_2.n(warning)
    val iconActive = ai.d_2.n(iconActive)
    val selection = ai.d_2.n(selection)
    val selectionMuted = ai.d_2.n(selectionMuted)
    val warningStrong = ai.d_2.n(warningStrong)
    val dangerMuted = ai.d_2.n(dangerMuted)
    val dangerStrong = ai.d_2.n(dangerStrong)
    val iconInactive = ai.d_2.n(iconInactive)

    /**
     * Each call rereads value instead of caching at construction. The cast throws if the held
     * value is not a u_2. Only these seventeen tokens have such getters; the rest are read through
     * their wrapped property.
     */
    val textPrimaryVal: Long get() = (textPrimary.value as u_2).a
    val borderVal: Long get() = (border.value as u_2).a
    val surfaceVariantVal: Long get() = (surfaceVariant.value as u_2).a
    val surfaceHighlightVal: Long get() = (surfaceHighlight.value as u_2).a
    val shadowVal: Long get() = (shadow.value as u_2).a
    val iconTintVal: Long get() = (iconTint.value as u_2).a
    val iconMutedVal: Long get() = (iconMuted.value as u_2).a
    val dividerVal: Long get() = (divider.value as u_2).a
    val textTertiaryVal: Long get() = (textTertiary.value as u_2).a
    val linkVal: Long get() = (link.value as u_2).a
    val successVal: Long get() = (success.value as u_2).a
    val infoVal: Long get() = (info.value as u_2).a
    val warningVal: Long get() = (warning.value as u_2).a
    val disabledVal: Long get() = (disabled.value as u_2).a
    val dangerVal: Long get() = (danger.value as u_2).a
    val placeholderVal: Long get() = (placeholder.value as u_2).a
    val overlayVal: Long get() = (overlay.value as u_2).a
}
