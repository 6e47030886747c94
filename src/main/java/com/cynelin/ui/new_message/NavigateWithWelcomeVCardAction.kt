/*
 * When invoked, passes the view model a ChatOptions picker state with toggle set, through
 * setSelectedFile.
 */
package com.cynelin.ui.new_message

class NavigateWithWelcomeVCardAction(
    private val model: NewMessageViewModel,
) : Function0<Unit> {
    override fun invoke() {
        val action = PickerState.ChatOptions(toggle = true)
        model.setSelectedFile(action)
    }
}
