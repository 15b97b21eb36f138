/*
 * Stand-in for the native engine "pdfsdk" behind com.lannorel.pdf.core.annots.PDFAnnotation, which
 * no registry serves: a Robolectric shadow of its native methods (registered in
 * robolectric.properties) that keeps annotations as real PDF annotations of the PDFBox page
 * (/Annots), so a saved file holds them. Lists, annotations and their undo snapshots are long
 * handles (see Engine); rectangles and points are in PDF user space.
 *
 * Type codes: 1 Text (note), 2 Link, 3 FreeText, 4 Line, 5 Square, 6 Circle, 7 Polygon, 8 PolyLine,
 * 9 Ink, 10 Highlight, 11 Underline, 12 Squiggly, 13 StrikeOut, 14 Stamp, 15 Caret, 16 Popup.
 * The app's own subtype (5 marker pen, 6 area highlight, 7 text box), its id, private data and line
 * endings live in custom entries (Pdfsdk...) of the annotation dictionary.
 *
 * A text box's text (startEditText) is edited through the paragraph model of
 * PageGraph, bound to the annotation's /Contents and /DA by TextBox.
 */
package pdfsdk;

import com.lannorel.pdf.core.annots.PDFAnnotation;

import org.apache.pdfbox.cos.COSArray;
import org.apache.pdfbox.cos.COSDictionary;
import org.apache.pdfbox.cos.COSName;
import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDPage;
import org.apache.pdfbox.pdmodel.common.PDRectangle;
import org.apache.pdfbox.pdmodel.interactive.annotation.PDAnnotation;
import org.apache.pdfbox.rendering.PDFRenderer;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.geom.AffineTransform;
import java.awt.geom.Line2D;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;

@Implements(PDFAnnotation.class)
public class ShadowPDFAnnotation {

    private static final String[] TYPES = {"", "Text", "Link", "FreeText", "Line", "Square", "Circle", "Polygon",
            "PolyLine", "Ink", "Highlight", "Underline", "Squiggly", "StrikeOut", "Stamp", "Caret", "Popup"};
    static final COSName APP_SUBTYPE = COSName.getPDFName("PdfsdkSubtype");
    static final COSName APP_ID = COSName.getPDFName("PdfsdkID");
    static final COSName APP_DATA = COSName.getPDFName("PdfsdkData");
    static final COSName LINE_START = COSName.getPDFName("PdfsdkLineStart");
    static final COSName LINE_END = COSName.getPDFName("PdfsdkLineEnd");
    private static final COSName INK_LIST = COSName.getPDFName("InkList");

    /** The annotation list of a page. */
    static final class AnnotList {
        final Engine.Page page;

        AnnotList(Engine.Page page) {
            this.page = page;
        }

        /** The page's /Annots (made when create), or null. */
        COSArray array(boolean create) {
            COSDictionary pageDict = page.page.getCOSObject();
            COSArray array = pageDict.getCOSArray(COSName.ANNOTS);
            if (array == null && create) {
                array = new COSArray();
                pageDict.setItem(COSName.ANNOTS, array);
            }
            return array;
        }

        int indexOf(COSDictionary dict) {
            COSArray array = array(false);
            for (int i = 0; array != null && i < array.size(); i++) {
                if (array.getObject(i) == dict) {
                    return i;
                }
            }
            return -1;
        }

        void remove(COSDictionary dict) {
            int i = indexOf(dict);
            if (i >= 0) {
                array(false).remove(i);
            }
        }

        void insert(int index, COSDictionary dict) {
            if (indexOf(dict) < 0) {
                COSArray array = array(true);
                array.add(Math.max(0, Math.min(index < 0 ? array.size() : index, array.size())), dict);
            }
        }
    }

    /** An annotation dictionary and the list it belongs to (also while it is taken off the page). */
    static final class Annot {
        final COSDictionary dict;
        AnnotList list;
        /** Its undo snapshot: one per annotation, so re-inserting it keeps the same handler. */
        final Snapshot snapshot = new Snapshot(this);

        Annot(COSDictionary dict) {
            this.dict = dict;
        }
    }

    /** What undo keeps of an annotation taken off its page, to put it back (AddAnnotationByHandler). */
    static final class Snapshot {
        final Annot annot;

        Snapshot(Annot annot) {
            this.annot = annot;
        }
    }

