package com.alberix.huilaidian.nagent.ui.widget.areapickerview;

import java.util.List;

/**
 * 省 → 市（CityBean）→ 区（AreaBean）三级地区
 */
public class AddressBean {
    private String label;//名称
    private String value;//地区编码
    private String superCode;//上级地区编码
    private boolean status;//是否选中
    private List<CityBean> children;//市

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

    public boolean isStatus() {
        return status;
    }

    public void setStatus(boolean status) {
        this.status = status;
    }

    public List<CityBean> getChildren() {
        return children;
    }

    public void setChildren(List<CityBean> children) {
        this.children = children;
    }

    public static class CityBean {
        private String label;//名称
        private String value;//地区编码
        private String superCode;//上级地区编码
        private boolean status;//是否选中
        private List<AreaBean> children;//区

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

        public boolean isStatus() {
            return status;
        }

        public void setStatus(boolean status) {
            this.status = status;
        }

        public List<AreaBean> getChildren() {
            return children;
        }

        public void setChildren(List<AreaBean> children) {
            this.children = children;
        }

        public static class AreaBean {
            private String label;//名称
            private String value;//地区编码
            private String superCode;//上级地区编码
            private boolean status;//是否选中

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

            public boolean isStatus() {
                return status;
            }

            public void setStatus(boolean status) {
                this.status = status;
            }
        }
    }
}
