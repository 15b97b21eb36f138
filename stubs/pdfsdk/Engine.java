/*
 * Stand-in for the native engine "pdfsdk" (libpdfsdk.so), which no registry serves: the shared part
 * of its Robolectric shadows (ShadowPDFCore, ShadowBaseSDK, ShadowAndroidFontInfo,
 * ShadowPDFDocument, registered in robolectric.properties). It hands the PDF work to Apache PDFBox. Every engine object is reached
 * through a long handle: 0 means none, the same object always gets the same handle, handles are
 * process-wide, and unknown or repeated releases are ignored.
 */
package pdfsdk;

import org.apache.fontbox.ttf.OS2WindowsMetricsTable;
import org.apache.fontbox.ttf.OTFParser;
import org.apache.fontbox.ttf.TTFParser;
import org.apache.fontbox.ttf.TrueTypeFont;
import org.apache.pdfbox.cos.COSDictionary;
import org.apache.pdfbox.io.RandomAccessReadBufferedFile;
import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDPage;
import org.apache.pdfbox.pdmodel.common.PDRectangle;
import org.apache.pdfbox.pdmodel.font.PDFont;
import org.apache.pdfbox.pdmodel.font.PDType0Font;
import org.apache.pdfbox.pdmodel.font.PDType1Font;
import org.apache.pdfbox.pdmodel.font.Standard14Fonts;
import org.apache.pdfbox.rendering.PDFRenderer;

import java.awt.geom.AffineTransform;
import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;

public final class Engine {

    private static final Map<Long, Object> objects = new HashMap<>();
    private static final Map<Object, Long> ids = new IdentityHashMap<>();
    private static long next = 0x1000;
    /** Fonts read from font folders, by path, so a font file keeps its handle. */
    private static final Map<String, FontInfo> fontInfos = new HashMap<>();
    /** The folder given to BaseSDK.setExtFontMapper, where substitute fonts are looked up. */
    static String extFontFolder;

    private Engine() {
    }

    /** The handle of o (0 for null), the same one for as long as o is registered. */
    static synchronized long id(Object o) {
        if (o == null) {
            return 0;
        }
        Long h = ids.get(o);
        if (h == null) {
            h = next++;
            ids.put(o, h);
            objects.put(h, o);
        }
        return h;
    }

    /** The object behind handle h if it is a T, else null. */
    static synchronized <T> T get(long h, Class<T> type) {
        Object o = objects.get(h);
        return type.isInstance(o) ? type.cast(o) : null;
    }

    static synchronized void free(long h) {
        Object o = objects.remove(h);
        if (o != null) {
            ids.remove(o);
        }
    }

    /** A document: PDFBox's PDDocument, the password to open it with and its page objects. */
    static final class Doc {
        PDDocument pd;
        String password = "";
        PDFRenderer renderer;
        final Map<COSDictionary, Page> pages = new IdentityHashMap<>();

        Page page(PDPage p) {
            Page page = pages.get(p.getCOSObject());
            if (page == null) {
                page = new Page(this, p);
                pages.put(p.getCOSObject(), page);
            }
            return page;
        }

        PDFRenderer renderer() {
            if (renderer == null) {
                renderer = new PDFRenderer(pd);
            }
            return renderer;
        }

        void close() {
            try {
                if (pd != null) {
                    pd.close();
                }
            } catch (Exception ignored) {
                // already closed
            }
            pd = null;
            renderer = null;
            pages.clear();
        }
    }

    /** A page of a document, keyed by its page dictionary. */
    static final class Page {
        final Doc doc;
        final PDPage page;
        boolean parsed;
        final PageText text = new PageText(this);

        Page(Doc doc, PDPage page) {
            this.doc = doc;
            this.page = page;
        }

        int index() {
            return doc.pd == null ? -1 : doc.pd.getPages().indexOf(page);
        }

