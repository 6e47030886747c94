package app.forwardmessage

import z1.u_2
import z1.y_2

/**
 * A shared instance that passes the fixed "contactName" string to u_2.c.
 */
object ContactNameSemantics : (y_2) -> Unit {
    override fun invoke(semantics: y_2) {
        u_2.c(semantics, "contactName")
    }
}
