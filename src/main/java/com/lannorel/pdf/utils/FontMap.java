/*
 * Maps PDF font names to small integer indexes that select an entry from the parallel name arrays
 * below. Standard names go through fontTable, whose values 0–13 line up with staFontStrings
 * positions: Courier 0–3, Helvetica 4–7, Times 8–11, then Symbol and ZapfDingbats. Local faces go
 * through localFontTable, whose values 0–5 index localFontStrings. The lookups read a PDFFont's
 * face name, base font name and caret bold/italic flags, and the result is passed to a getter. A
 * -1 from the local lookups means no match and must be checked first.
 */
package com.lannorel.pdf.utils;

import com.lannorel.pdf.model.PDFFont;

public class FontMap {
	/**
	 * getCharType matches these keys exactly and case-sensitively. For example, 'Arial,Italic' and
	 * 'Helvetica-Oblique' both map to 7, which is the position of 'Helvetica-Oblique' in
	 * staFontStrings.
	 */
	static Object[][] fontTable = { { "Arial", 4 }, { "Arial,Bold", 5 },
			{ "Arial,BoldItalic", 6 }, { "Arial,Italic", 7 }, { "Arial-Bold", 5 },
			{ "Arial-BoldItalic", 6 }, { "Arial-BoldItalicMT", 6 },
			{ "Arial-BoldMT", 5 }, { "Arial-Italic", 7 }, { "Arial-ItalicMT", 7 },
			{ "ArialBold", 5 }, { "ArialBoldItalic", 6 }, { "ArialItalic", 7 },
			{ "ArialMT", 4 }, { "ArialMT,Bold", 5 }, { "ArialMT,BoldItalic", 6 },
			{ "ArialMT,Italic", 7 }, { "ArialRoundedMTBold", 5 }, { "Courier", 0 },
			{ "Courier,Bold", 1 }, { "Courier,BoldItalic", 2 },
			{ "Courier,Italic", 3 }, { "Courier-Bold", 1 }, { "Courier-BoldOblique", 2 },
			{ "Courier-Oblique", 3 }, { "CourierBold", 1 }, { "CourierBoldItalic", 2 },
			{ "CourierItalic", 3 }, { "CourierNew", 0 }, { "CourierNew,Bold", 1 },
			{ "CourierNew,BoldItalic", 2 }, { "CourierNew,Italic", 3 },
			{ "CourierNew-Bold", 1 }, { "CourierNew-BoldItalic", 2 },
			{ "CourierNew-Italic", 3 }, { "CourierNewBold", 1 },
			{ "CourierNewBoldItalic", 2 }, { "CourierNewItalic", 3 },
			{ "CourierNewPS-BoldItalicMT", 2 }, { "CourierNewPS-BoldMT", 1 },
			{ "CourierNewPS-ItalicMT", 3 }, { "CourierNewPSMT", 0 },
			{ "CourierStd", 0 }, { "CourierStd-Bold", 1 },
			{ "CourierStd-BoldOblique", 2 }, { "CourierStd-Oblique", 3 },
			{ "Helvetica", 4 }, { "Helvetica,Bold", 5 }, { "Helvetica,BoldItalic", 6 },
			{ "Helvetica,Italic", 7 }, { "Helvetica-Bold", 5 },
			{ "Helvetica-BoldItalic", 6 }, { "Helvetica-BoldOblique", 6 },
			{ "Helvetica-Italic", 7 }, { "Helvetica-Oblique", 7 }, { "HelveticaBold", 5 },
			{ "HelveticaBoldItalic", 6 }, { "HelveticaItalic", 7 }, { "Symbol", 12 },
			{ "SymbolMT", 12 }, { "Times-Bold", 9 }, { "Times-BoldItalic", 10 },
			{ "Times-Italic", 11 }, { "Times-Roman", 8 }, { "TimesBold", 9 },
			{ "TimesBoldItalic", 10 }, { "TimesItalic", 11 }, { "TimesNewRoman", 8 },
			{ "TimesNewRoman,Bold", 9 }, { "TimesNewRoman,BoldItalic", 10 },
			{ "TimesNewRoman,Italic", 11 }, { "TimesNewRoman-Bold", 9 },
			{ "TimesNewRoman-BoldItalic", 10 }, { "TimesNewRoman-Italic", 11 },
			{ "TimesNewRomanBold", 9 }, { "TimesNewRomanBoldItalic", 10 },
			{ "TimesNewRomanItalic", 11 }, { "TimesNewRomanPS", 8 },
			{ "TimesNewRomanPS-Bold", 9 }, { "TimesNewRomanPS-BoldItalic", 10 },
			{ "TimesNewRomanPS-BoldItalicMT", 10 }, { "TimesNewRomanPS-BoldMT", 9 },
			{ "TimesNewRomanPS-Italic", 11 }, { "TimesNewRomanPS-ItalicMT", 11 },
			{ "TimesNewRomanPSMT", 8 }, { "TimesNewRomanPSMT,Bold", 9 },
			{ "TimesNewRomanPSMT,BoldItalic", 10 }, { "TimesNewRomanPSMT,Italic", 11 },
			{ "ZapfDingbats", 13 } };

