package com.cynelin.ui.new_message

/** Reads the item at the given index and yields no value. */
class ListItemGetter(
    private val items: List<*>,
) : (Int) -> Void? {
    override fun invoke(index: Int): Void? {
        // An index outside the list throws IndexOutOfBoundsException; otherwise the result is
        // always null.
        items[index]
        return null
    }
}
