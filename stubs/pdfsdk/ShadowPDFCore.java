/*
 * Stand-in for the native engine "pdfsdk" behind com.lannorel.pdf.core.pdf.PDFCore, which no
 * registry serves: a Robolectric shadow of PDFCore's native methods (registered in
 * robolectric.properties) that hands the work to Apache PDFBox. Documents, pages, matrices, bitmaps
 * and the other engine objects are long handles (see Engine); page space is PDF user space.
 */
package pdfsdk;

import android.graphics.Bitmap;

import com.lannorel.pdf.core.pdf.PDFCore;

import org.apache.pdfbox.Loader;
import org.apache.pdfbox.cos.COSArray;
import org.apache.pdfbox.cos.COSBase;
import org.apache.pdfbox.cos.COSDictionary;
import org.apache.pdfbox.cos.COSInteger;
import org.apache.pdfbox.cos.COSName;
import org.apache.pdfbox.cos.COSNumber;
import org.apache.pdfbox.multipdf.PDFMergerUtility;
import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDPage;
import org.apache.pdfbox.pdmodel.PDPageContentStream;
import org.apache.pdfbox.pdmodel.common.PDRectangle;
import org.apache.pdfbox.pdmodel.encryption.InvalidPasswordException;
import org.apache.pdfbox.pdmodel.encryption.StandardProtectionPolicy;
import org.apache.pdfbox.pdmodel.font.PDFont;
import org.apache.pdfbox.pdmodel.graphics.image.PDImageXObject;
import org.apache.pdfbox.pdmodel.graphics.state.PDExtendedGraphicsState;
import org.apache.pdfbox.pdmodel.interactive.action.PDActionGoTo;
import org.apache.pdfbox.pdmodel.interactive.action.PDActionURI;
import org.apache.pdfbox.pdmodel.interactive.annotation.PDAnnotation;
import org.apache.pdfbox.pdmodel.interactive.annotation.PDAnnotationLink;
import org.apache.pdfbox.pdmodel.interactive.documentnavigation.destination.PDDestination;
import org.apache.pdfbox.pdmodel.interactive.documentnavigation.destination.PDNamedDestination;
import org.apache.pdfbox.pdmodel.interactive.documentnavigation.destination.PDPageDestination;
import org.apache.pdfbox.pdmodel.interactive.documentnavigation.outline.PDDocumentOutline;
import org.apache.pdfbox.pdmodel.interactive.documentnavigation.outline.PDOutlineItem;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.geom.AffineTransform;
import java.awt.geom.NoninvertibleTransformException;
import java.awt.geom.Point2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.Arrays;
import java.util.List;

@Implements(PDFCore.class)
public class ShadowPDFCore {

    /** Page key under which a trial mark records its rectangle, content stream and link. */
    private static final COSName TRIAL_MARK = COSName.getPDFName("PdfsdkTrialMark");
    private static final List<String> ZOOM_MODES = Arrays.asList("XYZ", "Fit", "FitH", "FitV", "FitR", "FitB", "FitBH", "FitBV");

    private static Engine.Doc doc(long h) {
        Engine.Doc d = Engine.get(h, Engine.Doc.class);
        return d != null && d.pd != null ? d : null;
    }

    private static Engine.Page page(long h) {
        Engine.Page p = Engine.get(h, Engine.Page.class);
        return p != null && p.doc.pd != null ? p : null;
    }

    private static PageText text(long h) {
        return Engine.get(h, PageText.class);
    }

    private static AffineTransform matrix(long h) {
        return Engine.get(h, AffineTransform.class);
    }

    // SDK lifecycle: nothing to set up or tear down.

    @Implementation
    protected void loadSDKPDF(String appPath) {
    }

    @Implementation
    protected void unLoadSDKPDF() {
    }

    // Documents

    @Implementation
    protected synchronized long newDocumentSDK() {
        return Engine.id(new Engine.Doc());
    }

    @Implementation
    protected synchronized void releaseDocumentSDK(long handle) {
        Engine.Doc d = Engine.get(handle, Engine.Doc.class);
        if (d != null) {
            d.close();
            Engine.free(handle);
        }
    }

    /** 0 opened, 1 no such file, 2 not a readable PDF, 3 password missing or wrong. */
    @Implementation
    protected synchronized int openDocument(long handle, String path, int flags) {
        Engine.Doc d = Engine.get(handle, Engine.Doc.class);
        if (d == null || path == null || !new File(path).isFile()) {
            return 1;
        }
        d.close();
        try {
            d.pd = Loader.loadPDF(new File(path), d.password);
            return 0;
        } catch (InvalidPasswordException e) {
            return 3;
        } catch (Exception e) {
            return 2;
        }
    }

