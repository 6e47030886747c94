package twofactor.ui

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource

import com.cynelin.R

val resendButtonComposable: @Composable RowScope.() -> Unit = { Text(text = stringResource(R.string.m3_verification_resend_code), color = MaterialTheme.colorScheme.primary, style = MaterialTheme.typography.labelLarge) }
