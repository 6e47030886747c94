package quanoto

import android.graphics.Bitmap
import android.graphics.Color
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.semantics.testTag
import androidx.compose.ui.unit.dp
import com.cynelin.R
import com.cynelin.ui.setup.connect_google_messages.GoogleMessagesViewModel
import com.google.zxing.BarcodeFormat
import com.google.zxing.qrcode.QRCodeWriter
import components.PrimaryButton

/**
 * Google Messages pairing: the button moves the bridge to QR login and fetches the pairing key,
 * shown as a QR code while the bridge waits for the scan. Leaving before pairing sets the bridge
 * back to INITIATE; once CONNECTED the screen is done.
 */
@Composable
fun QuanoToScreen(googleMessagesViewModel: GoogleMessagesViewModel, onDone: () -> Unit) {
    val context = LocalContext.current
    val state = googleMessagesViewModel.connectionState.value
    val pairingKey = googleMessagesViewModel.pairingKey.value

    LaunchedEffect(state) {
        if (state == PairingState.CONNECTED) onDone()
    }

    Column(
        modifier = Modifier.fillMaxSize().padding(24.dp).verticalScroll(rememberScrollState()),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        IconButton(modifier = Modifier.align(Alignment.Start), onClick = {
            if (state != PairingState.CONNECTED) googleMessagesViewModel.resetToInitStatus()
            onDone()
        }) {
            Icon(painterResource(R.drawable.ic_m3_back_arrow), contentDescription = stringResource(R.string.back_button))
        }
        Image(painterResource(R.drawable.google_messages_big), contentDescription = null)
        Text(stringResource(R.string.google_messages), style = MaterialTheme.typography.headlineSmall)
        Text(
            text = stringResource(
                when (state) {
                    PairingState.QR_CODE_LOGIN -> if (pairingKey.isEmpty()) R.string.gm_pairing_waiting else R.string.gm_pairing_scan_qr
                    PairingState.INITIATE, PairingState.CONNECTING, PairingState.DISCONNECT, PairingState.DISCONNECTING -> R.string.gm_pairing_waiting
                    PairingState.CONNECTED -> R.string.gm_pairing_connected
                    PairingState.ERROR, PairingState.UNKNOWN -> R.string.gm_pairing_error
                    PairingState.DISCONNECTED -> R.string.gm_pairing_disconnected
                }
            ),
            modifier = Modifier.padding(vertical = 16.dp).semantics { testTag = "googleMessagesPairingState" }
        )
        if (state == PairingState.QR_CODE_LOGIN && pairingKey.isNotEmpty()) {
            val qrCode = remember(pairingKey) { qrCodeBitmap(pairingKey, 512) }
            Image(qrCode.asImageBitmap(), contentDescription = pairingKey, modifier = Modifier.size(240.dp))
        }
        PrimaryButton(
            modifier = Modifier.padding(top = 24.dp).semantics { testTag = "generateQRButtonGoogleMessages" },
            text = stringResource(R.string.m3_connect_whatsapp_generate_qr_code_button),
            onClick = { googleMessagesViewModel.generateQrCode(context) },
            enabled = state != PairingState.CONNECTED && state != PairingState.CONNECTING
        )
    }
}

private fun qrCodeBitmap(text: String, size: Int): Bitmap {
    val matrix = QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, size, size)
    val pixels = IntArray(size * size) { if (matrix[it % size, it / size]) Color.BLACK else Color.WHITE }
    return Bitmap.createBitmap(pixels, size, size, Bitmap.Config.ARGB_8888)
}