    @Implementation
    protected synchronized int inputPasswordDocument(long handle, String password) {
        Engine.Doc d = Engine.get(handle, Engine.Doc.class);
        if (d == null) {
            return 0;
        }
        d.password = password == null ? "" : password;
        return 1;
    }

    @Implementation
    protected synchronized void closeDocument(long handle) {
        Engine.Doc d = Engine.get(handle, Engine.Doc.class);
        if (d != null) {
            d.close();
        }
    }

    @Implementation
    protected synchronized int newBlankDocument(long handle, float width, float height, int pageCount) {
        Engine.Doc d = Engine.get(handle, Engine.Doc.class);
        if (d == null) {
            return 0;
        }
        d.close();
        d.pd = new PDDocument();
        for (int i = 0; i < pageCount; i++) {
            d.pd.addPage(new PDPage(new PDRectangle(width, height)));
        }
        return 1;
    }

    @Implementation
    protected synchronized int getPageCountDocument(long handle) {
        Engine.Doc d = doc(handle);
        return d == null ? 0 : d.pd.getNumberOfPages();
    }

    /** Fills the shown sizes (after /Rotate) of the first count pages. */
    @Implementation
    protected synchronized void EnumPageSizeDocument(long handle, int count, float[] widths, float[] heights) {
        Engine.Doc d = doc(handle);
        for (int i = 0; d != null && i < Math.min(count, d.pd.getNumberOfPages()); i++) {
            float[] size = Engine.shownSize(d.page(d.pd.getPage(i)));
            widths[i] = size[0];
            heights[i] = size[1];
        }
    }

    // Pages

    @Implementation
    protected synchronized long getPageDocument(long handle, int index) {
        Engine.Doc d = doc(handle);
        if (d == null || index < 0 || index >= d.pd.getNumberOfPages()) {
            return 0;
        }
        return Engine.id(d.page(d.pd.getPage(index)));
    }

    @Implementation
    protected synchronized void releasePage(long handle) {
        if (Engine.get(handle, Engine.Page.class) != null) {
            Engine.free(handle);
        }
    }

    @Implementation
    protected synchronized void parseContentPage(long handle) {
        Engine.Page p = page(handle);
        if (p != null) {
            p.parsed = true;
        }
    }

    @Implementation
    protected synchronized int isParsedPage(long handle) {
        Engine.Page p = page(handle);
        return p != null && p.parsed ? 1 : 0;
    }

    /** Writes the page's edited paragraphs and images (PageEdit) into its content. */
    @Implementation
    protected synchronized void generateContentPage(long handle) {
        PageEdit edit = PageEdit.existing(page(handle));
        if (edit != null) {
            edit.write();
        }
    }

    @Implementation
    protected synchronized float getWidthPage(long handle) {
        Engine.Page p = page(handle);
        return p == null ? 0 : Engine.shownSize(p)[0];
    }

    @Implementation
    protected synchronized float getHeightPage(long handle) {
        Engine.Page p = page(handle);
        return p == null ? 0 : Engine.shownSize(p)[1];
    }

    /** rotate: quarter turns, 0 to 3. */
    @Implementation
    protected synchronized void rotatePage(long handle, int rotate) {
        Engine.Page p = page(handle);
        if (p != null) {
            p.page.setRotation((rotate & 3) * 90);
        }
    }

    @Implementation
    protected synchronized int getRotatePage(long handle) {
        Engine.Page p = page(handle);
        return p == null ? 0 : p.quarterTurns();
    }

    /** The page's annotation list (see ShadowPDFAnnotation), the same handle for each call. */
    @Implementation
    protected long loadAnnotationList(long pageHandle) {
        return ShadowPDFAnnotation.listOf(page(pageHandle));
    }

    /** A handle naming the page's dictionary, which getPageByHandler turns back into the page. */
    @Implementation
    protected synchronized long getPageHandler(long pageHandle) {
        Engine.Page p = page(pageHandle);
        return p == null ? 0 : Engine.id(p.page.getCOSObject());
    }

    @Implementation
    protected synchronized long getPageByHandler(long docHandle, long pageDictHandle) {
        Engine.Doc d = doc(docHandle);
        COSDictionary dict = Engine.get(pageDictHandle, COSDictionary.class);
        int index = d == null || dict == null ? -1 : d.pd.getPages().indexOf(new PDPage(dict));
        return index < 0 ? 0 : Engine.id(d.page(d.pd.getPage(index)));
    }

    // Matrices: java.awt.geom.AffineTransform, values {a, b, c, d, e, f} as in PDF

