/*
 * Fills a lazy list with one item per transfer mode. Each item's content receives the mode list,
 * the selected-mode holder and the view model, so one builder instance serves every row.
 */
package app.chat.ui

import androidx.compose.foundation.lazy.LazyListScope
import com.cynelin.core.data.model.TransferMode
import com.cynelin.ui.new_message.NewMessageViewModel

class TransferModeListBuilder(
    val transferModes: List<TransferMode>,
    val selectedMode: q0.m1_2<TransferMode?>,
    val viewModel: NewMessageViewModel
) : Function1<LazyListScope, Unit> {

    override fun invoke(lazyListScope: LazyListScope) {
        val items = transferModes
        // Because the key is null, Compose identifies items by their position in the list.
        // Reordering transferModes therefore reuses item state by index, not by mode.
        lazyListScope.items(
            count = items.size,
            key = null,
            contentType = ListItemAccessor(items),
            itemContent = x0.b_2.c(
                -1091073711,
                TransferModeItemContent(items, d0.v_2.a, items, selectedMode, viewModel),
                true
            )
        )
    }
}
