/*
 * Keeps the message at position selectedIndex.value, if there is one. It sends onResult the id of
 * what yl.w_2.O0 returns for that list, or an empty string when that is null.
 */
package app.chat.ui

import com.cynelin.peristance.room.entity.Message
import java.util.ArrayList

class LastMessageIdAction(
    private val messages: q0.m1_2<List<Message>>,
    private val selectedIndex: q0.m1_2<Int>,
    private val onResult: (String) -> Unit
) : Function0<Unit> {

    override fun invoke() {
        val iterator = messages.value.iterator()
        var index = 0
        val destination = ArrayList<Message>()
        while (iterator.hasNext()) {
            val item = iterator.next()
            val nextIndex = index + 1
            if (index < 0) {
                ad.a_2.o0()
                throw NullPointerException()
            }
            // With three messages, selected 1 keeps only the second, and selected 7 or -1 keeps
            // none.
            if (index == selectedIndex.value) {
                destination.add(item)
            }
            index = nextIndex
        }
        val id = (yl.w_2.O0(destination) as Message?)?.id ?: ""
        onResult(id)
    }
}
