/*
 * Builds signed parameter maps for transaction requests, sends them through NagentLoader and
 * reports the outcome to a TransResult callback. A caller passes a ReqBean to prepareData or
 * prepareEmsData. The bean is serialized to JSON and wrapped with common fields in the shared
 * dataMap field. The map is then MD5-signed, with a key that depends on the stored login flag, and
 * dispatched. sendHttpRequest picks a loader method by bizType, while sendEmsRequest always uses
 * emsRequest. Every response passes through reqSucc, which branches on the response code and runs
 * an overridable hook before notifying the callback.
 */
package com.alberix.huilaidian.nagent.trans;

import android.util.ArrayMap;
import android.util.Log;

import com.google.gson.Gson;
import com.alberix.huilaidian.nagent.AppConfig;
import com.alberix.huilaidian.nagent.NagentApp;
import com.alberix.huilaidian.nagent.common.Constants;
import com.alberix.huilaidian.nagent.httploader.NagentLoader;
import com.alberix.huilaidian.nagent.trans.reqbean.ReqBean;
import com.alberix.huilaidian.nagent.trans.respbean.PubRespBean;
import com.alberix.huilaidian.nagent.util.DateUtil;
import com.alberix.huilaidian.nagent.util.SignUtil;
import com.alberix.huilaidian.nagent.util.VersionUtils;

import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Consumer;

import java.util.Map;

/**
 * Desc    抽象类
 */
public abstract class AbstractTrans {
    /**
     * Both prepare methods write this value as signType.
     */
    private final String SIGN_TYPE1 ="01";
    private final String SIGN_TYPE2  ="02";
    public String bizType;
    /**
     * 请求数据体
     */
    public Map<String, String> dataMap;
    /**
     * Each instance owns one loader and one signer, and every request made through that instance
     * uses them.
     */
    NagentLoader nagentLoader = new NagentLoader();
    SignUtil signUtil = new SignUtil();
    /**
     * 组装公共参数
     *
     * @param reqDetail 业务数据体
     * @param transCode 交易码
     * @return 请求数据体
     */
    @NonNull
    private Map<String, String> assemblePublicContent(String reqDetail, String transCode) {
        // Each call builds a fresh map and replaces the field, so the puts made afterwards in the
        // prepare methods go into this new map. The returned map is the same object as the field.
        dataMap = new ArrayMap<>();

        dataMap.put("platformCode", Constants.Companion.getPLATFORM_CODE());// 基本请求参数
        // clientId is added only when transCode is not "login" and the stored login flag is true.
        // A missing flag defaults to false, so clientId is left out.
        if (!transCode.equals("login")) {
            if (AppConfig.INSTANCE.getBooleanValue(Constants.Companion.getKEY_IS_LOGIN(),false)) {
                dataMap.put("clientId",AppConfig.INSTANCE.getPhoneNo());
            }
        }
        dataMap.put("clientType",  "UA");// 基本请求参数
        dataMap.put("reqDetail", reqDetail);// 基本请求参数
        dataMap.put("timestamp",DateUtil.getCurrentTime1());// 基本请求参数
        dataMap.put("clientVersion", VersionUtils.INSTANCE.getVersion(NagentApp.Companion.getInstance()));
        return dataMap;
    }
    /**
     * 处理失败交易
     * @param respBean 返回值
     */
    public void distinctFailTrans(PubRespBean respBean) {

    }

    /**
     * 处理成功交易
     */
    public void distinctTransChannel(PubRespBean respBean){}

    /**
     * 交易处理 紧急管控
     * @param bizType 模块
     * @param transcode 交易
     * @param body bean
     * @param trans TransResult
     */
    public void prepareEmsData(String bizType, String transcode,  ReqBean body, TransResult trans){
        //2.组装公共参数
        assemblePublicContent(new Gson().toJson(body), transcode);
        //3.签名
        dataMap.put("signType", SIGN_TYPE1);

        // Not logged in signs with the MD5_KEY constant, and logged in signs with the string
        // stored under KEY_BACK. The input holds every field put so far, including signType and
        // clientId when present. signValue is added only after it is computed, so it is not part
        // of its own input.
        if (!AppConfig.INSTANCE.getBooleanValue(Constants.Companion.getKEY_IS_LOGIN(),false)) {
            dataMap.put("signValue", signUtil.getMD5Signature(Constants.Companion.getMD5_KEY(), dataMap));

        } else {
            dataMap.put("signValue", signUtil.getMD5Signature(AppConfig.INSTANCE.getStringValue(Constants.Companion.getKEY_BACK()), dataMap));
        }
        // A null trans is allowed. Otherwise onStart is called before the request is subscribed.
        if(trans!=null)
            trans.onStart("请稍等....");
        sendEmsRequest(bizType, transcode, dataMap, trans);//发送请求
    }

