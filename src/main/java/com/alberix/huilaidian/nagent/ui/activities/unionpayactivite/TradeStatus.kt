/*
 * Holds the same three codes and texts as PicStatus, but both fields are nullable.
 */
package com.alberix.huilaidian.nagent.ui.activities.unionpayactivite

enum class TradeStatus(var code:String?, var desc:String?){
    NOT_QUALIFIED("0","未达标"),
    STANDARDS("1","已达标"),
    WAIT_CONFIRM("2","修改待审核");

    companion object {
        fun getDescByCode(code: String?):String{
            for(status in values()){
                if(status.code==code){
                    // A matched status whose text is null still returns an empty string, as does a
                    // code with no match.
                    return status.desc ?: ""
                }
            }
            return ""
        }
    }
}
