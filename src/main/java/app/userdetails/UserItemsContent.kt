/*
 * Renders one contact-list row: the user's address with a mail or phone icon, corners rounded only
 * at the list's ends, and a separator after every row but the last. Tapping an email calls
 * onClick; tapping anything else opens the dialer.
 */
package app.userdetails

import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.compose.foundation.background
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.unit.dp
import com.cynelin.R
import com.cynelin.peristance.room.entity.User
import app.chat.ui.ThemedSurface
import util.isValidEmail

class UserItemsContent(
	val users: List<User>,
	val allUsers: List<User>,
	val padding: Color,
	val onClick: () -> Unit,
	val context: Context
) {
	@Composable
	operator fun invoke(scope: LazyItemScope, index: Int) {
		val item = users[index]
		val iconRes = if (isValidEmail(item.phoneOrEmail)) {
			R.drawable.ic_m3_user_profile_mail
		} else {
			R.drawable.ic_m3_user_profile_phone
		}
		// An empty address draws no row, but the separator below still follows it.
		if (item.phoneOrEmail.isNotEmpty()) {
			// With three users, index 0 has 16dp top corners, index 2 has 16dp bottom corners, and
			// index 1 stays square. A single user gets all four corners rounded.
			ToggleOptionRow(
				modifier = Modifier
					.clip(
						RoundedCornerShape(
							if (index == 0) 16.dp else 0.dp, if (index == 0) 16.dp else 0.dp,
							if (index < users.size - 1) 0.dp else 16.dp, if (index < users.size - 1) 0.dp else 16.dp
						)
					)
					.background(padding)
					.semantics(
						mergeDescendants = false,
						properties = ContactRowSemantics.instance
					),
				icon = painterResource(id = iconRes),
				text = item.phoneOrEmail,
				showCopyButton = true,
				enabled = true,
				onClick = {
					if (isValidEmail(item.phoneOrEmail)) {
						onClick()
					} else {
						// ACTION_DIAL fills in the number without placing the call.
						val dialIntent = Intent(Intent.ACTION_DIAL).apply {
							data = Uri.parse("tel:${item.phoneOrEmail}")
						}
						context.startActivity(dialIntent)
					}
				}
			)
		}
		if (index < users.size - 1) {
			ThemedSurface()
		}
	}
}
