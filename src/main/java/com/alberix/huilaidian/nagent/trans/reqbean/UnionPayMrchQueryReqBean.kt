package com.alberix.huilaidian.nagent.trans.reqbean

/**
 * Every filter is nullable and defaults to null; the existing notes treat an empty filter as
 * matching all records. Status and activity filters are code strings, not enums. The time bounds
 * are strings in yyyy-MM-dd HH:mm:ss form.
 */
data class UnionPayMrchQueryReqBean (
        var page:Int? = null,//页码
        var pageSize:Int? = null,//每页条数
        var mrchName:String? = null,//商户名称
        var mrchNo:String? = null,//商户编号
        var picStatus:String? = null,//APP审核状态--空代表全部-- 0:审核通过 1:审核失败 2:已提交（待上传资料） 3:已上传 6:图片检验成功  7:图片检验失败 8:商户已修改商户信息
        var tranStatus:String? = null,//网关通道审核状态--空代表全部 0:初始化(未上报数据为创建商户) 1:已报送资料(未审核通过)+网关审核未通过 2:已报送资料(未审核通过)+网关拒绝审核 3:已报送资料(未审核通过)+网关审核通过 4:已成功
        var activityType:String? = null,//活动类型--空代表全部--T1:T1活动 D1:D1活动
        var submitUser:String? = null,//服务人员
        var submitUserPhone:String? = null,//服务人员手机号
        var beginTime:String? = null,//查询开始时间，格式为：yyyy-MM-dd HH:mm:ss到当天的23:59:59
        var endTime:String? = null,    //查询结束时间，格式为：yyyy-MM-dd  HH:mm:ss到当天的23:59:59
        var activityId:String? = null//活动编号
) : ReqBean()
