package app.chat.ui

import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.sp
import com.cynelin.R
import components.AppText

/** The label of the snackbar's action button. */
val snackbarButtonContent: @Composable RowScope.() -> Unit = {
    AppText(text = stringResource(R.string.try_again), color = Color.White, fontSize = 12.sp, lineHeight = 14.5.sp)
}
