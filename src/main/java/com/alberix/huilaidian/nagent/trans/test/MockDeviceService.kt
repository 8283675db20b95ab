/*
 * Stands in for the device service in tests by building a fixed success response for each method,
 * with code "0000" and canned detail data, and ignoring what the request contains. Each response
 * is handed to the Retrofit mock BehaviorDelegate, whose returningResponse gives back an
 * IDeviceService proxy. Calling the same method on that proxy with the original param wraps the
 * response in an Observable that follows the delegate's configured network behavior, such as delay
 * or failure. Five DevBean properties are created once per instance and shared by the equipment
 * and pay-device lists, so the same objects appear in several responses.
 */
package com.alberix.huilaidian.nagent.trans.test

import com.alberix.huilaidian.nagent.trans.DeviceBindReq
import com.alberix.huilaidian.nagent.trans.DeviceBindResp
import com.alberix.huilaidian.nagent.trans.DeviceBindRespBody
import com.alberix.huilaidian.nagent.trans.EquipMode
import com.alberix.huilaidian.nagent.trans.IDeviceService
import com.alberix.huilaidian.nagent.trans.MrchEquipDetailResp
import com.alberix.huilaidian.nagent.trans.MrchEquipDetailRespBody
import com.alberix.huilaidian.nagent.trans.MrchEquipsResp
import com.alberix.huilaidian.nagent.trans.MrchEquipsRespBody
import com.alberix.huilaidian.nagent.trans.OutDeviceRelateToPayDeviceReq
import com.alberix.huilaidian.nagent.trans.OutDeviceRelateToPayDeviceResp
import com.alberix.huilaidian.nagent.trans.OutDeviceRelateToPayDeviceRespBody
import com.alberix.huilaidian.nagent.trans.PayDeviceResp
import com.alberix.huilaidian.nagent.trans.PayDeviceRespBody
import com.alberix.huilaidian.nagent.trans.PayDeviceWithoutBindOutDevReq
import com.alberix.huilaidian.nagent.trans.QueryMrchEquipDetailReq
import com.alberix.huilaidian.nagent.trans.QueryMrchEquipsReq
import com.alberix.huilaidian.nagent.trans.RelateDevice
import com.alberix.huilaidian.nagent.trans.UnBindDeviceReq
import com.alberix.huilaidian.nagent.trans.UnBindDeviceResp
import com.alberix.huilaidian.nagent.ui.bean.DevBean

import io.reactivex.Observable

import retrofit2.mock.BehaviorDelegate

/**
 * The delegate should come from a MockRetrofit built for IDeviceService; it alone decides timing
 * and simulated errors, so tests adjust those there rather than here.
 */
class MockDeviceService(private val delegate: BehaviorDelegate<IDeviceService>): IDeviceService {

    /**
     * Returns one activated device whose detail has relateFlag "1"; param is only forwarded so
     * that the proxy call matches the interface signature.
     */
    override fun deviceActivate(param: DeviceBindReq): Observable<DeviceBindResp> {
        val response = DeviceBindResp()
        response.respCode = "0000"
        response.respMsg = "请求成功"

        val body = DeviceBindRespBody()
        body.mercId = "HLD1234567890123"
        body.eqmType = "4"
        body.eqmName = "台牌"
        body.deviceCsn = "HLD1234567890123456"
        body.trmNo = "1234567"
        body.relateFlag = "1"
        response.respDetail = body
        return delegate.returningResponse(response).deviceActivate(param)
    }

    /**
     * Reports the relation as successful with a fixed terminal number, whatever devices the
     * request names.
     */
    override fun outDeviceRelateToPayDevice(param: OutDeviceRelateToPayDeviceReq): Observable<OutDeviceRelateToPayDeviceResp> {
        val response = OutDeviceRelateToPayDeviceResp()
        response.respCode = "0000"
        response.respMsg = "请求成功"
        val body = OutDeviceRelateToPayDeviceRespBody()
        body.mercId = "HLD1234567890123"
        body.outDeviceTrmNo = "SHVB12345678"

        response.respDetail = body
        return delegate.returningResponse(response).outDeviceRelateToPayDevice(param)
    }

