/*
 * Returns the mapper's result for the item at a numeric index; out-of-range indexes throw.
 */
package com.cynelin.ui.new_message

class IndexedItemMapper(
    private val items: List<Any?>,
    private val mapper: (Any?) -> Any?
) : (Any?) -> Any? {
    override fun invoke(index: Any?): Any? {
        val i = (index as Number).toInt()
        return mapper(items[i])
    }
}
