/*
 * Works out which date format option the settings screen shows. It compares a format stored per
 * user in Firebase Realtime Database with the format saved locally, and it saves a new choice when
 * the user makes one. The four Compose state flags are written by the background read in init and
 * by setDateTimeFormat, and the screen reads them. A local selection goes through
 * setDateTimeFormat, which writes the preference and leaves exactly one of the three format flags
 * true.
 */
package com.cynelin.ui.settings.date_format

import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.ViewModel
import app.storage.SharedPrefsStorage
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.database.FirebaseDatabase
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.tasks.await
import timber.log.Timber

class DateFormatViewModel(
    val sharedPrefsStorage: SharedPrefsStorage,
    private val firebaseDatabase: FirebaseDatabase,
    private val firebaseAuth: FirebaseAuth)
    : ViewModel() {

    /**
     * Read once at construction, so later changes to the stored theme are not reflected here.
     */
    val themeState = MutableStateFlow(sharedPrefsStorage.selectedTheme)
    /**
     * Starts true, so the device-default option shows until the background read in init decides
     * otherwise.
     */
    @JvmField
    val isUsingDeviceDefault = mutableStateOf(true)

   @JvmField
   val isMonthFirstFormat = mutableStateOf(false)
    @JvmField
   val isDayFirstFormat = mutableStateOf(false)
    @JvmField
   val isOtherFormat = mutableStateOf(false)
   /**
    * Holds the raw backend value as text once the read succeeds, and stays empty when the read
    * fails.
    */
   var backendDateFormat = ""

  init {
      // Runs off the main thread and is not tied to the ViewModel's lifecycle, so the flags below
      // change some time after construction.
      CoroutineScope(Dispatchers.IO).launch {
          val databaseReference = firebaseDatabase.reference
          val snapshot = try {
              // If no user is signed in, the non-null assertion throws inside this try and is
              // logged and handled like a failed read.
              databaseReference.child("users")
                  .child(firebaseAuth.currentUser?.uid!!)
                  .child("messagesDateFormat")
                  .get().await()
          } catch (e: Exception) {
              Timber.e(e, "Could not read messagesDateFormat")
              null
          }
          // A missing value at that path becomes the text "null" through toString, which is
          // non-empty and so takes the comparison branch below.
          snapshot?.let { backendDateFormat = it.value.toString() }
          val localDateFormat = sharedPrefsStorage.dateTimeFormat
          Timber.d("DateFormat backend $backendDateFormat .. local format: $localDateFormat")


          // An empty value, left by a failed read, skips the comparison. Device default is then
          // switched off and the local format alone picks the flag, so for example "yyyy-MM-dd"
          // selects isOtherFormat.
          if (backendDateFormat != null && backendDateFormat != "") {
              // Matching backend and local values mean the device default; otherwise one of the
              // three local flags is set.
              if (backendDateFormat == localDateFormat) {
                  isUsingDeviceDefault.value = true
              } else {
                  isUsingDeviceDefault.value = false
                  // Show the local selections
                  if (sharedPrefsStorage.dateTimeFormat == "MM/dd/yyyy") {
                      isMonthFirstFormat.value = true
                  } else if (sharedPrefsStorage.dateTimeFormat == "dd/MM/yyyy") {
                      isDayFirstFormat.value = true
                  } else {
                      isOtherFormat.value = true
                  }
              }
          } else {
              // Show the local selections
              if (sharedPrefsStorage.dateTimeFormat == "MM/dd/yyyy") {
                  isMonthFirstFormat.value = true
                  isUsingDeviceDefault.value = false
              } else if (sharedPrefsStorage.dateTimeFormat == "dd/MM/yyyy") {
                  isDayFirstFormat.value = true
                  isUsingDeviceDefault.value = false
              } else {
                  isOtherFormat.value = true
                  isUsingDeviceDefault.value = false
              }
          }
      }
  }

    /**
     * Saves the chosen pattern and moves the selection to its flag; any pattern other than the two
     * fixed ones selects isOtherFormat. isUsingDeviceDefault is left unchanged here.
     */
    fun setDateTimeFormat(format: String) {
        Timber.d("SET Date time format is: $format")
        sharedPrefsStorage.setStringPref("dateTimeFormat", format)
        if (format == "MM/dd/yyyy") {
            isMonthFirstFormat.value = true
            isOtherFormat.value = false
            isDayFirstFormat.value = false
        } else if (format == "dd/MM/yyyy") {
            isDayFirstFormat.value = true
            isOtherFormat.value = false
            isMonthFirstFormat.value = false
        } else {
            isOtherFormat.value = true
            isDayFirstFormat.value = false
            isMonthFirstFormat.value = false
        }
    }
}
