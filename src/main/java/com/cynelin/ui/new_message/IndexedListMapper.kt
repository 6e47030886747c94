/*
 * Looks up the item at a numeric index and returns the mapper's result. A non-number or an
 * out-of-range index throws.
 */
package com.cynelin.ui.new_message

import kotlin.jvm.internal.Lambda

internal class IndexedListMapper(
    private val items: List<Any?>,
    mapper: NullResultLambda2
) : Lambda<Any?>(1), Function1<Any?, Any?> {
    private val mapper: (Any?) -> Any? = mapper

    override fun invoke(value: Any?): Any? {
        val index = (value as Number).toInt()
        val item = items.get(index)
        return mapper.invoke(item)
    }
}
