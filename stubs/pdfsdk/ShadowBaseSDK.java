/*
 * Stand-in for the native engine "pdfsdk" behind com.lannorel.pdf.core.base.BaseSDK, which no
 * registry serves: a Robolectric shadow of BaseSDK's native font methods (registered in
 * robolectric.properties) that hands the work to Apache PDFBox. Font handles come from
 * PDFDocument.addStdFont/addFolderFont or findSubstFont (see Engine.Font).
 */
package pdfsdk;

import com.lannorel.pdf.core.base.BaseSDK;

import org.apache.pdfbox.pdmodel.font.PDFont;
import org.apache.pdfbox.pdmodel.font.PDFontDescriptor;
import org.apache.pdfbox.pdmodel.font.PDTrueTypeFont;
import org.apache.pdfbox.pdmodel.font.PDType0Font;
import org.apache.pdfbox.pdmodel.font.PDType3Font;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(BaseSDK.class)
public class ShadowBaseSDK {

    private static Engine.Font font(long h) {
        return Engine.get(h, Engine.Font.class);
    }

    private static PDFontDescriptor descriptor(long h) {
        Engine.Font f = font(h);
        return f == null ? null : f.pdf.getFontDescriptor();
    }

    /** The font name without a subset tag such as "ABCDEF+". */
    private static String plainName(PDFont font) {
        String name = String.valueOf(font.getName());
        return name.length() > 7 && name.charAt(6) == '+' ? name.substring(7) : name;
    }

    @Implementation
    protected void setExtFontMapper(String fontBasePath) {
        Engine.extFontFolder = fontBasePath;
    }

    /**
     * A font of the mapper folder that holds the given Windows charset (and not the original's
     * file), loaded into the original font's document; 0 if there is none.
     */
    @Implementation
    protected long findSubstFont(long original, int charset) {
        Engine.Font f = font(original);
        if (f == null || f.doc == null) {
            return 0;
        }
        char sample = Engine.sampleChar(charset);
        for (Engine.FontInfo info : Engine.scanFolder(Engine.extFontFolder)) {
            if (info != f.info) {
                Engine.Font subst = Engine.folderFont(f.doc, info, charset);
                if (subst != null && Engine.hasChar(subst.pdf, sample) > 0) {
                    return Engine.id(subst);
                }
            }
        }
        return 0;
    }

    /** Advance width of c at font size 1. */
    @Implementation
    protected float getCharWidthF(long fontPtr, char c) {
        Engine.Font f = font(fontPtr);
        try {
            return f == null ? 0 : f.pdf.getStringWidth(String.valueOf(c)) / 1000;
        } catch (Exception e) {
            return 0;
        }
    }

    /** Ascent minus descent at the given size. */
    @Implementation
    protected float getFontHeight(long fontPtr, float size) {
        Engine.Font f = font(fontPtr);
        if (f == null) {
            return 0;
        }
        PDFontDescriptor d = f.pdf.getFontDescriptor();
        float height = d == null ? 0 : d.getAscent() - d.getDescent();
        try {
            if (height <= 0) {
                height = f.pdf.getBoundingBox().getHeight();
            }
        } catch (Exception e) {
            height = 1000;
        }
        return height * size / 1000;
    }

    @Implementation
    protected int isCharExistFont(long fontPtr, char c) {
        Engine.Font f = font(fontPtr);
        return f == null ? 0 : Engine.hasChar(f.pdf, c);
    }

    @Implementation
    protected int isEmbbeddedFont(long fontPtr) {
        Engine.Font f = font(fontPtr);
        return f != null && f.pdf.isEmbedded() ? 1 : 0;
    }

    /** 1 Type 1, 2 TrueType, 3 Type 3, 4 CID (Type 0). */
    @Implementation
    protected int getTypeFont(long fontPtr) {
        Engine.Font f = font(fontPtr);
        if (f == null) {
            return 0;
        }
        return f.pdf instanceof PDType0Font ? 4 : f.pdf instanceof PDType3Font ? 3 : f.pdf instanceof PDTrueTypeFont ? 2 : 1;
    }

    @Implementation
    protected int getFlagFont(long fontPtr) {
        PDFontDescriptor d = descriptor(fontPtr);
        return d == null ? 0 : d.getFlags();
    }

    /** The Windows charset the font was added for (0 for standard fonts). */
    @Implementation
    protected int getCharsetFont(long fontPtr) {
        Engine.Font f = font(fontPtr);
        return f == null ? 0 : f.charset;
    }

    @Implementation
    protected int isItalicFont(long fontPtr) {
        Engine.Font f = font(fontPtr);
        PDFontDescriptor d = descriptor(fontPtr);
        if (f != null && f.info != null) {
            return f.info.italic;
        }
        return d != null && (d.isItalic() || d.getItalicAngle() != 0) ? 1 : 0;
    }

    @Implementation
    protected int isBoldFont(long fontPtr) {
        Engine.Font f = font(fontPtr);
        PDFontDescriptor d = descriptor(fontPtr);
        if (f != null && f.info != null) {
            return f.info.bold;
        }
        return d != null && (d.isForceBold() || d.getFontWeight() >= 700 || plainName(f.pdf).contains("Bold")) ? 1 : 0;
    }

    @Implementation
    protected int isVerticalFont(long fontPtr) {
        Engine.Font f = font(fontPtr);
        return f != null && f.pdf.isVertical() ? 1 : 0;
    }

    /** The family, e.g. "Helvetica" for "Helvetica-Bold". */
    @Implementation
    protected String getFamilyNameFont(long fontPtr) {
        Engine.Font f = font(fontPtr);
        if (f == null) {
            return "";
        }
        if (f.info != null) {
            return f.info.family;
        }
        PDFontDescriptor d = f.pdf.getFontDescriptor();
        if (d != null && d.getFontFamily() != null) {
            return d.getFontFamily();
        }
        return plainName(f.pdf).split("[-,]")[0];
    }

    @Implementation
    protected String getFaceNameFont(long fontPtr) {
        Engine.Font f = font(fontPtr);
        return f == null ? "" : plainName(f.pdf);
    }

    @Implementation
    protected String getBaseFontFont(long fontPtr) {
        Engine.Font f = font(fontPtr);
        return f == null ? "" : String.valueOf(f.pdf.getName());
    }

    @Implementation
    protected long newAndroidFontEnum() {
        return Engine.id(new Engine.FontEnum());
    }

    /** A paragraph finder for PageGraph, bound to a page by PageGraph.doAnalyse. */
    @Implementation
    protected long createLogicalStructAnalyser() {
        return Engine.id(new PageEdit.Analyser());
    }
}
