package app.forgotpassword

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Button
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.cynelin.R

/**
 * Shown once the reset e-mail went out: a check mark, the confirmation and a way back to the
 * login screen, whose route goes to onSelected.
 */
@Composable
fun ResetPasswordScreen(modifier: Modifier = Modifier, onSelected: (String) -> Unit) {
    Column(
        modifier = modifier.fillMaxSize().background(MaterialTheme.colorScheme.background).padding(20.dp),
        verticalArrangement = Arrangement.spacedBy(24.dp, Alignment.CenterVertically),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Image(painter = painterResource(R.drawable.ic_m3_check), contentDescription = null)
        Text(
            text = stringResource(R.string.recovery_email_sent),
            color = MaterialTheme.colorScheme.onBackground,
            style = MaterialTheme.typography.titleLarge
        )
        Button(
            onClick = NavigateToLoginAction(onSelected),
            modifier = Modifier.fillMaxWidth().testTag("backToLoginButton")
        ) {
            Text(stringResource(R.string.m3_login_sign_in))
        }
    }
}
