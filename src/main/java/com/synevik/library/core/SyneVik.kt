package com.synevik.library.core

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.os.Build
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import com.google.firebase.messaging.RemoteMessage
import com.synevik.library.ChatActivity
import com.synevik.library.KoinProvider
import com.synevik.library.R
import com.synevik.library.core.options.theme.HCTheme

/**
 * The support chat's entry points for the app. init once (Application.onCreate); setUserData when a user is
 * signed in; showChat from the chat button; logout when the user signs out.
 * The server's address is init's baseUrl, or else the system property [BASE_URL_PROPERTY].
 */
object SyneVik {

    const val BASE_URL_PROPERTY = "synevik.baseUrl"
    const val NOT_CONFIGURED = "the support chat has no server address (SyneVik.init baseUrl or -Dsynevik.baseUrl)"
    private const val CHANNEL_ID = "synevik_chat"
    private const val NOTIFICATION_TAG = "synevik"

    private var client: SyneVikClient? = null
    private var appContext: Context? = null
    internal var theme: HCTheme? = null
        private set

    @JvmStatic
    @JvmOverloads
    fun init(context: Context, baseUrl: String? = null, theme: HCTheme? = null) {
        val app = context.applicationContext
        appContext = app
        this.theme = theme ?: HCTheme.fromResources(app)
        val url = baseUrl ?: System.getProperty(BASE_URL_PROPERTY)
        client = url?.let { SyneVikClient(app, if (it.endsWith("/")) it else "$it/") }
        KoinProvider.init(app)
    }

    internal fun client(): SyneVikClient = client ?: throw IllegalStateException(NOT_CONFIGURED)

    fun baseUrl(): String? = client?.baseUrl

    /** Who is chatting: the app's user id (one chat customer per id), with a name and e-mail for the agents. */
    @JvmStatic
    fun setUserData(userId: String, name: String?, email: String?) {
        client().setUser(userId, name, email)
    }

    /** Opens the chat screen. */
    @JvmStatic
    fun showChat(context: Context) {
        context.startActivity(ChatActivity.intent(context, ChatActivity.SCREEN_CHAT, null))
    }

    /** Opens the knowledge base (categories). */
    @JvmStatic
    fun showKnowledgeBase(context: Context) {
        context.startActivity(ChatActivity.intent(context, ChatActivity.SCREEN_KB, null))
    }

    /** Opens a knowledge-base article by its address. */
    @JvmStatic
    fun showArticle(context: Context, articleUrl: String) {
        context.startActivity(ChatActivity.intent(context, ChatActivity.SCREEN_KB, articleUrl))
    }

    /** The number of the user's chats holding replies the user has not read; 0 while no user is set. */
    @JvmStatic
    fun getUnreadChatsCount(callback: Callback<Int>) {
        val client = client
        if (client == null) {
            callback.onError(NOT_CONFIGURED)
            return
        }
        if (client.userId == null) {
            callback.onSuccess(0)
            return
        }
        client.run({ client.authed { client.api.unread(it) }.count }) { result ->
            result.fold({ callback.onSuccess(it) }, { callback.onError(it.message ?: it.toString()) })
        }
    }

    /** Ends the chat identity: the next setUserData starts a new customer with fresh chats. */
    @JvmStatic
    fun logout() {
        client?.logout()
    }

    /** Posts a chat push as a notification that opens the chat; other pushes are ignored. */
    @JvmStatic
    fun showNotification(message: RemoteMessage) {
        if (!SyneVikExt.isSyneVikMessage(message)) return
        val context = appContext ?: return
        val data = message.data
        val chatId = data["chat_id"]?.toIntOrNull() ?: 0
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val manager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
            manager.createNotificationChannel(
                NotificationChannel(CHANNEL_ID, context.getString(R.string.hc_notification_channel), NotificationManager.IMPORTANCE_HIGH)
            )
        }
        val intent = ChatActivity.intent(context, ChatActivity.SCREEN_CHAT, null).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP)
        val flags = PendingIntent.FLAG_UPDATE_CURRENT or (if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) PendingIntent.FLAG_IMMUTABLE else 0)
        val pendingIntent = PendingIntent.getActivity(context, chatId, intent, flags)
        val text = data["message"] ?: ""
        val notification = NotificationCompat.Builder(context, CHANNEL_ID)
            .setSmallIcon(R.drawable.ic_hc_chat)
            .setContentTitle(data["author"] ?: context.getString(R.string.hc_notification_title))
            .setContentText(text)
            .setStyle(NotificationCompat.BigTextStyle().bigText(text))
            .setAutoCancel(true)
            .setContentIntent(pendingIntent)
            .build()
        NotificationManagerCompat.from(context).notify(NOTIFICATION_TAG, chatId, notification)
    }
}
