package luci.sixsixsix.powerampache2.data.remote

import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import java.util.concurrent.TimeUnit

/** Retrofit is built per server url (the last one is kept), as the url can change at login. */
class MainNetworkProvider {
    val okHttpClient: OkHttpClient = OkHttpClient.Builder()
        .connectTimeout(20, TimeUnit.SECONDS)
        .readTimeout(60, TimeUnit.SECONDS)
        .build()

    @Volatile private var current: Pair<String, MainNetwork>? = null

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

/** The url with http:// added when it has no scheme, and a trailing slash. */
fun normaliseServerUrl(serverUrl: String) = serverUrl.trim()
    .let { if (it.contains(Regex("(?i)^https?://"))) it else "http://$it" }
    .let { "${it.removeSuffix("/")}/" }
