package app.chat.ui

import androidx.compose.animation.core.MutableTransitionState

class AnimatedItem<T>(val visibility: MutableTransitionState<Boolean>, val item: T) {
    // Equality and hash code depend only on the item, not on its visibility state.
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false
        other as AnimatedItem<*>
        if (item != other.item) return false
        return true
    }

    /**
     * A null item hashes to 0, consistent with equals treating two null items as equal.
     */
    override fun hashCode(): Int = item?.hashCode() ?: 0

    override fun toString(): String = "AnimatedItem(visibility=$visibility, item=$item)"
}
