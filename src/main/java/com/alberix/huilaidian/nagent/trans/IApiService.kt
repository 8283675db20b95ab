package com.alberix.huilaidian.nagent.trans

import com.alberix.huilaidian.nagent.common.Constants
import com.alberix.huilaidian.nagent.httploader.NetManager
import com.alberix.huilaidian.nagent.httploader.PublicRsp
import com.alberix.huilaidian.nagent.trans.respbean.AgentDetailReq
import com.alberix.huilaidian.nagent.trans.respbean.AgentDetailResp
import com.alberix.huilaidian.nagent.trans.respbean.AgentListByUserReq
import com.alberix.huilaidian.nagent.trans.respbean.AgentListByUserResp
import com.alberix.huilaidian.nagent.trans.respbean.UpdateUserInfoReq
import com.alberix.huilaidian.nagent.trans.respbean.UpdateUserInfoResp

import io.reactivex.Observable

import retrofit2.http.Body
import retrofit2.http.Headers
import retrofit2.http.POST

/**
 * 代理商业务接口，路径相对 BASEURL + "/nagent-api/"
 */
interface IApiService {

    @POST("user/login")
    @Headers("Content-Type:application/x-www-form-urlencoded; charset=utf-8")
    fun login(@Body params: LoginReq): Observable<PublicRsp<User>>

    @POST("user/loginUpdateUserInfo")
    @Headers("Content-Type:application/x-www-form-urlencoded; charset=utf-8")
    fun loginUpdateUserInfo(@Body params: UpdateUserInfoReq): Observable<UpdateUserInfoResp>

    @POST("user/getAgentListByUserId")
    @Headers("Content-Type:application/x-www-form-urlencoded; charset=utf-8")
    fun getAgentListByUserId(@Body params: AgentListByUserReq): Observable<AgentListByUserResp>

    @POST("agent/queryAgentPage")
    @Headers("Content-Type:application/x-www-form-urlencoded; charset=utf-8")
    fun queryAgentPage(@Body params: AgentDetailReq): Observable<AgentDetailResp>

    @POST("user/forgetPasswd")
    @Headers("Content-Type:application/x-www-form-urlencoded; charset=utf-8")
    fun forgetPasswd(@Body params: ForgetPasswdReq): Observable<PublicRsp<Any>>

    @POST("user/restPasswd")
    @Headers("Content-Type:application/x-www-form-urlencoded; charset=utf-8")
    fun restPasswd(@Body params: RestPasswdReq): Observable<PublicRsp<Any>>

    @POST("user/changePhoneNo")
    @Headers("Content-Type:application/x-www-form-urlencoded; charset=utf-8")
    fun changePhoneNo(@Body params: ChangePhoneNoReq): Observable<PublicRsp<Any>>

    @POST("user/authUserInfo")
    @Headers("Content-Type:application/x-www-form-urlencoded; charset=utf-8")
    fun authUserInfo(@Body params: AuthUserInfoReq): Observable<PublicRsp<Any>>

    @POST("user/changeSettleBank")
    @Headers("Content-Type:application/x-www-form-urlencoded; charset=utf-8")
    fun changeSettleBank(@Body params: AuthUserInfoReq): Observable<PublicRsp<Any>>

    @POST("user/realNameStatus")
    @Headers("Content-Type:application/x-www-form-urlencoded; charset=utf-8")
    fun realNameStatus(@Body params: RealNameStateReq): Observable<PublicRsp<Any>>

    @POST("clue/checkClueVisible")
    @Headers("Content-Type:application/x-www-form-urlencoded; charset=utf-8")
    fun checkClueVisible(@Body params: PublicAnyReq): Observable<PublicRsp<ClueRightRespBean>>

    companion object {
        fun newService(): IApiService =
            NetManager.newInstance().buildRetrofit(Constants.BASEURL + "/nagent-api/").create(IApiService::class.java)
    }
}
