/*
 * Declares the two JSON POST endpoints as Retrofit calls that return RxJava Observables.
 */
package net.welvenia.android.postar.certification

import io.reactivex.Observable
import retrofit2.http.Body
import retrofit2.http.Headers
import retrofit2.http.POST

interface ICertificationService {

    /**税务接口*/
    @Headers("Content-Type:application/json;charset=utf-8")
    @POST("hydCompany/companyQuery")
    fun companyQuery(@Body req: CompanyQueryReq): Observable<CompanyQueryResp>

    @Headers("Content-Type:application/json;charset=utf-8")
    @POST("certService/cert")
    fun certService(@Body req: CertServiceReq): Observable<CertServiceResp>

    companion object {
        // Each call builds a new Retrofit and OkHttp client from the shared NetManager builders,
        // so settings applied there before this call are included.
        fun newService(baseUrl: String): ICertificationService {
            return NetManager.getInstance().buildRetrofit(baseUrl).create(ICertificationService::class.java)
        }
    }
}
