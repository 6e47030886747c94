/*
 * Adapts a lazy list state to l_2 for snapping: it tracks the current snap item, estimates an
 * average item size, measures how far an index sits from its snap position, and picks a fling
 * target index. c() builds on e() and d(), and d() falls back to averageItemSize() for items not
 * visible. Methods other than e() reread listState.h() on every call.
 */
package snapper

import a.b_2
import e0.u0_2
import xo.v_2
import yl.w_2
import z.t_2
import zo.g0_2

class SnapperLayoutInfo(
    val listState: u0_2,
    val snapOffsetForItem: (l_2, m_2) -> Int,
) : l_2() {
    // Last visible item whose offset has reached its snap offset.
    val currentItemState =
        vd.b_2.E {
            v_2.Y0(
                w_2.E0(
                    listState.h().f(),
                ),
                LazyItemInfoMapper,
            ).lastOrNull { it.b() <= snapOffsetForItem.invoke(this, it) }
        }

    override fun h(): Int = listState.h().e()

    override fun f(): Int {
        val layoutInfo = listState.h()
        return layoutInfo.d() - layoutInfo.a()
    }

    /**
     * Returns -1 with nothing visible or a zero span. Otherwise the span from the lowest offset to
     * the furthest end, plus the gap after the first item, is divided by the visible count:
     * offsets 0, 110, 220 with b() 100 give (320 + 10) / 3 = 110.
     */
    fun averageItemSize(): Float {
        val layoutInfo = listState.h()
        if (layoutInfo.f().isEmpty()) return -1.0f
        val firstOrNull = layoutInfo.f().minByOrNull { it.getOffset() } ?: return -1.0f
        val firstOrNull2 = layoutInfo.f().maxByOrNull { it.getOffset() + it.b() } ?: return -1.0f
        val min = Math.min(firstOrNull.getOffset(), firstOrNull2.getOffset())
        val max =
            Math.max(
                firstOrNull.getOffset() + firstOrNull.b(),
                firstOrNull2.getOffset() + firstOrNull2.b(),
            ) - min
        return if (max == 0) {
            -1.0f
        } else {
            val currentLayoutInfo = listState.h()
            // Spacing between the first two visible items.
            var i = 0
            val visibleItems = currentLayoutInfo.f()
            if (visibleItems.size >= 2) {
                val firstItem = currentLayoutInfo.f()[0]
                i = currentLayoutInfo.f()[1].getOffset() - (firstItem.getOffset() + firstItem.b())
            }
            (max + i) / layoutInfo.f().size.toFloat()
        }
    }

    override fun e(): m_2? = currentItemState.value

    override fun c(
        velocity: Float,
        itemSize: Float,
        decayAnimationSpec: t_2,
    ): Int {
        var result: Int
        val itemInfo = e() ?: return -1
        val f = averageItemSize()
        // With no size estimate the target stays on the current item.
        if (f <= 0) {
            result = itemInfo.a()
        } else {
            val offsetForIndex = d(itemInfo.a())
            val offsetForIndex2 = d(itemInfo.a() + 1)
            // Below 0.5 either way, the current or next item is chosen by which is nearer its snap
            // position; ties go to the next item.
            result = if (Math.abs(velocity) < 0.5f) {
                b_2.U(
                    if (Math.abs(offsetForIndex) >= Math.abs(offsetForIndex2)) itemInfo.a() + 1 else itemInfo.a(),
                    0,
                    this.listState.h().e() - 1,
                )
            } else {
                val decaySign =
                    b_2.T(
                        vd.b_2.v(
                            velocity,
                            decayAnimationSpec,
                        ),
                        -itemSize,
                        itemSize,
                    )
                var distance = 0f
                // Backward flings keep the sum only if not positive, forward flings only if not
                // negative; otherwise distance stays 0.
                if (velocity < 0) {
                    val e2 = decaySign + offsetForIndex2
                    if (!(e2 > 0)) {
                        distance = e2
                    }
                } else {
                    val e3 = decaySign + offsetForIndex
                    if (!(e3 < 0)) {
                        distance = e3
                    }
                }
                val averageSize = f.toDouble()
                // Distance 250, offsetForIndex 30 and average 110 give (250 - 30) / 110 = 2 items
                // before g0_2.g and the current index.
                val f2 =
                    g0_2.g(distance / averageSize - offsetForIndex / averageSize) +
                        itemInfo.a()
                b_2.U(f2, 0, this.listState.h().e() - 1)
            }
        }
        return result
    }

    /**
     * Exact for visible items; otherwise extrapolated from the current item by the average size
     * per index: current index 5 at b() 20, snap 0, average 110, index 8 gives 20 + 330 = 350.
     */
    override fun d(index: Int): Int {
        val itemInfo =
            v_2.Y0(
                w_2.E0(listState.h().f()),
                LazyItemInfoMapper,
            ).firstOrNull { it.a() == index }

        if (itemInfo != null) {
            return itemInfo.b() - snapOffsetForItem.invoke(this, itemInfo)
        }

        val snapItemInfo = e()

        if (snapItemInfo != null) {
            val offset = (index - snapItemInfo.a()).toFloat() * averageItemSize()
            return snapItemInfo.b() + g0_2.h(offset) - snapOffsetForItem.invoke(this, snapItemInfo)
        }
        return 0
    }

    /**
     * True when a later index exists or the last visible item ends beyond f().
     */
    override fun a(): Boolean {
        val lastOrNull = w_2.V0(listState.h().f())
        lastOrNull?.run {
            return index < listState.h().e() - 1 || (offset + b()) > this@SnapperLayoutInfo.f()
        }
        return false
    }

    /**
     * True when the first visible item is not index 0 or starts before offset 0.
     */
    override fun b(): Boolean {
        val firstOrNull = w_2.O0(listState.h().f())
        firstOrNull?.let {
            return it.getIndex() > 0 || it.getOffset() < 0
        }
        return false
    }

    /**
     * Empty here; the SnapperDefaults offsets call it first.
     */
    override fun g() {
    }
}
