/*
 * Handles a submitted search string. It hides the keyboard when a controller is present, then
 * routes the text to one of two callbacks according to the flags.
 */
package com.cynelin.ui.chat_list

import androidx.compose.ui.platform.SoftwareKeyboardController
import kotlin.jvm.internal.Lambda

class SubmitSearchLambda(
    private val `$keyboard`: SoftwareKeyboardController?,
    private val `$isSearchEnabled`: Boolean,
    private val `$onSearchMessages`: (String) -> Unit,
    private val `$isFilterChecked`: Boolean,
    private val `$onSearchValue`: (String) -> Unit,
) : Lambda<Unit>(1), Function1<Any?, Unit> {
    override fun invoke(p1: Any?) {
        val it = p1 as String
        `$keyboard`?.hide()
        // Message search wins when it is enabled. Otherwise the text goes to `$onSearchValue` only
        // if no filter is checked, and in every other case no callback is called.
        when {
            `$isSearchEnabled` -> {
                `$onSearchMessages`.invoke(it)
            }
            !`$isFilterChecked` -> {
                `$onSearchValue`.invoke(it)
            }
        }
    }
}
