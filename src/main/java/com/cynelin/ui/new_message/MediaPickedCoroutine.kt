/*
 * Hides the bottom sheet, then routes the picked item by type: images go to the cropper, anything
 * else is saved through the view model's OnSelectMedia event, whose callback opens the chat only
 * when at least one user or recipient is selected.
 */
package com.cynelin.ui.new_message

import androidx.compose.material.ModalBottomSheetState

import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.activity.result.ActivityResult
import com.cynelin.ui.image_crop.ImageCropperActivity
import utils.FileChecker.isImage

            suspend fun mediaPickedCoroutine(
                block: ModalBottomSheetState,
                selectedUri: Uri,
                context: Context,
                imageCropperLauncher: ManagedActivityResultLauncher<Intent, ActivityResult>,
                viewModel: NewMessageViewModel,
                destinationUri: Uri
            ) {
                block.hide()

                // The type check reads selectedUri, while both branches pass destinationUri
                // onward.
                if (isImage(context, selectedUri)) {
                    val intent = Intent(context, ImageCropperActivity::class.java).apply {
                        putExtra("imageUri", destinationUri.toString())
                        // True here, unlike the camera path, whose image is saved before cropping.
                        putExtra("shouldSaveImage", true)
                    }
                    imageCropperLauncher.launch(intent)
                } else {
                    viewModel.handleAction(
                        NewMessageEvent.OnSelectMedia(
                            context = context,
                            fileUri = destinationUri,
                            onSavedMedia = { uri ->
                                if (viewModel.selectedUsers.value.isNotEmpty() || viewModel.selectedRecipients.value.isNotEmpty()) {
                                    // With no selected users or recipients, the media is saved but
                                    // the screen stays put.
                                    viewModel.handleAction(
                                        NewMessageEvent.OnNavigateToChat(
                                            "",
                                            context = context
                                        )
                                    )
                                }
                            }
                        )
                    )
                }
            }
