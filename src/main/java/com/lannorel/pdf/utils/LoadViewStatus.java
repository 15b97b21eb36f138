/*
 * Four constants pairing VERTICAL or HORIZONTAL with CONT or SINGLE.
 */
package com.lannorel.pdf.utils;

public enum LoadViewStatus {

    VERTICAL_CONT,

    VERTICAL_SINGLE,

    HORIZONTAL_CONT,

    HORIZONTAL_SINGLE
}
