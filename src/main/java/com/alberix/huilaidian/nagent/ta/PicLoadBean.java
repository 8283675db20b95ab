/*
 * Mutable holder for one image waiting to be uploaded. Every field starts null and the setters
 * accept any value, so picPath must be checked before use.
 */
package com.alberix.huilaidian.nagent.ta;

/**
 * 待上传的图片：本地路径、上传类型与图片类型（埋点 mer_pic_type）
 */
public class PicLoadBean {
    private String picPath;//本地图片路径
    private String picLoadType;//上传类型
    private String merPicType;//图片类型

    public String getPicPath() {
        return picPath;
    }

    public void setPicPath(String picPath) {
        this.picPath = picPath;
    }

    public String getPicLoadType() {
        return picLoadType;
    }

    public void setPicLoadType(String picLoadType) {
        this.picLoadType = picLoadType;
    }

    public String getMerPicType() {
        return merPicType;
    }

    public void setMerPicType(String merPicType) {
        this.merPicType = merPicType;
    }
}
