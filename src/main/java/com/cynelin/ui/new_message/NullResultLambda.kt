package com.cynelin.ui.new_message

/**
 * Accepts any argument, including null, and always returns null.
 */
internal val NullResultLambda: (Any?) -> Any? = { null }
