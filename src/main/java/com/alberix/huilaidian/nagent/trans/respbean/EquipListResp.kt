/*
 * Binds PublicRsp's type argument to EquipListRespParam in one named, non-generic class.
 */
package com.alberix.huilaidian.nagent.trans.respbean

import com.alberix.huilaidian.nagent.httploader.PublicRsp

class EquipListResp : PublicRsp<EquipListRespParam>()
