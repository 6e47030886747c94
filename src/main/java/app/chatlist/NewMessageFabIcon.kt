/*
 * Supplies the content lambda for the new-message button: the write-new-message drawable centred
 * in a box that fills its parent, with a localized content description.
 */
package app.chatlist

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.cynelin.R

internal object NewMessageFabIcon {
    val instance: @Composable () -> Unit = {
        Box(
            modifier = Modifier.fillMaxSize(),
            contentAlignment = Alignment.Center
        ) {
            Icon(
                painter = painterResource(id = R.drawable.write_new_message),
                contentDescription = stringResource(R.string.new_message),
                modifier = Modifier.padding(start = 17.dp, top = 15.dp, end = 15.dp, bottom = 17.dp)
            )
        }
    }
}
