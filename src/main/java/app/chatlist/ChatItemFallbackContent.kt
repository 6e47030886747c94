/*
 * Builds the content for one position of the single, untitled chat list. The AnimatedItem at index
 * is shown through y.u_2.c with its visibleState, style and shape, under a group keyed through
 * itemLabelProvider. The inner lambda builds ChatItemAnimatedContent2 for the row, and the scope
 * and index change bits can let the whole body be skipped.
 */
package app.chatlist

import app.chat.ui.AnimatedItem
import com.cynelin.ui.chat_list.ChatListViewModel
import y.a1_2
import y.b1_2
import y.c1_2

class ChatItemFallbackContent(
    @JvmField val items: List<*>,
    itemLabelProvider: ConnectionState?,
    itemStyle: a1_2,
    itemShape: c1_2,
    @JvmField val itemColors: List<*>,
    @JvmField val viewModel: ChatListViewModel,
    @JvmField val subtitle: String,
    @JvmField val onItemClick: jm.l_2<*, *>,
    @JvmField val onItemLongClick: jm.l_2<*, *>,
    @JvmField val onRename: jm.p_2<*, *, *>,
    @JvmField val onDelete: jm.l_2<*, *>,
    @JvmField val avatarState: x5.f_2,
    @JvmField val isSelectable: Boolean,
    @JvmField val onMore: jm.l_2<*, *>,
    @JvmField val itemIndexOffset: Int,
    @JvmField val isPinned: Boolean,
    @JvmField val isMuted: Boolean,
    @JvmField val isUnread: Boolean,
    @JvmField val itemFlags: Int
) : km.k_2(4), jm.r_2<Any?, Any?, Any?, Any?, Any?> {
    @JvmField val itemLabelProvider: jm.l_2<Any?, Any?>? = itemLabelProvider
    @JvmField val itemStyle: y.z0_2 = itemStyle
    @JvmField val itemShape: b1_2 = itemShape

    override fun b0(scopeArg: Any?, indexArg: Any?, composerArg: Any?, changedArg: Any?): Any? {
        val itemScope = scopeArg as e0.f_2
        val index = (indexArg as Number).toInt()
        val composer = composerArg as q0.i_2
        val changed = (changedArg as Number).toInt()
        var dirty: Int
        // Scope bits come from composer.J only when the caller left mask 0xe empty: 4 if changed,
        // 2 if not; the index gives 32 or 16.
        if ((changed and 0xe) == 0) {
            dirty = (if (composer.J(itemScope)) 4 else 2) or changed
        } else {
            dirty = changed
        }
        if ((changed and 0x70) == 0) {
            dirty = dirty or (if (composer.j(index)) 32 else 16)
        }
        // Example: changed 0x80 with both arguments unchanged gives 0x80 or 2 or 16 = 146, so the
        // row is skipped if composer.u() allows it.
        if ((dirty and 0x2db) == 146 && composer.u()) {
            composer.y()
        } else {
            q0.f0_2.a_5
            val entry = items[index]
            // Only the scope and index bits are handed on to the row lambda.
            val itemDirty = (dirty and 0xe) or (dirty and 0x70)
            val item = entry as AnimatedItem<*>
            val visibleState = item.visibleState
            val labelProvider = itemLabelProvider
            // composer.F below must close this keyed group on the same path, or the composer's
            // groups go out of balance.
            composer.s(1387950419, if (labelProvider != null) labelProvider.invoke(item.data) else null)
            y.u_2.c(
                visibleState, null, itemStyle, itemShape, null,
                x0.b_2.b(
                    composer, -1141077072,
                    ChatItemAnimatedContent2(
                        itemScope, index, item, itemDirty, itemColors, viewModel, subtitle, onItemClick,
                        onItemLongClick, onRename, onDelete, avatarState, isSelectable, onMore, itemIndexOffset,
                        isPinned, isMuted, isUnread, itemFlags
                    )
                ),
                composer, 196608, 18
            )
            composer.F()
        }
        return xl.o_2.a
    }
}