    private static final Map<Engine.Page, AnnotList> LISTS = new IdentityHashMap<>();
    private static final Map<COSDictionary, Annot> ANNOTS = new IdentityHashMap<>();

    /** The handle of the page's annotation list, the same one for each call (PDFCore.loadAnnotationList). */
    static synchronized long listOf(Engine.Page page) {
        return page == null ? 0 : Engine.id(LISTS.computeIfAbsent(page, AnnotList::new));
    }

    private static synchronized Annot annot(COSDictionary dict, AnnotList list) {
        Annot a = ANNOTS.computeIfAbsent(dict, Annot::new);
        if (list != null) {
            a.list = list;
        }
        return a;
    }

    private static long handle(COSDictionary dict, AnnotList list) {
        return dict == null ? 0 : Engine.id(annot(dict, list));
    }

    private static AnnotList list(long h) {
        AnnotList l = Engine.get(h, AnnotList.class);
        return l != null && l.page.doc.pd != null ? l : null;
    }

    private static COSDictionary dict(long h) {
        Annot a = Engine.get(h, Annot.class);
        return a == null ? null : a.dict;
    }

    private static int type(COSDictionary d) {
        int i = d == null ? -1 : Arrays.asList(TYPES).indexOf(d.getNameAsString(COSName.SUBTYPE));
        return Math.max(i, 0);
    }

    private static boolean isMarkup(int type) {
        return type >= 10 && type <= 13;
    }

    // The list

    @Implementation
    protected synchronized int countAnnotationList(long listHandle) {
        AnnotList l = list(listHandle);
        COSArray array = l == null ? null : l.array(false);
        return array == null ? 0 : array.size();
    }

    @Implementation
    protected synchronized long getAnnotation(long listHandle, int index) {
        AnnotList l = list(listHandle);
        COSArray array = l == null ? null : l.array(false);
        if (array == null || index < 0 || index >= array.size() || !(array.getObject(index) instanceof COSDictionary)) {
            return 0;
        }
        return handle((COSDictionary) array.getObject(index), l);
    }

    /** Its place in the page's /Annots, or -1 when it is not on the page. */
    @Implementation
    protected synchronized int getAnnotationIndex(long listHandle, long annotHandle) {
        AnnotList l = list(listHandle);
        COSDictionary d = dict(annotHandle);
        return l == null || d == null ? -1 : l.indexOf(d);
    }

    /** The topmost shown annotation (not a popup or link) whose rectangle holds page point (x, y). */
    @Implementation
    protected synchronized long getAnnotationAt(long listHandle, float x, float y) {
        AnnotList l = list(listHandle);
        COSArray array = l == null ? null : l.array(false);
        for (int i = array == null ? -1 : array.size() - 1; i >= 0; i--) {
            if (array.getObject(i) instanceof COSDictionary) {
                COSDictionary d = (COSDictionary) array.getObject(i);
                int type = type(d);
                boolean hidden = (d.getInt(COSName.F, 0) & (2 | 32)) != 0;
                if (type != 0 && type != 2 && type != 16 && !hidden && grow(rect(d), 2).contains(x, y)) {
                    return handle(d, l);
                }
            }
        }
        return 0;
    }

    /** A new annotation of the given type at the end of the page's list. */
    @Implementation
    protected synchronized long addAnnotation(long listHandle, int type) {
        AnnotList l = list(listHandle);
        if (l == null || type <= 0 || type >= TYPES.length) {
            return 0;
        }
        COSDictionary d = new COSDictionary();
        d.setItem(COSName.TYPE, COSName.ANNOT);
        d.setName(COSName.SUBTYPE, TYPES[type]);
        d.setItem(COSName.RECT, new PDRectangle(0, 0, 0, 0).getCOSArray());
        d.setItem(COSName.P, l.page.page.getCOSObject());
        if (type == 3) {
            d.setString(COSName.DA, "/Helv 12 Tf 0 0 1 rg");
        }
        l.insert(-1, d);
        return handle(d, l);
    }

    /** Takes the annotation (and its popup) off the page; its handle and snapshot stay usable. */
    @Implementation
    protected synchronized void removeAnnotation(long listHandle, long annotHandle) {
        AnnotList l = list(listHandle);
        COSDictionary d = dict(annotHandle);
        if (l != null && d != null) {
            l.remove(d);
            if (d.getCOSDictionary(COSName.POPUP) != null) {
                l.remove(d.getCOSDictionary(COSName.POPUP));
            }
        }
    }

