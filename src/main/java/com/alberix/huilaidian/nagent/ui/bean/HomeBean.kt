/*
 * Holds the content of one home card: a title image and a right-button image as Int ids, a title
 * and right-hand title, and three amounts, each with its tip label. The full constructor sets
 * every field.
 */
package com.alberix.huilaidian.nagent.ui.bean

class HomeBean {

    constructor(
        imgTitle: Int,
        imgRightBotton: Int,
        title: String,
        titleRight: String,
        totalAmount1: String,
        totalAmountTip1: String,
        totalAmount2: String,
        totalAmountTip2: String,
        totalAmount3: String,
        totalAmountTip3: String
    ) {
        this.imgTitle = imgTitle
        this.imgRightBotton = imgRightBotton
        this.title = title
        this.titleRight = titleRight
        this.totalAmount1 = totalAmount1
        this.totalAmountTip1 = totalAmountTip1
        this.totalAmount2 = totalAmount2
        this.totalAmountTip2 = totalAmountTip2
        this.totalAmount3 = totalAmount3
        this.totalAmountTip3 = totalAmountTip3
    }

    /**
     * Leaves the images at 0 and the texts null, so they are filled in later through the setters.
     */
    constructor()

    var imgTitle: Int = 0
    var imgRightBotton: Int = 0
    var title: String? = null
    var titleRight: String? = null
    var totalAmount1: String? = null
    var totalAmountTip1: String? = null
    var totalAmount2: String? = null
    var totalAmountTip2: String? = null
    var totalAmount3: String? = null
    var totalAmountTip3: String? = null
}
