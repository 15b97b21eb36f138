/*
 * Stand-in for the superrecycleview library (com.superrecycleview.superlibrary), which no registry
 * serves: written from the app's calls, with only the members it uses (see README.md).
 */
package com.superrecycleview.superlibrary.adapter;

/** How SuperBaseAdapter brings rows in the first time they appear. */
public enum AnimationType {
    /** Fade in from transparent. */
    ALPHA
}
