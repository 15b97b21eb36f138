/*
 * Stand-in for the native engine "pdfsdk": the editable state of one page behind the shadows of
 * com.lannorel.pdf.core.pagegraph.PageGraph and com.lannorel.pdf.core.pageobject.PageObject. The
 * page's content is read once with PDFBox (PDFStreamParser tokens; PDFTextStripper for the
 * paragraphs; PDFGraphicsStreamEngine for the images and their matrices). Edits change the Java
 * model; write() (PDFCore.generateContentPage) rebuilds the page's content from the first tokens:
 * the text of edited paragraphs is blanked and written anew, and every image is drawn from its
 * object (matrix, clip, place in the drawing order).
 */
package pdfsdk;

import org.apache.pdfbox.contentstream.PDFGraphicsStreamEngine;
import org.apache.pdfbox.contentstream.operator.Operator;
import org.apache.pdfbox.cos.COSArray;
import org.apache.pdfbox.cos.COSBase;
import org.apache.pdfbox.cos.COSDictionary;
import org.apache.pdfbox.cos.COSFloat;
import org.apache.pdfbox.cos.COSName;
import org.apache.pdfbox.cos.COSStream;
import org.apache.pdfbox.cos.COSString;
import org.apache.pdfbox.pdfparser.PDFStreamParser;
import org.apache.pdfbox.pdfwriter.ContentStreamWriter;
import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDPage;
import org.apache.pdfbox.pdmodel.PDResources;
import org.apache.pdfbox.pdmodel.common.PDStream;
import org.apache.pdfbox.pdmodel.font.PDFont;
import org.apache.pdfbox.pdmodel.graphics.form.PDFormXObject;
import org.apache.pdfbox.pdmodel.graphics.image.PDImage;
import org.apache.pdfbox.pdmodel.graphics.image.PDImageXObject;
import org.apache.pdfbox.text.PDFTextStripper;
import org.apache.pdfbox.text.TextPosition;
import org.apache.pdfbox.util.Matrix;

import java.awt.geom.AffineTransform;
import java.awt.geom.NoninvertibleTransformException;
import java.awt.geom.Point2D;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

final class PageEdit {

    /** Drawing-order places outside the first content: before it and after it. */
    static final int BACK = -1;
    static final int FRONT = Integer.MAX_VALUE;
    private static final COSName TRIAL_MARK = COSName.getPDFName("PdfsdkTrialMark");
    private static final Map<Engine.Page, PageEdit> EDITS = new IdentityHashMap<>();
    private static final Map<PDFont, Engine.Font> FONTS = new WeakHashMap<>();

    final Engine.Page page;
    /** The page's content as first read, and where each operator sits in it. */
    private final List<Object> tokens;
    private final List<Integer> operators = new ArrayList<>();
    /** The content streams that content came from (replaced by the written stream). */
    private final List<COSBase> firstStreams = new ArrayList<>();
    private COSBase written;
    /** The CTM at each image's Do, by operator index. */
    private final Map<Integer, AffineTransform> ctmAt = new HashMap<>();
    final List<Paragraph> paragraphs = new ArrayList<>();
    /** The page's images in drawing order. */
    final List<Obj> objects = new ArrayList<>();
    private boolean analysed;

    private PageEdit(Engine.Page page) throws IOException {
        this.page = page;
        COSDictionary mark = page.page.getCOSObject().getCOSDictionary(TRIAL_MARK);
        COSBase markStream = mark == null ? null : mark.getDictionaryObject(COSName.CONTENTS);
        COSBase contents = page.page.getCOSObject().getDictionaryObject(COSName.CONTENTS);
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        List<COSBase> streams = new ArrayList<>();
        if (contents instanceof COSArray) {
            for (int i = 0; i < ((COSArray) contents).size(); i++) {
                streams.add(((COSArray) contents).getObject(i));
            }
        } else if (contents != null) {
            streams.add(contents);
        }
        for (COSBase s : streams) {
            if (s instanceof COSStream && s != markStream) {
                firstStreams.add(s);
                try (InputStream in = ((COSStream) s).createInputStream()) {
                    in.transferTo(bytes);
                }
                bytes.write('\n');
            }
        }
        tokens = new PDFStreamParser(bytes.toByteArray()).parse();
        for (int i = 0; i < tokens.size(); i++) {
            if (tokens.get(i) instanceof Operator) {
                operators.add(i);
            }
        }
        readImages(bytes.toByteArray());
    }

