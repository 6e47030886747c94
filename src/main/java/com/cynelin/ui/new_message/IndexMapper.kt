package com.cynelin.ui.new_message

// Maps a list index to the mapper's result for the item at that index
class IndexMapper(
    private val items: List<Any?>,
    private val mapper: (Any?) -> Any?
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? {
        // An index outside items throws IndexOutOfBoundsException; null items reach the mapper
        // as-is.
        val msg = items[index]
        return mapper(msg)
    }
}
