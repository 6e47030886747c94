package app.chat.ui

/**
 * Valid indexes are 0 until list.size; an empty list makes every call throw.
 */
class ItemAccessor(private val list: List<*>) : Function1<Int, Any?> {

    // Reads the item at the index (failing when it is out of range) and yields no value
    override fun invoke(index: Int): Any? {
        list[index]
        return null
    }
}