    /**
     * 交易处理
     * @param bizType 模块
     * @param transcode 交易
     * @param body bean
     * @param trans TransResult
     */
    public void prepareData(String bizType, String transcode,  ReqBean body, TransResult trans) {
        //2.组装公共参数
        assemblePublicContent(new Gson().toJson(body), transcode);
        //3.签名
        dataMap.put("signType", SIGN_TYPE1);

        // Same assembly and signing as prepareEmsData. Only the final send differs: here routing
        // by bizType happens in sendHttpRequest.
        if (!AppConfig.INSTANCE.getBooleanValue(Constants.Companion.getKEY_IS_LOGIN(),false)) {
            dataMap.put("signValue", signUtil.getMD5Signature(Constants.Companion.getMD5_KEY(), dataMap));

        } else {
            dataMap.put("signValue", signUtil.getMD5Signature(AppConfig.INSTANCE.getStringValue(Constants.Companion.getKEY_BACK()), dataMap));
        }
        if(trans!=null)
            trans.onStart("请稍等....");
        sendHttpRequest(bizType, transcode, dataMap, trans);//发送请求
    }

    /**
     * http接口data 紧急管控
     * @param bizType 模块
     * @param transcode 交易
     * @param dataMap 请求数据体
     * @param trans TransResult
     */
    public void sendEmsRequest(final String bizType, final String transcode, Map<String, String> dataMap,final TransResult trans) {
        // Success goes to reqSucc. Any Throwable from the loader's stream goes to the second
        // consumer.
        nagentLoader.emsRequest(bizType, transcode, dataMap).subscribe(new Consumer<PubRespBean>() {
            @Override
            public void accept(@NonNull PubRespBean pubRespBean) throws Exception {
                reqSucc(pubRespBean,trans);
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(@NonNull Throwable throwable) throws Exception {
                // Failures are reported with the fixed code "-107" whatever the cause. With a null
                // trans, the stack trace is the only trace of the failure.
                throwable.printStackTrace();
                if (trans != null) {
                    trans.onFail("-107", "通讯过程中异常");
                }
            }
        });
    }

    /**
     * 发送请求
     * @param bizType 模块
     * @param transcode 交易
     * @param dataMap 请求数据体
     * @param trans TransResult
     */
    public synchronized void sendHttpRequest(String bizType, String transcode, Map<String, String> dataMap, final TransResult trans) {
        // "account" goes to hldRequest, "my" goes to nagentMyRequest and any other value goes to
        // nagentRequset. A null bizType throws NullPointerException here, because equals is called
        // on it.
        if (bizType.equals("account")) {
            nagentLoader.hldRequest(bizType,transcode, dataMap).subscribe(new Consumer<PubRespBean>() {
                @Override
                public void accept(@NonNull PubRespBean pubRespBean) throws Exception {
                    reqSucc(pubRespBean,trans);
                }
            }, new Consumer<Throwable>() {
                @Override
                public void accept(@NonNull Throwable throwable) throws Exception {
                    throwable.printStackTrace();
                    if (trans != null) {
                        trans.onFail("-107", "通讯过程中异常");
                    }
                }
            });
        } else if (bizType.equals("my")) {
            nagentLoader.nagentMyRequest(bizType,transcode, dataMap).subscribe(new Consumer<PubRespBean>() {
                @Override
                public void accept(@NonNull PubRespBean pubRespBean) throws Exception {
                    reqSucc(pubRespBean,trans);
                }
            }, new Consumer<Throwable>() {
                @Override
                public void accept(@NonNull Throwable throwable) throws Exception {
                    throwable.printStackTrace();
                    if (trans != null) {
                        trans.onFail("-107", "通讯过程中异常");
                    }
                }
            });
        } else {
            nagentLoader.nagentRequset(bizType,transcode, dataMap).subscribe(new Consumer<PubRespBean>() {
                @Override
                public void accept(@NonNull PubRespBean pubRespBean) throws Exception {
                    reqSucc(pubRespBean,trans);
                }
            }, new Consumer<Throwable>() {
                @Override
                public void accept(@NonNull Throwable throwable) throws Exception {
                    throwable.printStackTrace();
                    if (trans != null) {
                        trans.onFail("-107", "通讯过程中异常");
                    }
                }
            });
        }
    }

    /**
     * 返回值处理
     * @param pubRespBean PubRespBean
     * @param trans TransResult
     */
    private void reqSucc(PubRespBean pubRespBean,TransResult trans){
        // Every response is logged through toString at error level before any branching.
        Log.e("sendHttpRequest", "code+msg:" + pubRespBean.toString());
        String code = pubRespBean.getRespCode();
        // The constant is compared first, so a null respCode is handled without error and falls to
        // the final branch, which passes null to onFail.
        if ("0000".equals(code)) {
            distinctTransChannel(pubRespBean);
            if (trans != null) {
                trans.onSuccess(pubRespBean.getRespDetail());
            }
        } else if ("1101".equals(code)) {
            if (trans != null) {
                trans.onError1101();
            }
        } else {
            distinctFailTrans(pubRespBean);
            if (trans != null) {
                // The server's own code and message are passed through unchanged.
                trans.onFail(pubRespBean.getRespCode(), pubRespBean.getRespMsg());
            }
        }
    }
}
