/*
 * Stand-in for the native engine "pdfsdk" behind com.lannorel.pdf.core.pagegraph.PageGraph, which
 * no registry serves: a Robolectric shadow of the native methods the app calls (registered in
 * robolectric.properties). An analyser (BaseSDK.createLogicalStructAnalyser, bound to a page by
 * doAnalyse) reads the page's paragraphs with PDFBox into Paragraph models (PageEdit); the edits
 * go into the model and PDFCore.generateContentPage writes them into the page. Argument orders
 * follow the app's calls: style setters take a caret range, resizeWidth takes (caret, width).
 */
package pdfsdk;

import com.lannorel.pdf.core.pagegraph.PageGraph;
import com.lannorel.pdf.core.pdf.PDFCore;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.List;

@Implements(PageGraph.class)
public class ShadowPageGraph {

    private static Paragraph para(long h) {
        Paragraph p = Engine.get(h, Paragraph.class);
        return p != null && p.edit.doc() != null ? p : null;
    }

    private static PageEdit analysed(long analyser) {
        PageEdit.Analyser a = Engine.get(analyser, PageEdit.Analyser.class);
        return a == null || a.edit == null || a.edit.doc() == null ? null : a.edit;
    }

    /** Writes a paragraph's page again (the app does not after undo and redo). */
    private static void rewrite(Paragraph p) {
        PDFCore.getPDFCoreInstance().generateContentPage(Engine.id(p.edit.page));
    }

    // Analysis

    @Implementation
    protected synchronized int doAnalyse(long analyser, long pagePtr) {
        PageEdit.Analyser a = Engine.get(analyser, PageEdit.Analyser.class);
        PageEdit edit = PageEdit.of(Engine.get(pagePtr, Engine.Page.class));
        if (a == null || edit == null) {
            return 0;
        }
        try {
            edit.analyse();
        } catch (Exception e) {
            return 0;
        }
        a.edit = edit;
        return 1;
    }

    @Implementation
    protected synchronized int getParagraphCount(long analyser) {
        PageEdit e = analysed(analyser);
        return e == null ? 0 : e.live().size();
    }

    @Implementation
    protected synchronized long getParagraph(long analyser, int index) {
        PageEdit e = analysed(analyser);
        List<Paragraph> live = e == null ? null : e.live();
        return live == null || index < 0 || index >= live.size() ? 0 : Engine.id(live.get(index));
    }

    /** The paragraph whose box holds page point (x, y), else 0. */
    @Implementation
    protected synchronized long getParagraph(long analyser, float x, float y) {
        PageEdit e = analysed(analyser);
        if (e == null) {
            return 0;
        }
        for (Paragraph p : e.live()) {
            float[] b = p.bbox();
            if (x >= b[0] && x <= b[2] && y >= b[1] && y <= b[3]) {
                return Engine.id(p);
            }
        }
        return 0;
    }

    /** An empty paragraph whose first line's top left corner is (x, y), width wide, height high. */
    @Implementation
    protected synchronized long newParagraphAt(long analyser, float x, float y, float width, float height) {
        PageEdit e = analysed(analyser);
        if (e == null) {
            return 0;
        }
        Paragraph p = new Paragraph(e, x, y - 0.8f * Math.max(height, 1));
        p.minWidth = width;
        p.minSize = Math.max(height, 1);
        p.createdFrom(true);
        e.paragraphs.add(p);
        return Engine.id(p);
    }

    @Implementation
    protected synchronized int deleteParagraph(long analyser, long paraPtr) {
        Paragraph p = para(paraPtr);
        if (p == null || p.deleted) {
            return 0;
        }
        p.change();
        p.deleted = true;
        return 1;
    }

    // Undo

    @Implementation
    protected synchronized void unDoPageGraph(long paraPtr) {
        Paragraph p = para(paraPtr);
        if (p != null && p.undo()) {
            rewrite(p);
        }
    }

    @Implementation
    protected synchronized void reDoPageGraph(long paraPtr) {
        Paragraph p = para(paraPtr);
        if (p != null && p.redo()) {
            rewrite(p);
        }
    }

    // Carets