    @Implementation
    protected synchronized long newMatrixSDK() {
        return Engine.id(new AffineTransform());
    }

    @Implementation
    protected synchronized void releaseMatrix(long handle) {
        if (matrix(handle) != null) {
            Engine.free(handle);
        }
    }

    /** Sets to the inverse of from. */
    @Implementation
    protected synchronized void setReverseMatrix(long to, long from) {
        AffineTransform target = matrix(to);
        AffineTransform source = matrix(from);
        if (target != null && source != null) {
            try {
                target.setTransform(source.createInverse());
            } catch (NoninvertibleTransformException e) {
                target.setToIdentity();
            }
        }
    }

    @Implementation
    protected synchronized void setMatrix(long handle, float a, float b, float c, float d, float e, float f) {
        AffineTransform m = matrix(handle);
        if (m != null) {
            m.setTransform(a, b, c, d, e, f);
        }
    }

    @Implementation
    protected synchronized void getMatrix(long handle, float[] values) {
        AffineTransform m = matrix(handle);
        if (m != null) {
            values[0] = (float) m.getScaleX();
            values[1] = (float) m.getShearY();
            values[2] = (float) m.getShearX();
            values[3] = (float) m.getScaleY();
            values[4] = (float) m.getTranslateX();
            values[5] = (float) m.getTranslateY();
        }
    }

    @Implementation
    protected synchronized void getDisplayMatrixPage(long pageHandle, long matrixHandle, int startX, int startY, int sizeX, int sizeY, int rotate) {
        Engine.Page p = page(pageHandle);
        AffineTransform m = matrix(matrixHandle);
        if (p != null && m != null) {
            m.setTransform(Engine.displayMatrix(p, startX, startY, sizeX, sizeY, rotate));
        }
    }

    @Implementation
    protected synchronized void transformPointByMatrix(long handle, float x, float y, float[] point) {
        AffineTransform m = matrix(handle);
        if (m != null) {
            Point2D p = m.transform(new Point2D.Float(x, y), null);
            point[0] = (float) p.getX();
            point[1] = (float) p.getY();
        }
    }

    @Implementation
    protected synchronized void transformPointByMatrix(long handle, int x, int y, int[] point) {
        float[] f = new float[2];
        transformPointByMatrix(handle, (float) x, (float) y, f);
        point[0] = Math.round(f[0]);
        point[1] = Math.round(f[1]);
    }

    /** Takes (x1, x2, y1, y2); gives the bounds of the moved rectangle as {minX, maxX, maxY, minY}. */
    @Implementation
    protected synchronized void transformRectByMatrix(long handle, float x1, float x2, float y1, float y2, float[] rect) {
        AffineTransform m = matrix(handle);
        if (m != null) {
            float[] pts = {x1, y1, x2, y1, x1, y2, x2, y2};
            m.transform(pts, 0, pts, 0, 4);
            rect[0] = Math.min(Math.min(pts[0], pts[2]), Math.min(pts[4], pts[6]));
            rect[1] = Math.max(Math.max(pts[0], pts[2]), Math.max(pts[4], pts[6]));
            rect[2] = Math.max(Math.max(pts[1], pts[3]), Math.max(pts[5], pts[7]));
            rect[3] = Math.min(Math.min(pts[1], pts[3]), Math.min(pts[5], pts[7]));
        }
    }

    @Implementation
    protected synchronized void transformRectByMatrix(long handle, int x1, int x2, int y1, int y2, int[] rect) {
        float[] f = new float[4];
        transformRectByMatrix(handle, (float) x1, (float) x2, (float) y1, (float) y2, f);
        for (int i = 0; i < 4; i++) {
            rect[i] = Math.round(f[i]);
        }
    }

    // Bitmaps and rendering

    /** format: 2 ARGB, 1 RGB; the pixels are ARGB either way. */
    @Implementation
    protected synchronized long newBitmapSDK(int format, int width, int height) {
        return Engine.id(new Engine.Bmp(width, height));
    }

    @Implementation
    protected synchronized void releaseBitmap(long handle) {
        if (Engine.get(handle, Engine.Bmp.class) != null) {
            Engine.free(handle);
        }
    }

    @Implementation
    protected synchronized void clearBitmap(long handle, long color) {
        Engine.Bmp b = Engine.get(handle, Engine.Bmp.class);
        if (b != null) {
            b.clearColor = (int) color;
            Arrays.fill(b.pixels, (int) color);
        }
    }

