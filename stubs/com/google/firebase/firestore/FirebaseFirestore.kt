// Stand-in for com.google.firebase:firebase-firestore, which the registries don't serve: documents and
// collections kept in process per FirebaseApp, with snapshot listeners called on the main looper as
// Firestore calls them (under Robolectric: idle the main looper to deliver). Writes complete at once.
package com.google.firebase.firestore

import android.os.Handler
import android.os.Looper
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import com.google.firebase.FirebaseApp
import com.google.firebase.FirebaseException
import com.google.firebase.database.ClassMapper
import java.security.SecureRandom

class FirebaseFirestore private constructor() {

    internal val store = DocumentStore(this)

    fun collection(collectionPath: String) = CollectionReference(this, checkPath(collectionPath, odd = true))

    fun document(documentPath: String) = DocumentReference(this, checkPath(documentPath, odd = false))

    companion object {
        @JvmStatic
        fun getInstance(): FirebaseFirestore =
            FirebaseApp.getInstance().component(FirebaseFirestore::class.java) { FirebaseFirestore() }

        internal fun checkPath(path: String, odd: Boolean): String {
            val segments = path.split('/').filter { it.isNotEmpty() }
            require(segments.isNotEmpty() && (segments.size % 2 == 1) == odd) {
                "Invalid ${if (odd) "collection" else "document"} reference. References must have an " +
                    "${if (odd) "odd" else "even"} number of segments, but $path has ${segments.size}"
            }
            return segments.joinToString("/")
        }
    }
}

/** The documents by path, and the listeners on documents and collections. */
internal class DocumentStore(private val firestore: FirebaseFirestore) {

    private class Listen(val path: String, val collection: Boolean, val listener: EventListener<Any>) {
        @Volatile
        var active = true
        var last: Map<String, Map<String, Any?>> = emptyMap()
    }

    private val handler = Handler(Looper.getMainLooper())
    private val documents = HashMap<String, Map<String, Any?>>()
    private val listens = ArrayList<Listen>()

    fun read(path: String): Map<String, Any?>? = synchronized(this) { documents[path] }

    fun readCollection(path: String): Map<String, Map<String, Any?>> = synchronized(this) {
        documents.filterKeys { it.substringBeforeLast('/') == path }.toSortedMap()
    }

    /** Changes one document (null removes it), then tells the listeners it concerns. */
    fun write(path: String, change: (Map<String, Any?>?) -> Map<String, Any?>?) = synchronized(this) {
        val data = change(documents[path])
        if (data == null) documents.remove(path) else documents[path] = data
        listens.forEach { notify(it) }
    }

    fun listen(path: String, collection: Boolean, listener: EventListener<Any>): ListenerRegistration = synchronized(this) {
        val l = Listen(path, collection, listener)
        listens.add(l)
        notify(l, initial = true)
        ListenerRegistration { synchronized(this) { l.active = false; listens.remove(l) } }
    }

    private fun notify(l: Listen, initial: Boolean = false) {
        val now = if (l.collection) readCollection(l.path) else read(l.path)?.let { mapOf(l.path to it) } ?: emptyMap()
        if (!initial && now == l.last) return
        val before = l.last
        l.last = now
        val value: Any = if (l.collection) QuerySnapshot(firestore, before, now) else DocumentSnapshot(firestore, l.path, now[l.path])
        handler.post { if (l.active) l.listener.onEvent(value, null) }
    }

    companion object {
        private const val ID_CHARS = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789"
        private val random = SecureRandom()

        fun autoId() = String(CharArray(20) { ID_CHARS[random.nextInt(ID_CHARS.length)] })

        /** An app value as stored: null, String, Boolean, Long, Double, List or Map. */
        fun toValue(value: Any?): Any? = when (value) {
            null, is String, is Boolean -> value
            is Int, is Long, is Short, is Byte -> (value as Number).toLong()
            is Double, is Float -> (value as Number).toDouble()
            is Map<*, *> -> value.entries.associateTo(HashMap()) { it.key.toString() to toValue(it.value) }
            is Collection<*> -> value.map { toValue(it) }
            is Enum<*> -> value.name
            else -> toValue(ClassMapper.properties(value))
        }

        @Suppress("UNCHECKED_CAST")
        fun toData(data: Any): Map<String, Any?> = toValue(data) as? Map<String, Any?>
            ?: throw IllegalArgumentException("Invalid data. Data must be a Map<String, Object> or a suitable POJO object")
    }
}

class CollectionReference internal constructor(private val firestore: FirebaseFirestore, val path: String) {

    val id: String get() = path.substringAfterLast('/')

    fun document(): DocumentReference = document(DocumentStore.autoId())

    fun document(documentPath: String) = firestore.document("$path/$documentPath")

    fun add(data: Any): Task<DocumentReference> = document().let { ref -> ref.set(data).continueWith { ref } }

    fun get(): Task<QuerySnapshot> =
        Tasks.forResult(QuerySnapshot(firestore, emptyMap(), firestore.store.readCollection(path)))

    @Suppress("UNCHECKED_CAST")
    fun addSnapshotListener(listener: EventListener<QuerySnapshot>): ListenerRegistration =
        firestore.store.listen(path, collection = true, listener as EventListener<Any>)
}

class DocumentReference internal constructor(private val firestore: FirebaseFirestore, val path: String) {

    val id: String get() = path.substringAfterLast('/')

