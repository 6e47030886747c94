/*
 * Lays out the paywall body inside a ConstraintLayout it is given: an end-aligned heading at the
 * top end, a line below it, a logo to its start, and a column of trial and price details below
 * that line. Each element's placement comes from a constraint object. The objects that depend on
 * another element are built from that element's reference and remembered against it, so the same
 * instance is reused while the reference stays the same. The heading anchors the chain, and every
 * other element hangs off it directly or through the line below it.
 */
package app.onboarding

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.constraintlayout.compose.ConstraintLayoutScope
import components.PaymentInfo
import components.PriceTag
import theme.appColors
import com.cynelin.R

/**
 * An extension on ConstraintLayoutScope, so it can only be called inside a ConstraintLayout
 * content block. createRefs and constrainAs come from that receiver.
 */
@Composable
fun ConstraintLayoutScope.PaywallBodyContent() {
    // createRefs returns four distinct references, and each is bound to exactly one child through
    // constrainAs. The column is placed from the line below the heading, and that line is placed
    // from the heading.
    val (thankYouRef, messagingRef, logoRef, columnRef) = createRefs()

    // Heading at the top end
    val messagingText = stringResource(R.string.thank_you_for_choosing_cynelin)
    // ThankYouTextConstraints is a singleton object, so it needs no remember, unlike the
    // reference-based constraint classes used below.
    Text(
        text = messagingText,
        color = appColors().text,
        fontFamily = FontFamily(Font(R.font.sf_pro_display_medium)),
        fontSize = 28.sp,
        lineHeight = 33.sp,
        modifier = Modifier.constrainAs(thankYouRef, ThankYouTextConstraints),
        textAlign = TextAlign.End
    )

    // Line below the heading
    Text(
        text = stringResource(R.string.text_messaging_is_free_forever),
        fontFamily = FontFamily(Font(R.font.sf_pro_regular)),
        fontWeight = FontWeight.SemiBold,
        color = appColors().text,
        fontSize = 15.sp,
        lineHeight = 18.sp,
        modifier = Modifier.constrainAs(
            messagingRef,
            remember(thankYouRef) { MessagingTextConstraints(thankYouRef) }
        ),
        textAlign = TextAlign.End
    )

    // Logo to the start of the heading
    Image(
        painter = painterResource(R.drawable.ic_logo),
        contentDescription = stringResource(R.string.logo_icon),
        modifier = Modifier.constrainAs(logoRef, remember(thankYouRef) { LogoConstraints(thankYouRef) }),
        contentScale = ContentScale.Fit
    )

    // Trial details below the heading
    Column(
        modifier = Modifier
            .padding(horizontal = 26.dp)
            .constrainAs(columnRef, remember(messagingRef) { StartingTodayConstraints(messagingRef) })
    ) {
        // Here align is the ColumnScope version, which centres this child within the column's
        // width.
        Text(
            text = stringResource(R.string.starting_today),
            fontFamily = FontFamily(Font(R.font.sf_pro_regular)),
            fontWeight = FontWeight.Normal,
            color = appColors().text,
            fontSize = 13.sp,
            lineHeight = 15.sp,
            modifier = Modifier.align(Alignment.CenterHorizontally),
            textAlign = TextAlign.Center
        )

        FreeTrialInfo()

        // At end of free trial
        Text(
            text = stringResource(R.string.at_the_end_of_your_free_trial),
            fontFamily = FontFamily(Font(R.font.sf_pro_regular)),
            fontWeight = FontWeight.Normal,
            color = appColors().text,
            fontSize = 13.sp,
            lineHeight = 15.sp,
            modifier = Modifier
                .align(Alignment.CenterHorizontally)
                .padding(top = 18.dp, bottom = 12.dp),
            textAlign = TextAlign.Center
        )

        // Monthly and yearly prices side by side
        Row(
            modifier = Modifier
                .padding(bottom = 18.dp)
                .fillMaxWidth()
                .wrapContentHeight(),
            horizontalArrangement = Arrangement.Center,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // The second argument to stringResource fills the format placeholder of per_month,
            // here with 2; the yearly tag passes 19. The two tags differ only in their label,
            // their second dp value and their final integer.
            PriceTag(
                stringResource(R.string.per_month, 2),
                appColors().accent,
                appColors().surface,
                Color.Transparent,
                10.dp,
                8.dp,
                9
            )
            // A 24dp gap between the tags. Arrangement.Center on the row centres both tags and
            // this gap together as a single group.
            Spacer(Modifier.width(24.dp))
            PriceTag(
                stringResource(R.string.per_year, 19),
                appColors().accent,
                appColors().surface,
                Color.Transparent,
                10.dp,
                12.dp,
                11
            )
        }

        // Bottom text
        PaymentInfo(
            Modifier.align(Alignment.CenterHorizontally),
            stringResource(R.string.payment_info),
            appColors().text,
            appColors().accent
        )
    }
}
