/*
 * Keeps one shared OkHttp builder and one Retrofit builder, configured once when the singleton is
 * created and turned into clients on demand. The init block gives the OkHttp side default
 * certificate checking, body-level logging and timeouts. It gives the Retrofit side Gson
 * conversion and RxJava2 adaptation. applyOkHttpBuilder and applyRetrofitBuilder change the
 * builders later, and those changes affect only clients made by later buildRetrofit calls.
 */
package net.welvenia.android.postar.certification

import java.security.KeyStore
import java.security.SecureRandom
import java.util.concurrent.TimeUnit

import javax.net.ssl.SSLContext
import javax.net.ssl.SSLSocketFactory
import javax.net.ssl.TrustManager
import javax.net.ssl.TrustManagerFactory
import javax.net.ssl.X509TrustManager

import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor

import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory

class NetManager private constructor() {
    /**
     * Declared before the init block, so both builders already exist when init runs, since Kotlin
     * runs property initializers and init blocks in declaration order.
     */
    private var mRetrofitBuilder: Retrofit.Builder = Retrofit.Builder()
    private var mOkHttpBuilder: OkHttpClient.Builder = OkHttpClient.Builder()

    private fun getSSLSocketFactory(manager: X509TrustManager): SSLSocketFactory {
        val context = SSLContext.getInstance(CLIENT_AGREEMENT)
        context.init(null, arrayOf<TrustManager>(manager), SecureRandom())
        return context.socketFactory
    }

    fun buildRetrofit(baseUrl: String): Retrofit {
        // A fresh OkHttpClient is built on every call, and the shared Retrofit builder keeps the
        // last baseUrl set on it.
        mRetrofitBuilder.client(mOkHttpBuilder.build())
        return mRetrofitBuilder
                .baseUrl(baseUrl)
                .build()
    }

    private fun trustManager(): X509TrustManager {
        val factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm())
        // A null KeyStore makes the factory use the platform's default trusted certificates, and
        // first() throws if no X509 manager is returned.
        factory.init(null as KeyStore?)
        return factory.trustManagers.filterIsInstance<X509TrustManager>().first()
    }

    fun applyOkHttpBuilder(init: (OkHttpClient.Builder) -> Unit): NetManager {
        init(mOkHttpBuilder)
        return this
    }

    fun applyRetrofitBuilder(init: (Retrofit.Builder) -> Unit): NetManager {
        init(mRetrofitBuilder)
        return this
    }

    companion object {
        private val mInstance: NetManager = NetManager()

        private const val DEFAULT_WAIT_TIME = 30
        private const val CLIENT_AGREEMENT = "TLS"
        private const val DEFAULT_READ_TIME_OUT = 60

        fun getInstance(): NetManager {
            return mInstance
        }
    }

    init {
        // okhttp 配置
        applyOkHttpBuilder {
            // 使用系统默认证书校验
            val trustManager = trustManager()
            it.sslSocketFactory(getSSLSocketFactory(trustManager), trustManager)
            val loggingInterceptor = HttpLoggingInterceptor().apply {
                level = HttpLoggingInterceptor.Level.BODY
            }
            it.addInterceptor(loggingInterceptor)
            it.connectTimeout(DEFAULT_WAIT_TIME.toLong(), TimeUnit.SECONDS)
            it.readTimeout(DEFAULT_READ_TIME_OUT.toLong(), TimeUnit.SECONDS)
        }

        applyRetrofitBuilder {
            // 实体转换
            it.addConverterFactory(GsonConverterFactory.create())
            it.addCallAdapterFactory(RxJava2CallAdapterFactory.create())
        }
    }
}
