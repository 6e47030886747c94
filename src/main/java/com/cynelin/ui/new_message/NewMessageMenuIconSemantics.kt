package com.cynelin.ui.new_message

import z1.u_2
import z1.y_2

object NewMessageMenuIconSemantics: (y_2) -> Unit{

    /**
     * Stateless singleton. Every call passes the same fixed string with the receiver.
     */
    override fun invoke(receiver: y_2) {
       u_2.c(receiver, "newMessageScreenMenuIcon")
    }
    
}
