/*
 * Supplies the skip-for-now label as reusable button content: a composable lambda on RowScope,
 * fitting a button's content slot, styled with the theme's labelLarge type and primary color.
 */
package com.cynelin.ui.setup.permissions

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource

import com.cynelin.R

object PermissionComposables {

    val skipButtonContent: @Composable RowScope.() -> Unit = {

        Text(
            text = stringResource(R.string.m3_permission_notifications_skip_for_now),
            style = MaterialTheme.typography.labelLarge,
            color = MaterialTheme.colorScheme.primary
        )

    }
}
