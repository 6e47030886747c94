/*
 * Maps reaction code strings to reaction kinds and each kind to its sticker drawable, with an
 * added kind and its removed kind sharing one sticker.
 */
package com.cynelin.peristance.room.entity

import com.cynelin.R

/**
 * The code string is what from matches on, exactly and case-sensitively.
 */
enum class ReactionType(val reactionCode: String) {
    HEART("2000"),
    THUMBS_UP("2001"),
    THUMBS_DOWN("2002"),
    HAHA("2003"),
    EXCLAMATION("2004"),
    QUESTION("2005"),

    /**
     * Each removal code pairs with an add code by position, e.g. HEART 2000 and REMOVED_HEART
     * 3000.
     */
    REMOVED_HEART("3000"),
    REMOVED_THUMBS_UP("3001"),
    REMOVED_THUMBS_DOWN("3002"),
    REMOVED_HAHA("3003"),
    REMOVED_EXCLAMATION("3004"),
    REMOVED_QUESTION("3005");

    companion object {
        /**
         * Linear search over all constants; an unknown or empty code gives null rather than
         * throwing.
         */
        fun from(reactionCode: String) = values().firstOrNull { it.reactionCode == reactionCode }
        /**
         * As a member extension it is only reachable in ReactionType companion scope, which is why
         * the top-level wrapper calls it inside with(ReactionType).
         */
        fun ReactionType.getDrawable(): Int? {
            return when (this) {
                HEART, REMOVED_HEART -> R.drawable.cynelin_sticker_heart
                THUMBS_UP, REMOVED_THUMBS_UP -> R.drawable.cynelin_sticker_thumbs_up
                THUMBS_DOWN, REMOVED_THUMBS_DOWN -> R.drawable.cynelin_sticker_thumbs_down
                HAHA, REMOVED_HAHA -> R.drawable.cynelin_sticker_ha_ha
                EXCLAMATION, REMOVED_EXCLAMATION -> R.drawable.cynelin_sticker_exclamation_marks
                QUESTION, REMOVED_QUESTION -> R.drawable.cynelin_sticker_question_mark
                else -> null
            }
        }
    }
}

/** The sticker drawn for a reaction type, called on the companion with the type. */
fun ReactionType.Companion.getDrawable(type: ReactionType): Int? = with(ReactionType) { type.getDrawable() }