    @Implementation
    protected synchronized int getNextCaretPageGraph(long paraPtr, int caret, int step) {
        Paragraph p = para(paraPtr);
        return p == null ? -1 : p.nextCaret(caret, step);
    }

    @Implementation
    protected synchronized int getCurrentCaretPageGraph(long paraPtr) {
        Paragraph p = para(paraPtr);
        return p == null ? -1 : p.clamp(p.caret);
    }

    @Implementation
    protected synchronized int getCaretAtPageGraph(long paraPtr, float x, float y) {
        Paragraph p = para(paraPtr);
        return p == null ? -1 : p.caretAt(x, y);
    }

    @Implementation
    protected synchronized int isHeaderCaretPageGraph(long paraPtr, int caret) {
        Paragraph p = para(paraPtr);
        return p == null || p.isHead(caret) ? 1 : 0;
    }

    @Implementation
    protected synchronized int isTailCaretPageGraph(long paraPtr, int caret) {
        Paragraph p = para(paraPtr);
        return p == null || p.isTail(caret) ? 1 : 0;
    }

    /** The caret's line: start = (x, bottom), end = (x, top). */
    @Implementation
    protected synchronized int getCaretPosPageGraph(long paraPtr, int caret, float[] start, float[] end) {
        Paragraph p = para(paraPtr);
        if (p == null) {
            return 0;
        }
        caret = p.clamp(caret);
        int line = p.lineOf(caret);
        float[] box = p.selectionBoxes(caret, caret).isEmpty() ? null : p.selectionBoxes(caret, caret).get(0);
        float x = p.caretX(caret);
        float y = p.lineBaseline(line);
        start[0] = x;
        start[1] = box == null ? y : box[1];
        end[0] = x;
        end[1] = box == null ? y + p.minSize : box[3];
        return 1;
    }

    @Implementation
    protected synchronized void getCurrentCaretRangePageGraph(long paraPtr, int[] range) {
        Paragraph p = para(paraPtr);
        if (p != null && range != null && range.length >= 2) {
            range[0] = p.changed[0];
            range[1] = p.changed[1];
        }
    }

    // Boxes and text

    /** The paragraph's box as four corners (see Paragraph). */
    @Implementation
    protected synchronized void getBBoxPageGraph(long paraPtr, float[] box) {
        Paragraph p = para(paraPtr);
        if (p != null && box != null) {
            Paragraph.corners(p.bbox(), box);
        }
    }

    @Implementation
    protected synchronized int countSelBoxPageGraph(long paraPtr, int start, int end) {
        Paragraph p = para(paraPtr);
        if (p == null) {
            return 0;
        }
        p.selection = p.selectionBoxes(start, end);
        return p.selection.size();
    }

    @Implementation
    protected synchronized int getSelBoxPageGraph(long paraPtr, int index, float[] box) {
        Paragraph p = para(paraPtr);
        if (p == null || index < 0 || index >= p.selection.size() || box == null) {
            return 0;
        }
        Paragraph.corners(p.selection.get(index), box);
        return 1;
    }

    /** The text between two carets; (-1, -1): all of it. */
    @Implementation
    protected synchronized String getTextPageGraph(long paraPtr, int start, int end) {
        Paragraph p = para(paraPtr);
        return p == null ? "" : p.text(start, end);
    }

    // Editing

    /** Inserts text at caret; fontType: 1 bold, 2 italic, 3 both. The caret goes after it. */
    @Implementation
    protected synchronized int insertTextPageGraph(long paraPtr, int caret, long fontPtr, float fontSize, int color, String text,
                                                   int fontType, int horzScale, int lineSpace) {
        Paragraph p = para(paraPtr);
        Engine.Font font = Engine.get(fontPtr, Engine.Font.class);
        if (p == null || font == null || text == null || text.isEmpty()) {
            return 0;
        }
        return p.insert(caret, font, fontSize, color, text, fontType & 3);
    }

    @Implementation
    protected synchronized int insertReturnPageGraph(long paraPtr, int caret) {
        Paragraph p = para(paraPtr);
        return p == null ? 0 : p.newLine(caret);
    }

