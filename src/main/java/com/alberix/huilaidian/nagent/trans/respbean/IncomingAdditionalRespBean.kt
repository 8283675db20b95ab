package com.alberix.huilaidian.nagent.trans.respbean

/**
 * Only orderNo has no default, so every construction must supply it, while the other fields fall
 * back to an empty string or zero.
 */
data class IncomingAdditionalRespBean(var incomLogNo:String = "" ,
                                      var mrchNo:String = "" ,
                                      var mrchStatus:Int = 0 ,//11待进件 12进件中   1+：进件成功 2+：进件失败 31/33 出网失败  41/43 补件中  5开户失败；
                                        var orderNo:String
)
