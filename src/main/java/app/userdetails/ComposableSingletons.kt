/*
 * Keeps composable lambdas as shared values, so screens pass the same icon or text slot instead of
 * building a new lambda on every call. Most read a colour from the composition local c0_2.a_5 cast
 * to b0_2, so they must run where that local holds a b0_2, or the cast throws.
 */
package app.userdetails

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Icon
import androidx.compose.material3.b0_2
import androidx.compose.material3.c0_2
import androidx.compose.material3.w3_2
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.cynelin.R
import components.AppText
import theme.LocalAppColors

internal object ComposableSingletons {
	val divider: @Composable () -> Unit = {
		Icon(
			imageVector = m0.a_2.a(),
			contentDescription = null,
			modifier = Modifier.size(w3_2.a)
		)
	}

	/**
	 * A null content description keeps screen readers from announcing this decorative icon.
	 */
	val copyTextIcon: @Composable () -> Unit = {
		Icon(
			painter = painterResource(R.drawable.ic_m3_user_profile_copy_text),
			contentDescription = null,
			tint = (c0_2.a_5.current as b0_2).t()
		)
	}

	/**
	 * The text sits on a coloured column, so the background fills the full padded block.
	 */
	private val blockCallerContent: @Composable () -> Unit = {
		Column(
			modifier = Modifier.background(
				(c0_2.a_5.current as b0_2).x()
			),
			verticalArrangement = Arrangement.Top,
			horizontalAlignment = Alignment.Start
		) {
			// Longer translations of the prompt are cut after three lines.
			AppText(
				modifier = Modifier.padding(horizontal = 12.dp, vertical = 10.dp),
				text = stringResource(R.string.block_this_caller),
				color = LocalAppColors.current.textColor,
				lineHeight = 20.sp,
				fontSize = 15.sp,
				maxLines = 3
			)
		}
	}

	/**
	 * This icon has a content description, so screen readers announce the back action.
	 */
	val backButtonIcon: @Composable () -> Unit = {
		Icon(
			painter = painterResource(R.drawable.ic_m3_back_arrow),
			contentDescription = stringResource(R.string.back_button),
			tint = (c0_2.a_5.current as b0_2).n()
		)
	}
}