    // Undo snapshot and re-insertion

    @Implementation
    protected synchronized long getAnnotationHandler(long annotHandle) {
        Annot a = Engine.get(annotHandle, Annot.class);
        return a == null ? 0 : Engine.id(a.snapshot);
    }

    /** Puts a removed annotation back at index (its popup after it); returns its handle. */
    @Implementation
    protected synchronized long AddAnnotationByHandler(long listHandle, int index, long snapshotHandle) {
        AnnotList l = list(listHandle);
        Snapshot snapshot = Engine.get(snapshotHandle, Snapshot.class);
        if (l == null || snapshot == null) {
            return 0;
        }
        Annot a = snapshot.annot;
        l.insert(index, a.dict);
        COSDictionary popup = a.dict.getCOSDictionary(COSName.POPUP);
        if (popup != null) {
            l.insert(l.indexOf(a.dict) + 1, popup);
        }
        return handle(a.dict, l);
    }

    // Type

    @Implementation
    protected synchronized int getAnnotationType(long annotHandle) {
        return type(dict(annotHandle));
    }

    @Implementation
    protected synchronized int getAnnotationSubType(long annotHandle) {
        COSDictionary d = dict(annotHandle);
        return d == null ? 0 : d.getInt(APP_SUBTYPE, 0);
    }

    @Implementation
    protected synchronized void setAnnotationSubType(long annotHandle, int subType) {
        COSDictionary d = dict(annotHandle);
        if (d != null) {
            d.setInt(APP_SUBTYPE, subType);
        }
    }

    // Appearance

    /** Builds the annotation's normal appearance stream from its entries (PDFBox's appearance handlers). */
    @Implementation
    protected synchronized void generateAppearance(long annotHandle) {
        Annot a = Engine.get(annotHandle, Annot.class);
        if (a == null || a.list == null || a.list.page.doc.pd == null || type(a.dict) == 16) {
            return;
        }
        try {
            COSDictionary d = a.dict;
            if (type(d) == 3 && TextBox.write(d, a.list.page.doc.pd)) {
                return;
            }
            PDAnnotation annotation = PDAnnotation.createAnnotation(d);
            annotation.setAppearance(null);
            annotation.constructAppearances(a.list.page.doc.pd);
        } catch (Exception e) {
            // an unreadable annotation keeps the appearance it had
        }
    }

    /** Draws this annotation alone through matrixHandle (page to bitmap) onto the bitmap. */
    @Implementation
    protected synchronized void drawAnnotation(long annotHandle, long pageHandle, long bitmapHandle, long matrixHandle, int flag) {
        COSDictionary d = dict(annotHandle);
        Engine.Page p = Engine.get(pageHandle, Engine.Page.class);
        Engine.Bmp b = Engine.get(bitmapHandle, Engine.Bmp.class);
        AffineTransform m = Engine.get(matrixHandle, AffineTransform.class);
        if (d == null || p == null || p.doc.pd == null || b == null || m == null) {
            return;
        }
        try {
            PDDocument alone = new PDDocument();
            PDPage page = new PDPage(p.page.getMediaBox());
            page.setCropBox(p.page.getCropBox());
            page.setRotation(p.page.getRotation());
            page.getCOSObject().setItem(COSName.ANNOTS, new COSArray(List.of(d)));
            alone.addPage(page);
            BufferedImage image = new BufferedImage(b.width, b.height, BufferedImage.TYPE_INT_ARGB);
            image.setRGB(0, 0, b.width, b.height, b.pixels, 0, b.width);
            Graphics2D g = image.createGraphics();
            g.setBackground(new Color(0, 0, 0, 0));
            float[] shown = Engine.shownSize(p);
            g.transform(m);
            g.transform(Engine.displayMatrix(p, 0, 0, shown[0], shown[1], 0).createInverse());
            new PDFRenderer(alone).renderPageToGraphics(0, g);
            g.dispose();
            image.getRGB(0, 0, b.width, b.height, b.pixels, 0, b.width);
        } catch (Exception e) {
            // nothing drawn
        }
    }

    // Rectangle and points

