/*
 * Fills a lazy list with one row for each entry in dates. The content type comes from
 * ListItemGetter2. Each row's content is built by b_2.c around a ScheduledTimeItemsRenderer, which
 * shares selectedIndex, the theme state and the selected colour with every row.
 */
package app.datetime

import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import changetheme.ThemeMode
import java.time.LocalDateTime
import x0.b_2

internal class LazyDateListContent(
    private val dates: List<LocalDateTime>,
    private val selectedIndex: MutableState<Int>,
    private val scrollState: State<ThemeMode>,
    private val selectedColor: Int
) : (LazyListScope) -> Unit {
    override fun invoke(lazyScope: LazyListScope) {
        lazyScope.items(
            count = dates.size,
            contentType = ListItemGetter2(dates),
            itemContent = b_2.c(
                -1091073711,
                ScheduledTimeItemsRenderer(dates, selectedIndex, scrollState, selectedColor),
                true
            )
        )
    }
}
