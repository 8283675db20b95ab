/*
 * greenDAO entity for one region row, which AreaDao maps to table AREA. Regions form a tree,
 * because each superCode holds its parent's areaCode.
 */
package com.alberix.huilaidian.nagent.bean;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Id;

/**
 * 地区：编码、名称与上级编码（省的上级编码为 "0"）
 */
@Entity
public class Area {
    /**
     * A null id lets the database assign one on insert; AreaDao then writes the row id back into
     * this field.
     */
    @Id
    private Long id;
    private String areaCode;//地区编码
    private String areaName;//地区名称
    private String superCode;//上级地区编码

    /**
     * Full constructor that AreaDao.readEntity calls with the columns in order.
     */
    public Area(Long id, String areaCode, String areaName, String superCode) {
        this.id = id;
        this.areaCode = areaCode;
        this.areaName = areaName;
        this.superCode = superCode;
    }

    public Area() {
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getAreaCode() {
        return this.areaCode;
    }

    public void setAreaCode(String areaCode) {
        this.areaCode = areaCode;
    }

    public String getAreaName() {
        return this.areaName;
    }

    public void setAreaName(String areaName) {
        this.areaName = areaName;
    }

    public String getSuperCode() {
        return this.superCode;
    }

    public void setSuperCode(String superCode) {
        this.superCode = superCode;
    }
}
