/*
 * Provides reusable composable content slots, mostly with a RowScope receiver so they fit the
 * content parameter of Material buttons, each emitting one label. Labels are either fixed English
 * literals or string resources resolved at composition time, so only the resource variants follow
 * the device locale. Colours and text styles come from the theme or from colour resources. The
 * lambdas hold no state and need no call order.
 */
package app.chat.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.cynelin.R
import theme.AppTypography
import components.AppText

/**
 * Holding the lambdas as object properties creates each one once, so call sites get the same
 * instance on every recomposition.
 */
object ButtonComposables {
    /**
     * Fixed English label with no resource lookup; the bare Modifier adds nothing to layout.
     */
    val deleteTextLambda: @Composable RowScope.() -> Unit = {
        Text(
            text = "Delete",
            modifier = Modifier,
            color = MaterialTheme.colorScheme.b(),
            style = MaterialTheme.typography.m
        )
    }

    val cancelLiteralTextLambda: @Composable RowScope.() -> Unit = {
        Text(
            text = "Cancel",
            color = MaterialTheme.colorScheme.t(),
            style = MaterialTheme.typography.m
        )
    }

    /**
     * Uses AppText with an explicit 15sp size and 17.9sp line height instead of a theme style,
     * tinted with the colorPrimary resource.
     */
    val cancelTextLambda: @Composable RowScope.() -> Unit = {
        AppText(
            text = stringResource(R.string.cancel),
            fontSize = 15.sp,
            lineHeight = 17.9.sp,
            color = colorResource(R.color.colorPrimary),
            textAlign = TextAlign.Center
        )
    }

    /**
     * Same sizing and colour as cancelTextLambda, but rendered through AppButtonText with the
     * btn_send string.
     */
    val sendTextLambda: @Composable RowScope.() -> Unit = {
        AppButtonText(
            text = stringResource(R.string.btn_send),
            fontSize = 15.sp,
            lineHeight = 17.9.sp,
            color = colorResource(R.color.colorPrimary),
            textAlign = TextAlign.Center
        )
    }

    val cancelButtonLambda: @Composable RowScope.() -> Unit = {
        Text(
            text = stringResource(R.string.cancel),
            color = MaterialTheme.colorScheme.t(),
            style = MaterialTheme.typography.m
        )
    }

    /**
     * Calls the Material 2 Text by its full name while taking colour and style from the Material 3
     * theme.
     */
    val cancelTextButtonLambda: @Composable RowScope.() -> Unit = {
        androidx.compose.material.Text(
            text = stringResource(R.string.cancel),
            color = MaterialTheme.colorScheme.t(),
            textAlign = TextAlign.Center,
            style = MaterialTheme.typography.m
        )
    }

    val confirmTextButtonLambda: @Composable RowScope.() -> Unit = {
        androidx.compose.material.Text(
            text = stringResource(R.string.confirm),
            color = MaterialTheme.colorScheme.t(),
            textAlign = TextAlign.Center,
            style = MaterialTheme.typography.m
        )
    }

    val cancelLiteralButtonLambda: @Composable RowScope.() -> Unit = {
        Text(
            text = "Cancel",
            color = MaterialTheme.colorScheme.t(),
            style = MaterialTheme.typography.m
        )
    }

    /**
     * Has no RowScope receiver, so it fits a plain composable slot rather than a button row; it
     * shows a progress spinner inside a Column.
     */
    val scaffoldContentLambda: @Composable () -> Unit = {
        Column(
            modifier = Modifier,
            verticalArrangement = Arrangement.e,
            horizontalAlignment = Alignment.m
        ) {
            // Draws the spinner with a 2dp stroke in colorPrimaryDark; its modifier comes from
            // passing a Modifier aligned with Alignment.n, plus 16.dp, to vd.b_2.d0.
            CircularProgressIndicator(
                modifier = vd.b_2.d0(
                    Modifier.align(Alignment.n),
                    16.dp
                ),
                color = colorResource(R.color.colorPrimaryDark),
                strokeWidth = 2.dp
            )
        }
    }

    /**
     * Uses smaller text, 13sp with a 15sp line height and zero letter spacing, coloured from
     * g1.u_2.f.
     */
    val connectButtonLambda: @Composable RowScope.() -> Unit = {
        AppText(text = stringResource(R.string.connect), color = g1.u_2.f, fontSize = 13.sp, lineHeight = 15.sp, letterSpacing = 0.sp)
    }

    val okButtonLambda: @Composable RowScope.() -> Unit = {
        Text(
            text = stringResource(R.string.ok), color = MaterialTheme.colorScheme.j(),
            style = MaterialTheme.typography.m,
        )
    }

    /**
     * Passes no explicit colour; ConfirmTextSemantics sets a fixed content description, and
     * mergeDescendants false keeps this node separate from its children.
     */
    val nextButtonLambda: @Composable RowScope.() -> Unit = {
        Text(
            text = stringResource(R.string.next), modifier = Modifier.semantics(mergeDescendants = false, properties = ConfirmTextSemantics),
            textAlign = TextAlign.Center,
            style = MaterialTheme.typography.m
        )
    }

    /**
     * Like nextButtonLambda, but with the okay string and ConfirmTextSemantics2 as its semantics
     * block.
     */
    val okayButtonLambda: @Composable RowScope.() -> Unit = {
        Text(
            text = stringResource(R.string.okay), modifier =
            Modifier.semantics(
                mergeDescendants = false,
                properties = ConfirmTextSemantics2
            ), textAlign = TextAlign.Center, style = MaterialTheme.typography.m
        )
    }

    /**
     * Reads AppTypography directly instead of the theme, copying style m with end-aligned text.
     */
    val gotItTextLambda: @Composable RowScope.() -> Unit = {
        Text(
            text = "Got it",
            color = MaterialTheme.colorScheme.t(),
            style = AppTypography.m.copy(
                textAlign = TextAlign.End
            )
        )
    }

    /**
     * Same text and styling as okayButtonLambda; only the semantics block, NewMessageMediaPicker,
     * differs.
     */
    val okayClickableLambda: @Composable RowScope.() -> Unit = {
        Text(
            text = stringResource(R.string.okay),
            modifier = Modifier.semantics(
                mergeDescendants = false,
                properties = NewMessageMediaPicker
            ), textAlign = TextAlign.Center, style = MaterialTheme.typography.m
        )
    }
}
