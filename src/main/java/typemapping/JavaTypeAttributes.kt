/*
 * Immutable settings for mapping a Java type, with flexibility defaulting to 1; withFlexibility
 * returns a copy that differs only in flexibility and leaves the original unchanged.
 */
package typemapping

import types.SimpleType
import descriptors.TypeParameterDescriptor

data class JavaTypeAttributes(
    val howThisTypeIsUsed: Int,
    val flexibility: Int = 1,
    val isForAnnotationParameter: Boolean = false,
    val visitedTypeParameters: Set<TypeParameterDescriptor>? = null,
    val defaultType: SimpleType? = null
) {
    fun withFlexibility(flexibility: Int): JavaTypeAttributes {
        return copy(flexibility = flexibility)
    }

}
