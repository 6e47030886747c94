/*
 * Exposes a lazy-list item through m_2: a() is its index, b() its offset, c() its b().
 */
package snapper

import e0.LazyListItemInfo

class SnapperItemInfo(val lazyListItem: LazyListItemInfo) : m_2() {
    override fun c(): Int {
        return lazyListItem.b()
    }

    override fun b(): Int {
        return lazyListItem.getOffset()
    }

    override fun a(): Int {
        return lazyListItem.getIndex()
    }
}