    /** The edit state of p, read on first use; null if its content cannot be read. */
    static synchronized PageEdit of(Engine.Page p) {
        if (p == null || p.doc.pd == null) {
            return null;
        }
        PageEdit e = EDITS.get(p);
        if (e == null) {
            // pages of closed or reopened documents are forgotten
            EDITS.keySet().removeIf(k -> k.doc.pd == null || k.doc.pages.get(k.page.getCOSObject()) != k);
            try {
                e = new PageEdit(p);
            } catch (IOException ex) {
                return null;
            }
            EDITS.put(p, e);
        }
        return e;
    }

    /** The edit state of p if it was read. */
    static synchronized PageEdit existing(Engine.Page p) {
        return EDITS.get(p);
    }

    /** The engine font (same handle each time) for a font read from the page. */
    static synchronized Engine.Font font(PDFont pdf, PDDocument doc) {
        Engine.Font f = FONTS.get(pdf);
        if (f == null) {
            f = new Engine.Font(pdf, doc, 0, null);
            FONTS.put(pdf, f);
        }
        return f;
    }

    PDDocument doc() {
        return page.doc.pd;
    }

    /** A page with the first content only, so the readers see what the tokens hold. */
    private PDPage firstPage(byte[] content) {
        PDPage copy = new PDPage(page.page.getMediaBox());
        copy.setCropBox(page.page.getCropBox());
        copy.setResources(page.page.getResources());
        PDStream stream = new PDStream(new COSStream());
        try (OutputStream out = stream.createOutputStream()) {
            out.write(content);
        } catch (IOException ignored) {
            // empty content
        }
        copy.setContents(stream);
        return copy;
    }

    private void readImages(byte[] content) throws IOException {
        PDPage copy = firstPage(content);
        PDFGraphicsStreamEngine engine = new PDFGraphicsStreamEngine(copy) {
            int op = -1;
            int depth;

            @Override
            protected void processOperator(Operator operator, List<COSBase> operands) throws IOException {
                if (depth == 0) {
                    op++;
                }
                super.processOperator(operator, operands);
            }

            @Override
            public void showForm(PDFormXObject form) throws IOException {
                depth++;
                try {
                    super.showForm(form);
                } finally {
                    depth--;
                }
            }

            @Override
            public void drawImage(PDImage image) {
                if (depth == 0 && image instanceof PDImageXObject && op >= 0 && op < operators.size()) {
                    AffineTransform ctm = getGraphicsState().getCurrentTransformationMatrix().createAffineTransform();
                    ctmAt.put(op, ctm);
                    Obj o = new Obj(PageEdit.this, (PDImageXObject) image, new AffineTransform(ctm));
                    o.slot = op;
                    objects.add(o);
                }
            }

            // paths, clips and text are not page objects here
            @Override
            public void appendRectangle(Point2D p0, Point2D p1, Point2D p2, Point2D p3) {
            }

            @Override
            public void clip(int windingRule) {
            }

            @Override
            public void moveTo(float x, float y) {
            }

            @Override
            public void lineTo(float x, float y) {
            }

            @Override
            public void curveTo(float x1, float y1, float x2, float y2, float x3, float y3) {
            }

            @Override
            public Point2D getCurrentPoint() {
                return new Point2D.Float();
            }

            @Override
            public void closePath() {
            }

            @Override
            public void endPath() {
            }

            @Override
            public void strokePath() {
            }

            @Override
            public void fillPath(int windingRule) {
            }

            @Override
            public void fillAndStrokePath(int windingRule) {
            }

            @Override
            public void shadingFill(COSName shadingName) {
            }
        };
        engine.processPage(copy);
    }