    private static PDRectangle rect(COSDictionary d) {
        COSArray array = d.getCOSArray(COSName.RECT);
        PDRectangle r = array == null ? new PDRectangle(0, 0, 0, 0) : new PDRectangle(array);
        return new PDRectangle(Math.min(r.getLowerLeftX(), r.getUpperRightX()), Math.min(r.getLowerLeftY(), r.getUpperRightY()),
                Math.abs(r.getWidth()), Math.abs(r.getHeight()));
    }

    private static PDRectangle grow(PDRectangle r, float by) {
        return new PDRectangle(r.getLowerLeftX() - by, r.getLowerLeftY() - by, r.getWidth() + 2 * by, r.getHeight() + 2 * by);
    }

    /** Bounds of x, y pairs, grown by pad on each side. */
    private static PDRectangle bounds(float[] xy, int floats, float pad) {
        float minX = Float.MAX_VALUE, minY = Float.MAX_VALUE, maxX = -Float.MAX_VALUE, maxY = -Float.MAX_VALUE;
        for (int i = 0; i + 1 < floats; i += 2) {
            minX = Math.min(minX, xy[i]);
            maxX = Math.max(maxX, xy[i]);
            minY = Math.min(minY, xy[i + 1]);
            maxY = Math.max(maxY, xy[i + 1]);
        }
        return floats < 2 ? new PDRectangle(0, 0, 0, 0) : new PDRectangle(minX - pad, minY - pad, maxX - minX + 2 * pad, maxY - minY + 2 * pad);
    }

    private static float[] floats(COSArray array) {
        return array == null ? new float[0] : array.toFloatArray();
    }

    private static COSArray array(float... values) {
        COSArray array = new COSArray();
        array.setFloatArray(values);
        return array;
    }

    private static List<float[]> ink(COSDictionary d) {
        List<float[]> strokes = new ArrayList<>();
        COSArray list = d.getCOSArray(INK_LIST);
        for (int i = 0; list != null && i < list.size(); i++) {
            if (list.getObject(i) instanceof COSArray) {
                strokes.add(((COSArray) list.getObject(i)).toFloatArray());
            }
        }
        return strokes;
    }

    private static void setInk(COSDictionary d, List<float[]> strokes) {
        COSArray list = new COSArray();
        float minX = Float.MAX_VALUE, minY = Float.MAX_VALUE, maxX = -Float.MAX_VALUE, maxY = -Float.MAX_VALUE;
        for (float[] stroke : strokes) {
            list.add(array(stroke));
            PDRectangle b = bounds(stroke, stroke.length, 0);
            if (stroke.length >= 2) {
                minX = Math.min(minX, b.getLowerLeftX());
                minY = Math.min(minY, b.getLowerLeftY());
                maxX = Math.max(maxX, b.getUpperRightX());
                maxY = Math.max(maxY, b.getUpperRightY());
            }
        }
        d.setItem(INK_LIST, list);
        if (minX <= maxX) {
            float pad = borderWidth(d) / 2f + 1;
            d.setItem(COSName.RECT, new PDRectangle(minX - pad, minY - pad, maxX - minX + 2 * pad, maxY - minY + 2 * pad).getCOSArray());
        }
    }

    /** Fills {left, bottom, right, top}. */
    @Implementation
    protected synchronized void getAnnotationRect(long annotHandle, float[] out) {
        COSDictionary d = dict(annotHandle);
        if (d != null && out != null && out.length >= 4) {
            PDRectangle r = rect(d);
            out[0] = r.getLowerLeftX();
            out[1] = r.getLowerLeftY();
            out[2] = r.getUpperRightX();
            out[3] = r.getUpperRightY();
        }
    }

    /** The annotation's points: a text markup's QuadPoints, an ink's points, else its rectangle's corners. */
    private static float[] points(COSDictionary d) {
        int type = type(d);
        if (isMarkup(type) && d.getCOSArray(COSName.QUADPOINTS) != null) {
            return floats(d.getCOSArray(COSName.QUADPOINTS));
        }
        if (type == 9) {
            List<float[]> strokes = ink(d);
            int n = 0;
            for (float[] s : strokes) {
                n += s.length;
            }
            float[] all = new float[n];
            int at = 0;
            for (float[] s : strokes) {
                System.arraycopy(s, 0, all, at, s.length);
                at += s.length;
            }
            return all;
        }
        PDRectangle r = rect(d);
        float l = r.getLowerLeftX(), b = r.getLowerLeftY(), rt = r.getUpperRightX(), t = r.getUpperRightY();
        return new float[]{l, t, rt, t, l, b, rt, b};
    }

