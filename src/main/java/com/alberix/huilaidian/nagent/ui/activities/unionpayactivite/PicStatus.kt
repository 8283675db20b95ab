/*
 * Lists three picture statuses with their code and display text, and looks up a text by its code.
 */
package com.alberix.huilaidian.nagent.ui.activities.unionpayactivite

enum class PicStatus(var code:String, var desc:String){
    NOT_QUALIFIED("0","未达标"),
    STANDARDS("1","已达标"),
    WAIT_CONFIRM("2","修改待审核");

    companion object {
        fun getDescByCode(code: String?):String{
            for(status in values()){
                if(status.code==code){
                    return status.desc
                }
            }
            // An unknown or null code yields an empty text.
            return ""
        }
    }
}
