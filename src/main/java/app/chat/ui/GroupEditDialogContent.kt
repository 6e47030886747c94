/*
 * Composable body of a dialog for creating or editing a group. Top to bottom, it shows a title, a
 * description, an image picker, a name field and a right-aligned row holding a cancel button and a
 * save button. User input goes into three holders the caller owns. imageUri and nameState are
 * Compose state, so a change recomposes the dialog, while imagePicker is a plain Ref. The save
 * button receives a PickedUriCallback built from onSave, nameState and imagePicker, the same
 * holders this dialog writes to.
 */
package app.chat.ui

import android.net.Uri
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.width
import androidx.compose.material.TextField
import androidx.compose.material.TextFieldDefaults
import androidx.compose.material3.Button
import androidx.compose.material3.Text
import androidx.compose.material3.c0_2
import androidx.compose.material3.s_2
import androidx.compose.material3.z4_2
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.unit.dp
import com.cynelin.R
import kotlin.jvm.internal.Ref

class GroupEditDialogContent(
    private val groupName: String,
    private val imageUri: MutableState<Uri?>,
    private val nameState: MutableState<String>,
    private val imagePicker: Ref.ObjectRef<Uri?>,
    private val onConfirm: () -> Unit,
    private val flags: Int,
    private val label: String,
    private val onSave: (String, Uri?) -> Unit,
) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        // The whole column is padded by 24 through ComposeExtensions.padding and centered
        // horizontally, while each of the two texts aligns itself to the start.
        Column(
            modifier = ComposeExtensions.padding(Modifier, 24),
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            // A non-empty groupName selects the edit title; an empty groupName selects the create
            // title.
            Text(
                text = stringResource(
                    if (groupName.length > 0) {
                        R.string.group_edit_dialog_title
                    } else {
                        R.string.group_create_dialog_title
                    },
                ),
                modifier = Modifier.align(Alignment.Start),
                color = c0_2.a_5.current.n(),
                style = z4_2.a_5.current.f,
            )
            Spacer(Modifier.height(16.dp))
            Text(
                text = stringResource(R.string.group_edit_dialog_description),
                modifier = Modifier.align(Alignment.Start),
                color = c0_2.a_5.current.o(),
                style = z4_2.a_5.current.k,
            )
            Spacer(Modifier.height(16.dp))
            // Each selection writes both holders. imageUri is updated so groupImagePicker
            // recomposes with the new value, and the Ref is updated so code holding imagePicker
            // sees the same Uri. A null selection clears both.
            groupImagePicker(
                selectedImageUri = imageUri.value,
                onImageSelected = { uri: Uri? ->
                    imageUri.value = uri
                    imagePicker.element = uri
                },
            )
            Spacer(Modifier.height(16.dp))
            // Controlled field: it displays nameState and every edit writes back to it, so the
            // typed text lives in the caller's state. The label comes from GroupNameLabel with the
            // current groupName.
            TextField(
                value = nameState.value,
                onValueChange = { nameText: String -> nameState.value = nameText },
                modifier = Modifier.fillMaxWidth().semantics(
                    mergeDescendants = false,
                    properties = GroupNameFieldSemantics,
                ),
                label = { GroupNameLabel(groupName) },
                colors = TextFieldDefaults.textFieldColors(textColor = c0_2.a_5.current.n()),
            )
            Spacer(Modifier.height(16.dp))
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.End,
                verticalAlignment = Alignment.Top,
            ) {
                // The button carrying the cancel semantics runs onConfirm directly as its click
                // handler.
                Button(
                    onClick = onConfirm,
                    modifier = Modifier.semantics(
                        mergeDescendants = false,
                        properties = CancelGroupButtonSemantics,
                    ),
                    colors = s_2.a(g1.u_2.i),
                    content = ButtonComposables.cancelLiteralButtonLambda,
                )
                Spacer(Modifier.width(8.dp))
                // shr and `and` are infix calls with equal precedence, evaluated left to right, so
                // the argument is (flags shr 6) and 0xe. For example, flags = 448 gives 448 shr 6
                // = 7, then 7 and 14 = 6.
                showTextActionButton(
                    flags shr 6 and 0xe,
                    8,
                    Modifier.semantics(
                        mergeDescendants = false,
                        properties = ActionButtonSemantics,
                    ),
                    label,
                    PickedUriCallback(onSave, nameState, imagePicker),
                    false,
                )
            }
        }
    }
}
