package app.chatlist

import com.cynelin.ui.chat_list.ChatListViewModel

@dm.e_2(c = "com.cynelin.ui.chat_list.ChatListViewModel\$renameChat\$1", f = "ChatListViewModel.kt", l = [716], m = "invokeSuspend")
class RenameChatJob(
    @JvmField val viewModel: ChatListViewModel,
    @JvmField val chatId: String,
    @JvmField val newName: String,
    continuation: bm.d_2<in RenameChatJob>?
) : dm.i_2(2, continuation as bm.d_2<Any?>?), jm.p_2<Any?, Any?, Any?> {
    @JvmField
    var stage = 0

    /**
     * Each invoke builds a fresh job through create, so stage starts at 0 on every run.
     */
    override fun create(value: Any?, completion: bm.d_2<*>): bm.d_2<xl.o_2> {
        val id = chatId
        val name = newName
        return RenameChatJob(viewModel, id, name, completion as bm.d_2<in RenameChatJob>?) as bm.d_2<xl.o_2>
    }

    override fun invoke(scope: Any?, completion: Any?): Any? =
        (create(
            scope,
            completion as bm.d_2<*>
        ) as RenameChatJob).invokeSuspend(xl.o_2.a)

    override fun invokeSuspend(result: Any?): Any? {
        val suspended = cm.a_2.COROUTINE_SUSPENDED
        if (stage != 0) {
            if (stage != 1) {
                throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
            }
            a4.a_2.W0(result)
        } else {
            a4.a_2.W0(result)
            val repository = viewModel.userRepository
            // Set before the call so a resume after suspension reaches stage 1 and finishes.
            // Stages other than 0 and 1 throw.
            stage = 1
            if (repository.renameChat(chatId, newName, this) === suspended) {
                return suspended
            }
        }
        return xl.o_2.a
    }
}
