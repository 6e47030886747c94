/*
 * Renders one animated chat row: the item's data is cast to ChatDataItem, marked selected when the
 * chats list contains it, and passed to ChatListItem with the row's callbacks and flags. Two state
 * holders and a wrapper around onMore live in composer slots between composer.f and composer.G,
 * and each is built only while its slot is empty. The last two integer arguments are bit masks
 * built from itemIndexOffset and itemFlags.
 */
package app.chatlist

import app.chat.ui.AnimatedItem
import com.cynelin.ui.chat_list.ChatListItem
import com.cynelin.ui.chat_list.ChatListViewModel
import q0.m1_2

class ChatItemAnimatedContent2(
    @JvmField val itemScope: e0.f_2,
    index: Int,
    @JvmField val item: AnimatedItem<*>,
    changed: Int,
    @JvmField val chats: List<*>,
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
) : km.k_2(3), jm.q_2<Any?, Any?, Any?, Any?> {

    override fun T(visibilityScope: Any?, composerArg: Any?, changedArg: Any?): Any? {
        val composer = composerArg as q0.i_2
        q0.f0_2.a_5
        val chat = item.data as ChatDataItem
        // Selection is a linear contains over chats, so it rests on ChatDataItem equality and
        // costs one scan per row.
        val isSelected = chats.contains(chat)
        composer.f(-492369756)
        var sizeState = composer.g()
        val empty = q0.i_2.a_2.a
        // The slot holds the q0.i_2.a_2.a marker only before anything was stored, so the holder is
        // made and written back with composer.C once and then reused with its value.
        if (sizeState === empty) {
            sizeState = vd.b_2.Z(p2.j_2(0L))
            composer.C(sizeState)
        }
        composer.G()
        val itemSize = sizeState as m1_2
        composer.f(-492369756)
        var offsetState = composer.g()
        if (offsetState === empty) {
            val zeroOffset = f1.c_2.b
            offsetState = vd.b_2.Z(f1.c_2(zeroOffset))
            composer.C(offsetState)
        }
        composer.G()
        val itemOffset = offsetState as m1_2
        // remembered wrapper around onMore, recreated when the callback changes
        composer.f(1157296644)
        val onMore = this.onMore
        val onMoreChanged = composer.J(onMore)
        var onMoreWrapper = composer.g()
        // The wrapper is rebuilt when composer.J reports that onMore differs from the value it
        // last saw, or when the slot is still empty.
        if (onMoreChanged || onMoreWrapper === empty) {
            onMoreWrapper = OnMoreCallback(onMore)
            composer.C(onMoreWrapper)
        }
        composer.G()
        val onMoreCallback = onMoreWrapper as jm.l_2<*, *>
        val offsetBits = itemIndexOffset
        val shiftedOffset = offsetBits shr 3
        val shiftedFlags = itemFlags shl 12
        // Example for the first mask with itemIndexOffset 0x380: offsetBits and 0x380 gives 0x380,
        // shiftedOffset is 0x70 so both of its masks give 0, the remaining masks give 0, and the
        // result is 0x10003C8.
        ChatListItem(
            viewModel, chat, subtitle, onItemClick, onItemLongClick, onRename, onDelete, avatarState, isSelectable,
            onMoreCallback, false, isSelected, itemSize, itemOffset, isPinned, isMuted, isUnread, composer,
            (shiftedOffset and 0x1c00) or ((offsetBits and 0x380) or 0x1000048) or (shiftedOffset and 0xe000) or
                ((offsetBits shr 6) and 0x70000) or (offsetBits and 0x380000) or (offsetBits and 0xe000000),
            (shiftedFlags and 0xe000) or 0xd80 or (shiftedFlags and 0x70000) or (shiftedFlags and 0x380000),
            1024
        )
        return xl.o_2.a
    }
}
