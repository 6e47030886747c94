// Stand-in for com.google.firebase:firebase-auth, which the registries don't serve. A sign-in
// service, so a plain one: email/password accounts live in memory in the FirebaseApp (a test or a
// try creates its account through createUserWithEmailAndPassword), ID tokens are random strings it
// hands out and can verify, and no mail leaves the machine.
package com.google.firebase.auth

import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import com.google.firebase.FirebaseApp
import com.google.firebase.FirebaseException
import java.security.SecureRandom
import java.util.Base64

class FirebaseAuth private constructor() {

    private class Account(val uid: String, val email: String, var password: String)

    private val accounts = LinkedHashMap<String, Account>()
    private val tokens = HashMap<String, String>()

    @Volatile
    var currentUser: FirebaseUser? = null
        private set

    val uid: String? get() = currentUser?.uid

    fun createUserWithEmailAndPassword(email: String, password: String): Task<AuthResult> = complete {
        checkEmail(email)
        if (password.length < 6) throw FirebaseAuthWeakPasswordException(
            "ERROR_WEAK_PASSWORD", "The given password is invalid. [ Password should be at least 6 characters ]"
        )
        if (accounts.containsKey(email.lowercase())) throw FirebaseAuthUserCollisionException(
            "ERROR_EMAIL_ALREADY_IN_USE", "The email address is already in use by another account."
        )
        val account = Account(randomId(21), email, password)
        accounts[email.lowercase()] = account
        signIn(account)
    }

    fun signInWithEmailAndPassword(email: String, password: String): Task<AuthResult> = complete {
        checkEmail(email)
        val account = accounts[email.lowercase()] ?: throw noUser()
        if (account.password != password) throw FirebaseAuthInvalidCredentialsException(
            "ERROR_WRONG_PASSWORD", "The password is invalid or the user does not have a password."
        )
        signIn(account)
    }

    /** Checks the account exists; there is no mail server, so no mail is sent. */
    fun sendPasswordResetEmail(email: String): Task<Void> = complete {
        checkEmail(email)
        if (!accounts.containsKey(email.lowercase())) throw noUser()
        null
    }

    fun signOut() {
        currentUser = null
    }

    internal fun idToken(user: FirebaseUser): Task<GetTokenResult> = complete {
        if (accounts.values.none { it.uid == user.uid }) throw noUser()
        val token = randomId(40)
        tokens[token] = user.uid
        GetTokenResult(token)
    }

    /** The uid an ID token handed out here belongs to, or null (for a backend stand-in). */
    fun verifyIdToken(token: String): String? = synchronized(this) { tokens[token] }

    private fun signIn(account: Account): AuthResult {
        val user = FirebaseUser(this, account.uid, account.email)
        currentUser = user
        return AuthResult(user)
    }

    private fun checkEmail(email: String) {
        if (!EMAIL.matches(email)) throw FirebaseAuthInvalidCredentialsException(
            "ERROR_INVALID_EMAIL", "The email address is badly formatted."
        )
    }

    private fun noUser() = FirebaseAuthInvalidUserException(
        "ERROR_USER_NOT_FOUND",
        "There is no user record corresponding to this identifier. The user may have been deleted."
    )

    private fun <T> complete(block: () -> T?): Task<T> = try {
        Tasks.forResult<T>(synchronized(this) { block() })
    } catch (e: FirebaseException) {
        Tasks.forException(e)
    }

    companion object {
        private val EMAIL = Regex("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")
        private val random = SecureRandom()

        internal fun randomId(bytes: Int): String {
            val b = ByteArray(bytes)
            random.nextBytes(b)
            return Base64.getUrlEncoder().withoutPadding().encodeToString(b)
        }

        @JvmStatic
        fun getInstance(): FirebaseAuth = FirebaseApp.getInstance().component(FirebaseAuth::class.java) { FirebaseAuth() }
    }
}

class FirebaseUser internal constructor(private val auth: FirebaseAuth, val uid: String, val email: String?) {
    fun getIdToken(forceRefresh: Boolean): Task<GetTokenResult> = auth.idToken(this)
}

class AuthResult internal constructor(val user: FirebaseUser?)

class GetTokenResult internal constructor(val token: String?)

open class FirebaseAuthException(val errorCode: String, message: String) : FirebaseException(message)

class FirebaseAuthInvalidCredentialsException(errorCode: String, message: String) : FirebaseAuthException(errorCode, message)

class FirebaseAuthInvalidUserException(errorCode: String, message: String) : FirebaseAuthException(errorCode, message)

class FirebaseAuthUserCollisionException(errorCode: String, message: String) : FirebaseAuthException(errorCode, message)

class FirebaseAuthWeakPasswordException(errorCode: String, message: String) : FirebaseAuthException(errorCode, message)
