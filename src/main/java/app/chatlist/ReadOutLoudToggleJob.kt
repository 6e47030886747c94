package app.chatlist

import com.cynelin.ui.chat_list.ChatListViewModel

@dm.e_2(c = "com.cynelin.ui.chat_list.ChatListViewModel\$readOutLoudMessagesFromChatToggle\$1", f = "ChatListViewModel.kt", l = [735, 737, 742], m = "invokeSuspend")
class ReadOutLoudToggleJob(
    @JvmField val viewModel: ChatListViewModel,
    @JvmField val chatId: String,
    continuation: bm.d_2<in ReadOutLoudToggleJob>?
) : dm.i_2(2, continuation as bm.d_2<Any?>?), jm.p_2<Any?, Any?, Any?> {
    @JvmField
    var stage = 0

    override fun create(value: Any?, completion: bm.d_2<*>): bm.d_2<xl.o_2> =
        ReadOutLoudToggleJob(viewModel, chatId, completion as bm.d_2<in ReadOutLoudToggleJob>?) as bm.d_2<xl.o_2>

    override fun invoke(scope: Any?, completion: Any?): Any? =
        (create(
            scope,
            completion as bm.d_2<*>
        ) as ReadOutLoudToggleJob).invokeSuspend(xl.o_2.a)

    /**
     * Stage 0 is the first run. Stages 1 and 3 finish after updateReadOutLoudForChat, and stage 2
     * continues into the toggle after startStopReadOutLoud. Any other stage throws.
     */
    override fun invokeSuspend(result: Any?): Any? {
        val suspended = cm.a_2.COROUTINE_SUSPENDED
        val currentChatId = chatId
        val model = viewModel
        when (stage) {
            0 -> {
                a4.a_2.W0(result)
                // Throws if chatTypeFilterState holds null or a non-Boolean. When it is false, the
                // chat is simply selected and updated, with no toggle.
                if (!(model.chatTypeFilterState.value as Boolean)) {
                    model.selectedChats.value = currentChatId
                    stage = 1
                    if (ChatListViewModel.updateReadOutLoudForChat(model, currentChatId, this) == suspended) {
                        return suspended
                    }
                    return xl.o_2.a
                } else {
                    // The stage is set before the call so a resume lands on the toggle below.
                    stage = 2
                    if (model.startStopReadOutLoud(false, null, null, this) == suspended) {
                        return suspended
                    }
                }
            }
            1 -> {
                a4.a_2.W0(result)
                return xl.o_2.a
            }
            2 -> {
                a4.a_2.W0(result)
            }
            3 -> {
                a4.a_2.W0(result)
                return xl.o_2.a
            }
            else -> throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
        }
        // Reached after stopping, whether or not that suspended. Picking the already selected chat
        // clears the selection without an update; any other chat is selected and updated.
        val alreadySelected = model.selectedChats.value == currentChatId
        val selectedState = model.selectedChats
        if (alreadySelected) {
            selectedState.value = null
        } else {
            selectedState.value = currentChatId
            stage = 3
            if (ChatListViewModel.updateReadOutLoudForChat(model, currentChatId, this) == suspended) {
                return suspended
            }
        }
        return xl.o_2.a
    }
}