    @Implementation
    protected synchronized long getPixelsBitmap(Bitmap bitmap, long handle) {
        Engine.Bmp b = Engine.get(handle, Engine.Bmp.class);
        if (b == null || bitmap == null || bitmap.isRecycled()) {
            return 0;
        }
        bitmap.setPixels(b.pixels, 0, b.width, 0, 0, Math.min(b.width, bitmap.getWidth()), Math.min(b.height, bitmap.getHeight()));
        return handle;
    }

    @Implementation
    protected synchronized long newRenderContextSDK() {
        return Engine.id(new Engine.RenderContext());
    }

    @Implementation
    protected synchronized void createRenderContext(long handle, long pageHandle, long matrixHandle) {
        Engine.RenderContext c = Engine.get(handle, Engine.RenderContext.class);
        if (c != null) {
            c.page = page(pageHandle);
            c.matrix = matrix(matrixHandle);
        }
    }

    @Implementation
    protected synchronized void releaseRenderContext(long handle) {
        if (Engine.get(handle, Engine.RenderContext.class) != null) {
            Engine.free(handle);
        }
    }

    /**
     * Draws the context's page through matrixHandle onto the bitmap. options: {colour mode,
     * background, foreground, ...}; mode 1 maps brightness from foreground (dark) to background
     * (light), mode 2 maps each channel the same way, mode 0 keeps the page's colours.
     */
    @Implementation
    protected synchronized void renderPageRenderContext(long handle, long bitmapHandle, long matrixHandle, long[] options, int count) {
        Engine.RenderContext c = Engine.get(handle, Engine.RenderContext.class);
        Engine.Bmp b = Engine.get(bitmapHandle, Engine.Bmp.class);
        AffineTransform m = matrix(matrixHandle);
        if (c == null || c.page == null || c.page.doc.pd == null || b == null) {
            return;
        }
        int mode = options != null && count > 0 ? (int) options[0] : 0;
        try {
            BufferedImage layer = new BufferedImage(b.width, b.height, BufferedImage.TYPE_INT_ARGB);
            Graphics2D g = layer.createGraphics();
            g.setBackground(mode == 0 ? new Color(b.clearColor, true) : Color.WHITE);
            float[] shown = Engine.shownSize(c.page);
            g.transform(m != null ? m : c.matrix);
            g.transform(Engine.displayMatrix(c.page, 0, 0, shown[0], shown[1], 0).createInverse());
            c.page.doc.renderer().renderPageToGraphics(c.page.index(), g);
            g.dispose();
            if (mode == 1 || mode == 2) {
                recolour(layer, mode, (int) options[1], (int) options[2]);
            }
            BufferedImage base = new BufferedImage(b.width, b.height, BufferedImage.TYPE_INT_ARGB);
            base.setRGB(0, 0, b.width, b.height, b.pixels, 0, b.width);
            Graphics2D bg = base.createGraphics();
            bg.drawImage(layer, 0, 0, null);
            bg.dispose();
            base.getRGB(0, 0, b.width, b.height, b.pixels, 0, b.width);
        } catch (Exception e) {
            // an unreadable page leaves the bitmap as it was
        }
    }

    private static void recolour(BufferedImage image, int mode, int background, int foreground) {
        int[] px = image.getRGB(0, 0, image.getWidth(), image.getHeight(), null, 0, image.getWidth());
        for (int i = 0; i < px.length; i++) {
            int p = px[i];
            float lum = (0.299f * (p >> 16 & 255) + 0.587f * (p >> 8 & 255) + 0.114f * (p & 255)) / 255f;
            int out = p & 0xff000000;
            for (int shift = 16; shift >= 0; shift -= 8) {
                float t = mode == 1 ? lum : (p >> shift & 255) / 255f;
                int fg = foreground >> shift & 255;
                int bgc = background >> shift & 255;
                out |= Math.round(fg + (bgc - fg) * t) << shift;
            }
            px[i] = out;
        }
        image.setRGB(0, 0, image.getWidth(), image.getHeight(), px, 0, image.getWidth());
    }

    // Saving

    @Implementation
    protected synchronized long newPDFCreateSDK() {
        return Engine.id(new Engine.Creator());
    }

    @Implementation
    protected synchronized void initPdfCreate(long handle, long docHandle, int option) {
        Engine.Creator c = Engine.get(handle, Engine.Creator.class);
        if (c != null) {
            c.doc = doc(docHandle);
        }
    }

