package com.alberix.huilaidian.nagent.trans.respbean

import com.alberix.huilaidian.nagent.httploader.PublicReq

/**
 * 绑定分配/回收
 */
class EquipAllotReq : PublicReq<EquipAllocateReqParam>()
