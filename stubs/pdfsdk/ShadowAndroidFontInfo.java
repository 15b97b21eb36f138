/*
 * Stand-in for the native engine "pdfsdk" behind com.lannorel.pdf.core.androidfont.AndroidFontInfo,
 * which no registry serves: a Robolectric shadow of its native methods (registered in
 * robolectric.properties). It lists the .ttf/.otf fonts of the added folders, read with Apache
 * FontBox (names, style, fixed pitch, vertical metrics, charsets from the OS/2 code page ranges).
 */
package pdfsdk;

import com.lannorel.pdf.core.androidfont.AndroidFontInfo;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(AndroidFontInfo.class)
public class ShadowAndroidFontInfo {

    private static Engine.FontInfo info(long h) {
        return Engine.get(h, Engine.FontInfo.class);
    }

    @Implementation
    protected void addFontFolderAndroidFontEnum(long handle, String folder) {
        Engine.FontEnum e = Engine.get(handle, Engine.FontEnum.class);
        if (e != null && folder != null) {
            e.folders.add(folder);
        }
    }

    /** Reads the fonts of the added folders; returns how many were found. */
    @Implementation
    protected int enumFontsAndroidFontEnum(long handle) {
        Engine.FontEnum e = Engine.get(handle, Engine.FontEnum.class);
        if (e == null) {
            return 0;
        }
        e.fonts.clear();
        for (String folder : e.folders) {
            e.fonts.addAll(Engine.scanFolder(folder));
        }
        return e.fonts.size();
    }

    @Implementation
    protected int getFontCountAndroidFontEnum(long handle) {
        Engine.FontEnum e = Engine.get(handle, Engine.FontEnum.class);
        return e == null ? 0 : e.fonts.size();
    }

    @Implementation
    protected long getFontInfoAndroidFontEnum(long handle, int index) {
        Engine.FontEnum e = Engine.get(handle, Engine.FontEnum.class);
        return e == null || index < 0 || index >= e.fonts.size() ? 0 : Engine.id(e.fonts.get(index));
    }

    @Implementation
    protected int isFixedWidth(long handle) {
        Engine.FontInfo i = info(handle);
        return i == null ? 0 : i.fixedWidth;
    }

    @Implementation
    protected int isVertical(long handle) {
        Engine.FontInfo i = info(handle);
        return i == null ? 0 : i.vertical;
    }

    @Implementation
    protected String getFamilyName(long handle) {
        Engine.FontInfo i = info(handle);
        return i == null ? "" : i.family;
    }

    @Implementation
    protected String getFaceName(long handle) {
        Engine.FontInfo i = info(handle);
        return i == null ? "" : i.face;
    }

    @Implementation
    protected int isBold(long handle) {
        Engine.FontInfo i = info(handle);
        return i == null ? 0 : i.bold;
    }

    @Implementation
    protected int isItalic(long handle) {
        Engine.FontInfo i = info(handle);
        return i == null ? 0 : i.italic;
    }

    @Implementation
    protected String getPath(long handle) {
        Engine.FontInfo i = info(handle);
        return i == null ? "" : i.path;
    }

    @Implementation
    protected int getCharsetCount(long handle) {
        Engine.FontInfo i = info(handle);
        return i == null ? 0 : i.charsets.length;
    }

    /** The index-th Windows charset of the font. */
    @Implementation
    protected int getCharsetCount(long handle, int index) {
        Engine.FontInfo i = info(handle);
        return i == null || index < 0 || index >= i.charsets.length ? 0 : i.charsets[index];
    }
}
