/*
 * Checks an account's certification and looks up companies through a remote service, keeping
 * answers in memory so repeated queries skip the request. Callers fill the shared PostarConfig
 * through config first; both queries fail while its public key is empty. Each query checks its
 * LruCache, otherwise sends a timestamped, RSA-encrypted request and caches the response as it
 * arrives.
 */
package net.welvenia.android.postar.certification

import android.util.LruCache
import io.reactivex.Observable
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

object PostarUtil {

    private var DATE_SIMPLE_FORMAT = SimpleDateFormat("yyyyMMdd", Locale.ENGLISH)
    private var TIME_SIMPLE_FORMAT = SimpleDateFormat("HHmmss", Locale.ENGLISH)

    /**
     * Maps a lookup key to the request data and its response; with LruCache's default sizeOf the
     * limit is 5120 entries, least recently used evicted first.
     */
    internal val mYsLruCache = LruCache<CertServiceData, Pair<CertServiceData, CertServiceResp>>(1024 * 5)

    internal val mCompanyLruCache = LruCache<String, CompanyQueryResp>(1024 * 5)

    /**
     * Built on first use, so baseUrl must be set through config before the first query; later
     * changes are not seen.
     */
    private val service: ICertificationService by lazy {
        ICertificationService.newService(getBaseUrl())
    }

    private val config = PostarConfig()
    /**
     * A successful entry under the strict key wins: identical full data reuses it, while a
     * different name, ID or phone yields a new status "01" response with no request. Otherwise an
     * exact match on data is tried, else null.
     */
    private fun getYsFromCache(data: CertServiceData): Observable<CertServiceResp>? {
        // Strict key keeps only the type and account number
        val query = data.copy(
            enableStrict = true,
            userName = null,
            idCard = null,
            phoneNo = null
        )
        val cacheData = mYsLruCache[query]
        val key = cacheData?.first
        val success = cacheData?.second
        if (success != null && success.isSuccess() && key != null) {
            return if (data == key) {
                // 缓存有，并且是可以使用的数据
                Observable.just(success)
            } else {
                val response = CertServiceResp().apply {
                    status = "01"
                }
                Observable.just(response)
            }
        }
        val result = mYsLruCache[data]
        return result?.second?.run {
            Observable.just(this)
        }
    }

    fun certService(
        accountNo: String? = null,
        name: String? = null,
        idCard: String? = null,
        phoneNo: String? = null,
    ): Observable<CertServiceResp> {

        if (accountNo.isNullOrEmpty()) {
            return Observable.error(IllegalArgumentException("accountNo 必填"))
        }

        // Public Key 不能为空
        val publicKey = config.publicKey
        if (publicKey.isEmpty()) {
            return Observable.error(IllegalArgumentException("需要先完成 config 参数初始化"))
        }
        // First match wins, e.g. name and idCard without phone give "03", only phoneNo gives "00",
        // nothing gives an empty string.
        val healthWarm = if (!name.isNullOrEmpty() && !idCard.isNullOrEmpty() && !phoneNo.isNullOrEmpty()) {
            "04"
        } else if (!name.isNullOrEmpty() && !idCard.isNullOrEmpty()) {
            "03"
        } else if (!idCard.isNullOrEmpty()) {
            "02"
        } else if (!name.isNullOrEmpty()) {
            "01"
        } else if (!phoneNo.isNullOrEmpty()) {
            "00"
        } else {
            ""
        }
        val data = CertServiceData(
            healthWarm = healthWarm,
            healthCode = accountNo,
            userName = name,
            idCard = idCard,
            phoneNo = phoneNo
        )

        // A cache hit returns here, before any request is built.
        getYsFromCache(data)?.run {
            return this
        }

        val req = CertServiceReq()
        val now = Date()
        req.instId = config.instId
        req.date = DATE_SIMPLE_FORMAT.format(now)
        req.termId = RandomStringUtil.randomNumeric(6)

        req.accountNo = accountNo
        req.name = name
        req.idCard = idCard
        req.phoneNo = phoneNo

        req.time = TIME_SIMPLE_FORMAT.format(now)

        req.type = healthWarm

        // Runs while the fields still hold plain values; the lines below then replace them with
        // RSA-encrypted text.
        req.md5()

        req.termId = RSAUtils.encryptData(req.termId, publicKey)
        req.accountNo = RSAUtils.encryptData(req.accountNo, publicKey)
        req.name = RSAUtils.encryptData(req.name, publicKey)
        req.idCard = RSAUtils.encryptData(req.idCard, publicKey)
        req.phoneNo = RSAUtils.encryptData(req.phoneNo, publicKey)
        req.type = RSAUtils.encryptData(req.type, publicKey)

        // Every response is cached under the full data; successful ones also under the strict key,
        // so a later query for the same type and account with other personal fields gets the
        // status "01" answer. Emitted errors are not cached.
        val fromRemote = service.certService(req)
            .doOnNext { resp ->
                val pair = Pair(data, resp)
                if (resp.isSuccess()) {
                    val key = data.copy(
                        enableStrict = true,
                        userName = null,
                        idCard = null,
                        phoneNo = null
                    )
                    mYsLruCache.put(key, pair)
                }
                mYsLruCache.put(data, pair)

            }

        return fromRemote
    }

    fun companyQuery(companyName: String): Observable<CompanyQueryResp> {

        val publicKey = config.publicKey
        // Checked before the cache, so nothing is returned until config sets a public key.
        if (publicKey.isEmpty()) {
            return Observable.error(IllegalArgumentException("需要先完成 config 参数初始化"))
        }
        val cached = mCompanyLruCache[companyName]
        if (cached != null) {
            return Observable.just(cached)
        }
        val req = CompanyQueryReq()
        val now = Date()
        req.instId = config.instId
        req.txnDate = DATE_SIMPLE_FORMAT.format(now)
        req.txnTime = TIME_SIMPLE_FORMAT.format(now)

        req.termId = RSAUtils.encryptData(RandomStringUtil.randomNumeric(6), publicKey)
        req.companyName = RSAUtils.encryptData(companyName, publicKey)
        req.productId = RSAUtils.encryptData(config.productId, publicKey)

        val fromRemote = service.companyQuery(req)
            .doOnNext {
                // Found and not-found answers are kept, keyed by the unencrypted name; other
                // results are fetched again next time.
                if (it.isSuccess() || it.notFound()) {
                    mCompanyLruCache.put(companyName, it)
                }
            }


        return fromRemote
    }


    internal fun getBaseUrl() = config.baseUrl

    /**
     * Changes the single shared config, so settings persist for all later calls.
     */
    fun config(init: PostarConfig.() -> Unit) {
        config.init()
    }

    private const val TAG = "PostarUtil"
}
