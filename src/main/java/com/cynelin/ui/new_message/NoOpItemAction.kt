package com.cynelin.ui.new_message

import app.sticker.StickerType

/**
 * A sticker-type callback that accepts any value and does nothing.
 */
internal val NoOpItemAction = { _: StickerType -> }
