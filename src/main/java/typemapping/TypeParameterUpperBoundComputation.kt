/*
 * Deferred upper-bound computation for a Java type parameter, usable as a no-argument function
 * returning KotlinType. Each invoke calls the context's typeUpperBoundComputer with javaType's raw
 * flag and a copy of the attributes whose defaultType is the declaration's default type, or null
 * when the constructor has no declaration.
 */
package typemapping

import javastructure.JavaType
import types.KotlinType
import types.TypeConstructor
import descriptors.TypeParameterDescriptor

class TypeParameterUpperBoundComputation(
    private val typeContext: TypeContext,
    private val typeParameterDescriptor: TypeParameterDescriptor,
    private val javaType: JavaType,
    private val javaTypeAttributes: JavaTypeAttributes,
    private val typeConstructor: TypeConstructor
): () -> KotlinType {
    override fun invoke(): KotlinType {
        return typeContext.typeUpperBoundComputer.computeUpperBound(
            typeParameter = typeParameterDescriptor,
            isRaw = javaType.isRaw,
            attributes = javaTypeAttributes.copy(
                defaultType = typeConstructor.declarationDescriptor?.defaultType
            )
        )
    }
}
