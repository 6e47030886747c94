// Stand-in part of com.google.firebase:firebase-database (not served): maps the app's classes to and
// from plain values (Map, List, String, Long, Double, Boolean) through their getters, setters and
// fields, honouring @PropertyName. Firestore's stand-in uses it too.
package com.google.firebase.database

import java.lang.reflect.Field
import java.lang.reflect.GenericArrayType
import java.lang.reflect.Method
import java.lang.reflect.Modifier
import java.lang.reflect.ParameterizedType
import java.lang.reflect.Type
import java.lang.reflect.TypeVariable
import java.lang.reflect.WildcardType
import java.util.concurrent.ConcurrentHashMap

/** The property name a getter, setter or field stands for in stored data. */
@Target(AnnotationTarget.FUNCTION, AnnotationTarget.PROPERTY_GETTER, AnnotationTarget.PROPERTY_SETTER, AnnotationTarget.FIELD)
@Retention(AnnotationRetention.RUNTIME)
annotation class PropertyName(val value: String)

internal object ClassMapper {

    private class Bean(
        val getters: Map<String, Method>,
        val publicFields: Map<String, Field>,
        val setters: Map<String, Method>,
        val fields: Map<String, Field>,
    )

    private val beans = ConcurrentHashMap<Class<*>, Bean>()

    /** The stored properties of an object of the app's own classes, by name, values as they are. */
    fun properties(obj: Any): Map<String, Any?> {
        val bean = bean(obj.javaClass)
        val out = LinkedHashMap<String, Any?>()
        bean.getters.forEach { (name, m) -> out[name] = m.invoke(obj) }
        bean.publicFields.forEach { (name, f) -> if (name !in out) out[name] = f.get(obj) }
        return out
    }

    /** Converts a plain value (as read back from storage) to [type], as the real mapper does. */
    fun convert(value: Any?, type: Type): Any? {
        if (value == null) return null
        return when (type) {
            is ParameterizedType -> {
                val raw = type.rawType as Class<*>
                when {
                    Map::class.java.isAssignableFrom(raw) -> {
                        val map = value as? Map<*, *> ?: fail(value, raw)
                        val valueType = type.actualTypeArguments[1]
                        map.entries.associateTo(HashMap()) { it.key.toString() to convert(it.value, valueType) }
                    }
                    Collection::class.java.isAssignableFrom(raw) -> {
                        val list = value as? List<*> ?: fail(value, raw)
                        val itemType = type.actualTypeArguments[0]
                        list.mapTo(ArrayList()) { convert(it, itemType) }
                    }
                    else -> convert(value, raw)
                }
            }
            is WildcardType -> convert(value, type.upperBounds[0])
            is TypeVariable<*> -> value
            is GenericArrayType -> throw DatabaseException("Converting to Arrays is not supported, please use Lists instead")
            is Class<*> -> convertToClass(value, type)
            else -> throw DatabaseException("Unknown type encountered: $type")
        }
    }

    private fun convertToClass(value: Any, cls: Class<*>): Any? = when {
        cls == Any::class.java -> value
        cls == String::class.java -> value as? String ?: fail(value, cls)
        cls == java.lang.Boolean::class.java || cls == java.lang.Boolean.TYPE -> value as? Boolean ?: fail(value, cls)
        cls == java.lang.Integer::class.java || cls == Integer.TYPE -> number(value, cls, Int.MIN_VALUE.toDouble(), Int.MAX_VALUE.toDouble()).toInt()
        cls == java.lang.Long::class.java || cls == java.lang.Long.TYPE -> number(value, cls, Long.MIN_VALUE.toDouble(), Long.MAX_VALUE.toDouble()).toLong()
        cls == java.lang.Short::class.java || cls == java.lang.Short.TYPE -> number(value, cls, Short.MIN_VALUE.toDouble(), Short.MAX_VALUE.toDouble()).toShort()
        cls == java.lang.Byte::class.java || cls == java.lang.Byte.TYPE -> number(value, cls, Byte.MIN_VALUE.toDouble(), Byte.MAX_VALUE.toDouble()).toByte()
        cls == java.lang.Double::class.java || cls == java.lang.Double.TYPE || cls == Number::class.java -> (value as? Number ?: fail(value, cls)).toDouble()
        cls == java.lang.Float::class.java || cls == java.lang.Float.TYPE -> (value as? Number ?: fail(value, cls)).toFloat()
        cls.isArray -> throw DatabaseException("Converting to Arrays is not supported, please use Lists instead")
        cls.isEnum -> {
            val name = value as? String ?: fail(value, cls)
            cls.enumConstants.firstOrNull { (it as Enum<*>).name == name }
                ?: throw DatabaseException("Could not find enum value of ${cls.name} for value \"$name\"")
        }
        Map::class.java.isAssignableFrom(cls) -> value as? Map<*, *> ?: fail(value, cls)
        Collection::class.java.isAssignableFrom(cls) -> value as? List<*> ?: fail(value, cls)
        else -> toBean(value as? Map<*, *> ?: fail(value, cls), cls)
    }

