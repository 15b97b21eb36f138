/*
 * Three fit choices as constants: WIDTH, HEIGHT and BOTH.
 */
package com.lannorel.pdf.utils;

public enum FitType {
    WIDTH, HEIGHT, BOTH
}