    /** Writes the document to path: 1 on success, 0 on failure. */
    @Implementation
    protected synchronized int createPDFFilePdfCreate(long handle, String path, int width, int height) {
        Engine.Creator c = Engine.get(handle, Engine.Creator.class);
        if (c == null || c.doc == null || c.doc.pd == null) {
            return 0;
        }
        try {
            PDDocument pd = c.doc.pd;
            if (pd.getEncryption() != null && !pd.getEncryption().getSecurityHandler().hasProtectionPolicy()) {
                // PDFBox keeps a file's encryption for one save only: protect it again with its password
                StandardProtectionPolicy policy = new StandardProtectionPolicy(c.doc.password, c.doc.password, pd.getCurrentAccessPermission());
                policy.setEncryptionKeyLength(128);
                pd.protect(policy);
            }
            pd.save(new File(path));
            return 1;
        } catch (Exception e) {
            return 0;
        }
    }

    @Implementation
    protected synchronized void releasePDFCreate(long handle) {
        if (Engine.get(handle, Engine.Creator.class) != null) {
            Engine.free(handle);
        }
    }

    // Combiner: PDFs appended with PDFMergerUtility, images as one page each at the combiner DPI

    @Implementation
    protected synchronized long newPDFCombinerSDK() {
        Engine.Combiner c = new Engine.Combiner();
        c.dest.pd = new PDDocument();
        return Engine.id(c);
    }

    @Implementation
    protected synchronized void setCombinerDpi(long handle, int dpiX, int dpiY) {
        Engine.Combiner c = Engine.get(handle, Engine.Combiner.class);
        if (c != null && dpiX > 0 && dpiY > 0) {
            c.dpiX = dpiX;
            c.dpiY = dpiY;
        }
    }

    /** Appends a PDF or an image file: 0 done, 1 no such file, 2 unreadable, 3 wrong password. */
    @Implementation
    protected synchronized int startCombinerPDFCombiner(long handle, String path, String name, String password) {
        Engine.Combiner c = Engine.get(handle, Engine.Combiner.class);
        if (c == null || path == null || !new File(path).isFile()) {
            return 1;
        }
        try {
            String lower = path.toLowerCase();
            if (lower.endsWith(".jpg") || lower.endsWith(".jpeg") || lower.endsWith(".png")
                    || lower.endsWith(".bmp") || lower.endsWith(".gif")) {
                PDImageXObject image = PDImageXObject.createFromFile(path, c.dest.pd);
                float w = image.getWidth() * 72f / c.dpiX;
                float h = image.getHeight() * 72f / c.dpiY;
                PDPage page = new PDPage(new PDRectangle(w, h));
                c.dest.pd.addPage(page);
                try (PDPageContentStream cs = new PDPageContentStream(c.dest.pd, page)) {
                    cs.drawImage(image, 0, 0, w, h);
                }
                return 0;
            }
            PDDocument source = Loader.loadPDF(new File(path), password == null ? "" : password);
            if (source.isEncrypted()) {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                source.setAllSecurityToBeRemoved(true);
                source.save(out);
                source.close();
                source = Loader.loadPDF(out.toByteArray());
            }
            c.sources.add(source);
            new PDFMergerUtility().appendDocument(c.dest.pd, source);
            return 0;
        } catch (InvalidPasswordException e) {
            return 3;
        } catch (Exception e) {
            return 2;
        }
    }

    /** The page count of the combined document (0: nothing combined). */
    @Implementation
    protected synchronized int endCombinerPDFCombiner(long handle, int option) {
        Engine.Combiner c = Engine.get(handle, Engine.Combiner.class);
        return c == null ? 0 : c.dest.pd.getNumberOfPages();
    }

    @Implementation
    protected synchronized long getDestDocPDFCombiner(long handle) {
        Engine.Combiner c = Engine.get(handle, Engine.Combiner.class);
        return c == null ? 0 : Engine.id(c.dest);
    }

    // Page organizer

    @Implementation
    protected synchronized long getPageOrganizer(long handle) {
        Engine.Doc d = doc(handle);
        return d == null ? 0 : Engine.id(new Engine.Organizer(d));
    }

    @Implementation
    protected synchronized void releasePageOrganizer(long handle) {
        if (Engine.get(handle, Engine.Organizer.class) != null) {
            Engine.free(handle);
        }
    }

    private static PDDocument organized(long handle) {
        Engine.Organizer o = Engine.get(handle, Engine.Organizer.class);
        return o == null ? null : o.doc.pd;
    }

    @Implementation
    protected synchronized void deletePagesPageOrganizer(long handle, int index, int count) {
        PDDocument pd = organized(handle);
        for (int i = 0; pd != null && i < count && index >= 0 && index < pd.getNumberOfPages(); i++) {
            pd.removePage(index);
        }
    }

