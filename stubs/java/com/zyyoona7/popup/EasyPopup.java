/*
 * Stand-in for the popup library's EasyPopup: the plain popup made by create() and set up through
 * BasePopup's chained calls.
 */
package com.zyyoona7.popup;

public class EasyPopup extends BasePopup<EasyPopup> {

    public static EasyPopup create() {
        return new EasyPopup();
    }
}
