/*
 * Province, city and area levels share SelectableAddressNode; the type parameter fixes each
 * level's child type, and areas leave it untyped.
 */
package com.alberix.huilaidian.nagent.ui.widget.areapickerview;

/**
 * 省 → 市（CityBean）→ 区（AreaBean）三级地区，各级带选中状态
 */
public class AddressBean extends SelectableAddressNode<AddressBean.CityBean> {

    public static class CityBean extends SelectableAddressNode<CityBean.AreaBean> {

        public static class AreaBean extends SelectableAddressNode<Object> {
        }
    }
}