    @Implementation
    protected synchronized void insertBlankAtPageOrganizer(long handle, int index, float width, float height) {
        PDDocument pd = organized(handle);
        if (pd == null || index < 0) {
            return;
        }
        PDPage blank = new PDPage(new PDRectangle(width, height));
        if (index < pd.getNumberOfPages()) {
            pd.getPages().insertBefore(blank, pd.getPage(index));
        } else {
            pd.addPage(blank);
        }
    }

    @Implementation
    protected synchronized void swapPagesPageOrganizer(long handle, int indexA, int indexB) {
        PDDocument pd = organized(handle);
        int lo = Math.min(indexA, indexB);
        int hi = Math.max(indexA, indexB);
        if (pd == null || lo < 0 || lo == hi || hi >= pd.getNumberOfPages()) {
            return;
        }
        PDPage low = pd.getPage(lo);
        PDPage high = pd.getPage(hi);
        pd.getPages().remove(high);
        pd.getPages().insertBefore(high, low);
        pd.getPages().remove(low);
        if (hi < pd.getNumberOfPages()) {
            pd.getPages().insertBefore(low, pd.getPage(hi));
        } else {
            pd.addPage(low);
        }
    }

    /** Copies the listed pages, in order, to the end of document docHandle. */
    @Implementation
    protected synchronized void extractPagesPageOrganizer(long handle, int[] indexes, int length, long docHandle) {
        PDDocument pd = organized(handle);
        Engine.Doc target = doc(docHandle);
        if (pd == null || target == null || indexes == null) {
            return;
        }
        try {
            for (int i = 0; i < Math.min(length, indexes.length); i++) {
                if (indexes[i] >= 0 && indexes[i] < pd.getNumberOfPages()) {
                    target.pd.importPage(pd.getPage(indexes[i]));
                }
            }
        } catch (Exception e) {
            // pages copied so far stay
        }
    }

    // Outline

    @Implementation
    protected synchronized long getBookmarkTreeDocument(long handle) {
        Engine.Doc d = doc(handle);
        PDDocumentOutline outline = d == null ? null : d.pd.getDocumentCatalog().getDocumentOutline();
        return outline == null ? 0 : Engine.id(outline.getCOSObject());
    }

    private static PDOutlineItem item(long handle) {
        COSDictionary dict = Engine.get(handle, COSDictionary.class);
        return dict == null ? null : new PDOutlineItem(dict);
    }

    /** The first child of parent, or of the outline's root when parent is 0. */
    @Implementation
    protected synchronized long getFirstChildBookmarkTree(long tree, long parent) {
        COSDictionary node = Engine.get(parent == 0 ? tree : parent, COSDictionary.class);
        if (node == null) {
            return 0;
        }
        PDOutlineItem first = new PDDocumentOutline(node).getFirstChild();
        return first == null ? 0 : Engine.id(first.getCOSObject());
    }

    @Implementation
    protected synchronized long getNextSiblingBookmarkTree(long tree, long sibling) {
        PDOutlineItem item = item(sibling);
        PDOutlineItem next = item == null ? null : item.getNextSibling();
        return next == null ? 0 : Engine.id(next.getCOSObject());
    }

    @Implementation
    protected synchronized String getTitleUTF8Bookmark(long handle) {
        PDOutlineItem item = item(handle);
        return item == null ? "" : String.valueOf(item.getTitle());
    }

    /**
     * pages: {page index, zoom mode 1 XYZ, 2 Fit, 3 FitH, 4 FitV, 5 FitR, 6 FitB, 7 FitBH, 8 FitBV};
     * position: the destination's numbers (e.g. left, top, zoom for XYZ).
     */
    @Implementation
    protected synchronized void getDestInfoBookmark(long handle, int[] pages, float[] position, long docHandle) {
        PDOutlineItem item = item(handle);
        Engine.Doc d = doc(docHandle);
        if (item == null || d == null) {
            return;
        }
        try {
            PDDestination dest = item.getDestination();
            if (dest == null && item.getAction() instanceof PDActionGoTo) {
                dest = ((PDActionGoTo) item.getAction()).getDestination();
            }
            if (dest instanceof PDNamedDestination) {
                dest = d.pd.getDocumentCatalog().findNamedDestinationPage((PDNamedDestination) dest);
            }
            if (!(dest instanceof PDPageDestination)) {
                return;
            }
            PDPageDestination pageDest = (PDPageDestination) dest;
            pages[0] = Math.max(0, pageDest.retrievePageNumber());
            COSArray array = pageDest.getCOSObject();
            COSBase mode = array.size() > 1 ? array.getObject(1) : null;
            pages[1] = mode instanceof COSName ? ZOOM_MODES.indexOf(((COSName) mode).getName()) + 1 : 0;
            for (int i = 2; i < array.size() && i - 2 < position.length; i++) {
                if (array.getObject(i) instanceof COSNumber) {
                    position[i - 2] = ((COSNumber) array.getObject(i)).floatValue();
                }
            }
        } catch (Exception e) {
            // no readable destination
        }
    }

