/*
 * Maps every input to null, whatever the item.
 */
package app.forwardmessage

internal object NullItemMapper : (Any?) -> Any? {
    override fun invoke(item: Any?): Any? = null
}
