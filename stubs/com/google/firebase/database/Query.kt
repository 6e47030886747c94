// Stand-in for firebase-database's Query and DatabaseReference (not served): locations and ordered,
// filtered views of the in-process tree kept by FirebaseDatabase.
package com.google.firebase.database

import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks

/** How a query orders and filters the children of its location; the default leaves the node as it is. */
internal data class QuerySpec(
    val orderBy: String? = null,
    val childPath: List<String> = emptyList(),
    val hasEqual: Boolean = false,
    val equal: Any? = null,
    val limit: Int = 0,
    val fromLast: Boolean = false,
) {
    fun view(node: Any?): Any? {
        if (this == DEFAULT) return node
        val map = node as? Map<*, *> ?: return null
        val byKey = Comparator<Map.Entry<*, *>> { a, b -> Repo.KEY_ORDER.compare(a.key as String, b.key as String) }
        var entries = if (orderBy == KEY) map.entries.sortedWith(byKey) else map.entries.sortedWith { a, b ->
            compareNodes(Repo.nodeAt(a.value, childPath), Repo.nodeAt(b.value, childPath)).takeIf { it != 0 } ?: byKey.compare(a, b)
        }
        if (hasEqual) entries = entries.filter {
            if (orderBy == KEY) it.key == equal else compareNodes(Repo.nodeAt(it.value, childPath), equal) == 0
        }
        if (limit > 0) entries = if (fromLast) entries.takeLast(limit) else entries.take(limit)
        return entries.associateTo(LinkedHashMap()) { it.key to it.value }.ifEmpty { null }
    }

    companion object {
        const val KEY = "key"
        const val CHILD = "child"
        val DEFAULT = QuerySpec()

        private fun rank(v: Any?) = when (v) {
            null -> 0
            false -> 1
            true -> 2
            is Number -> 3
            is String -> 4
            else -> 5
        }

        /** Firebase's order of values: null, false, true, numbers, strings, objects. */
        fun compareNodes(a: Any?, b: Any?): Int {
            val r = rank(a).compareTo(rank(b))
            return when {
                r != 0 -> r
                a is Number && b is Number -> a.toDouble().compareTo(b.toDouble())
                a is String && b is String -> a.compareTo(b)
                else -> 0
            }
        }
    }
}

open class Query internal constructor(
    internal val repo: Repo,
    internal val path: List<String>,
    internal val spec: QuerySpec,
) {
    val ref: DatabaseReference get() = DatabaseReference(repo, path)

    fun orderByKey(): Query = Query(repo, path, spec.copy(orderBy = QuerySpec.KEY))

    fun orderByChild(path: String): Query = Query(repo, this.path, spec.copy(orderBy = QuerySpec.CHILD, childPath = Repo.segments(path)))

    fun equalTo(value: String?): Query = equal(value)

    fun equalTo(value: Boolean): Query = equal(value)

    fun equalTo(value: Double): Query = equal(value)

    fun limitToFirst(limit: Int): Query = Query(repo, path, spec.copy(limit = limit, fromLast = false))

    fun limitToLast(limit: Int): Query = Query(repo, path, spec.copy(limit = limit, fromLast = true))

    private fun equal(value: Any?): Query {
        if (spec.orderBy == null) throw IllegalArgumentException("You must specify an ordering before using equalTo()")
        return Query(repo, path, spec.copy(hasEqual = true, equal = value))
    }

    /** Reads the current value once. */
    fun get(): Task<DataSnapshot> = Tasks.forResult(DataSnapshot(ref, repo.read(this)))

    fun addValueEventListener(listener: ValueEventListener): ValueEventListener =
        listener.also { repo.listen(this, it, single = false) }

    fun addChildEventListener(listener: ChildEventListener): ChildEventListener =
        listener.also { repo.listen(this, it, single = false) }

    fun addListenerForSingleValueEvent(listener: ValueEventListener) = repo.listen(this, listener, single = true)

    fun removeEventListener(listener: ValueEventListener) = repo.unlisten(this, listener)

    fun removeEventListener(listener: ChildEventListener) = repo.unlisten(this, listener)

    override fun equals(other: Any?) = other is Query && other.repo === repo && other.path == path && other.spec == spec

    override fun hashCode() = path.hashCode() * 31 + spec.hashCode()

    override fun toString() = "/" + path.joinToString("/")
}

class DatabaseReference internal constructor(repo: Repo, path: List<String>) : Query(repo, path, QuerySpec.DEFAULT) {

    val key: String? get() = path.lastOrNull()

    val parent: DatabaseReference? get() = if (path.isEmpty()) null else DatabaseReference(repo, path.dropLast(1))

    val root: DatabaseReference get() = DatabaseReference(repo, emptyList())

    fun child(pathString: String): DatabaseReference = DatabaseReference(repo, path + Repo.segments(pathString))

    /** A child under a new key that sorts after every key pushed before it. */
    fun push(): DatabaseReference = child(Repo.pushId())

    fun setValue(value: Any?): Task<Void> {
        repo.write(path, value)
        return Tasks.forResult(null)
    }

    fun updateChildren(update: Map<String, Any?>): Task<Void> {
        repo.update(path, update.mapKeys { Repo.segments(it.key) })
        return Tasks.forResult(null)
    }

    fun removeValue(): Task<Void> = setValue(null)
}
