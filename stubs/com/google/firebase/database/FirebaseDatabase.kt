// Stand-in for com.google.firebase:firebase-database (Realtime Database), which the registries don't
// serve: an in-process JSON tree per FirebaseApp. Writes apply at once and their tasks complete at
// once; listeners hear every change that alters what they watch, on the main looper as Firebase
// calls them (under Robolectric: idle the main looper to deliver).
package com.google.firebase.database

import android.os.Handler
import android.os.Looper
import com.google.firebase.FirebaseApp
import java.security.SecureRandom
import java.util.TreeMap

class FirebaseDatabase private constructor() {

    internal val repo = Repo()

    val reference: DatabaseReference get() = DatabaseReference(repo, emptyList())

    fun getReference(path: String): DatabaseReference = reference.child(path)

    companion object {
        @JvmStatic
        fun getInstance(): FirebaseDatabase =
            FirebaseApp.getInstance().component(FirebaseDatabase::class.java) { FirebaseDatabase() }
    }
}

/** The tree (maps are sorted TreeMaps, never changed once stored) and the listeners on it. */
internal class Repo {

    private class Registration(val query: Query, val listener: Any, val single: Boolean) {
        @Volatile
        var active = true
        var last: Any? = null
    }

    private val handler = Handler(Looper.getMainLooper())
    private val registrations = ArrayList<Registration>()
    private var root: Any? = null

    fun read(query: Query): Any? = synchronized(this) { query.spec.view(nodeAt(root, query.path)) }

    fun write(path: List<String>, value: Any?) = update(path, mapOf(emptyList<String>() to value))

    /** Sets every (relative path -> value) pair at once, then tells the listeners. */
    fun update(path: List<String>, values: Map<List<String>, Any?>) {
        val nodes = values.mapValues { toNode(it.value) }
        synchronized(this) {
            nodes.forEach { (relative, node) -> root = setAt(root, path + relative, 0, node) }
            for (reg in registrations.toList()) {
                val now = read(reg.query)
                if (now != reg.last) {
                    val before = reg.last
                    reg.last = now
                    post(reg, before, now)
                }
            }
        }
    }

    fun listen(query: Query, listener: Any, single: Boolean) = synchronized(this) {
        val reg = Registration(query, listener, single)
        reg.last = read(query)
        if (!single) registrations.add(reg)
        post(reg, null, reg.last)
    }

    fun unlisten(query: Query, listener: Any) = synchronized(this) {
        registrations.removeAll { reg ->
            (reg.listener === listener && reg.query == query).also { if (it) reg.active = false }
        }
    }

    private fun post(reg: Registration, before: Any?, now: Any?) {
        val ref = reg.query.ref
        val listener = reg.listener
        handler.post {
            if (!reg.active) return@post
            if (reg.single) reg.active = false
            if (listener is ValueEventListener) {
                listener.onDataChange(DataSnapshot(ref, now))
            } else if (listener is ChildEventListener) {
                val old = before as? Map<*, *> ?: emptyMap<String, Any>()
                val new = now as? Map<*, *> ?: emptyMap<String, Any>()
                old.forEach { (k, v) -> if (k !in new && reg.active) listener.onChildRemoved(DataSnapshot(ref.child(k as String), v)) }
                var previous: String? = null
                new.forEach { (k, v) ->
                    val key = k as String
                    if (reg.active && key !in old) listener.onChildAdded(DataSnapshot(ref.child(key), v), previous)
                    else if (reg.active && old[key] != v) listener.onChildChanged(DataSnapshot(ref.child(key), v), previous)
                    previous = key
                }
            }
        }
    }

