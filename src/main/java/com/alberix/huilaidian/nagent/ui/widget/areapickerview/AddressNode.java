/*
 * Generic tree node for region data made of plain fields with getters and setters. The type
 * parameter C sets the element type of the child list, so each level can name its own child class.
 */
package com.alberix.huilaidian.nagent.ui.widget.areapickerview;

import java.util.List;

/**
 * 地区选择的一级：名称、地区编码、上级编码与下一级
 */
public class AddressNode<C> {
    private String label;//名称
    private String value;//地区编码
    private String superCode;//上级地区编码
    private List<C> children;//下一级

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public String getSuperCode() {
        return superCode;
    }

    public void setSuperCode(String superCode) {
        this.superCode = superCode;
    }

    /**
     * Returns the stored list itself, which is null until set.
     */
    public List<C> getChildren() {
        return children;
    }

    public void setChildren(List<C> children) {
        this.children = children;
    }
}
