package registration.ui

import androidx.compose.foundation.layout.size
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import b1.Modifier
import j1.c_2
import l0.v1_2

@Composable
fun ErrorIconContent(iconPainter: c_2) {
    // Takes only a painter; every other argument is fixed here.
    v1_2.a(
        iconPainter,
        null,
        Modifier.size(25),
        MaterialTheme.colorScheme.onSurfaceVariant,
    )
}
