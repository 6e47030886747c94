package app.repository

import android.content.Context
import app.network.ApiClient
import app.network.MessagingApiService
import app.storage.AccountPrefs
import app.storage.ChatApp
import app.storage.ConnectionStatus
import app.storage.SharedPrefsStorage
import com.cynelin.core.data.model.IMessageConnectionState
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.database.DatabaseReference
import com.google.firebase.database.FirebaseDatabase
import crypto.FirebaseHelper
import kotlin.coroutines.suspendCoroutine
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.mapNotNull
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.transformWhile
import kotlinx.coroutines.tasks.await
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import org.json.JSONObject
import quanoto.PairingState
import signin.MessengerConnectionState
import state.ConnectState

/**
 * The connections to the third-party chat apps. The bridges answer through the state nodes
 * FirebaseHelper names: accounts/<id>/state for iMessage and users/<uid>/<app>/state for the
 * others. App ids: 1 iMessage, 2 WhatsApp, 3 Facebook Messenger, 4 Google Messages.
 */
class ThirdPartyChatAppsConnectionRepo(
    val context: Context,
    val firebaseAuth: FirebaseAuth,
    val firebaseDatabase: FirebaseDatabase,
    val sharedPrefsStorage: SharedPrefsStorage,
    val sessionStorage: AccountPrefs,
    val messagingApi: MessagingApiService,
    val dispatcher: CoroutineDispatcher,
    private val httpClient: OkHttpClient = OkHttpClient(),
) {
    private fun observeNode(node: DatabaseReference?): Flow<Result<String?>> =
        callbackFlow { ObserveTargetNode(node).observe(this) }

    /** The iMessage account state; each change also updates the stored status of app 1. */
    fun observeConnectionState(): Flow<Result<IMessageConnectionState?>> =
        ConnectionStateFlow2(observeNode(FirebaseHelper.accountRef(firebaseDatabase, sessionStorage)?.child("state")), this)

    fun observeGoogleMessagesState(): Flow<Result<PairingState>> =
        GoogleMessagesStateFlow(observeNode(FirebaseHelper.googleMessagesRef(firebaseDatabase, sessionStorage, firebaseAuth)?.child("state")), this)

    fun observeFacebookMessengerState(): Flow<Result<MessengerConnectionState>> =
        ConnectionStateFlow(observeNode(FirebaseHelper.facebookMessengerRef(firebaseDatabase, sessionStorage, firebaseAuth)?.child("state")), this)

    /** The WhatsApp bridge's status, read by label or name in any case; unknown text gives null. */
    fun observeWhatsAppStatus(): Flow<Result<ConnectionStatus?>> =
        observeNode(FirebaseHelper.whatsAppRef(firebaseDatabase, sessionStorage, firebaseAuth)?.child("state")).map { result ->
            result.map { value ->
                ConnectionStatus.values().find { it.label.equals(value, true) || it.name.equals(value, true) }
            }
        }

    /** Asks the Facebook Messenger bridge to move to state, e.g. INITIATE to connect. */
    suspend fun connect(state: MessengerConnectionState) {
        FirebaseHelper.facebookMessengerRef(firebaseDatabase, sessionStorage, firebaseAuth)
            ?.child("state")?.setValue(state.label)?.await()
    }

    /** Asks the WhatsApp bridge to disconnect. */
    suspend fun disconnect() {
        FirebaseHelper.whatsAppRef(firebaseDatabase, sessionStorage, firebaseAuth)
            ?.child("state")?.setValue(ConnectionStatus.INITIATED_DISCONNECTION.label)?.await()
    }

    /** Writes the Google Messages pairing state for the bridge. */
    suspend fun updateConnectionState(state: PairingState) {
        setGoogleMessagesConnectionState(state)
    }

    /**
     * Stores whether app's connection is active, and turns its notifications on (1) or off (3)
     * with it.
     */
    fun setServiceConnected(app: Int, connected: Boolean) {
        sharedPrefsStorage.setConnectionStatus(app, if (connected) ConnectionStatus.ACTIVATED else ConnectionStatus.DISCONNECTED)
        val chatApp = when (app) {
            1 -> ChatApp.I_MESSAGE
            2 -> ChatApp.WHATS_APP
            3 -> ChatApp.FACEBOOK_MESSENGER
            else -> ChatApp.GOOGLE_MESSAGES
        }
        sharedPrefsStorage.setNotificationStatus(chatApp, if (connected) 1 else 3)
    }

    /** Sends the Apple ID and password to the iMessage bridge; emits one result. */
    fun connectIMessage(appleId: String, password: String): Flow<ConnectState<String>> = flow {
        ConnectIMessageLambda(this@ThirdPartyChatAppsConnectionRepo, appleId, password).invoke(this)
    }

    /**
     * Emits ForwardMessageLoaded once the account is ready for credentials again (the bridge asks
     * for them and no removal is pending), then ends.
     */
    fun accountStates(): Flow<ConnectState<String>> =
        observeNode(FirebaseHelper.accountRef(firebaseDatabase, sessionStorage)?.child("state"))
            .mapNotNull { it.getOrNull() }
            .transformWhile { state ->
                val ready = state == IMessageConnectionState.CREDENTIALS_REQUIRED.state_code &&
                    FirebaseHelper.accountRef(firebaseDatabase, sessionStorage)?.child("willBeRemoved")?.get()?.await()?.exists() != true
                if (ready) emit(ConnectState.ForwardMessageLoaded(state))
                !ready
            }

    /** Asks the iMessage bridge to start over with the account; it answers with a new state. */
    suspend fun reconnect() {
        FirebaseHelper.accountRef(firebaseDatabase, sessionStorage)
            ?.child("state")?.setValue(IMessageConnectionState.CREDENTIALS_REQUIRED.state_code)?.await()
    }

    /**
     * Drops the pending removal of the account so it can sign in with new credentials, and returns
     * the account's reference (null without an account).
     */
    suspend fun disconnectUser(appleId: String, password: String): DatabaseReference? {
        val account = FirebaseHelper.accountRef(firebaseDatabase, sessionStorage) ?: return null
        account.child("willBeRemoved").removeValue().await()
        return account
    }

    /** Writes the Apple ID and password for the bridge and marks them entered. */
    suspend fun forwardMessage(accountRef: DatabaseReference, appleId: String, password: String): ConnectState<String> =
        try {
            accountRef.child("name").setValue(appleId).await()
            accountRef.child("credentials").setValue(mapOf("appleId" to appleId, "password" to password)).await()
            accountRef.child("state").setValue(IMessageConnectionState.CREDENTIALS_ENTERED.state_code).await()
            ConnectState.ForwardMessageLoaded("Success")
        } catch (e: Exception) {
            ConnectState.Error(e.message)
        }

    /** The Google Messages pairing key, or "" when none can be had. */
    suspend fun getPairingKey(): String = RcsPairingKeyRequest(this).invoke()

    /** Asks the API for an RCS pairing key; returns the response body, "" when empty. */
    suspend fun fetchRcsPairingKey(userUid: String, email: String): String {
        val body = JSONObject().put("uid", userUid).put("email", email).toString()
            .toRequestBody("application/json".toMediaType())
        val request = Request.Builder().url(ApiClient.baseUrl + "rcs_pairing_key").post(body).build()
        return suspendCoroutine<String?> { httpClient.newCall(request).enqueue(RcsResponseCallback(it)) } ?: ""
    }

    /** Writes the code the user received for two-factor sign-in. */
    suspend fun pushIMessageCode(code: String) {
        PushIMessageCodeCoroutine(this, code).execute()
    }

    /** Encrypts the password with the bridge's key, stores the credentials and connects. */
    suspend fun loginFacebookMessenger(email: String, password: String) {
        FacebookMessengerLoginContinuation(this, password, email).run()
    }

    suspend fun setFacebookMessengerCountryCode(countryCode: String) {
        FacebookMessengerCountryCodeSetter(this, countryCode).invoke()
    }

    /** Writes the time this phone was last active, read by the web client. */
    fun setMobileLastActive() = MobileLastActiveAction(this).invoke()
}
