/*
 * Renders one row of a lazy transfer-mode list: an app icon and display name on the left, a toggle
 * button on the right, and a spacer and divider below every row but the last. The selection lives
 * in the shared selectedModeState. Tapping anywhere on the row runs SelectTransferModeAction3,
 * which writes that state and then the view model. The toggle's checked flag is recomputed from
 * the state on each recomposition, so only the row matching the stored mode shows as checked.
 */
package app.chat.ui

import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.Divider
import androidx.compose.material3.IconToggleButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.unit.dp
import com.cynelin.R
import com.cynelin.core.data.model.TransferMode
import com.cynelin.ui.new_message.NewMessageViewModel

class TransferModeItemContent(
    private val transferModes: List<TransferMode>,
    private val columnScope: ColumnScope,
    private val allModes: List<TransferMode>,
    private val selectedModeState: MutableState<TransferMode>,
    private val viewModel: NewMessageViewModel
): @Composable (LazyItemScope, Int) -> Unit {
    @Composable
    override fun invoke(scope: LazyItemScope, index: Int) {
        // The index must be valid for transferModes; an out-of-range index throws before anything
        // is drawn.
        val item = transferModes[index]
        // Modes outside the five listed get an empty label; the icon mapping below falls back to
        // the android drawable for them.
        val modeName = when (item) {
            TransferMode.SMS_MMS -> "SMS / MMS"
            TransferMode.IMESSAGE -> "iMessage"
            TransferMode.WHATSAPP -> "WhatsApp"
            TransferMode.FACEBOOK_MESSENGER -> "Facebook messenger"
            TransferMode.GOOGLE_MESSAGES -> "RCS messaging"
            else -> ""
        }
        val appIcon = when (item) {
            TransferMode.SMS_MMS -> {
                R.drawable.android
            }
            TransferMode.IMESSAGE -> {
                R.drawable.imessage
            }
            TransferMode.WHATSAPP -> {
                R.drawable.whatsapp
            }
            TransferMode.FACEBOOK_MESSENGER -> {
                R.drawable.messenger_logo_m3
            }
            TransferMode.GOOGLE_MESSAGES -> {
                R.drawable.google_messages_big
            }
            else -> {
                R.drawable.android
            }
        }

        // align is only available in ColumnScope, so the captured parent column scope is needed to
        // pin the row to its start edge; clickable is chained afterwards so the tap area covers
        // the full width.
        val modifier = with(columnScope) {
            Modifier
                .fillMaxWidth(1f)
                .align(Alignment.Start)
        }.clickable(
            onClick = SelectTransferModeAction3(
                selectedModeState,
                item,
                viewModel
            )
        )

        Row(
            modifier = modifier,
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Row(
                Modifier.wrapContentWidth(),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                Image(
                    painterResource(appIcon),
                    contentDescription = "appIcon",
                    modifier = Modifier
                        .padding(end = 16.dp)
                        .semantics (properties = TransferModeAppIconSemantics(appIcon))
                )
                Text(
                    text = modeName,
                    color = MaterialTheme.colorScheme.onBackground,
                    style = MaterialTheme.typography.bodyLarge,
                    modifier = Modifier.semantics(properties = TransferModeAppNameSemantics2(modeName))
                )
            }
            Column(
                Modifier.fillMaxWidth(1f),
                horizontalAlignment = Alignment.End,
            ) {
                // Checked is derived by comparing the stored mode with this row's item, e.g. a
                // state of IMESSAGE marks only the iMessage row as checked.
                IconToggleButton(
                    checked = selectedModeState.value == item,
                    onCheckedChange = TransferModeSelector(
                        selectedModeState,
                        item,
                        viewModel
                    ),
                    modifier = Modifier,
                    content = RadioButtonContent2(selectedModeState, item)
                )
            }
        }
        // Uses the size of allModes to find the last row: with five modes, indices 0 through 3 get
        // a spacer and divider, while index 4 gets neither.
        if (index < allModes.size.minus(1)) {
            Spacer(modifier = Modifier.height(13.dp))
            Divider(color = colorResource(R.color.colorFifthGrey), thickness = 1.dp)
        }
    }
}
