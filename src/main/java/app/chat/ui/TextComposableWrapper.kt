/*
 * Restart lambda that calls BulletItem again with the stored text, passing the stored flags, with
 * their low bit set, through a.b_2.H1.
 */
package app.chat.ui

import androidx.compose.runtime.Composer

class TextComposableWrapper(
    val text: String,
    val changedFlags: Int
) : Function2<Composer, Int, Unit> {
    override fun invoke(composer: Composer, changed: Int) {
        BulletItem(a.b_2.H1(changedFlags or 1), composer, text)
    }
}
