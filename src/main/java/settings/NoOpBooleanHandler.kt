/*
 * Handler that ignores a Boolean, used as a default switch callback.
 */
package settings

internal object NoOpBooleanHandler : (Boolean) -> Unit {
    override fun invoke(checked: Boolean) = Unit
}
