/*
 * Indexes items, which throws for an index outside the list, then returns null whatever the item
 * is.
 */
package app.chat.ui

class ListItemAccessor(private val items: List<*>) : (Int) -> Any? {
    override fun invoke(index: Int): Any? {
        items[index]
        return null
    }
}
