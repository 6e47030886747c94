/*
 * Reads the element at the given index, then always returns null.
 */
package app.chat.ui

class ListIndexAccessor(private val items: List<*>): (Int) -> Any? {
    override fun invoke(itemIndex: Int): Any? {
        items[itemIndex]
        return null
    }
}
