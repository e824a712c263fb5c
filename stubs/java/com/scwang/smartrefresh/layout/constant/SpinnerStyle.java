/*
 * Stand-in for the pull-to-refresh library's SpinnerStyle: how the footer shows while pulled up,
 * moved in with the list (Translate) or grown to the pulled height (Scale).
 */
package com.scwang.smartrefresh.layout.constant;

public enum SpinnerStyle {
    Translate, Scale
}
