/*
 * Declares the chat server's REST calls as a Retrofit interface, the plain classes Gson reads and
 * writes for them, a blocking fetch helper and a Gson converter factory. Chat calls take the
 * Authorization value from the caller, while the knowledge-base calls send none. A caller builds a
 * Call from the interface, then fetch runs it on the calling thread and turns a non-2xx answer
 * into an exception; GsonBodyConverters turns request and response bodies into JSON and back.
 */
package com.synevik.library.net

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.toRequestBody
import okhttp3.ResponseBody
import retrofit2.Call
import retrofit2.Converter
import retrofit2.HttpException
import retrofit2.Retrofit
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query
import java.lang.reflect.Type

/** The support-chat server's REST calls. */
interface SyneVikApi {

    /**
     * Trades the app's user id, name and e-mail for a session; SessionDto.token may be null, so
     * the caller has to check it.
     */
    @POST("api/v1/customers/identify")
    fun identify(@Body body: IdentifyRequest): Call<SessionDto>

    /**
     * The answer is read as an untyped map.
     */
    @POST("api/v1/logout")
    fun logout(@Header("Authorization") auth: String): Call<Map<String, Any>>

    @GET("api/v1/chats")
    fun chats(@Header("Authorization") auth: String): Call<List<ChatDto>>

    @POST("api/v1/chats")
    fun startChat(@Header("Authorization") auth: String): Call<ChatDto>

    @GET("api/v1/chats/unread")
    fun unread(@Header("Authorization") auth: String): Call<UnreadDto>

    /**
     * {id} in the path is filled from chatId, e.g. chatId 7 asks for api/v1/chats/7/messages.
     */
    @GET("api/v1/chats/{id}/messages")
    fun messages(@Header("Authorization") auth: String, @Path("id") chatId: Int): Call<List<MessageDto>>

    @POST("api/v1/chats/{id}/messages")
    fun send(@Header("Authorization") auth: String, @Path("id") chatId: Int, @Body body: SendRequest): Call<MessageDto>

    @POST("api/v1/chats/{id}/read")
    fun markRead(@Header("Authorization") auth: String, @Path("id") chatId: Int): Call<ChatDto>

    /**
     * The knowledge-base calls below carry no Authorization header, so they need no session.
     */
    @GET("api/v1/kb/site")
    fun site(): Call<SiteDto>

    @GET("api/v1/kb/categories")
    fun categories(@Query("locale") locale: String): Call<List<CategoryDto>>

    @GET("api/v1/kb/categories/{id}")
    fun category(@Path("id") categoryId: Int): Call<CategoryDetailsDto>

    @GET("api/v1/kb/articles/{id}")
    fun article(@Path("id") articleId: Int): Call<ArticleDto>

    /**
     * The article address travels as the url query parameter, which Retrofit encodes.
     */
    @GET("api/v1/kb/articles/by-url")
    fun articleByUrl(@Query("url") url: String): Call<ArticleDto>
}

class IdentifyRequest(val userId: String, val name: String?, val email: String?)
class SendRequest(val text: String)
/**
 * Every parameter has a default, so Kotlin also emits a no-argument constructor; Gson calls it, so
 * a field absent from the JSON keeps its default, e.g. a session without "token" leaves token
 * null.
 */
class SessionDto(val customerId: Int = 0, val token: String? = null)
class ChatDto(val id: Int = 0, val open: Boolean = false, val unread: Int = 0)
class UnreadDto(val count: Int = 0)
class MessageDto(
    val id: Int = 0,
    val chatId: Int = 0,
    val role: String? = null,
    val text: String? = null,
    val author: String? = null,
    val metaType: String? = null,
    val createdAt: Long = 0,
    val read: Boolean = false
)
class LocaleDto(val code: String = "", val name: String? = null)
class SiteDto(val title: String? = null, val locales: List<LocaleDto>? = null, val brandingVisible: Boolean = false)
class CategoryDto(val id: Int = 0, val name: String? = null, val description: String? = null, val articleCount: Int = 0)
class ArticleRefDto(val id: Int = 0, val title: String? = null)
class SectionDto(val id: Int = 0, val name: String? = null, val articles: List<ArticleRefDto>? = null)
class CategoryDetailsDto(val id: Int = 0, val name: String? = null, val sections: List<SectionDto>? = null)
class ArticleDto(
    val id: Int = 0,
    val title: String? = null,
    val body: String? = null,
    val sectionId: Int = 0,
    val categoryId: Int = 0,
    val locale: String? = null,
    val url: String? = null
)

/** Runs the call on the calling thread; a non-2xx answer throws retrofit's HttpException. */
fun <T> Call<T>.fetch(): T {
    /**
     * execute blocks until the answer arrives, so this must run off the main thread, as
     * SyneVikClient.run arranges.
     */
    val response = execute()
    /**
     * HttpException keeps the response, so callers can read its status code, such as a 401 or 403.
     */
    if (!response.isSuccessful) throw HttpException(response)
    /**
     * A null body, as for a 204 answer, returns Unit through the unchecked cast, which suits calls
     * whose result is ignored.
     */
    @Suppress("UNCHECKED_CAST")
    return (response.body() ?: Unit) as T
}

/** JSON bodies with Gson. */
class GsonBodyConverters(private val gson: Gson = Gson()) : Converter.Factory() {

    /**
     * Serves every type, so all response bodies are parsed with this one Gson instance.
     */
    override fun responseBodyConverter(
        type: Type,
        annotations: Array<out Annotation>,
        retrofit: Retrofit
    ): Converter<ResponseBody, *> {
        // The adapter is fetched when the converter is created and reused for each body it parses.
        val adapter = gson.getAdapter(TypeToken.get(type))
        // use closes the body after parsing, even when fromJson throws.
        return Converter<ResponseBody, Any?> { body -> body.use { adapter.fromJson(it.charStream()) } }
    }

    override fun requestBodyConverter(
        type: Type,
        parameterAnnotations: Array<out Annotation>,
        methodAnnotations: Array<out Annotation>,
        retrofit: Retrofit
    ): Converter<*, RequestBody> {
        val json = "application/json; charset=utf-8".toMediaType()
        // Any value is written with toJson and sent as UTF-8 JSON, e.g. SendRequest("hi") becomes
        // {"text":"hi"}.
        return Converter<Any, RequestBody> { value -> gson.toJson(value).toRequestBody(json) }
    }
}