        /** Quarter turns of the page's /Rotate, 0 to 3. */
        int quarterTurns() {
            return ((page.getRotation() % 360 + 360) % 360) / 90;
        }
    }

    /** An ARGB pixel buffer with the colour it was last cleared to. */
    static final class Bmp {
        final int width;
        final int height;
        final int[] pixels;
        int clearColor;

        Bmp(int width, int height) {
            this.width = Math.max(width, 1);
            this.height = Math.max(height, 1);
            this.pixels = new int[this.width * this.height];
        }
    }

    /** A render context: the page and matrix it was created for. */
    static final class RenderContext {
        Page page;
        AffineTransform matrix;
    }

    /** The page organizer of one document. */
    static final class Organizer {
        final Doc doc;

        Organizer(Doc doc) {
            this.doc = doc;
        }
    }

    /** A PDF writer bound to a document. */
    static final class Creator {
        Doc doc;
    }

    /** A combiner: the document being built, the image DPI and the sources kept open. */
    static final class Combiner {
        final Doc dest = new Doc();
        int dpiX = 72;
        int dpiY = 72;
        final List<PDDocument> sources = new ArrayList<>();
    }

    /** A font in a document. */
    static final class Font {
        final PDFont pdf;
        final PDDocument doc;
        final int charset;
        final FontInfo info;

        Font(PDFont pdf, PDDocument doc, int charset, FontInfo info) {
            this.pdf = pdf;
            this.doc = doc;
            this.charset = charset;
            this.info = info;
        }
    }

    /** A font file found in a folder. */
    static final class FontInfo {
        String path;
        String family = "";
        String face = "";
        int bold;
        int italic;
        int fixedWidth;
        int vertical;
        int[] charsets = {0};
    }

    /** A font folder enumeration. */
    static final class FontEnum {
        final List<String> folders = new ArrayList<>();
        final List<FontInfo> fonts = new ArrayList<>();
    }

    /**
     * The page-to-device matrix: the crop box, turned by the page's /Rotate plus rotate quarter
     * turns, fills the rectangle (startX, startY, sizeX, sizeY), y pointing down.
     */
    static AffineTransform displayMatrix(Page p, float startX, float startY, float sizeX, float sizeY, int rotate) {
        PDRectangle box = p.page.getCropBox();
        AffineTransform m = new AffineTransform();
        m.translate(startX, startY);
        m.scale(sizeX, sizeY);
        switch ((p.quarterTurns() + rotate) & 3) {
            case 1:
                m.concatenate(new AffineTransform(0, 1, 1, 0, 0, 0));
                break;
            case 2:
                m.concatenate(new AffineTransform(-1, 0, 0, 1, 1, 0));
                break;
            case 3:
                m.concatenate(new AffineTransform(0, -1, -1, 0, 1, 1));
                break;
            default:
                m.concatenate(new AffineTransform(1, 0, 0, -1, 0, 1));
                break;
        }
        m.scale(1 / box.getWidth(), 1 / box.getHeight());
        m.translate(-box.getLowerLeftX(), -box.getLowerLeftY());
        return m;
    }

    /** Width and height of the page as shown, i.e. after its /Rotate. */
    static float[] shownSize(Page p) {
        PDRectangle box = p.page.getCropBox();
        boolean turned = (p.quarterTurns() & 1) == 1;
        return new float[]{turned ? box.getHeight() : box.getWidth(), turned ? box.getWidth() : box.getHeight()};
    }

    /** A standard 14 font by name (e.g. "Helvetica"), or null. */
    static Font standardFont(PDDocument doc, String name) {
        Standard14Fonts.FontName fn = name == null ? null : Standard14Fonts.getMappedFontName(name);
        return fn == null ? null : new Font(new PDType1Font(fn), doc, 0, null);
    }

    /** A font file loaded into doc for embedding, or null if it cannot be. */
    static Font folderFont(PDDocument doc, FontInfo info, int charset) {
        try {
            return new Font(PDType0Font.load(doc, new File(info.path)), doc, charset, info);
        } catch (Exception e) {
            return null;
        }
    }