    private fun number(value: Any, cls: Class<*>, min: Double, max: Double): Number {
        val n = value as? Number ?: fail(value, cls)
        if (n.toDouble() < min || n.toDouble() > max) {
            throw DatabaseException("Numeric value out of range of ${cls.simpleName}: $n")
        }
        return n
    }

    private fun fail(value: Any, cls: Class<*>): Nothing =
        throw DatabaseException("Failed to convert value of type ${value.javaClass.name} to ${cls.simpleName}")

    private fun toBean(map: Map<*, *>, cls: Class<*>): Any {
        val constructor = try {
            cls.getDeclaredConstructor().apply { isAccessible = true }
        } catch (e: NoSuchMethodException) {
            throw DatabaseException("Class ${cls.name} does not define a no-argument constructor.")
        }
        val obj = constructor.newInstance()
        val bean = bean(cls)
        for ((key, v) in map) {
            val name = key.toString()
            val setter = bean.setters[name]
            if (setter != null) {
                val converted = convert(v, setter.genericParameterTypes[0])
                if (converted != null || !setter.parameterTypes[0].isPrimitive) setter.invoke(obj, converted)
                continue
            }
            val field = bean.fields[name] ?: continue
            val converted = convert(v, field.genericType)
            if (converted != null || !field.type.isPrimitive) field.set(obj, converted)
        }
        return obj
    }

    private fun bean(cls: Class<*>): Bean = beans.computeIfAbsent(cls) {
        val getters = LinkedHashMap<String, Method>()
        val publicFields = LinkedHashMap<String, Field>()
        val setters = HashMap<String, Method>()
        val fields = HashMap<String, Field>()
        // a property renamed on its getter keeps the new name for its setter and field too
        val renamed = HashMap<String, String>()
        for (m in cls.methods) {
            if (Modifier.isStatic(m.modifiers) || m.isSynthetic || m.parameterCount != 0 || m.declaringClass == Any::class.java) continue
            val plain = when {
                m.name.startsWith("get") && m.name.length > 3 && m.returnType != Void.TYPE -> m.name.substring(3)
                m.name.startsWith("is") && m.name.length > 2 && m.returnType == java.lang.Boolean.TYPE -> m.name.substring(2)
                else -> continue
            }.replaceFirstChar { it.lowercaseChar() }
            val name = m.getAnnotation(PropertyName::class.java)?.value ?: plain
            if (name != plain) renamed[plain] = name
            m.isAccessible = true
            getters[name] = m
        }
        for (f in cls.fields) {
            if (Modifier.isStatic(f.modifiers) || Modifier.isTransient(f.modifiers)) continue
            val name = f.getAnnotation(PropertyName::class.java)?.value ?: f.name
            if (name !in getters) publicFields[name] = f
        }
        var c: Class<*>? = cls
        while (c != null && c != Any::class.java) {
            for (m in c.declaredMethods) {
                if (Modifier.isStatic(m.modifiers) || m.isSynthetic || m.parameterCount != 1 || !m.name.startsWith("set") || m.name.length <= 3) continue
                val plain = m.name.substring(3).replaceFirstChar { it.lowercaseChar() }
                val name = m.getAnnotation(PropertyName::class.java)?.value ?: renamed[plain] ?: plain
                m.isAccessible = true
                setters.putIfAbsent(name, m)
            }
            for (f in c.declaredFields) {
                if (Modifier.isStatic(f.modifiers) || Modifier.isTransient(f.modifiers)) continue
                val name = f.getAnnotation(PropertyName::class.java)?.value ?: renamed[f.name] ?: f.name
                f.isAccessible = true
                fields.putIfAbsent(name, f)
            }
            c = c.superclass
        }
        Bean(getters, publicFields, setters, fields)
    }
}
