/*
 * Wraps a lazy-list item in SnapperItemInfo; SnapperLayoutInfo passes it with the visible item
 * list.
 */
package snapper

import e0.LazyListItemInfo

object LazyItemInfoMapper : (LazyListItemInfo) -> SnapperItemInfo {
    override fun invoke(lazyItem: LazyListItemInfo): SnapperItemInfo {
        return SnapperItemInfo(lazyItem)
    }
}
