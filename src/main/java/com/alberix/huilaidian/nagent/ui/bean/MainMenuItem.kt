/*
 * Describes a menu entry that may hold child entries, a grid span and a transaction type. It is
 * Serializable, so it can be passed whole, with its child list included. The secondary
 * constructors build leaf entries with span 1 and no params key.
 */
package com.alberix.huilaidian.nagent.ui.bean

import java.io.Serializable

class MainMenuItem(name: String?, paramsKey: String?, icon: Int, childs: List<MainMenuItem>?, span: Int, transType: Int): Serializable{
    var name: String? = null
    var paramsKey: String? = null
    var icon: Int = 0
    var childs: List<MainMenuItem>? = null
        /**
         * childs and transType can be set only through the constructors.
         */
        private set
    var span: Int = 0
    var transType: Int = 0
        private set

    var transTypeValue: String?= null   //交易类型说明：Q001：刷卡  Q004：查询类  Q005：出纳类  Q006：清算类

    constructor(name: String?, icon: Int) : this(name, null, icon, null, 1, 0) {
        this.span = 1

        this.name = name
        this.icon = icon
    }

    /**
     * Unlike the two-argument form, this one requires a non-null name and keeps the given
     * transType.
     */
    constructor(name: String, icon: Int, transType: Int) : this(name, null, icon, null, 1, transType) {
        this.span = 1

        this.name = name
        this.icon = icon
        this.transType = transType
    }

    init {
        this.name = name
        this.paramsKey = paramsKey
        this.icon = icon
        this.childs = childs
        this.span = span
        this.transType = transType
    }

    /**
     * paramsKey is quoted, so a null key prints as 'null'.
     */
    override fun toString(): String {
        return "MainMenuItem(name=$name, paramsKey='$paramsKey', icon=$icon, childs=$childs, span=$span, transType=$transType)"
    }


}