    /** Reads the paragraphs once (PageGraph.doAnalyse). */
    synchronized void analyse() throws IOException {
        if (analysed) {
            return;
        }
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        new ContentStreamWriter(bytes).writeTokens(tokens);
        PDPage copy = firstPage(bytes.toByteArray());
        PDDocument tmp = new PDDocument();
        tmp.addPage(copy);
        float llx = page.page.getCropBox().getLowerLeftX();
        float lly = page.page.getCropBox().getLowerLeftY();
        List<List<Paragraph.Ch>> lines = new ArrayList<>();
        List<float[]> lineAt = new ArrayList<>();
        List<List<Integer>> lineOps = new ArrayList<>();
        Map<TextPosition, int[]> meta = new IdentityHashMap<>();
        PDFTextStripper stripper = new PDFTextStripper() {
            int op = -1;
            int depth;
            List<Paragraph.Ch> line;

            @Override
            protected void processOperator(Operator operator, List<COSBase> operands) throws IOException {
                if (depth == 0) {
                    op++;
                }
                super.processOperator(operator, operands);
            }

            @Override
            public void showForm(PDFormXObject form) throws IOException {
                depth++;
                try {
                    super.showForm(form);
                } finally {
                    depth--;
                }
            }

            @Override
            protected void processTextPosition(TextPosition text) {
                int color = 0xff000000;
                try {
                    color |= getGraphicsState().getNonStrokingColor().toRGB();
                } catch (Exception ignored) {
                    // black
                }
                meta.put(text, new int[]{depth == 0 ? op : -1, color});
                super.processTextPosition(text);
            }

            private List<Paragraph.Ch> line() {
                if (line == null) {
                    line = new ArrayList<>();
                    lines.add(line);
                    lineAt.add(null);
                    lineOps.add(new ArrayList<>());
                }
                return line;
            }

            @Override
            protected void writeString(String text, List<TextPosition> positions) {
                List<Paragraph.Ch> l = line();
                int index = lines.size() - 1;
                for (TextPosition tp : positions) {
                    Matrix m = tp.getTextMatrix();
                    float size = m.getScalingFactorY();
                    int[] info = meta.get(tp);
                    if (lineAt.get(index) == null) {
                        lineAt.set(index, new float[]{m.getTranslateX() + llx, m.getTranslateY() + lly, size});
                    }
                    lineAt.get(index)[2] = Math.max(lineAt.get(index)[2], size);
                    if (info != null && info[0] >= 0 && !lineOps.get(index).contains(info[0])) {
                        lineOps.get(index).add(info[0]);
                    }
                    Engine.Font font = font(tp.getFont(), doc());
                    for (char c : tp.getUnicode().toCharArray()) {
                        l.add(new Paragraph.Ch(c, font, size, info == null ? 0xff000000 : info[1], 0));
                    }
                }
            }

            @Override
            protected void writeWordSeparator() {
                List<Paragraph.Ch> l = line();
                if (!l.isEmpty()) {
                    Paragraph.Ch last = l.get(l.size() - 1);
                    l.add(new Paragraph.Ch(' ', last.font, last.size, last.color, last.style));
                }
            }

            @Override
            protected void writeLineSeparator() {
                line = null;
            }
        };
        stripper.setSortByPosition(true);
        stripper.getText(tmp);
        Paragraph para = null;
        float lastBase = 0;
        float lastSize = 0;
        for (int i = 0; i < lines.size(); i++) {
            float[] at = lineAt.get(i);
            if (at == null || lines.get(i).isEmpty()) {
                continue;
            }
            boolean joins = para != null && lastBase - at[1] > 0 && lastBase - at[1] < 1.6f * Math.max(lastSize, at[2])
                    && Math.abs(at[0] - para.x0) < 2 * at[2];
            if (joins) {
                if (para.leading <= 0) {
                    para.leading = lastBase - at[1];
                }
                Paragraph.Ch last = para.chars.get(para.chars.size() - 1);
                para.chars.add(new Paragraph.Ch('\n', last.font, last.size, last.color, last.style));
            } else {
                para = new Paragraph(this, at[0], at[1]);
                paragraphs.add(para);
            }
            para.chars.addAll(lines.get(i));
            para.ops.addAll(lineOps.get(i));
            lastBase = at[1];
            lastSize = at[2];
        }
        analysed = true;
    }

