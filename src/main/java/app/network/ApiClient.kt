package app.network

import app.network.logging.HttpLogger
import app.storage.AccountPrefs
import com.squareup.moshi.Moshi
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor
import retrofit2.Retrofit
import retrofit2.converter.moshi.MoshiConverterFactory

/**
 * Builds the HTTP clients of the app's messaging API. The base URL is read here only, from the
 * system property cynelin.api.url, and defaults to a server on this machine.
 */
object ApiClient {

    const val BASE_URL_PROPERTY = "cynelin.api.url"

    val baseUrl: String
        get() = System.getProperty(BASE_URL_PROPERTY) ?: "http://127.0.0.1:8765/"

    val moshi: Moshi = Moshi.Builder().add(KotlinJsonAdapterFactory()).build()

    fun okHttpClient(prefs: AccountPrefs): OkHttpClient = OkHttpClient.Builder()
        .addInterceptor(AuthTokenInterceptor(prefs))
        .addInterceptor(HttpLoggingInterceptor(HttpLogger).setLevel(HttpLoggingInterceptor.Level.BASIC))
        .build()

    fun messagingApiService(prefs: AccountPrefs): MessagingApiService = Retrofit.Builder()
        .baseUrl(baseUrl)
        .client(okHttpClient(prefs))
        .addConverterFactory(MoshiConverterFactory.create(moshi))
        .build()
        .create(MessagingApiService::class.java)
}
