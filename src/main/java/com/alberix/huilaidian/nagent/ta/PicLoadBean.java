package com.alberix.huilaidian.nagent.ta;

/**
 * 待上传图片：本地路径、获取方式（拍照/相册）、图片类型名
 */
public class PicLoadBean {
    private String picPath;
    private String picLoadType;
    private String merPicType;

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
