package com.cynelin.ui.chat_messages

/**
 * Shared compiled regex pattern for message formatting.
 */
internal object FormattingPatterns {
    /**
     * Formatting pattern for messages.
     *
     * Matches:
     * - URLs: `https?://[^\s\t\n]+`
     * - Inline code: `` `[^`]+` ``
     * - Mentions: `@\w+`
     * - Bold: `*[\w]+*`
     * - Italic: `_[\w]+_`
     * - Strikethrough: `~[\w]+~`
     */
    val PATTERN: Regex by lazy {
        // Alternatives are tried left to right; emphasis spans only word characters, so *two
        // words* stays plain.
        Regex("""(https?://[^\s\t\n]+)|(`[^`]+`)|(@\w+)|(\*[\w]+\*)|(_[\w]+_)|(~[\w]+~)""")
    }
}
