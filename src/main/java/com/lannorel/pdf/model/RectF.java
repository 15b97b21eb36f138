/*
 * Adds the Serializable marker to the platform rectangle type and declares no members of its own.
 */
package com.lannorel.pdf.model;

import java.io.Serializable;

public class RectF extends android.graphics.RectF implements Serializable {}
