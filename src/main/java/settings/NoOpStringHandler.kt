/*
 * Handler that ignores a String, used as a default callback.
 */
package settings

internal object NoOpStringHandler : (String) -> Unit {
    override fun invoke(value: String) = Unit
}
