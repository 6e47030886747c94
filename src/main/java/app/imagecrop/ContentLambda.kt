/*
 * Supplies the dialog content shown while a crop or save is running: a full-size overlay with a
 * thin centred progress spinner in the app's primary-dark colour.
 */
package app.imagecrop

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.unit.dp
import com.cynelin.R

internal object ContentLambda {
  // Half-transparent full-screen overlay with a centered progress indicator
  val INSTANCE: @Composable () -> Unit = {
    val modifier = Modifier.fillMaxSize()
    val color = MaterialTheme.colorScheme.background.copy(alpha = .5f)
    Box(
      modifier = modifier.background(color),
      content = {
        CircularProgressIndicator(
          modifier = Modifier.align(Alignment.Center),
          color = colorResource(R.color.colorPrimaryDark),
          strokeWidth = 2.dp
        )
      }
    )
  }
}
