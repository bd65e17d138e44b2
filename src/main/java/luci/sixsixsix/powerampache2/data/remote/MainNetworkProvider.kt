package luci.sixsixsix.powerampache2.data.remote

import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import java.security.MessageDigest
import java.util.concurrent.TimeUnit

/**
 * Gives the [MainNetwork] of a server url. The url can change at login, so Retrofit is built per
 * url (the last one is kept); all of them share one OkHttp client.
 */
class MainNetworkProvider(
    val okHttpClient: OkHttpClient = OkHttpClient.Builder()
        .connectTimeout(20, TimeUnit.SECONDS)
        .readTimeout(60, TimeUnit.SECONDS)
        .build()
) {
    @Volatile
    private var current: Pair<String, MainNetwork>? = null

    fun api(serverUrl: String): MainNetwork {
        val baseUrl = normaliseServerUrl(serverUrl)
        current?.let { (url, api) -> if (url == baseUrl) return api }
        return Retrofit.Builder()
            .baseUrl(baseUrl)
            .client(okHttpClient)
            .addConverterFactory(GsonConverterFactory.create())
            .build()
            .create(MainNetwork::class.java)
            .also { current = baseUrl to it }
    }
}

/** The url as the user typed it, with http:// added when it has no scheme and a trailing slash. */
fun normaliseServerUrl(serverUrl: String): String {
    val url = serverUrl.trim().let {
        if (it.startsWith("http://", ignoreCase = true) || it.startsWith("https://", ignoreCase = true)) it
        else "http://$it"
    }
    return if (url.endsWith("/")) url else "$url/"
}

fun sha256(text: String): String = MessageDigest.getInstance("SHA-256")
    .digest(text.toByteArray(Charsets.UTF_8))
    .joinToString("") { "%02x".format(it) }
