/*
 * Stand-in for the wheel view library's IPickerViewData (the library can't be had here): an item
 * that tells the options picker the text to list it by.
 */
package com.contrarywind.interfaces;

public interface IPickerViewData {
    String getPickerViewText();
}
