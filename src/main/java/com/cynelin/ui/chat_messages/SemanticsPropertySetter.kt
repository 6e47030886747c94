/*
 * Hands the receiver and the stored property to t2.z_2.a each time it is invoked.
 */
package com.cynelin.ui.chat_messages

class SemanticsPropertySetter(
    private val semanticsProperty: t2.x_2,
) : Function1<z1.y_2, Unit> {
    override fun invoke(semanticsReceiver: z1.y_2) {
        t2.z_2.a(semanticsReceiver, semanticsProperty)
    }
}