    /**
     * Builds a detail with three related devices that share one name and one CSN, so any list
     * built from it shows repeated entries.
     */
    override fun queryMrchEquipDetail(param: QueryMrchEquipDetailReq): Observable<MrchEquipDetailResp> {
        val response = MrchEquipDetailResp()
        response.respCode = "0000"
        response.respMsg = "请求成功"
        val body = MrchEquipDetailRespBody()
        body.prodName = "cs10"
        body.deviceType = "台牌"
        body.deviceCsn = "HLD1234567890123456"
        // The activation time is a date with a trailing space and no time part, and it reaches
        // callers exactly as written.
        body.activationTime = "2020-10-16 "
        body.relateFlag = "1"

        val relatedDeivce0 = RelateDevice()
        relatedDeivce0.relateProdName = "码牌"
        relatedDeivce0.relateDeviceCsn = "HLD1234567890123456"

        val relatedDeivce1 = RelateDevice()
        relatedDeivce1.relateProdName = "码牌"
        relatedDeivce1.relateDeviceCsn = "HLD1234567890123456"

        val relatedDeivce2 = RelateDevice()
        relatedDeivce2.relateProdName = "码牌"
        relatedDeivce2.relateDeviceCsn = "HLD1234567890123456"
        body.relateDevices = mutableListOf(relatedDeivce0, relatedDeivce1, relatedDeivce2)

        response.respDetail = body
        return delegate.returningResponse(response).queryMrchEquipDetail(param)
    }

    /**
     * Returns four equipment groups of the same type; the first lists three devices and the others
     * five, yet every group reports activationEqm "3" and totalEqm "5" as literal strings that are
     * not computed from its list.
     */
    override fun queryMrchEquips(param: QueryMrchEquipsReq): Observable<MrchEquipsResp> {
        val response = MrchEquipsResp()
        response.respCode = "0000"
        response.respMsg = "请求成功"
        val body = MrchEquipsRespBody()
        body.mercId = "123456789012345"


        val equip = EquipMode()
        equip.eqmType = "1"
        equip.eqmName = "台牌"
        equip.activationEqm = "3"
        equip.totalEqm = "5"
        // dev to dev4 are instance properties set during construction, so they already exist when
        // this runs even though they are declared further down.
        equip.activationEqmList = mutableListOf(dev, dev1, dev2)

        val equip1 = EquipMode()
        equip1.eqmType = "1"
        equip1.eqmName = "台牌"
        equip1.activationEqm = "3"
        equip1.totalEqm = "5"
        equip1.activationEqmList = mutableListOf(dev, dev1, dev2, dev3, dev4)

        val equip2 = EquipMode()
        equip2.eqmType = "1"
        equip2.eqmName = "台牌"
        equip2.activationEqm = "3"
        equip2.totalEqm = "5"
        equip2.activationEqmList = mutableListOf(dev, dev1, dev2, dev3, dev4)

        val equip3 = EquipMode()
        equip3.eqmType = "1"
        equip3.eqmName = "台牌"
        equip3.activationEqm = "3"
        equip3.totalEqm = "5"
        equip3.activationEqmList = mutableListOf(dev, dev1, dev2, dev3, dev4)

        body.eqmList = mutableListOf(equip, equip1, equip2, equip3)

        response.respDetail = body
        return delegate.returningResponse(response).queryMrchEquips(param)
    }

    /**
     * Each DevBean is built once and placed in several lists, so changing one in a test changes it
     * in every response; all five share one deviceCsn, and dev2 to dev4 also share an aliasName.
     */
    val dev = DevBean().apply{
        aliasName = "测试店"
        eqmName = "台牌"
        deviceCsn = "HLD12345678901234"
    }
    val dev1 = DevBean().apply{
        aliasName = "测试店1"
        eqmName = "台牌"
        deviceCsn = "HLD12345678901234"
    }
    val dev2 = DevBean().apply{
        aliasName = "测试店2"
        eqmName = "台牌"
        deviceCsn = "HLD12345678901234"
    }
    val dev3 = DevBean().apply{
        aliasName = "测试店2"
        eqmName = "台牌"
        deviceCsn = "HLD12345678901234"
    }
    val dev4 = DevBean().apply{
        aliasName = "测试店2"
        eqmName = "台牌"
        deviceCsn = "HLD12345678901234"
    }

    /**
     * Returns all five shared DevBeans as the pay devices without a bound outer device, regardless
     * of the request.
     */
    override fun queryPayDeviceWithoutBindOutDevice(param: PayDeviceWithoutBindOutDevReq): Observable<PayDeviceResp> {
        val response = PayDeviceResp()
        response.respCode = "0000"
        response.respMsg = "请求成功"
        val body = PayDeviceRespBody()
        body.deviceList = mutableListOf(dev, dev1, dev2, dev3, dev4)
        response.respDetail = body
        return delegate.returningResponse(response).queryPayDeviceWithoutBindOutDevice(param)
    }

    /**
     * Sets only the code and message and assigns no respDetail, so callers get whatever the
     * response class holds by default.
     */
    override fun unBindDevice(param: UnBindDeviceReq): Observable<UnBindDeviceResp> {
        val response = UnBindDeviceResp()
        response.respCode = "0000"
        response.respMsg = "请求成功"

        return delegate.returningResponse(response).unBindDevice(param)
    }
}
