// Stand-in for firebase-database's DataSnapshot, listeners, errors and GenericTypeIndicator (not
// served): an immutable view of one node of the in-process tree.
package com.google.firebase.database

import java.lang.reflect.ParameterizedType

class DataSnapshot internal constructor(val ref: DatabaseReference, private val node: Any?) {

    val key: String? get() = ref.key

    /** null, String, Long, Double, Boolean, Map<String, Object> or List<Object>. */
    val value: Any? get() = Repo.plain(node)

    val children: Iterable<DataSnapshot>
        get() = (node as? Map<*, *>)?.map { DataSnapshot(ref.child(it.key as String), it.value) } ?: emptyList()

    val childrenCount: Long get() = (node as? Map<*, *>)?.size?.toLong() ?: 0L

    fun exists(): Boolean = node != null

    fun child(path: String): DataSnapshot = DataSnapshot(ref.child(path), Repo.nodeAt(node, Repo.segments(path)))

    fun hasChild(path: String): Boolean = child(path).exists()

    fun hasChildren(): Boolean = node is Map<*, *>

    @Suppress("UNCHECKED_CAST")
    fun <T> getValue(valueType: Class<T>): T? = ClassMapper.convert(value, valueType) as T?

    @Suppress("UNCHECKED_CAST")
    fun <T> getValue(typeIndicator: GenericTypeIndicator<T>): T? {
        val type = (typeIndicator.javaClass.genericSuperclass as ParameterizedType).actualTypeArguments[0]
        return ClassMapper.convert(value, type) as T?
    }

    override fun toString() = "DataSnapshot { key = $key, value = $value }"
}

/** Subclass it with the wanted type to read generic collections: object : GenericTypeIndicator<List<X>>() {}. */
abstract class GenericTypeIndicator<T>

interface ValueEventListener {
    fun onDataChange(snapshot: DataSnapshot)
    fun onCancelled(error: DatabaseError)
}

interface ChildEventListener {
    fun onChildAdded(snapshot: DataSnapshot, previousChildName: String?)
    fun onChildChanged(snapshot: DataSnapshot, previousChildName: String?)
    fun onChildRemoved(snapshot: DataSnapshot)
    fun onChildMoved(snapshot: DataSnapshot, previousChildName: String?)
    fun onCancelled(error: DatabaseError)
}

class DatabaseError internal constructor(val code: Int, val message: String, val details: String = "") {
    fun toException() = DatabaseException("Firebase Database error: $message")

    override fun toString() = "DatabaseError: $message"
}

class DatabaseException(message: String, cause: Throwable? = null) : RuntimeException(message, cause)
