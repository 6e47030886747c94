/*
 * Holds two snap-offset functions of a layout and an item; snapOffset hands out ZeroOffset, which
 * calls layout.g() and returns 0.
 */
package snapper

object SnapperDefaults {
    object ZeroOffset : (l_2, m_2) -> Int {
        override fun invoke(layout: l_2, itemInfo: m_2): Int {
            layout.g()
            return 0
        }
    }

    // Offset that centers the item within the viewport.
    object CenterOffset : (l_2, m_2) -> Int {
        override fun invoke(layout: l_2, item: m_2): Int {
            layout.g()
            val i = 0
            // Half the free space: f() 1000 and c() 200 give (1000 - 200) / 2 = 400.
            val i2 = 0 + i + (layout.f() - item.c()) / 2
            layout.g()
            return 0 + i2
        }
    }

    val snapOffset: (l_2, m_2) -> Int
        get() = ZeroOffset
}
