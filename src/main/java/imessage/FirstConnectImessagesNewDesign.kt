package imessage

import android.content.Intent
import android.net.Uri
import android.text.Html
import android.text.SpannableString
import android.text.style.URLSpan
import android.text.util.Linkify
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.text.ClickableText
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import app.onboarding.nav.LoginDestination
import com.cynelin.R
import com.cynelin.ui.setup.connect_imessages.FirstConnectImessageViewModel
import components.PrimaryButton
import kotlinx.coroutines.launch

/**
 * The first iMessage step: the logo, the title, the important note with its linked Apple ID
 * advice, and Continue. Continue goes on to the Apple ID sign-in ("connectIMessages"), or straight
 * to the two-factor step when an earlier sign-in stopped there and the bridge still waits for a
 * code (the blank code " " is the placeholder for none). The back arrow, shown when allowBack is
 * set, calls onDone.
 */
@Composable
fun FirstConnectImessagesNewDesign(
    viewModel: FirstConnectImessageViewModel = hiltViewModel(),
    modifier: Modifier = Modifier,
    allowBack: Boolean,
    onDone: () -> Unit,
    onSelected: (String) -> Unit,
) {
    val context = LocalContext.current
    val scope = rememberCoroutineScope()
    val validateText = stringResource(R.string.please_validate_appleId)
    val linkColor = MaterialTheme.colorScheme.primary
    // Web addresses in the advice become tagged, underlined links.
    val annotated = remember(validateText, linkColor) {
        val plain = Html.fromHtml(validateText, 0).toString()
        val linkified = SpannableString(plain)
        Linkify.addLinks(linkified, Linkify.WEB_URLS)
        buildAnnotatedString {
            append(plain)
            for (span in linkified.getSpans(0, linkified.length, URLSpan::class.java)) {
                val start = linkified.getSpanStart(span)
                val end = linkified.getSpanEnd(span)
                addStyle(SpanStyle(color = linkColor, textDecoration = TextDecoration.Underline), start, end)
                addStringAnnotation("URL", span.url, start, end)
            }
        }
    }

    Column(modifier = modifier.fillMaxSize()) {
        Row(modifier = Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.SpaceBetween) {
            if (allowBack) {
                IconButton(onClick = onDone) {
                    Icon(painterResource(R.drawable.ic_m3_back_arrow), contentDescription = stringResource(R.string.back_button))
                }
            }
        }
        Column(
            modifier = Modifier.padding(horizontal = 16.dp).verticalScroll(rememberScrollState()),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            Image(
                painterResource(R.drawable.ic_m3_connect_imessage),
                contentDescription = stringResource(R.string.ic_connect_imessage),
                modifier = Modifier.padding(top = 20.dp)
            )
            Text(
                text = stringResource(R.string.m3_first_connect_imessage_connect_imessage),
                modifier = Modifier.fillMaxWidth().padding(top = 40.dp),
                color = MaterialTheme.colorScheme.onSurface,
                style = MaterialTheme.typography.titleLarge.copy(textAlign = TextAlign.Center)
            )
            Column(modifier = Modifier.padding(vertical = 16.dp)) {
                Text(
                    text = stringResource(R.string.m3_first_connect_imessage_important),
                    modifier = Modifier.fillMaxWidth().padding(top = 24.dp, bottom = 20.dp),
                    color = MaterialTheme.colorScheme.onSurface,
                    style = MaterialTheme.typography.titleSmall
                )
                ClickableText(
                    text = annotated,
                    style = MaterialTheme.typography.bodyMedium.copy(color = MaterialTheme.colorScheme.onSurface),
                    onClick = { offset ->
                        annotated.getStringAnnotations("URL", offset, offset).firstOrNull()?.let {
                            context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(it.item)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
                        }
                    }
                )
            }
            PrimaryButton(
                text = stringResource(R.string.m3_first_connect_imessage_continue_button),
                onClick = {
                    if (viewModel.goToTwoFactorScreen) {
                        scope.launch {
                            if (viewModel.goToTwoFactoryAuthenticationScreen()) {
                                onSelected("${LoginDestination.TWO_FACTOR_AUTHENTICATION.route}/ ")
                            } else {
                                onSelected(LoginDestination.CONNECT_I_MESSAGES.route)
                            }
                        }
                    } else {
                        onSelected(LoginDestination.CONNECT_I_MESSAGES.route)
                    }
                }
            )
        }
    }
}