    @Implementation
    protected synchronized int getPointCounts(long annotHandle) {
        COSDictionary d = dict(annotHandle);
        return d == null ? 0 : points(d).length / 2;
    }

    /** Copies up to floatCount floats; returns the number of points copied. */
    @Implementation
    protected synchronized int getPoints(long annotHandle, float[] out, int floatCount) {
        COSDictionary d = dict(annotHandle);
        if (d == null || out == null) {
            return 0;
        }
        float[] pts = points(d);
        int n = Math.min(pts.length, Math.min(floatCount, out.length)) & ~1;
        System.arraycopy(pts, 0, out, 0, n);
        return n / 2;
    }

    /**
     * pointCount x, y pairs: a text markup's QuadPoints (4 a rectangle: upper left, upper right,
     * lower left, lower right), an ink's only stroke, or the corners of any other's rectangle.
     */
    @Implementation
    protected synchronized void setPoints(long annotHandle, float[] pts, int pointCount, int subType) {
        COSDictionary d = dict(annotHandle);
        if (d == null || pts == null) {
            return;
        }
        int floats = Math.min(pointCount * 2, pts.length);
        int type = type(d);
        if (type == 9) {
            List<float[]> strokes = new ArrayList<>();
            strokes.add(Arrays.copyOf(pts, floats));
            setInk(d, strokes);
            return;
        }
        if (isMarkup(type)) {
            d.setItem(COSName.QUADPOINTS, array(Arrays.copyOf(pts, floats)));
        }
        d.setItem(COSName.RECT, bounds(pts, floats, 0).getCOSArray());
    }

    /** Maps every coordinate (rectangle, quads, ink, popup) through x' = x * sx + dx, y' = y * sy + dy. */
    private static void transform(COSDictionary d, float sx, float sy, float dx, float dy) {
        PDRectangle r = rect(d);
        d.setItem(COSName.RECT, new PDRectangle(r.getLowerLeftX() * sx + dx, r.getLowerLeftY() * sy + dy,
                r.getWidth() * sx, r.getHeight() * sy).getCOSArray());
        if (d.getCOSArray(COSName.QUADPOINTS) != null) {
            float[] q = floats(d.getCOSArray(COSName.QUADPOINTS));
            for (int i = 0; i + 1 < q.length; i += 2) {
                q[i] = q[i] * sx + dx;
                q[i + 1] = q[i + 1] * sy + dy;
            }
            d.setItem(COSName.QUADPOINTS, array(q));
        }
        if (d.getCOSArray(INK_LIST) != null) {
            COSArray list = new COSArray();
            for (float[] s : ink(d)) {
                for (int i = 0; i + 1 < s.length; i += 2) {
                    s[i] = s[i] * sx + dx;
                    s[i + 1] = s[i + 1] * sy + dy;
                }
                list.add(array(s));
            }
            d.setItem(INK_LIST, list);
        }
    }

    @Implementation
    protected synchronized void moveAnnotation(long annotHandle, float dx, float dy) {
        COSDictionary d = dict(annotHandle);
        if (d != null) {
            transform(d, 1, 1, dx, dy);
            if (d.getCOSDictionary(COSName.POPUP) != null) {
                transform(d.getCOSDictionary(COSName.POPUP), 1, 1, dx, dy);
            }
        }
    }

    /** Fits the annotation's rectangle, and everything drawn in it, into the given one. */
    @Implementation
    protected synchronized void scaleToRect(long annotHandle, float left, float bottom, float right, float top) {
        COSDictionary d = dict(annotHandle);
        if (d == null) {
            return;
        }
        PDRectangle from = rect(d);
        float l = Math.min(left, right), b = Math.min(bottom, top);
        float w = Math.abs(right - left), h = Math.abs(top - bottom);
        float sx = from.getWidth() > 0 ? w / from.getWidth() : 1;
        float sy = from.getHeight() > 0 ? h / from.getHeight() : 1;
        transform(d, sx, sy, l - from.getLowerLeftX() * sx, b - from.getLowerLeftY() * sy);
        d.setItem(COSName.RECT, new PDRectangle(l, b, w, h).getCOSArray());
    }

