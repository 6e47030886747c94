/*
 * Handler that ignores a String and Boolean pair of arguments.
 */
package settings

internal object NoOpToggleHandler : (String, Boolean) -> Unit {
    override fun invoke(
        value: String,
        checked: Boolean
    ) = Unit
}
