package com.cynelin.ui.new_message

import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.Divider
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.unit.dp
import com.cynelin.R
import com.cynelin.core.data.model.TransferMode
import com.cynelin.core.data.model.toUiFriendlyText
import com.cynelin.peristance.room.entity.User
import com.cynelin.ui.chat_messages.UserAvatar
import kotlin.jvm.internal.Ref

/**
 * The chip of a picked user in the recipient row: the user's name (the address when it has none)
 * and a remove icon; a tap anywhere on the chip runs onRemove.
 */
@Composable
fun ContactRow(user: User, onRemove: () -> Unit) {
    val name = Ref.ObjectRef<String>()
    name.element = user.name.ifEmpty { user.phoneOrEmail }
    Button(onClick = onRemove, colors = ButtonDefaults.buttonColors(containerColor = MaterialTheme.colorScheme.primary)) {
        Row(verticalAlignment = Alignment.CenterVertically) {
            Text(
                text = name.element,
                modifier = Modifier.semantics(properties = UsernameSemantics(name)),
                color = MaterialTheme.colorScheme.onPrimary,
                style = MaterialTheme.typography.labelLarge
            )
            Icon(
                painter = painterResource(R.drawable.icon_remove),
                contentDescription = "removeButton",
                modifier = Modifier.semantics(properties = RemoveContactChipSemantics(name)),
                tint = MaterialTheme.colorScheme.onPrimary
            )
        }
    }
}

/**
 * A contact of the new-message list: avatar (with a check badge once the contact is picked), name,
 * address and the icon of the contact's transport; a tap hands the contact to onClick. A line
 * divides it from the next contact of listState's list. The row reads nothing from viewModel.
 */
@Composable
fun ContactRow(
    viewModel: NewMessageViewModel,
    listState: State<List<User>>,
    contact: User,
    modifier: Modifier = Modifier,
    onClick: (User) -> Unit,
    isSelected: Boolean
) {
    val iconResId = when (contact.messageTransferMode) {
        TransferMode.IMESSAGE -> R.drawable.imessage
        TransferMode.WHATSAPP -> R.drawable.whatsapp
        TransferMode.GOOGLE_MESSAGES -> R.drawable.google_messages_big
        TransferMode.FACEBOOK_MESSENGER -> R.drawable.messenger_logo_m3
        else -> R.drawable.android
    }
    val name = Ref.ObjectRef<String>()
    name.element = contact.name.ifEmpty { contact.phoneOrEmail }
    Row(
        modifier = modifier.fillMaxWidth().clickable { onClick(contact) }.padding(vertical = 8.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        Box {
            UserAvatar(contact, Alignment.Center, false, 40.dp)
            if (isSelected) {
                Image(
                    painter = painterResource(R.drawable.icon_selected),
                    contentDescription = "",
                    modifier = Modifier.size(16.dp).align(Alignment.BottomEnd)
                )
            }
        }
        Column(Modifier.weight(1f).padding(horizontal = 16.dp)) {
            Text(
                text = name.element,
                modifier = Modifier.semantics(properties = UsernameSemantics(name)),
                color = MaterialTheme.colorScheme.onSurface,
                style = MaterialTheme.typography.titleSmall
            )
            Text(
                text = contact.phoneOrEmail,
                modifier = Modifier.semantics(properties = PhoneOrEmailSemantics(contact.phoneOrEmail)),
                color = MaterialTheme.colorScheme.onSurfaceVariant,
                style = MaterialTheme.typography.bodyMedium
            )
        }
        Image(
            painter = painterResource(iconResId),
            contentDescription = contact.messageTransferMode.toUiFriendlyText(),
            modifier = Modifier.size(24.dp).semantics(properties = ContactTransferModeSemantics)
        )
    }
    if (contact != listState.value.lastOrNull()) {
        Divider(thickness = 1.dp)
    }
}
