/*
 * Single app config type with code "2"; its properties are var, not val.
 */
package com.alberix.huilaidian.nagent.trans.respbean

enum class AppConfigType constructor(var code:String,var appType:String){
    SCENE_APP("2","场景应用")
}