    /** The live paragraphs (not deleted). */
    synchronized List<Paragraph> live() {
        List<Paragraph> list = new ArrayList<>();
        for (Paragraph p : paragraphs) {
            if (!p.deleted) {
                list.add(p);
            }
        }
        return list;
    }

    /** Writes the model into the page's content (PDFCore.generateContentPage). */
    synchronized void write() {
        PDResources resources = page.page.getResources();
        if (resources == null) {
            resources = new PDResources();
            page.page.setResources(resources);
        }
        List<Object> out = new ArrayList<>();
        for (Paragraph p : paragraphs) {
            p.pendingStep = false;
        }
        List<Obj> back = new ArrayList<>();
        List<Obj> front = new ArrayList<>();
        Map<Integer, List<Obj>> at = new HashMap<>();
        for (Obj o : objects) {
            if (o.slot == BACK) {
                back.add(o);
            } else if (o.slot == FRONT) {
                front.add(o);
            } else {
                at.computeIfAbsent(o.slot, k -> new ArrayList<>()).add(o);
            }
        }
        for (Obj o : back) {
            o.write(out, resources, new AffineTransform());
        }
        out.add(Operator.getOperator("q"));
        List<Object> body = new ArrayList<>(tokens);
        for (Paragraph p : paragraphs) {
            if (p.dirty) {
                for (int op : p.ops) {
                    blank(body, operators.get(op));
                }
            }
        }
        int op = 0;
        for (int i = 0; i < body.size(); i++) {
            Object t = body.get(i);
            if (t instanceof Operator) {
                if (ctmAt.containsKey(op)) {
                    // an image's Do: the image is drawn from its object instead
                    out.remove(out.size() - 1);
                    for (Obj o : at.getOrDefault(op, new ArrayList<>())) {
                        o.write(out, resources, ctmAt.get(op));
                    }
                    op++;
                    continue;
                }
                op++;
            }
            out.add(t);
        }
        out.add(Operator.getOperator("Q"));
        for (Paragraph p : paragraphs) {
            if (p.dirty && !p.deleted) {
                p.write(out, resources);
            }
        }
        for (Obj o : front) {
            o.write(out, resources, new AffineTransform());
        }
        try {
            PDStream stream = new PDStream(doc());
            try (OutputStream os = stream.createOutputStream(COSName.FLATE_DECODE)) {
                new ContentStreamWriter(os).writeTokens(out);
            }
            replaceContents(stream.getCOSObject());
        } catch (IOException e) {
            // the page keeps its content
        }
        page.text.parsed = false;
    }

    /** Puts stream where the first content (or the last written one) was; other streams stay. */
    private void replaceContents(COSBase stream) {
        COSDictionary dict = page.page.getCOSObject();
        COSBase contents = dict.getDictionaryObject(COSName.CONTENTS);
        List<COSBase> list = new ArrayList<>();
        if (contents instanceof COSArray) {
            for (int i = 0; i < ((COSArray) contents).size(); i++) {
                list.add(((COSArray) contents).getObject(i));
            }
        } else if (contents != null) {
            list.add(contents);
        }
        COSArray result = new COSArray();
        boolean placed = false;
        for (COSBase s : list) {
            boolean ours = s == written || firstStreams.contains(s);
            if (!ours) {
                result.add(s);
            } else if (!placed) {
                result.add(stream);
                placed = true;
            }
        }
        if (!placed) {
            result.add(0, stream);
        }
        written = stream;
        dict.setItem(COSName.CONTENTS, result.size() == 1 ? result.getObject(0) : result);
    }

    /** Empties the string operands of the text-showing operator at token index i. */
    private static void blank(List<Object> body, int i) {
        String name = ((Operator) body.get(i)).getName();
        if (!"Tj".equals(name) && !"TJ".equals(name) && !"'".equals(name) && !"\"".equals(name)) {
            return;
        }
        for (int j = i - 1; j >= 0 && !(body.get(j) instanceof Operator); j--) {
            if (body.get(j) instanceof COSString) {
                body.set(j, new COSString(new byte[0]));
            } else if (body.get(j) instanceof COSArray) {
                body.set(j, new COSArray());
            }
        }
    }

