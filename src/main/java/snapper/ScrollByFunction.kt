/*
 * Exposes the scrollable's a(Float) call as a plain (Float) -> Float.
 */
package snapper

import b0.u0_2

class ScrollByFunction(private val scrollable: u0_2) : (Float) -> Float {
    override fun invoke(float: Float): Float {
        return scrollable.a(float)
    }
}
