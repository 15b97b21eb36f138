/*
 * Stand-in for the native engine "pdfsdk": the text of a text box (FreeText annotation) as the
 * PageGraph paragraph that PDFAnnotation.startEditText hands out, so the PageGraph calls edit it.
 * The paragraph is seeded from the annotation's /Contents in the font, size and colour of its /DA
 * and laid out from the top left of its /Rect. It is not one of the page's paragraphs, so
 * PDFCore.generateContentPage leaves it out; write() (PDFAnnotation.generateAppearance) puts its
 * text back into /Contents and /DA, fits /Rect around it and draws the normal appearance: the fill
 * (/IC), the border (/C, /BS /W) and the text.
 */
package pdfsdk;

import org.apache.pdfbox.contentstream.operator.Operator;
import org.apache.pdfbox.cos.COSArray;
import org.apache.pdfbox.cos.COSDictionary;
import org.apache.pdfbox.cos.COSName;
import org.apache.pdfbox.cos.COSNumber;
import org.apache.pdfbox.pdfwriter.ContentStreamWriter;
import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDResources;
import org.apache.pdfbox.pdmodel.common.PDRectangle;
import org.apache.pdfbox.pdmodel.font.PDFont;
import org.apache.pdfbox.pdmodel.interactive.annotation.PDAppearanceDictionary;
import org.apache.pdfbox.pdmodel.interactive.annotation.PDAppearanceEntry;
import org.apache.pdfbox.pdmodel.interactive.annotation.PDAppearanceStream;

import java.io.OutputStream;
import java.util.ArrayList;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;

final class TextBox {

    /** Space between the text and the box's edges. */
    private static final float PAD = 2;
    private static final Map<COSDictionary, Paragraph> PARAS = new IdentityHashMap<>();

    private TextBox() {
    }

    /** The paragraph of text box d on page (the same one while its text is unchanged), or null. */
    static synchronized Paragraph paragraph(COSDictionary d, Engine.Page page) {
        PageEdit edit = PageEdit.of(page);
        if (edit == null) {
            return null;
        }
        String contents = d.getString(COSName.CONTENTS);
        contents = contents == null ? "" : contents.replace("\r\n", "\n").replace('\r', '\n');
        PDRectangle rect = new PDRectangle(d.getCOSArray(COSName.RECT));
        Paragraph p = PARAS.get(d);
        if (p == null || p.edit != edit || !p.text(-1, -1).equals(contents)) {
            String da = d.getString(COSName.DA);
            String[] t = da == null ? new String[0] : da.trim().split("\\s+");
            String name = "Helvetica";
            float size = 12;
            int color = 0xff000000;
            for (int i = 0; i < t.length; i++) {
                if ("Tf".equals(t[i]) && i >= 2) {
                    name = t[i - 2].replace("/", "");
                    size = number(t[i - 1], size);
                } else if ("rg".equals(t[i]) && i >= 3) {
                    color = 0xff000000 | channel(t[i - 3]) << 16 | channel(t[i - 2]) << 8 | channel(t[i - 1]);
                } else if ("g".equals(t[i]) && i >= 1) {
                    color = 0xff000000 | channel(t[i - 1]) * 0x10101;
                }
            }
            Engine.Font font = font(d, name, edit.doc());
            p = new Paragraph(edit, 0, 0);
            p.minWidth = Math.max(0, Math.abs(rect.getWidth()) - 2 * PAD);
            p.minSize = size > 0 ? size : 12;
            for (char c : contents.toCharArray()) {
                p.chars.add(new Paragraph.Ch(c, font, p.minSize, color, 0));
            }
            p.caret = p.length();
            PARAS.put(d, p);
        }
        // the text follows the box when it is moved
        p.x0 = Math.min(rect.getLowerLeftX(), rect.getUpperRightX()) + PAD;
        p.baseline += Math.max(rect.getLowerLeftY(), rect.getUpperRightY()) - PAD - p.bbox()[3];
        return p;
    }

    /** The font a /DA names: a standard 14 font, else the one of that name in the appearance, else Helvetica. */
    private static Engine.Font font(COSDictionary d, String name, PDDocument doc) {
        Engine.Font font = Engine.standardFont(doc, name);
        if (font != null) {
            return font;
        }
        try {
            PDAppearanceDictionary ap = new PDAppearanceDictionary(d.getCOSDictionary(COSName.AP));
            PDAppearanceEntry normal = ap.getNormalAppearance();
            PDResources resources = normal != null && normal.isStream() ? normal.getAppearanceStream().getResources() : null;
            PDFont pdf = resources == null ? null : resources.getFont(COSName.getPDFName(name));
            if (pdf != null) {
                return PageEdit.font(pdf, doc);
            }
        } catch (Exception e) {
            // not readable: the default font
        }
        return Engine.standardFont(doc, "Helvetica");
    }

