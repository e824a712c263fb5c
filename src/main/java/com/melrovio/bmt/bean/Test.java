/*
 * Empty class with no fields or methods, so it holds no state.
 */
package com.melrovio.bmt.bean;

public class Test {
}
