/*
 * Fills a list scope with chat sections. With a non-empty title it adds a pinned section and a
 * recent section, each only when its pinnedChats or recentChats list has entries; with an empty
 * title it adds one section from allChatsState. Each section reads its state's list once, then
 * passes that list's size, a key function from j5.n_2 over it, and an item lambda that builds
 * per-row content with the shared callbacks, avatarState and flags. The title is handed to the
 * rows as their subtitle.
 */
package app.chatlist

import app.chat.ui.AnimatedItem
import com.cynelin.ui.chat_list.ChatListViewModel
import q0.e3
import q0.m1_2

class ChatListContent(
    @JvmField val title: String,
    @JvmField val pinnedChats: km.y_2<List<ChatDataItem>>,
    @JvmField val recentChats: km.y_2<List<ChatDataItem>>,
    @JvmField val hasPinned: Boolean,
    pinnedChatsState: m1_2<List<AnimatedItem<ChatDataItem>>>,
    @JvmField val chats: List<ChatDataItem>,
    @JvmField val viewModel: ChatListViewModel,
    @JvmField val onItemClick: jm.l_2<String, xl.o_2>,
    @JvmField val onItemLongClick: jm.l_2<String, xl.o_2>,
    @JvmField val onRename: jm.p_2<String, String, xl.o_2>,
    @JvmField val onDelete: jm.l_2<ChatDataItem, xl.o_2>,
    avatarState: x5.h,
    @JvmField val isSelectable: Boolean,
    @JvmField val onMore: jm.l_2<ChatDataItem, xl.o_2>,
    @JvmField val itemIndexOffset: Int,
    @JvmField val isPinned: Boolean,
    @JvmField val isMuted: Boolean,
    @JvmField val itemFlags: Int,
    recentChatsState: m1_2<List<AnimatedItem<ChatDataItem>>>,
    allChatsState: m1_2<List<AnimatedItem<ChatDataItem>>>
) : km.k_2(1), jm.l_2<Any?, Any?> {
    /**
     * The holders arrive as m1_2 but are stored as e3, and this class only reads their value.
     */
    @JvmField val pinnedChatsState: e3<List<AnimatedItem<ChatDataItem>>> = pinnedChatsState
    @JvmField val avatarState: x5.f_2 = avatarState
    @JvmField val recentChatsState: e3<List<AnimatedItem<ChatDataItem>>> = recentChatsState
    @JvmField val allChatsState: e3<List<AnimatedItem<ChatDataItem>>> = allChatsState

    override fun invoke(scopeArg: Any?): Any? {
        val listScope = scopeArg as e0.o0_2
        // An empty title takes the single-section path even when pinned chats exist.
        if (title.isNotEmpty()) {
            // pinned chats section
            if (pinnedChats.a.isNotEmpty()) {
                // The chats header goes in before the pinned rows.
                listScope.a(null, "header", ChatListHeaders.chatsHeader)
                // One read supplies the count, the keys and the rows, so within a call they agree:
                // three pinned items give a count of 3 and row indexes 0 to 2.
                val value = pinnedChatsState.value
                val enterTransition = y.g0_2.c()
                val exitTransition = y.g0_2.h()
                listScope.b(
                    value.size, null, j5.n_2(value, 1),
                    x0.b_2.c(
                        -1091073711,
                        ChatListItems(
                            value, ChatIdSelector, enterTransition, exitTransition, chats, viewModel, title,
                            onItemClick, onItemLongClick, onRename, onDelete, avatarState, isSelectable, onMore,
                            itemIndexOffset, hasPinned, isPinned, isMuted, itemFlags
                        ),
                        true
                    )
                )
            }

            // recent chats section
            if (recentChats.a.isNotEmpty()) {
                // The messages header depends only on hasPinned, not on whether pinnedChats.a is
                // empty, so with hasPinned true the recent rows follow without their own header.
                if (!hasPinned) {
                    listScope.a(null, "header", ChatListHeaders.messagesHeader)
                }
                val allChats = recentChatsState.value
                val enterTransition = y.g0_2.c()
                val exitTransition = y.g0_2.h()
                listScope.b(
                    allChats.size, null, j5.n_2(allChats, 1),
                    x0.b_2.c(
                        -1091073711,
                        ChatItemContent2(
                            allChats, ChatIdKeySelector, enterTransition, exitTransition, chats, viewModel, title,
                            onItemClick, onItemLongClick, onRename, onDelete, avatarState, isSelectable, onMore,
                            itemIndexOffset, hasPinned, isPinned, isMuted, itemFlags
                        ),
                        true
                    )
                )
            }
        } else {
            // all chats (no pinned/recent separation)
            val allChatsState = allChatsState.value
            // Enter and exit transitions are fetched again for each section and passed to its
            // rows.
            val enterTransition = y.g0_2.c()
            val exitTransition = y.g0_2.h()
            listScope.b(
                allChatsState.size, null, j5.n_2(allChatsState, 1),
                x0.b_2.c(
                    -1091073711,
                    ChatItemFallbackContent(
                        allChatsState, ConnectionState, enterTransition, exitTransition, chats, viewModel, title,
                        onItemClick, onItemLongClick, onRename, onDelete, avatarState, isSelectable, onMore,
                        itemIndexOffset, hasPinned, isPinned, isMuted, itemFlags
                    ),
                    true
                )
            )
        }
        return xl.o_2.a
    }
}