    // Trial mark: text and a link drawn onto the page, recorded under TRIAL_MARK

    /**
     * Draws text (size fontSize, half-transparent grey) centred in a width x height box at the
     * bottom of the page, with a link to url over the box. Returns 1, or 0 if the font cannot
     * show the text.
     */
    @Implementation
    protected synchronized int addTrailMarkPage(long pageHandle, String text, long fontHandle, float fontSize, String url, float width, float height) {
        Engine.Page p = page(pageHandle);
        if (p == null || text == null) {
            return 0;
        }
        Engine.Font font = Engine.get(fontHandle, Engine.Font.class);
        PDFont pdf = font != null ? font.pdf : Engine.standardFont(p.doc.pd, "Helvetica").pdf;
        try {
            float textWidth = pdf.getStringWidth(text) / 1000 * fontSize;
            float boxWidth = Math.max(width, textWidth + fontSize);
            PDRectangle crop = p.page.getCropBox();
            float x = crop.getLowerLeftX() + (crop.getWidth() - boxWidth) / 2;
            float y = crop.getLowerLeftY() + fontSize;
            try (PDPageContentStream cs = new PDPageContentStream(p.doc.pd, p.page, PDPageContentStream.AppendMode.APPEND, true, false)) {
                PDExtendedGraphicsState alpha = new PDExtendedGraphicsState();
                alpha.setNonStrokingAlphaConstant(0.5f);
                cs.saveGraphicsState();
                cs.setGraphicsStateParameters(alpha);
                cs.setNonStrokingColor(Color.GRAY);
                cs.beginText();
                cs.setFont(pdf, fontSize);
                cs.newLineAtOffset(x + (boxWidth - textWidth) / 2, y + (height - fontSize) / 2 + fontSize * 0.2f);
                cs.showText(text);
                cs.endText();
                cs.restoreGraphicsState();
            }
            COSBase contents = p.page.getCOSObject().getDictionaryObject(COSName.CONTENTS);
            COSBase stream = contents instanceof COSArray ? ((COSArray) contents).getObject(((COSArray) contents).size() - 1) : contents;
            PDAnnotationLink link = new PDAnnotationLink();
            PDRectangle rect = new PDRectangle(x, y, boxWidth, height);
            link.setRectangle(rect);
            link.setBorder(new COSArray(Arrays.asList(COSInteger.ZERO, COSInteger.ZERO, COSInteger.ZERO)));
            PDActionURI action = new PDActionURI();
            action.setURI(url);
            link.setAction(action);
            List<PDAnnotation> annotations = p.page.getAnnotations();
            annotations.add(link);
            p.page.setAnnotations(annotations);
            COSDictionary mark = new COSDictionary();
            mark.setItem(COSName.RECT, rect.getCOSArray());
            mark.setItem(COSName.CONTENTS, stream);
            mark.setItem(COSName.ANNOT, link.getCOSObject());
            p.page.getCOSObject().setItem(TRIAL_MARK, mark);
            p.text.parsed = false;
            return 1;
        } catch (Exception e) {
            return 0;
        }
    }

    /** 1 if the page carries a trial mark. */
    @Implementation
    protected synchronized int exitTrailMarkPage(long pageHandle) {
        Engine.Page p = page(pageHandle);
        return p != null && p.page.getCOSObject().getCOSDictionary(TRIAL_MARK) != null ? 1 : 0;
    }

    @Implementation
    protected synchronized int removeTrailMarkPage(long pageHandle) {
        Engine.Page p = page(pageHandle);
        COSDictionary mark = p == null ? null : p.page.getCOSObject().getCOSDictionary(TRIAL_MARK);
        if (mark == null) {
            return 0;
        }
        COSDictionary pageDict = p.page.getCOSObject();
        COSBase stream = mark.getDictionaryObject(COSName.CONTENTS);
        COSBase contents = pageDict.getDictionaryObject(COSName.CONTENTS);
        if (contents instanceof COSArray) {
            COSArray array = (COSArray) contents;
            for (int i = array.size() - 1; i >= 0; i--) {
                if (array.getObject(i) == stream) {
                    array.remove(i);
                }
            }
        } else if (contents == stream) {
            pageDict.removeItem(COSName.CONTENTS);
        }
        COSBase link = mark.getDictionaryObject(COSName.ANNOT);
        try {
            List<PDAnnotation> annotations = p.page.getAnnotations();
            annotations.removeIf(a -> a.getCOSObject() == link);
            p.page.setAnnotations(annotations);
        } catch (Exception e) {
            // no readable annotations
        }
        pageDict.removeItem(TRIAL_MARK);
        p.text.parsed = false;
        return 1;
    }

