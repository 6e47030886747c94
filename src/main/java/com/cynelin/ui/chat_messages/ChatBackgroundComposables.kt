package com.cynelin.ui.chat_messages

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.unit.dp
import com.cynelin.R

/**
 * Object encapsulating reusable background-related composables.
 */
object ChatBackgroundComposables {

    /**
     * Composable for the chat screen background.
     */
    val chatBackgroundContent: @Composable () -> Unit = {
        Box(
            modifier = Modifier
                .fillMaxSize()
                .background(
                    color = MaterialTheme.colorScheme.background.copy(alpha = 0.5f),
                ),
        ) {
            // Centered progress indicator over the half-transparent background
            CircularProgressIndicator(
                modifier = Modifier
                    .align(Alignment.Center),
                color = colorResource(id = R.color.colorPrimaryDark),
                strokeWidth = 2.dp,
            )
        }
    }
}
