package registration.ui

import androidx.compose.material3.c0_2
import androidx.compose.runtime.Composable
import b1.Modifier
import d0.a2_2
import j1.c_2
import l0.v1_2

@Composable
fun ErrorIconContent(iconPainter: c_2) {
    // Takes only a painter; every other argument is fixed here.
    v1_2.a(
        iconPainter,
        null,
        a2_2.p(Modifier, 25),
        c0_2.a_5.current.o(),
    )
}
