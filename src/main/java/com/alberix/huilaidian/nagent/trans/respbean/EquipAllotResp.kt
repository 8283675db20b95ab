/*
 * Response type built on PublicRsp, with EquipAllocateRespParam as its type argument.
 */
package com.alberix.huilaidian.nagent.trans.respbean

import com.alberix.huilaidian.nagent.httploader.PublicRsp

class EquipAllotResp : PublicRsp<EquipAllocateRespParam>()
