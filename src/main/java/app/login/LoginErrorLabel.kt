package app.login

import androidx.compose.material.Icon
import androidx.compose.material3.b0_2
import androidx.compose.material3.c0_2
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.unit.dp
import d0.a2_2

/**
 * Icon for the email field's error state, 25 dp square. Shows nothing when errorState is null.
 */
class LoginErrorLabel(
    private val errorState: MutableState<String?>,
    private val emailState: MutableState<String>,
    private val errorIcon: Painter,
    private val helperIcon: Painter
) {
    @Composable
    operator fun invoke() {
        when {
            !errorState.value.isNullOrEmpty() -> {
                Icon(
                    errorIcon,
                    contentDescription = null,
                    modifier = a2_2.p(Modifier, 25.dp).semantics(mergeDescendants = false, properties = ErrorIconTag),
                    tint = (c0_2.a_5.current as b0_2).b()
                )
            }

            errorState.value != null && emailState.value.contains("@") -> {
                Icon(
                    helperIcon,
                    contentDescription = null,
                    modifier = a2_2.p(Modifier, 25.dp).semantics(mergeDescendants = false, properties = HelperIconTag),
                    tint = (c0_2.a_5.current as b0_2).v()
                )
            }
        }
    }
}
