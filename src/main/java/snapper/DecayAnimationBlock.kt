/*
 * Per-frame step of a fling: it scrolls by how much animationScope.b() changed since the last
 * frame and keeps that number and c() in the shared float refs. It calls animationScope.a() when
 * more than 0.5 of the delta is left unconsumed, when there is no current item, when a reversed
 * fling reaches the item beside targetIndex, or when SnapperFlingBehavior.b agrees.
 */
package snapper

import kotlin.jvm.internal.Ref
import z.h

class DecayAnimationBlock(
    private val scopeRef: Ref.FloatRef,
    private val scrollByFunction: b0.e1_2.c.b,
    private val velocityRef: Ref.FloatRef,
    private val snapperBehavior: SnapperFlingBehavior,
    private val reverseDirection: Boolean,
    private val targetIndex: Int,
) : (h) -> Unit {
    override fun invoke(animationScope: h) {
        // scopeRef holds the previous frame's number, so 120 after 100 scrolls by 20.
        val delta = (animationScope.b() as Number).toFloat() - scopeRef.element
        val consumed = scrollByFunction.a(delta)
        // Stored after scrolling so the next delta starts here; velocityRef keeps the latest c()
        // for whoever shares it.
        scopeRef.element = (animationScope.b() as Number).toFloat()
        velocityRef.element = (animationScope.c() as Number).toFloat()
        // Stop when the scroll could not consume the whole delta.
        if (Math.abs(delta - consumed) > 0.5f) {
            animationScope.a()
        }
        val currentItem = snapperBehavior.a.e()
        if (currentItem == null) {
            animationScope.a()
        } else {
            if (animationScope.d() && reverseDirection) {
                val velocity = (animationScope.c() as Number).toFloat()
                // Positive c() stops one item before targetIndex, negative c() at targetIndex.
                if (velocity > 0f && currentItem.a() == targetIndex - 1) {
                    animationScope.a()
                } else if (velocity < 0f && currentItem.a() == targetIndex) {
                    animationScope.a()
                }
            }
            // The last check receives the scroll function wrapped as a (Float) -> Float.
            if (animationScope.d() &&
                SnapperFlingBehavior.b(
                    snapperBehavior,
                    animationScope,
                    currentItem,
                    targetIndex,
                    ScrollByFunction(scrollByFunction),
                )
            ) {
                animationScope.a()
            }
        }
    }
}
