/*
 * Defines the fixed set of stickers. Each entry pairs a drawable resource, a raw resource, a .png
 * file name and a text label.
 */
package app.sticker

import com.cynelin.R

enum class StickerType(
    val iconRes: Int,
    val rawRes: Int,
    val fileName: String,
    val label: String
) {
    HEART(R.drawable.cynelin_sticker_heart, R.raw.cynelin_sticker_heart, "heart.png",  "Larkspur hearth sticker"),
    THUMBS_UP(R.drawable.cynelin_sticker_thumbs_up, R.raw.cynelin_sticker_thumbs_up, "thumbs_up.png",  "Larkspur thumbs up sticker"),
    THUMBS_DOWN(R.drawable.cynelin_sticker_thumbs_down, R.raw.cynelin_sticker_thumbs_down, "thumbs_down.png",  "Larkspur thumbs down sticker"),
    QUESTION_MARK(R.drawable.cynelin_sticker_question_mark, R.raw.cynelin_sticker_question_mark, "question_mark.png",  "Larkspur question mark sticker"),
    EXCLAMATION_MARKS(R.drawable.cynelin_sticker_exclamation_marks, R.raw.cynelin_sticker_exclamation_marks, "exclamation_marks.png",  "Larkspur exclamation marks sticker"),
    /**
     * Entries keep declaration order, so reordering them changes each entry's ordinal and the
     * order of values().
     */
    HA_HA(R.drawable.cynelin_sticker_ha_ha, R.raw.cynelin_sticker_ha_ha, "ha_ha.png",  "Larkspur haha sticker");
}
