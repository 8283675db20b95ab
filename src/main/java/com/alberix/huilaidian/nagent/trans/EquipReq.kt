package com.alberix.huilaidian.nagent.trans

import com.alberix.huilaidian.nagent.httploader.PublicReq
import com.alberix.huilaidian.nagent.trans.reqbean.EquipReqBean

/**
 * 机具管理（查询、下拨、回拨、调拨记录）请求
 */
class EquipReq : PublicReq<EquipReqBean>()
