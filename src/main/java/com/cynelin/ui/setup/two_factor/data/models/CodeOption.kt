/*
 * Pairs a text label with an integer state, defaulting to empty and 0.
 */
package com.cynelin.ui.setup.two_factor.data.models

data class CodeOption(val label: String = "", val state: Int = 0)
