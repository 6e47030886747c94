/*
 * Gives each action a command string; toString returns it, not the constant name.
 */
package com.cynelin.core.network.google_messages.actions

enum class GmActions(val actionCommand: String) {
    CREATE_CHAT("createChat"),
    ADD_USER_TO_CHAT("addUserToChat");

    override fun toString(): String {
        return this.actionCommand
    }
}
