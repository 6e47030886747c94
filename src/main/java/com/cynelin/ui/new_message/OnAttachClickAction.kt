/*
 * When the view model reports media items, requests single-media permission with a rationale and
 * switches the picker to ScheduleMessagePredefinedTerms; the cast requires context to be an
 * Activity.
 */
package com.cynelin.ui.new_message

import android.app.Activity
import android.content.Context
import permission.requestSingleMediaPermissionWithRationale

fun onAttachClick(viewModel: NewMessageViewModel, context: Context) {
    if(viewModel.hasMediaItems()){
        requestSingleMediaPermissionWithRationale(context as Activity)
        viewModel.setSelectedFile(PickerState.ScheduleMessagePredefinedTerms())
    }
}
