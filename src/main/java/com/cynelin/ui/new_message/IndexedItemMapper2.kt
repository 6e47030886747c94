/*
 * Treats its argument as an Int index into the list and returns the mapped element at that
 * position. A non-Int or out-of-range argument throws.
 */
package com.cynelin.ui.new_message

class IndexedItemMapper2(
    private val list: List<Any>,
    private val mapper: Function1<Any?, Any?>,
) : Function1<Any, Any?> {
    override fun invoke(p1: Any): Any? {
        val element = list[p1 as Int]
        return mapper(element)
    }
}
