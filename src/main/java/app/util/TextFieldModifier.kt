package app.util

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.ui.Modifier

/** The search and filter text fields take the whole width left to them. */
fun Modifier.textFieldModifier(): Modifier = fillMaxWidth()
