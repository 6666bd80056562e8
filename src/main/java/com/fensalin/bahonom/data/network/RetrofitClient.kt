/*
 * Builds one Retrofit service on first use and returns that instance afterwards. Requests pass
 * through AuthInterceptor and then the logging interceptor, Gson converts bodies, and every
 * timeout is 300 seconds.
 */
package com.fensalin.bahonom.data.network

import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import java.util.concurrent.TimeUnit

object RetrofitClient {

    private var apiServiceInstance: BahonApiService? = null

    // Derives the API root from the version-check URL
    val baseUrl: String
        get() {
            return try {
                val versionUrl = com.fensalin.bahonom.BuildConfig.VERSION_CHECK_URL
                // For a URL ending in .../v1/version-check, the text before the marker gets a
                // trailing slash and api/, giving .../v1/api/. If the marker is missing or reading
                // the URL throws, a fixed default is used.
                if (versionUrl.contains("/version-check")) {
                    val rootUrl = versionUrl.substringBefore("/version-check")
                    // Retrofit rejects a base URL that does not end in a slash.
                    val root = if (rootUrl.endsWith("/")) rootUrl else "$rootUrl/"
                    "${root}api/"
                } else {
                    "https://bahon.example/api/"
                }
            } catch (e: Exception) {
                "https://bahon.example/api/"
            }
        }

    fun getApiService(): BahonApiService {
        if (apiServiceInstance == null) {
            val loggingInterceptor = HttpLoggingInterceptor().apply {
                // Bodies carry passwords and tokens, so none are logged; release builds log
                // nothing.
                setLevel(
                    if (com.fensalin.bahonom.BuildConfig.DEBUG) HttpLoggingInterceptor.Level.HEADERS
                    else HttpLoggingInterceptor.Level.NONE
                )
                // The auth interceptor runs before this one, so the logged headers include the
                // bearer token; redaction masks its value.
                redactHeader("Authorization")
            }

            val client = OkHttpClient.Builder()
                .addInterceptor(AuthInterceptor())
                .addInterceptor(loggingInterceptor)
                .connectTimeout(300, TimeUnit.SECONDS)
                .readTimeout(300, TimeUnit.SECONDS)
                .writeTimeout(300, TimeUnit.SECONDS)
                .callTimeout(300, TimeUnit.SECONDS)
                .build()

            apiServiceInstance = Retrofit.Builder()
                .baseUrl(baseUrl)
                .client(client)
                .addConverterFactory(GsonConverterFactory.create())
                .build()
                .create(BahonApiService::class.java)
        }
        return apiServiceInstance!!
    }
}