    // Ink

    @Implementation
    protected synchronized int countInkPointsSegment(long annotHandle) {
        COSDictionary d = dict(annotHandle);
        return d == null ? 0 : ink(d).size();
    }

    @Implementation
    protected synchronized int countInkSegPoints(long annotHandle, int segment) {
        COSDictionary d = dict(annotHandle);
        List<float[]> strokes = d == null ? new ArrayList<>() : ink(d);
        return segment < 0 || segment >= strokes.size() ? 0 : strokes.get(segment).length / 2;
    }

    @Implementation
    protected synchronized int GetInkPointsSegment(long annotHandle, int segment, float[] out, int floatCount) {
        COSDictionary d = dict(annotHandle);
        List<float[]> strokes = d == null ? new ArrayList<>() : ink(d);
        if (segment < 0 || segment >= strokes.size() || out == null) {
            return 0;
        }
        float[] s = strokes.get(segment);
        int n = Math.min(s.length, Math.min(floatCount, out.length)) & ~1;
        System.arraycopy(s, 0, out, 0, n);
        return n / 2;
    }

    /** Adds a stroke of pointCount x, y pairs. */
    @Implementation
    protected synchronized void appendInkPoints(long annotHandle, float[] pts, int pointCount) {
        COSDictionary d = dict(annotHandle);
        if (d != null && pts != null && type(d) == 9) {
            List<float[]> strokes = ink(d);
            strokes.add(Arrays.copyOf(pts, Math.min(pointCount * 2, pts.length)));
            setInk(d, strokes);
        }
    }

    private static Rectangle2D box(float left, float bottom, float right, float top) {
        return new Rectangle2D.Float(Math.min(left, right), Math.min(bottom, top), Math.abs(right - left), Math.abs(top - bottom));
    }

    /** Whether the segment from point i to point i + 1 of a stroke (or its lone point) touches box. */
    private static boolean touches(float[] s, int i, Rectangle2D box) {
        if (s.length < 4) {
            return s.length >= 2 && box.contains(s[0], s[1]);
        }
        return box.intersectsLine(new Line2D.Float(s[i], s[i + 1], s[i + 2], s[i + 3]));
    }

    /** 1 if one of the ink's strokes crosses the box (any other annotation: if its rectangle meets it). */
    @Implementation
    protected synchronized int isInkPointsInRect(long annotHandle, float left, float bottom, float right, float top) {
        COSDictionary d = dict(annotHandle);
        if (d == null) {
            return 0;
        }
        Rectangle2D box = box(left, bottom, right, top);
        if (type(d) != 9) {
            PDRectangle r = rect(d);
            return box.intersects(r.getLowerLeftX(), r.getLowerLeftY(), r.getWidth(), r.getHeight()) ? 1 : 0;
        }
        for (float[] s : ink(d)) {
            for (int i = 0; i == 0 || i + 3 < s.length; i += 2) {
                if (touches(s, i, box)) {
                    return 1;
                }
            }
        }
        return 0;
    }

    /**
     * Erases the parts of the ink's strokes inside the box: points in it go, and a stroke is cut
     * where a segment crosses it. 1 if anything was erased.
     */
    @Implementation
    protected synchronized int doEraser(long annotHandle, float left, float bottom, float right, float top) {
        COSDictionary d = dict(annotHandle);
        if (d == null || type(d) != 9) {
            return 0;
        }
        Rectangle2D box = box(left, bottom, right, top);
        List<float[]> kept = new ArrayList<>();
        boolean erased = false;
        for (float[] s : ink(d)) {
            List<Float> piece = new ArrayList<>();
            for (int i = 0; i + 1 < s.length; i += 2) {
                boolean inside = box.contains(s[i], s[i + 1]);
                boolean cut = !piece.isEmpty() && box.intersectsLine(piece.get(piece.size() - 2), piece.get(piece.size() - 1), s[i], s[i + 1]);
                if (inside || cut) {
                    erased = true;
                    addPiece(kept, piece);
                    piece = new ArrayList<>();
                }
                if (!inside) {
                    piece.add(s[i]);
                    piece.add(s[i + 1]);
                }
            }
            addPiece(kept, piece);
        }
        if (erased) {
            setInk(d, kept);
        }
        return erased ? 1 : 0;
    }