    /** 1 if page point (x, y) lies on the trial mark. */
    @Implementation
    protected synchronized int pointInTrailMark(long pageHandle, float x, float y) {
        Engine.Page p = page(pageHandle);
        COSDictionary mark = p == null ? null : p.page.getCOSObject().getCOSDictionary(TRIAL_MARK);
        COSArray rect = mark == null ? null : mark.getCOSArray(COSName.RECT);
        return rect != null && new PDRectangle(rect).contains(x, y) ? 1 : 0;
    }

    // Page text: see PageText

    @Implementation
    protected synchronized long getPageTextPage(long pageHandle) {
        Engine.Page p = page(pageHandle);
        return p == null ? 0 : Engine.id(p.text);
    }

    @Implementation
    protected synchronized int parseTextPageText(long handle) {
        PageText t = text(handle);
        return t == null ? 0 : t.parse();
    }

    @Implementation
    protected synchronized int isParsedPageText(long handle) {
        PageText t = text(handle);
        return t != null && t.parsed ? 1 : 0;
    }

    @Implementation
    protected synchronized String getAllTextPageText(long handle) {
        PageText t = text(handle);
        return t == null ? "" : t.chars.toString();
    }

    /** The character index at page point (x, y) within a w x h hit box, or -1. */
    @Implementation
    protected synchronized int getCaretPageText(long handle, float x, float y, float w, float h) {
        PageText t = text(handle);
        return t == null ? -1 : t.caret(x, y, w, h);
    }

    /** The caret line before character index as {x, bottom, x, top} in page space. */
    @Implementation
    protected synchronized int getCaretPositionPageText(long handle, int index, float[] line) {
        PageText t = text(handle);
        if (t == null || index < 0) {
            return 0;
        }
        t.caretLine(index, line);
        return 1;
    }

    /** Characters from..to, both included. */
    @Implementation
    protected synchronized String getSelectCharsPageText(long handle, int from, int to) {
        PageText t = text(handle);
        return t == null ? "" : t.text(Math.min(from, to), Math.abs(to - from) + 1);
    }

    /** Counts the boxes (one per line) of characters from..to and keeps them for reading. */
    @Implementation
    protected synchronized int getSelectCharBoxCountPageText(long handle, int from, int to) {
        PageText t = text(handle);
        if (t == null) {
            return 0;
        }
        t.selectRects = t.lineBoxes(from, to);
        return t.selectRects.size();
    }

    @Implementation
    protected synchronized int getSelectCharBoxRectPageText(long handle, int index, float[] rect) {
        PageText t = text(handle);
        if (t == null || index < 0 || index >= t.selectRects.size()) {
            return 0;
        }
        PageText.copy(t.selectRects, index, rect);
        return 1;
    }

    @Implementation
    protected synchronized String getTextAbstractPageText(long handle, int from, int length) {
        PageText t = text(handle);
        return t == null ? "" : t.text(from, length);
    }

    /** Starts a search, ignoring case; 1 if the text holds query. */
    @Implementation
    protected synchronized int searchFindFirstPageText(long handle, String query, int flags, int startAt) {
        PageText t = text(handle);
        return t == null ? 0 : t.findFirst(query, startAt);
    }

    @Implementation
    protected synchronized int searchFindNextPageText(long handle) {
        PageText t = text(handle);
        return t == null ? 0 : t.findNext();
    }

    /** Index of the current match's first character. */
    @Implementation
    protected synchronized int getCurFindOrderPageText(long handle) {
        PageText t = text(handle);
        return t == null ? -1 : t.matchStart();
    }

    /** Number of characters in the current match. */
    @Implementation
    protected synchronized int getMatchedCountPageText(long handle) {
        PageText t = text(handle);
        return t == null ? 0 : t.matchLength();
    }

    @Implementation
    protected synchronized int getMatchedTextRectCountPageText(long handle) {
        PageText t = text(handle);
        return t == null ? 0 : t.matchRects.size();
    }

    @Implementation
    protected synchronized void getMatchedTextRectPageText(long handle, int index, float[] rect) {
        PageText t = text(handle);
        if (t != null) {
            PageText.copy(t.matchRects, index, rect);
        }
    }
}
