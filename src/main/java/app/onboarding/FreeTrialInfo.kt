package app.onboarding

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.cynelin.R
import theme.appColors

/** The paywall's free-trial line, between "Starting today" and what follows the trial. */
@Composable
fun FreeTrialInfo() {
    Text(
        text = stringResource(R.string.free_trial_info),
        fontFamily = FontFamily(Font(R.font.sf_pro_regular)),
        fontWeight = FontWeight.SemiBold,
        color = appColors().text,
        fontSize = 15.sp,
        lineHeight = 18.sp,
        modifier = Modifier.fillMaxWidth().padding(top = 12.dp),
        textAlign = TextAlign.Center
    )
}
