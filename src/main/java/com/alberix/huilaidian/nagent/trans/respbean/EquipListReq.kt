/*
 * Request wrapper that fixes PublicReq's generic parameter type to EquipListReqParam.
 */
package com.alberix.huilaidian.nagent.trans.respbean

import com.alberix.huilaidian.nagent.httploader.PublicReq

class EquipListReq : PublicReq<EquipListReqParam>()
