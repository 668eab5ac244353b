package com.synevik.library.core

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.util.Log
import com.synevik.library.isAuthError
import com.synevik.library.net.GsonBodyConverters
import com.synevik.library.net.IdentifyRequest
import com.synevik.library.net.SyneVikApi
import com.synevik.library.net.fetch
import okhttp3.OkHttpClient
import retrofit2.Call
import retrofit2.Retrofit
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import java.util.concurrent.TimeUnit

/**
 * The SDK's connection to its server and the chat identity: the app user it was given, and the session token the
 * server issued for that user (kept in the SDK's own preferences).
 */
internal class SyneVikClient(context: Context, val baseUrl: String) {

    val api: SyneVikApi = Retrofit.Builder()
        .baseUrl(baseUrl)
        .client(OkHttpClient.Builder().connectTimeout(15, TimeUnit.SECONDS).readTimeout(30, TimeUnit.SECONDS).build())
        .addConverterFactory(GsonBodyConverters())
        .build()
        .create(SyneVikApi::class.java)

    private val prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE)
    private val io: ExecutorService = Executors.newCachedThreadPool()
    private val main = Handler(Looper.getMainLooper())

    val userId: String? get() = prefs.getString(KEY_USER_ID, null)

    /** Another user than the stored one starts a new identity: the old session token is dropped. */
    @Synchronized
    fun setUser(userId: String, name: String?, email: String?) {
        val editor = prefs.edit()
        if (userId != this.userId) editor.remove(KEY_TOKEN)
        editor.putString(KEY_USER_ID, userId).putString(KEY_NAME, name).putString(KEY_EMAIL, email).apply()
    }

    /** The session token, asking the server for one when there is none. */
    @Synchronized
    fun token(): String {
        prefs.getString(KEY_TOKEN, null)?.let { return it }
        val user = userId ?: throw IllegalStateException(NO_USER)
        val session = api.identify(IdentifyRequest(user, prefs.getString(KEY_NAME, null), prefs.getString(KEY_EMAIL, null))).fetch()
        val token = session.token ?: throw IllegalStateException("the server issued no session")
        prefs.edit().putString(KEY_TOKEN, token).apply()
        return token
    }

    @Synchronized
    private fun dropToken(stale: String) {
        if (prefs.getString(KEY_TOKEN, null) == stale) prefs.edit().remove(KEY_TOKEN).apply()
    }

    /** A call with the session; an expired session (401/403) is renewed once. */
    fun <T> authed(call: (auth: String) -> Call<T>): T {
        val token = token()
        return try {
            call("Bearer $token").fetch()
        } catch (e: Exception) {
            if (!e.isAuthError()) throw e
            dropToken(token)
            call("Bearer ${token()}").fetch()
        }
    }

    /** Runs [work] off the main thread and hands its result to [done] on the main thread. */
    fun <T> run(work: () -> T, done: (Result<T>) -> Unit) {
        io.execute {
            val result = runCatching(work)
            main.post { done(result) }
        }
    }

    /** Ends the chat identity: the server forgets the session, the SDK forgets the user. */
    @Synchronized
    fun logout() {
        val token = prefs.getString(KEY_TOKEN, null)
        prefs.edit().clear().apply()
        if (token != null) {
            io.execute {
                try {
                    api.logout("Bearer $token").fetch()
                } catch (e: Exception) {
                    Log.d(TAG, "logout: " + e.message)
                }
            }
        }
    }

    companion object {
        const val TAG = "SyneVik"
        const val NO_USER = "no chat user: call SyneVik.setUserData first"
        private const val PREFS = "synevik_session"
        private const val KEY_USER_ID = "user_id"
        private const val KEY_NAME = "name"
        private const val KEY_EMAIL = "email"
        private const val KEY_TOKEN = "token"
    }
}
