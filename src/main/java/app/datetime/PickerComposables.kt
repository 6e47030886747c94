/*
 * Holds reusable composable lambdas for the pickers: the close button's label content and a back
 * arrow image, each reading resources and theme colours when composed.
 */
package app.datetime

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.sp
import com.cynelin.R
import components.AppText as ButtonText
import theme.LocalAppColors

/**
 * The members are stored as values, so the same lambda instances are handed to button and icon
 * slots on every use.
 */
object PickerComposables {

    /**
     * Content of the close text button: the "close" label in the primary colour.
     */
    val closeButtonContent: @Composable RowScope.() -> Unit = {
        ButtonText(
            text = stringResource(R.string.btn_close),
            color = LocalAppColors.current.primary,
            lineHeight = 17.9.sp,
            fontSize = 15.sp,
            textAlign = TextAlign.Center,
        )
    }

    /**
     * Back arrow image.
     */
    val backArrowContent: @Composable () -> Unit = {
        Image(painter = painterResource(R.drawable.ic_m3_back_arrow), contentDescription = "")
    }
}
