/*
 * Builds two stacked action rows, "Create new group" and "Add new contact", as a single lazy list
 * item. The first row's click handler is a `SetTrueAction` built over `showOptions`. It is
 * remembered per `showOptions` instance, so later recompositions reuse the same object. The second
 * row's handler wraps `contactPickerLauncher` in a `LaunchContactPickerAction` that is not
 * remembered, so each recomposition creates a new one. The caller owns both the state and the
 * launcher.
 */
package com.cynelin.ui.new_message

import android.content.Intent
import androidx.activity.result.ActivityResult
import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.clickable
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.unit.dp
import com.cynelin.R

@Composable
 fun LazyItemScope.NewMessageOptionsItem(showOptions: MutableState<Boolean>, contactPickerLauncher: ManagedActivityResultLauncher<Intent, ActivityResult>) {
    Column(
        modifier = Modifier.fillMaxWidth()
    ) {
        // `padding` comes before `background` and `clickable`, so the 18 dp gap below the row is
        // neither tinted nor tappable. `wrapContentWidth` limits the tinted, tappable area to the
        // image, the 16 dp gap and the text, not the full width.
        Row(
            modifier = Modifier
                .padding(bottom = 18.dp)
                .wrapContentWidth()
                .background(MaterialTheme.colorScheme.secondaryContainer)
                .clickable(onClick = remember(showOptions) { SetTrueAction(showOptions) }),
            horizontalArrangement = Arrangement.spacedBy(16.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            Image(
                painter = painterResource(R.drawable.create_group_chat_m3),
                contentDescription = "",
                modifier = Modifier.semantics(properties = CreateNewGroupChatSemantics)
            )
            Text(
                "Create new group",
                modifier = Modifier.semantics(properties = CreateNewGroupSemantics),
                color = MaterialTheme.colorScheme.primary,
                style = MaterialTheme.typography.labelLarge
            )
        }
        // This row's 18 dp top padding adds to the first row's 18 dp bottom padding, giving 36 dp
        // between the two tinted areas.
        Row(
            modifier = Modifier
                .padding(vertical = 18.dp)
                .wrapContentWidth()
                .background(MaterialTheme.colorScheme.secondaryContainer)
                .clickable(onClick = LaunchContactPickerAction(contactPickerLauncher)),
            horizontalArrangement = Arrangement.spacedBy(16.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            Image(
                painter = painterResource(R.drawable.new_contact_outline),
                contentDescription = "",
                modifier = Modifier.semantics(properties = AddNewContactImageSemantics)
            )
            Text(
                "Add new contact",
                modifier = Modifier.semantics(properties = AddNewContactTextSemantics),
                color = MaterialTheme.colorScheme.primary,
                style = MaterialTheme.typography.labelLarge
            )
        }
    }
}
