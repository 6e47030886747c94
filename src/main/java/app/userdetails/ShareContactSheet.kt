package app.userdetails

import android.content.Context
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.cynelin.R

/** The ways to share a contact from its details screen, in the order the screen handles them. */
enum class UserDetailOptionType { SHARE_CONTACT, SHARE_DETAILS }

class UserDetailOption(val type: UserDetailOptionType, val title: String)

fun shareContactOptions(context: Context): List<UserDetailOption> = listOf(
    UserDetailOption(UserDetailOptionType.SHARE_CONTACT, context.getString(R.string.share_contact)),
    UserDetailOption(UserDetailOptionType.SHARE_DETAILS, context.getString(R.string.share_contact_details))
)

/** A bottom sheet with one row per option; a tap hands the option's type to onOptionClick. */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun ShareContactSheet(
    options: List<UserDetailOption>,
    onOptionClick: (UserDetailOptionType) -> Unit,
    onDismiss: () -> Unit
) {
    ModalBottomSheet(onDismissRequest = onDismiss) {
        options.forEach { option ->
            Text(
                option.title,
                Modifier.fillMaxWidth().clickable { onOptionClick(option.type) }.padding(horizontal = 24.dp, vertical = 16.dp)
            )
        }
    }
}
