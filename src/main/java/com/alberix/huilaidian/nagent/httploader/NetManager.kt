/*
 * Builds OkHttp clients and Retrofit instances that all share one OkHttpClient.Builder. The
 * constructor sets TLS with the platform default trust store and hostname verifier, a body-level
 * logging interceptor routed to TLog, and timeouts of 30 s for connect and 60 s for read. It also
 * prepares a Retrofit builder with RxJava2 call adapters and the Gson-based ConverterFactory.
 * Callers may adjust the shared builder through initOkBuilder before calling buildRetrofit, which
 * adds TAInterceptor once and rebuilds the client.
 */
package com.alberix.huilaidian.nagent.httploader

import com.alberix.huilaidian.nagent.TAInterceptor
import com.alberix.huilaidian.nagent.util.TLog
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import java.security.KeyStore
import java.security.SecureRandom
import java.util.concurrent.TimeUnit
import javax.net.ssl.HostnameVerifier
import javax.net.ssl.HttpsURLConnection
import javax.net.ssl.SSLContext
import javax.net.ssl.SSLSocketFactory
import javax.net.ssl.TrustManager
import javax.net.ssl.TrustManagerFactory
import javax.net.ssl.X509TrustManager

class NetManager private constructor() {
    private var mOkHttpClient: OkHttpClient? = null
    private var mOkBuilder: OkHttpClient.Builder = OkHttpClient.Builder()
    private lateinit var mBuilder: Retrofit.Builder
    /**
     * Created lazily and held per instance, so buildRetrofit can look for this same object and
     * avoid adding it twice.
     */
    private val taInterceptor: TAInterceptor by lazy {
        TAInterceptor()
    }

    companion object {
        private const val CLIENT_AGREEMENT = "TLS"
        private const val DEFAULT_WAIT_TIME = 30
        private const val DEFAULT_READ_TIME_OUT = 60
        private const val CLIENT_EXP_DATE = "2021-06-06"

        fun newInstance(): NetManager {
            return NetManager()
        }
    }

    init {
        val trustManager = trustManager()
        val sslSocketFactory = getSSLSocketFactory(trustManager)
        mOkBuilder.sslSocketFactory(sslSocketFactory, trustManager)
        mOkBuilder.hostnameVerifier(defaultHostnameVerifier())
        val loggingInterceptor = HttpLoggingInterceptor(object : HttpLoggingInterceptor.Logger {
            override fun log(message: String) {
                TLog.e("NetManager", "http", message)
            }
        })
        loggingInterceptor.level = HttpLoggingInterceptor.Level.BODY
        mOkBuilder.addInterceptor(loggingInterceptor)

        //设置超时
        mOkBuilder.connectTimeout(DEFAULT_WAIT_TIME.toLong(), TimeUnit.SECONDS)
        mOkBuilder.readTimeout(DEFAULT_READ_TIME_OUT.toLong(), TimeUnit.SECONDS)
        mBuilder = Retrofit.Builder()
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .addConverterFactory(ConverterFactory.create())
    }

    private fun getSSLSocketFactory(trustManager: X509TrustManager): SSLSocketFactory {
        val sslContext = SSLContext.getInstance("TLS")
        // Passing null key managers sends no client certificate, and the given trust manager
        // decides which server certificates are accepted.
        sslContext.init(null, arrayOf<TrustManager>(trustManager), SecureRandom())
        return sslContext.socketFactory

    }


    fun buildRetrofit(baseUrl: String): Retrofit {
        with(mOkBuilder) {
            // The builder is reused across calls, so without this check each call would add
            // another TAInterceptor.
            if (!interceptors().contains(taInterceptor)) {
                addInterceptor(taInterceptor)
            }
        }
        // Every call builds a new client and replaces mOkHttpClient, while Retrofit instances
        // built earlier keep their own client.
        mOkHttpClient = mOkBuilder.build()
        val build = mBuilder.client(mOkHttpClient!!)
                .baseUrl(baseUrl).build()
        return build
    }

    private fun defaultHostnameVerifier(): HostnameVerifier {

        return HttpsURLConnection.getDefaultHostnameVerifier()
    }

    //使用系统默认的证书校验
    private fun trustManager(): X509TrustManager {
        val trustManagerFactory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm())
        // A null KeyStore makes the factory load the system's default CA certificates; first
        // throws NoSuchElementException if no X509TrustManager is returned.
        trustManagerFactory.init(null as KeyStore?)
        return trustManagerFactory.trustManagers.first { it is X509TrustManager } as X509TrustManager
    }

    /**
     * Builds a separate client from the current builder without storing it, so getOkHttpClient
     * still returns only the client from buildRetrofit, or null before that.
     */
    fun buildOkHttpClient(): OkHttpClient {
        return mOkBuilder.build()
    }

    fun getOkHttpClient(): OkHttpClient? {
        return mOkHttpClient
    }

    /**
     * Runs the lambda on the shared builder at once, so its changes affect only clients built
     * afterwards.
     */
    fun initOkBuilder(init: ((OkHttpClient.Builder) -> Unit) = {}): NetManager {
        init(mOkBuilder)
        return this
    }
}
