package app.layout

/**
 * Represents vertical alignment options.
 */
enum class VerticalAlignment {
    /**
     * Declaration order sets the ordinals: TOP is 0, CENTER is 1, BOTTOM is 2.
     */
    TOP, CENTER, BOTTOM
}