    private static void addPiece(List<float[]> strokes, List<Float> piece) {
        if (!piece.isEmpty()) {
            float[] s = new float[piece.size()];
            for (int i = 0; i < s.length; i++) {
                s[i] = piece.get(i);
            }
            strokes.add(s);
        }
    }

    // Properties

    /** The colour as 0xAARRGGBB. */
    @Implementation
    protected synchronized int getColor(long annotHandle) {
        COSDictionary d = dict(annotHandle);
        float[] c = d == null ? new float[0] : floats(d.getCOSArray(COSName.C));
        if (c.length < 3) {
            return 0xff000000;
        }
        return 0xff000000 | channel(c[0]) << 16 | channel(c[1]) << 8 | channel(c[2]);
    }

    private static int channel(float f) {
        return Math.max(0, Math.min(255, Math.round(f * 255)));
    }

    /** colorRef: 0x00BBGGRR (red in the low byte). */
    private static COSArray rgb(int colorRef) {
        return array((colorRef & 255) / 255f, (colorRef >> 8 & 255) / 255f, (colorRef >> 16 & 255) / 255f);
    }

    @Implementation
    protected synchronized void setColor(long annotHandle, int colorRef) {
        COSDictionary d = dict(annotHandle);
        if (d != null) {
            d.setItem(COSName.C, rgb(colorRef));
        }
    }

    /** The interior colour (a text box's background). */
    @Implementation
    protected synchronized void setFillColor(long annotHandle, int colorRef) {
        COSDictionary d = dict(annotHandle);
        if (d != null) {
            d.setItem(COSName.IC, rgb(colorRef));
        }
    }

    @Implementation
    protected synchronized float getOpacity(long annotHandle) {
        COSDictionary d = dict(annotHandle);
        return d == null ? 1 : d.getFloat(COSName.CA, 1);
    }

    @Implementation
    protected synchronized void setOpacity(long annotHandle, float opacity) {
        COSDictionary d = dict(annotHandle);
        if (d != null) {
            d.setFloat(COSName.CA, Math.max(0, Math.min(1, opacity)));
        }
    }

    private static COSDictionary border(COSDictionary d) {
        COSDictionary bs = d.getCOSDictionary(COSName.BS);
        if (bs == null) {
            bs = new COSDictionary();
            bs.setItem(COSName.TYPE, COSName.BORDER);
            d.setItem(COSName.BS, bs);
        }
        return bs;
    }

    private static float borderWidth(COSDictionary d) {
        COSDictionary bs = d.getCOSDictionary(COSName.BS);
        return bs == null ? 1 : bs.getFloat(COSName.W, 1);
    }

    @Implementation
    protected synchronized int getBorderWidth(long annotHandle) {
        COSDictionary d = dict(annotHandle);
        return d == null ? 0 : Math.round(borderWidth(d));
    }

    @Implementation
    protected synchronized void setBorderWidth(long annotHandle, int width) {
        COSDictionary d = dict(annotHandle);
        if (d != null) {
            border(d).setInt(COSName.W, width);
        }
    }

    /** 2 dashed, anything else solid. */
    @Implementation
    protected synchronized void setBorderStyle(long annotHandle, int style) {
        COSDictionary d = dict(annotHandle);
        if (d != null) {
            border(d).setName(COSName.S, style == 2 ? "D" : "S");
        }
    }

    @Implementation
    protected synchronized void setAnnotationFlags(long annotHandle, int flags) {
        COSDictionary d = dict(annotHandle);
        if (d != null) {
            d.setInt(COSName.F, flags);
        }
    }

    @Implementation
    protected synchronized void setLineStartingStyle(long annotHandle, int style) {
        COSDictionary d = dict(annotHandle);
        if (d != null) {
            d.setInt(LINE_START, style);
        }
    }

    @Implementation
    protected synchronized void setLineEndingStyle(long annotHandle, int style) {
        COSDictionary d = dict(annotHandle);
        if (d != null) {
            d.setInt(LINE_END, style);
        }
    }

    /** The unique name (/NM); for a note also its icon (/Name). */
    @Implementation
    protected synchronized void setAnnotationName(long annotHandle, String name) {
        COSDictionary d = dict(annotHandle);
        if (d != null && name != null) {
            d.setString(COSName.NM, name);
            if (type(d) == 1) {
                d.setName(COSName.NAME, name);
            }
        }
    }