    fun collection(collectionPath: String) = firestore.collection("$path/$collectionPath")

    fun set(data: Any): Task<Void> = write { DocumentStore.toData(data) }

    fun set(data: Any, options: SetOptions): Task<Void> =
        write { old -> if (options.merge) (old ?: emptyMap()) + DocumentStore.toData(data) else DocumentStore.toData(data) }

    /** Sets the given fields ("a.b" names a field inside map a); fails if the document doesn't exist. */
    fun update(data: Map<String, Any?>): Task<Void> {
        if (firestore.store.read(path) == null) return Tasks.forException(
            FirebaseFirestoreException("No document to update: $path", FirebaseFirestoreException.Code.NOT_FOUND)
        )
        return write { old -> data.entries.fold(old ?: emptyMap()) { doc, (field, v) -> setField(doc, field.split('.'), DocumentStore.toValue(v)) } }
    }

    fun update(field: String, value: Any?, vararg moreFieldsAndValues: Any?): Task<Void> =
        update(mapOf(field to value) + moreFieldsAndValues.toList().chunked(2).associate { it[0] as String to it[1] })

    fun delete(): Task<Void> = write { null }

    fun get(): Task<DocumentSnapshot> = Tasks.forResult(DocumentSnapshot(firestore, path, firestore.store.read(path)))

    @Suppress("UNCHECKED_CAST")
    fun addSnapshotListener(listener: EventListener<DocumentSnapshot>): ListenerRegistration =
        firestore.store.listen(path, collection = false, listener as EventListener<Any>)

    private fun write(change: (Map<String, Any?>?) -> Map<String, Any?>?): Task<Void> {
        firestore.store.write(path, change)
        return Tasks.forResult(null)
    }

    private fun setField(doc: Map<String, Any?>, field: List<String>, value: Any?): Map<String, Any?> {
        if (field.size == 1) return doc + (field[0] to value)
        @Suppress("UNCHECKED_CAST")
        val inner = doc[field[0]] as? Map<String, Any?> ?: emptyMap()
        return doc + (field[0] to setField(inner, field.drop(1), value))
    }

    override fun equals(other: Any?) = other is DocumentReference && other.firestore === firestore && other.path == path

    override fun hashCode() = path.hashCode()
}

open class DocumentSnapshot internal constructor(
    private val firestore: FirebaseFirestore,
    private val path: String,
    private val fields: Map<String, Any?>?,
) {
    val id: String get() = path.substringAfterLast('/')

    val reference: DocumentReference get() = firestore.document(path)

    open val data: Map<String, Any?>? get() = fields

    fun exists() = fields != null

    /** A field's value; "a.b" reads field b inside map a. */
    fun get(field: String): Any? = field.split('.').fold(fields as Any?) { v, name -> (v as? Map<*, *>)?.get(name) }

    fun contains(field: String): Boolean {
        var v: Any? = fields
        for (name in field.split('.')) {
            val map = v as? Map<*, *> ?: return false
            if (name !in map) return false
            v = map[name]
        }
        return true
    }

    fun getString(field: String): String? = get(field)?.let { it as? String ?: throw RuntimeException("Field '$field' is not a java.lang.String") }

    fun getLong(field: String): Long? = (get(field) as Number?)?.toLong()

    override fun toString() = "DocumentSnapshot{key=$path, data=$fields}"
}

class QueryDocumentSnapshot internal constructor(firestore: FirebaseFirestore, path: String, fields: Map<String, Any?>) :
    DocumentSnapshot(firestore, path, fields) {
    override val data: Map<String, Any?> get() = super.data!!
}

class QuerySnapshot internal constructor(
    firestore: FirebaseFirestore,
    before: Map<String, Map<String, Any?>>,
    now: Map<String, Map<String, Any?>>,
) : Iterable<QueryDocumentSnapshot> {

    val documents: List<QueryDocumentSnapshot> = now.map { QueryDocumentSnapshot(firestore, it.key, it.value) }

    /** What changed since the snapshot before: removed, then added and modified documents. */
    val documentChanges: List<DocumentChange> = before.keys.filter { it !in now }.map { path ->
        DocumentChange(DocumentChange.Type.REMOVED, QueryDocumentSnapshot(firestore, path, before.getValue(path)), before.keys.indexOf(path), -1)
    } + documents.mapIndexedNotNull { i, doc ->
        val old = before[doc.reference.path]
        when {
            old == null -> DocumentChange(DocumentChange.Type.ADDED, doc, -1, i)
            old != doc.data -> DocumentChange(DocumentChange.Type.MODIFIED, doc, before.keys.indexOf(doc.reference.path), i)
            else -> null
        }
    }

    val isEmpty: Boolean get() = documents.isEmpty()

    fun size() = documents.size

    override fun iterator() = documents.iterator()
}

class DocumentChange internal constructor(val type: Type, val document: QueryDocumentSnapshot, val oldIndex: Int, val newIndex: Int) {
    enum class Type { ADDED, MODIFIED, REMOVED }
}

class SetOptions private constructor(internal val merge: Boolean) {
    companion object {
        @JvmStatic
        fun merge() = SetOptions(true)
    }
}

fun interface EventListener<T> {
    fun onEvent(value: T?, error: FirebaseFirestoreException?)
}

fun interface ListenerRegistration {
    fun remove()
}

class FirebaseFirestoreException(message: String, val code: Code) : FirebaseException(message) {
    enum class Code { NOT_FOUND }
}
