/*
 * Shows a Compose image-crop screen themed from stored preferences, and returns the outcome to the
 * caller. onCreate reads the image path and the save flag from the launching intent once, and the
 * composable captures them. finishWithResult sets the result and closes the activity.
 */
package com.cynelin.ui.image_crop

import android.content.Intent
import android.net.Uri
import android.os.Bundle

import androidx.activity.compose.setContent
import androidx.compose.foundation.isSystemInDarkTheme
import androidx.core.view.WindowCompat

import changetheme.ThemeMode

import crypto.FileHelper

import imagecrop.BaseActivity
import app.imagecrop.ImageCropScreen

import javax.inject.Inject

import kotlin.jvm.internal.Ref

import app.storage.SharedPrefsStorage

import theme.AppTheme

class ImageCropperActivity :
    BaseActivity() {

    @Inject
    lateinit var sp: SharedPrefsStorage
    lateinit var binding: FileHelper

    fun finishWithResult(uri: Uri?, resultCode: Int) {
        val resultIntent = Intent()
        // A null uri still sets the result code, but the intent then carries no cropImageResult
        // extra.
        uri?.let {
            resultIntent.putExtra("cropImageResult", it.toString())
        }
        setResult(resultCode, resultIntent)
        finish()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val window = window
        WindowCompat.setDecorFitsSystemWindows(window, true)
        val imageUri = Ref.ObjectRef<String?>()
        val shouldSaveImage = Ref.BooleanRef()
        // Saving stays on when there is no intent or the extra is absent.
        shouldSaveImage.element = true

        intent?.apply {
            imageUri.element = getStringExtra("imageUri")
            shouldSaveImage.element = getBooleanExtra("shouldSaveImage", true)
        }
        setContent {
            val isDarkTheme =
                when (sp.selectedTheme) {
                    // SYSTEM defers to the device's dark-mode setting at composition time.
                    ThemeMode.LIGHT -> false
                    ThemeMode.DARK -> true
                    ThemeMode.SYSTEM -> isSystemInDarkTheme()
                }
            AppTheme(isDarkTheme) {

                ImageCropScreen(
                    path = imageUri.element,
                    saveLocally = shouldSaveImage.element
                )

            }

        }
    }

}