    static void addNumbers(List<Object> out, double... values) {
        for (double v : values) {
            out.add(new COSFloat((float) v));
        }
    }

    static void addMatrix(List<Object> out, AffineTransform m) {
        addNumbers(out, m.getScaleX(), m.getShearY(), m.getShearX(), m.getScaleY(), m.getTranslateX(), m.getTranslateY());
    }

    /** An image on the page: its XObject, the matrix from its unit square to page space, a clip. */
    static final class Obj {
        PageEdit edit;
        final PDImageXObject image;
        final AffineTransform matrix;
        /** Clip rectangle in page space {left, bottom, right, top}, or null. */
        float[] clip;
        /** Where it is drawn: BACK, FRONT, or the operator index of an image's first place. */
        int slot = FRONT;

        Obj(PageEdit edit, PDImageXObject image, AffineTransform matrix) {
            this.edit = edit;
            this.image = image;
            this.matrix = matrix;
        }

        Obj copy() {
            Obj o = new Obj(edit, image, new AffineTransform(matrix));
            o.clip = clip == null ? null : clip.clone();
            o.slot = slot;
            return o;
        }

        /** Bounds in page space {left, bottom, right, top}, clipped. */
        float[] bbox() {
            float[] pts = {0, 0, 1, 0, 0, 1, 1, 1};
            matrix.transform(pts, 0, pts, 0, 4);
            float[] b = {Math.min(Math.min(pts[0], pts[2]), Math.min(pts[4], pts[6])),
                    Math.min(Math.min(pts[1], pts[3]), Math.min(pts[5], pts[7])),
                    Math.max(Math.max(pts[0], pts[2]), Math.max(pts[4], pts[6])),
                    Math.max(Math.max(pts[1], pts[3]), Math.max(pts[5], pts[7]))};
            if (clip != null) {
                b[0] = Math.max(b[0], clip[0]);
                b[1] = Math.max(b[1], clip[1]);
                b[2] = Math.min(b[2], clip[2]);
                b[3] = Math.min(b[3], clip[3]);
            }
            return b;
        }

        /** Applies t (page space) to the image and its clip. */
        void apply(AffineTransform t) {
            matrix.preConcatenate(t);
            if (clip != null) {
                float[] pts = {clip[0], clip[1], clip[2], clip[1], clip[0], clip[3], clip[2], clip[3]};
                t.transform(pts, 0, pts, 0, 4);
                clip = new float[]{Math.min(Math.min(pts[0], pts[2]), Math.min(pts[4], pts[6])),
                        Math.min(Math.min(pts[1], pts[3]), Math.min(pts[5], pts[7])),
                        Math.max(Math.max(pts[0], pts[2]), Math.max(pts[4], pts[6])),
                        Math.max(Math.max(pts[1], pts[3]), Math.max(pts[5], pts[7]))};
            }
        }

        /** q, back to page space from ctm, the clip, the matrix, Do, Q. */
        void write(List<Object> out, PDResources resources, AffineTransform ctm) {
            COSName name = resources.add(image);
            out.add(Operator.getOperator("q"));
            try {
                if (!ctm.isIdentity()) {
                    addMatrix(out, ctm.createInverse());
                    out.add(Operator.getOperator("cm"));
                }
            } catch (NoninvertibleTransformException e) {
                return;
            }
            if (clip != null) {
                addNumbers(out, clip[0], clip[1], clip[2] - clip[0], clip[3] - clip[1]);
                out.add(Operator.getOperator("re"));
                out.add(Operator.getOperator("W"));
                out.add(Operator.getOperator("n"));
            }
            addMatrix(out, matrix);
            out.add(Operator.getOperator("cm"));
            out.add(name);
            out.add(Operator.getOperator("Do"));
            out.add(Operator.getOperator("Q"));
        }
    }

    /** A paragraph finder of PageGraph: the analysed page it reads. */
    static final class Analyser {
        PageEdit edit;
    }
}
