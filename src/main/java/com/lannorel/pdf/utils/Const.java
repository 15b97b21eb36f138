/*
 * Static holder for values shared across the app: two string keys, a long-to-int HashMap, boolean
 * flags, a timestamp, and default colors, stroke widths, text size, style and alpha. Every field
 * except the two keys is non-final, so any code can reassign it and every reader sees the new
 * value.
 */
package com.lannorel.pdf.utils;

import android.graphics.Color;

import java.util.HashMap;

public class Const {
	public static final String KEY_ID = "id";
	public static final String KEY_UPDATE = "update";

	/**
	 * A plain HashMap with no synchronization, so access from several threads needs outside
	 * locking.
	 */
	public static HashMap<Long, Integer> pageColorMap = new HashMap<Long, Integer>();

	public static boolean isEditing = false;

	public static boolean autoSaveEnabled = false;

	public static boolean showGridLines = false;

	public static long lastModifiedTime = 0L;

	public static int COLOR_YELLOW = Color.rgb(0xff, 0xf8, 0x88);
	public static int COLOR_GREEN = Color.rgb(0xa0, 0xdd, 0x8c);
	public static int COLOR_RED = Color.rgb(0xfd, 0x76, 0x76);
	public static int COLOR_ORANGE = Color.rgb(0xfe, 0xd4, 0x89);
	public static int COLOR_GRAY = Color.rgb(0xc3, 0xc3, 0xc3);

	public static int COLOR_NOTE = Color.rgb(0xff, 0xf8, 0x88);
	public static int COLOR_HIGHLIGHT = Color.rgb(0xff, 0xf8, 0x88);
	public static int COLOR_UNDERLINE = Color.rgb(0xff, 0xf8, 0x88);
	public static int COLOR_BLUE=Color.rgb(11,151,255);

	public static float LINE_WIDTH_SMALL = 3f;
	public static float MARKER_PEN_WIDTH_DEFAULT = 10f;
	public static float ERASER_WIDTH_DEFAULT = 25f;

	public static float TEXT_SIZE_DEFAULT = 14;

	public static int DEFAULT_STYLE = 1;
	public static float ALPHA_HALF = 0.5f;
	public static float OPACITY_DEFAULT = 1.0f;
}
