package com.alberix.huilaidian.nagent.ui.widget.areapickerview;

/**
 * 多级地区，下一级同为 AddressBeanNew
 */
public class AddressBeanNew extends AddressNode<AddressBeanNew> {
}
