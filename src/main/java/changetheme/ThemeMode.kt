/*
 * Lists the three theme choices that the picker offers and compares against.
 */
package changetheme

enum class ThemeMode {
    LIGHT,
    DARK,
    SYSTEM
}