	/**
	 * Holds five entries for local indexes 0–4, with no slot for 5. getLocalCharName folds 5 into
	 * 4, which keeps its result inside this array.
	 */
	public static String[] localFontNames = { "宋体", "黑体", "仿宋", "楷体", "微软雅黑" };

	/**
	 * Index 5 is reached only through getLocalCharType.
	 */
	public static String[] localFontStrings = { "simsun", "simhei", "simfang",
			"simkai", "msyh", "msyhbd" };

	public static String[] staFontStrings = { "Courier", "Courier-Bold",
			"Courier-BoldOblique", "Courier-Oblique", "Helvetica", "Helvetica-Bold",
			"Helvetica-BoldOblique", "Helvetica-Oblique", "Times-Roman", "Times-Bold",
			"Times-BoldItalic", "Times-Italic", "Symbol", "ZapfDingbats"

	};

	/**
	 * allFontNames and allFontStrings are parallel 19-entry arrays. Positions 0–4 follow the first
	 * five local entries, and positions 5–18 hold the standard names in staFontStrings order, so
	 * standard index i sits at i + 5.
	 */
	public static String[] allFontNames = {"宋体", "黑体", "仿宋", "楷体", "微软雅黑","Courier", "Courier-Bold",
			"Courier-BoldOblique", "Courier-Oblique", "Helvetica", "Helvetica-Bold",
			"Helvetica-BoldOblique", "Helvetica-Oblique", "Times-Roman", "Times-Bold",
			"Times-BoldItalic", "Times-Italic", "Symbol", "ZapfDingbats"};

	public static String[] allFontStrings = {"simsun", "simhei", "simfang",
			"simkai", "msyh","Courier", "Courier-Bold",
			"Courier-BoldOblique", "Courier-Oblique", "Helvetica", "Helvetica-Bold",
			"Helvetica-BoldOblique", "Helvetica-Oblique", "Times-Roman", "Times-Bold",
			"Times-BoldItalic", "Times-Italic", "Symbol", "ZapfDingbats"};

	/**
	 * Both local lookups lowercase each side and strip spaces, hyphens and commas before
	 * comparing. So 'Ms YaHei', 'Ms,YaHei' and 'MsYaHei' all match, and the first matching row
	 * wins.
	 */
	static Object[][] localFontTable = {
			// 宋体
			{ "SimSun", 0 }, { "SongTi", 0 }, { "宋体", 0 },
			// 黑体
			{ "SimHei", 1 }, { "HeiTi", 1 }, { "黑体", 1 },
			// 仿宋
			{ "SimFang", 2 }, { "FangSong", 2 }, { "仿宋", 2 },
			// 楷体
			{ "SimKai", 3 }, { "KaiTi", 3 }, { "楷体", 3 },
			// 微软雅黑
			{ "WRYH", 4 }, { "YaHei", 4 }, { "MsYaHei", 4 }, { "Ms YaHei", 4 },
			{ "Ms,YaHei", 4 }, { "Microsoft-YaHei", 4 }, { "Microsoft YaHei", 4 },
			{ "Microsoft,YaHei", 4 }, { "MicrosoftYaHei", 4 }, { "weiruanyahei", 4 },
			{ "微软雅黑", 4 }, { "Microsoft YaHei Bold", 5 }, };