    @Implementation
    protected synchronized void setAuthor(long annotHandle, String author) {
        COSDictionary d = dict(annotHandle);
        if (d != null && author != null) {
            d.setString(COSName.T, author);
        }
    }

    /** createOrModify 0: creation (and modification) date, 1: modification date; date as "D:yyyyMMddHHmmss". */
    @Implementation
    protected synchronized void setDate(long annotHandle, String date, int createOrModify) {
        COSDictionary d = dict(annotHandle);
        if (d != null && date != null) {
            if (createOrModify == 0) {
                d.setString(COSName.CREATION_DATE, date);
            }
            d.setString(COSName.M, date);
        }
    }

    @Implementation
    protected synchronized String getContents(long annotHandle) {
        COSDictionary d = dict(annotHandle);
        String s = d == null ? null : d.getString(COSName.CONTENTS);
        return s == null ? "" : s;
    }

    /** A popup's text is its parent's /Contents too, which is what viewers show. */
    @Implementation
    protected synchronized void setContents(long annotHandle, String contents, int isRich) {
        COSDictionary d = dict(annotHandle);
        if (d != null) {
            String text = contents == null ? "" : contents;
            d.setString(COSName.CONTENTS, text);
            if (type(d) == 16 && d.getCOSDictionary(COSName.PARENT) != null) {
                d.getCOSDictionary(COSName.PARENT).setString(COSName.CONTENTS, text);
            }
        }
    }

    @Implementation
    protected synchronized String getAnnotateID(long annotHandle) {
        COSDictionary d = dict(annotHandle);
        String s = d == null ? null : d.getString(APP_ID);
        return s == null ? "" : s;
    }

    @Implementation
    protected synchronized void setAnnotateID(long annotHandle, String id) {
        COSDictionary d = dict(annotHandle);
        if (d != null && id != null) {
            d.setString(APP_ID, id);
        }
    }

    @Implementation
    protected synchronized String getPrivateData(long annotHandle, String key) {
        COSDictionary d = dict(annotHandle);
        COSDictionary data = d == null ? null : d.getCOSDictionary(APP_DATA);
        String s = data == null || key == null ? null : data.getString(key);
        return s == null ? "" : s;
    }

    @Implementation
    protected synchronized void setPrivateData(long annotHandle, String key, String value) {
        COSDictionary d = dict(annotHandle);
        if (d != null && key != null) {
            COSDictionary data = d.getCOSDictionary(APP_DATA);
            if (data == null) {
                data = new COSDictionary();
                d.setItem(APP_DATA, data);
            }
            data.setString(key, value == null ? "" : value);
        }
    }

    // Popup

    @Implementation
    protected synchronized long getPopup(long annotHandle) {
        Annot a = Engine.get(annotHandle, Annot.class);
        return a == null ? 0 : handle(a.dict.getCOSDictionary(COSName.POPUP), a.list);
    }

    @Implementation
    protected synchronized void setPopup(long annotHandle, long popupHandle) {
        COSDictionary d = dict(annotHandle);
        COSDictionary popup = dict(popupHandle);
        if (d != null && popup != null) {
            d.setItem(COSName.POPUP, popup);
        }
    }

    @Implementation
    protected synchronized void setParent(long popupHandle, long annotHandle) {
        COSDictionary popup = dict(popupHandle);
        COSDictionary d = dict(annotHandle);
        if (d != null && popup != null) {
            popup.setItem(COSName.PARENT, d);
        }
    }

    // Text box editing

    /** The text box's paragraph (a PageGraph handle), or 0. */
    @Implementation
    protected synchronized long startEditText(long annotHandle) {
        Annot a = Engine.get(annotHandle, Annot.class);
        return a == null || a.list == null || type(a.dict) != 3 ? 0 : Engine.id(TextBox.paragraph(a.dict, a.list.page));
    }

    /** 1 if page point (x, y) lies in the text box. */
    @Implementation
    protected synchronized int isPointInEditArea(long annotHandle, float x, float y) {
        COSDictionary d = dict(annotHandle);
        return d != null && type(d) == 3 && rect(d).contains(x, y) ? 1 : 0;
    }
}
