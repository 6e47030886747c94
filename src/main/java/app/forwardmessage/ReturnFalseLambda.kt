package app.forwardmessage

import vd.ComposeExtensions

/**
 * Returns a state wrapper built from false, not a plain Boolean.
 */
object ReturnFalseLambda : () -> Any {
    override fun invoke(): Any = ComposeExtensions.stateOf(false)
}