	public static int getLocalCharName(PDFFont baseFont) {
		String faceName = baseFont.getFaceName().toLowerCase()
				.replaceAll("[ \\-,]", "");
		String baseFontName = baseFont.getBaseFontName().toLowerCase()
				.replaceAll("[ \\-,]", "");
		// Keeps only the text after the last '+', so 'ABCDEF+SimSun' becomes 'simsun' and matches
		// index 0.
		if (baseFontName.contains("+")) {
			String[] splits = baseFontName.split("\\+");
			baseFontName = splits[splits.length - 1];
		}

		for (Object[] fonts : localFontTable) {
			String t = ((String) fonts[0]).toLowerCase().replaceAll("[ \\-,]", "");
			int type = (Integer) fonts[1];
			if (t.equals(faceName) || t.equals(baseFontName)) {
				if (type == 5)
					type = 4;
				return type;
			}
		}

		return -1;
	}

	public static int getLocalCharType(PDFFont baseFont) {
		String faceName = baseFont.getFaceName().toLowerCase()
				.replaceAll("[ \\-,]", "");
		String baseFontName = baseFont.getBaseFontName().toLowerCase()
				.replaceAll("[ \\-,]", "");
		if (baseFontName.contains("+")) {
			String[] splits = baseFontName.split("\\+");
			baseFontName = splits[splits.length - 1];
		}
		for (Object[] fonts : localFontTable) {
			String t = ((String) fonts[0]).toLowerCase().replaceAll("[ \\-,]", "");
			int type = (Integer) fonts[1];
			if (t.equals(faceName) || t.equals(baseFontName)) {
				// Unlike getLocalCharName, keeps index 5 and also raises a plain index-4 match to
				// 5 when getCaretBold() is exactly 1.
				if (type == 4) {
					if (baseFont.getCaretBold() == 1) {
						return 5;
					}
				}

				return type;
			}
		}

		return -1;
	}

	public static int getCharType(String FontName, PDFFont baseFont) {
		int type = 0;
		// The loop never breaks, so the last matching row wins. A name missing from the table
		// leaves type at 0, the Courier family.
		for (Object[] fonts : fontTable) {
			String t = (String) fonts[0];
			int k = (Integer) fonts[1];
			if (FontName.equals(t)) {
				type = k;
			}
		}
		if (type == -1) {
			type = 4;
		}

		// Only the family is kept from the table value, and the caret flags decide the style. For
		// example, 'Arial,Bold' maps to 5, but with getCaretBold() 0 and getCaretItalic() 2 the
		// result is 7. Values 12 and 13 are returned unchanged.
		if (type <= 3) {
			if ((baseFont.getCaretBold() > 0) && (baseFont.getCaretItalic() > 0)) {
				return 2;
			} else if (baseFont.getCaretBold() > 0) {
				return 1;
			} else if (baseFont.getCaretItalic() > 0) {
				return 3;
			} else {
				return 0;
			}

		} else if (type <= 7) {
			if ((baseFont.getCaretBold() > 0) && (baseFont.getCaretItalic() > 0)) {
				return 6;
			} else if (baseFont.getCaretBold() > 0) {
				return 5;
			} else if (baseFont.getCaretItalic() > 0) {
				return 7;
			} else {
				return 4;
			}

		} else if (type <= 11) {
			if ((baseFont.getCaretBold() > 0) && (baseFont.getCaretItalic() > 0)) {
				return 10;
			} else if (baseFont.getCaretBold() > 0) {
				return 9;
			} else if (baseFont.getCaretItalic() > 0) {
				return 11;
			} else {
				return 8;
			}

		} else {
			return type;
		}

	}

	/**
	 * No range check: passing -1 from a failed lookup throws ArrayIndexOutOfBoundsException.
	 */
	public static String getLocalFontName(int i) {
		return localFontNames[i];
	}

	public static String getStaFontString(int i) {
		return staFontStrings[i];
	}

	public static String getLocalFontString(int i) {
		return localFontStrings[i];
	}
}