    private static float number(String s, float otherwise) {
        try {
            return Float.parseFloat(s);
        } catch (NumberFormatException e) {
            return otherwise;
        }
    }

    private static int channel(String s) {
        return Math.max(0, Math.min(255, Math.round(number(s, 0) * 255)));
    }

    /** The text box whose paragraph is p, or null. */
    static synchronized COSDictionary of(Paragraph p) {
        for (Map.Entry<COSDictionary, Paragraph> e : PARAS.entrySet()) {
            if (e.getValue() == p) {
                return e.getKey();
            }
        }
        return null;
    }

    /** Writes text box d's paragraph into it (see the top); false if it has none. */
    static synchronized boolean write(COSDictionary d, PDDocument doc) throws Exception {
        Paragraph p = PARAS.get(d);
        if (p == null || p.edit.doc() != doc) {
            return false;
        }
        d.setString(COSName.CONTENTS, p.text(-1, -1));
        float[] b = p.bbox();
        PDRectangle rect = new PDRectangle(b[0] - PAD, b[1] - PAD, b[2] - b[0] + 2 * PAD, b[3] - b[1] + 2 * PAD);
        d.setItem(COSName.RECT, rect.getCOSArray());
        PDAppearanceStream stream = new PDAppearanceStream(doc);
        stream.setBBox(rect);
        stream.setResources(new PDResources());
        List<Object> ops = new ArrayList<>();
        ops.add(Operator.getOperator("q"));
        float[] fill = rgb(d.getCOSArray(COSName.IC));
        if (fill != null) {
            PageEdit.addNumbers(ops, fill[0], fill[1], fill[2]);
            ops.add(Operator.getOperator("rg"));
            PageEdit.addNumbers(ops, rect.getLowerLeftX(), rect.getLowerLeftY(), rect.getWidth(), rect.getHeight());
            ops.add(Operator.getOperator("re"));
            ops.add(Operator.getOperator("f"));
        }
        float[] line = rgb(d.getCOSArray(COSName.C));
        COSDictionary bs = d.getCOSDictionary(COSName.BS);
        float w = bs == null ? 1 : bs.getFloat(COSName.W, 1);
        if (line != null && w > 0) {
            PageEdit.addNumbers(ops, line[0], line[1], line[2]);
            ops.add(Operator.getOperator("RG"));
            PageEdit.addNumbers(ops, w);
            ops.add(Operator.getOperator("w"));
            PageEdit.addNumbers(ops, rect.getLowerLeftX() + w / 2, rect.getLowerLeftY() + w / 2, rect.getWidth() - w, rect.getHeight() - w);
            ops.add(Operator.getOperator("re"));
            ops.add(Operator.getOperator("S"));
        }
        ops.add(Operator.getOperator("Q"));
        p.write(ops, stream.getResources());
        try (OutputStream out = stream.getContentStream().createOutputStream(COSName.FLATE_DECODE)) {
            new ContentStreamWriter(out).writeTokens(ops);
        }
        PDAppearanceDictionary ap = new PDAppearanceDictionary();
        ap.setNormalAppearance(stream);
        d.setItem(COSName.AP, ap);
        // the style of the text's start (an empty box: of its caret) is the box's /DA
        Paragraph.Ch style = p.styleAt(p.length() > 0 ? 1 : p.caret);
        if (style != null && style.font != null) {
            COSName name = stream.getResources().add(style.font.pdf);
            d.setString(COSName.DA, String.format(java.util.Locale.ROOT, "/%s %s Tf %.3f %.3f %.3f rg", name.getName(),
                    style.size, (style.color >> 16 & 255) / 255f, (style.color >> 8 & 255) / 255f, (style.color & 255) / 255f));
        }
        return true;
    }

    private static float[] rgb(COSArray array) {
        if (array == null || array.size() < 3) {
            return null;
        }
        float[] c = new float[3];
        for (int i = 0; i < 3; i++) {
            c[i] = array.getObject(i) instanceof COSNumber ? ((COSNumber) array.getObject(i)).floatValue() : 0;
        }
        return c;
    }
}