    /** Deletes the character before location. */
    @Implementation
    protected synchronized int backSpaceAtPageGraph(long paraPtr, int location) {
        Paragraph p = para(paraPtr);
        return p == null || location <= 0 ? 0 : p.delete(location - 1, location);
    }

    @Implementation
    protected synchronized int deleteTextPageGraph(long paraPtr, int start, int end) {
        Paragraph p = para(paraPtr);
        return p == null ? 0 : p.delete(start, end);
    }

    @Implementation
    protected synchronized void offsetPageGraph(long paraPtr, float dx, float dy) {
        Paragraph p = para(paraPtr);
        if (p != null) {
            p.change();
            p.x0 += dx;
            p.baseline += dy;
        }
    }

    /** Stretches the box of the paragraph to end at page x = width (lines are not rewrapped). */
    @Implementation
    protected synchronized void resizeWidthPageGraph(long paraPtr, int caret, float width) {
        Paragraph p = para(paraPtr);
        if (p != null) {
            p.minWidth = Math.max(0, width - p.x0);
        }
    }

    // Styles

    @Implementation
    protected synchronized long getFontPageGraph(long paraPtr, int caret) {
        Paragraph p = para(paraPtr);
        Paragraph.Ch ch = p == null ? null : p.styleAt(caret);
        return ch == null ? 0 : Engine.id(ch.font);
    }

    @Implementation
    protected synchronized float getFontSizePageGraph(long paraPtr, int caret) {
        Paragraph p = para(paraPtr);
        Paragraph.Ch ch = p == null ? null : p.styleAt(caret);
        return ch == null ? 0 : ch.size;
    }

    /** ARGB. */
    @Implementation
    protected synchronized int getFontColorPageGraph(long paraPtr, int caret) {
        Paragraph p = para(paraPtr);
        Paragraph.Ch ch = p == null ? null : p.styleAt(caret);
        return ch == null ? 0xff000000 : ch.color;
    }

    @Implementation
    protected synchronized int isBoldPageGraph(long paraPtr, int caret) {
        Paragraph p = para(paraPtr);
        Paragraph.Ch ch = p == null ? null : p.styleAt(caret);
        return ch != null && ((ch.style & Paragraph.BOLD) != 0 || ch.font != null && ch.font.pdf.getName().contains("Bold")) ? 1 : 0;
    }

    @Implementation
    protected synchronized int isItalicPageGraph(long paraPtr, int caret) {
        Paragraph p = para(paraPtr);
        Paragraph.Ch ch = p == null ? null : p.styleAt(caret);
        return ch != null && ((ch.style & Paragraph.ITALIC) != 0
                || ch.font != null && ch.font.pdf.getName().matches(".*(Italic|Oblique).*")) ? 1 : 0;
    }

    @Implementation
    protected synchronized int setTextColorPageGraph(long paraPtr, int start, int end, int color) {
        Paragraph p = para(paraPtr);
        return p == null ? 0 : p.restyle(start, end, ch -> ch.color = color);
    }

    @Implementation
    protected synchronized int setFontPageGraph(long paraPtr, int start, int end, long fontPtr) {
        Paragraph p = para(paraPtr);
        Engine.Font font = Engine.get(fontPtr, Engine.Font.class);
        return p == null || font == null ? 0 : p.restyle(start, end, ch -> ch.font = font);
    }

    @Implementation
    protected synchronized int setFontSizePageGraph(long paraPtr, int start, int end, float size) {
        Paragraph p = para(paraPtr);
        return p == null || size <= 0 ? 0 : p.restyle(start, end, ch -> ch.size = size);
    }

    /** Turns bold on for the range, or off when all of it is bold. */
    @Implementation
    protected synchronized int setBoldPageGraph(long paraPtr, int start, int end) {
        Paragraph p = para(paraPtr);
        return p == null ? 0 : p.toggle(start, end, Paragraph.BOLD);
    }

    @Implementation
    protected synchronized int setItalicPageGraph(long paraPtr, int start, int end) {
        Paragraph p = para(paraPtr);
        return p == null ? 0 : p.toggle(start, end, Paragraph.ITALIC);
    }
}