    /** Windows charsets by the bit of the OS/2 code page range that announces them. */
    private static final int[][] CODE_PAGE_CHARSETS = {{0, 0}, {1, 238}, {2, 204}, {3, 161}, {4, 162},
            {5, 177}, {6, 178}, {7, 186}, {8, 163}, {16, 222}, {17, 128}, {18, 134}, {19, 129}, {20, 136},
            {21, 130}, {31, 2}};

    /** Reads a .ttf/.otf file's names, style and charsets; null if it is no font. */
    static synchronized FontInfo fontInfo(File file) {
        String path = file.getAbsolutePath();
        if (fontInfos.containsKey(path)) {
            return fontInfos.get(path);
        }
        FontInfo info = null;
        TTFParser parser = path.toLowerCase().endsWith(".otf") ? new OTFParser() : new TTFParser();
        try (TrueTypeFont ttf = parser.parse(new RandomAccessReadBufferedFile(file))) {
            info = new FontInfo();
            info.path = path;
            if (ttf.getNaming() != null) {
                info.family = String.valueOf(ttf.getNaming().getFontFamily());
                info.face = String.valueOf(ttf.getNaming().getFontSubFamily());
            }
            OS2WindowsMetricsTable os2 = ttf.getOS2Windows();
            int style = ttf.getHeader().getMacStyle();
            int selection = os2 == null ? 0 : os2.getFsSelection();
            info.bold = (selection & 32) != 0 || (style & 1) != 0 ? 1 : 0;
            info.italic = (selection & 1) != 0 || (style & 2) != 0 ? 1 : 0;
            info.fixedWidth = ttf.getPostScript() != null && ttf.getPostScript().getIsFixedPitch() != 0 ? 1 : 0;
            info.vertical = ttf.getTableMap().containsKey("vhea") ? 1 : 0;
            long range = os2 == null ? 0 : os2.getCodePageRange1();
            List<Integer> sets = new ArrayList<>();
            for (int[] bit : CODE_PAGE_CHARSETS) {
                if ((range & (1L << bit[0])) != 0) {
                    sets.add(bit[1]);
                }
            }
            if (!sets.isEmpty()) {
                info.charsets = sets.stream().mapToInt(Integer::intValue).toArray();
            }
        } catch (Exception e) {
            info = null;
        }
        fontInfos.put(path, info);
        return info;
    }

    /** The fonts of a folder (not its subfolders), sorted by file name. */
    static List<FontInfo> scanFolder(String folder) {
        List<FontInfo> list = new ArrayList<>();
        File[] files = folder == null ? null : new File(folder).listFiles();
        if (files == null) {
            return list;
        }
        java.util.Arrays.sort(files);
        for (File f : files) {
            String name = f.getName().toLowerCase();
            if (f.isFile() && (name.endsWith(".ttf") || name.endsWith(".otf"))) {
                FontInfo info = fontInfo(f);
                if (info != null) {
                    list.add(info);
                }
            }
        }
        return list;
    }

    /** 1 if the font can show c. */
    static int hasChar(PDFont font, char c) {
        try {
            return font.encode(String.valueOf(c)).length > 0 ? 1 : 0;
        } catch (Exception e) {
            return 0;
        }
    }

    /** A character that a font of the given Windows charset must hold. */
    static char sampleChar(int charset) {
        switch (charset) {
            case 128:
                return '\u3042';
            case 129:
                return '\uD55C';
            case 134:
            case 136:
                return '\u4E2D';
            case 161:
                return '\u03A9';
            case 162:
                return '\u015F';
            case 177:
                return '\u05D0';
            case 178:
                return '\u0639';
            case 186:
                return '\u0101';
            case 204:
                return '\u0416';
            case 222:
                return '\u0E01';
            case 238:
                return '\u0151';
            default:
                return 'A';
        }
    }
}
