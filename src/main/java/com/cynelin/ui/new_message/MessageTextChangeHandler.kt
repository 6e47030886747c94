package com.cynelin.ui.new_message

class MessageTextChangeHandler(
    private val errorState: q0.m1_2<Pair<Boolean, String?>>,
    private val viewModel: NewMessageViewModel,
    private val editId: String,
) : (String) -> Unit {
    override fun invoke(newText: String) {
        // The edit runs asynchronously. The error reset and the picker switch below do not wait
        // for it.
        bb.a_2.H0(bb.a_2.x0(viewModel), null, 0, EditScheduledTextMessageTask(viewModel, editId, newText), 3)
        errorState.value = false to null
        viewModel.setSelectedFile(PickerState.ScheduledMessagesList())
    }
}