    companion object {
        private const val PUSH_CHARS = "-0123456789ABCDEFGHIJKLMNOPQRSTUVWXYZ_abcdefghijklmnopqrstuvwxyz"
        private val random = SecureRandom()
        private var lastPushTime = 0L
        private val lastRandom = IntArray(12)

        /** Keys that sort in the order they were made: 8 characters of time, 12 random ones. */
        @Synchronized
        fun pushId(): String {
            var now = System.currentTimeMillis()
            if (now <= lastPushTime) {
                now = lastPushTime
                var i = 11
                while (i >= 0 && lastRandom[i] == 63) lastRandom[i--] = 0
                if (i >= 0) lastRandom[i]++
            } else {
                for (i in 0 until 12) lastRandom[i] = random.nextInt(64)
            }
            lastPushTime = now
            val id = CharArray(20)
            var t = now
            for (i in 7 downTo 0) {
                id[i] = PUSH_CHARS[(t % 64).toInt()]
                t /= 64
            }
            for (i in 0 until 12) id[8 + i] = PUSH_CHARS[lastRandom[i]]
            return String(id)
        }

        /** Keys that are 32-bit integers come first, by value; the others follow, by text. */
        val KEY_ORDER = Comparator<String> { a, b ->
            val x = a.toIntOrNull()?.takeIf { a == it.toString() }
            val y = b.toIntOrNull()?.takeIf { b == it.toString() }
            when {
                x != null && y != null -> x.compareTo(y)
                x != null -> -1
                y != null -> 1
                else -> a.compareTo(b)
            }
        }

        fun segments(path: String): List<String> {
            if (path.any { it in ".#$[]" || it < ' ' }) throw DatabaseException(
                "Invalid Firebase Database path: $path. Firebase Database paths must not contain '.', '#', '$', '[', or ']'"
            )
            return path.split('/').filter { it.isNotEmpty() }
        }

        fun nodeAt(node: Any?, path: List<String>): Any? =
            path.fold(node) { n, key -> (n as? Map<*, *>)?.get(key) }

        private fun setAt(node: Any?, path: List<String>, i: Int, value: Any?): Any? {
            if (i == path.size) return value
            val map = node as? TreeMap<*, *>
            @Suppress("UNCHECKED_CAST")
            val copy = if (map != null) TreeMap(map as TreeMap<String, Any>) else TreeMap<String, Any>(KEY_ORDER)
            val child = setAt(map?.get(path[i]), path, i + 1, value)
            if (child == null) copy.remove(path[i]) else copy[path[i]] = child
            return copy.ifEmpty { null }
        }

        /** An app value as a tree node: null, String, Long, Double, Boolean or a non-empty TreeMap. */
        fun toNode(value: Any?): Any? = when (value) {
            null, is String, is Boolean -> value
            is Int, is Long, is Short, is Byte -> (value as Number).toLong()
            is Double, is Float -> (value as Number).toDouble().let { d ->
                if (d == Math.rint(d) && Math.abs(d) < 9.007199254740992E15) d.toLong() else d
            }
            is Char -> throw DatabaseException("Characters are not supported, please use Strings")
            is Array<*>, is IntArray, is LongArray, is DoubleArray, is BooleanArray ->
                throw DatabaseException("Serializing Arrays is not supported, please use Lists instead")
            is Map<*, *> -> node(value.entries.map { it.key.toString() to it.value })
            is Collection<*> -> node(value.mapIndexed { i, v -> i.toString() to v })
            is Enum<*> -> value.name
            else -> node(ClassMapper.properties(value).toList())
        }

        private fun node(entries: List<Pair<String, Any?>>): Any? {
            val map = TreeMap<String, Any>(KEY_ORDER)
            for ((key, v) in entries) {
                if (key.isEmpty() || key.any { it in "/.#$[]" || it < ' ' }) throw DatabaseException(
                    "Invalid key: $key. Keys must not contain '/', '.', '#', '$', '[', or ']'"
                )
                toNode(v)?.let { map[key] = it }
            }
            return map.ifEmpty { null }
        }

        /** A node as getValue() gives it: HashMap, or ArrayList where the keys are mostly 0..n. */
        fun plain(node: Any?): Any? {
            val map = node as? Map<*, *> ?: return node
            val indexes = map.keys.map { k -> (k as String).toIntOrNull()?.takeIf { it >= 0 && k == it.toString() } }
            val max = indexes.maxOfOrNull { it ?: Int.MAX_VALUE } ?: 0
            if (indexes.all { it != null } && max < 2 * map.size) {
                val list = ArrayList<Any?>(List(max + 1) { null })
                map.forEach { (k, v) -> list[(k as String).toInt()] = plain(v) }
                return list
            }
            return map.entries.associateTo(HashMap()) { it.key as String to plain(it.value) }
        }
    }
}
