package app.datetime

/**
 * Content type lookup for a list: reads the item at the given index and reports no content type.
 */
class ListItemGetter(private val items: List<Any?>) : (Int) -> Any? {

    /**
     * Accesses the item at the given index and returns `null` as its content type.
     *
     * @param index The index of the list item.
     * @return Always `null`.
     */
    override fun invoke(index: Int): Any? {
        // An out-of-range index throws IndexOutOfBoundsException; in range, the content type is
        // null for every item.
        items[index]
        return null
    }
}
