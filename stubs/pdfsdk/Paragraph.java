/*
 * Stand-in for the native engine "pdfsdk": one paragraph of a page as PageGraph edits it. Its
 * characters carry font, size, colour and bold/italic; '\n' ends a line. Lines are laid out from
 * the first baseline with the fonts' advance widths (PDFBox font metrics). Carets run from 0
 * (before the first character) to the character count. Each editing step (the changes between two
 * PDFCore.generateContentPage calls) is one undo snapshot. Page space is PDF user space; boxes are
 * four corners {left-bottom, right-bottom, right-top, left-top}.
 */
package pdfsdk;

import org.apache.pdfbox.contentstream.operator.Operator;
import org.apache.pdfbox.cos.COSName;
import org.apache.pdfbox.cos.COSString;
import org.apache.pdfbox.pdmodel.PDResources;

import java.io.ByteArrayOutputStream;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.List;

final class Paragraph {

    static final int BOLD = 1;
    static final int ITALIC = 2;

    /** A character and its style. */
    static final class Ch {
        final char c;
        Engine.Font font;
        float size;
        int color;
        int style;

        Ch(char c, Engine.Font font, float size, int color, int style) {
            this.c = c;
            this.font = font;
            this.size = size;
            this.color = color;
            this.style = style;
        }

        Ch copy() {
            return new Ch(c, font, size, color, style);
        }

        float width() {
            if (c == '\n' || font == null) {
                return 0;
            }
            try {
                return font.pdf.getStringWidth(String.valueOf(c)) / 1000 * size;
            } catch (Exception e) {
                return size / 2;
            }
        }
    }

    /** What undo and redo restore. */
    private static final class State {
        List<Ch> chars;
        float x0;
        float baseline;
        boolean deleted;
        int caret;
    }

    final PageEdit edit;
    List<Ch> chars = new ArrayList<>();
    /** Left edge and first baseline. */
    float x0;
    float baseline;
    /** Baseline distance read from the page; 0: 1.2 times the line's size. */
    float leading;
    /** Width of an empty new paragraph's box. */
    float minWidth;
    float minSize = 12;
    /** Indexes of the page operators that showed this paragraph's text. */
    final List<Integer> ops = new ArrayList<>();
    boolean dirty;
    boolean deleted;
    int caret;
    final int[] changed = new int[2];
    /** The current step already has its snapshot. */
    boolean pendingStep;
    private final Deque<State> undo = new ArrayDeque<>();
    private final Deque<State> redo = new ArrayDeque<>();
    /** Boxes of the last countSelBox call. */
    List<float[]> selection = new ArrayList<>();

    Paragraph(PageEdit edit, float x0, float baseline) {
        this.edit = edit;
        this.x0 = x0;
        this.baseline = baseline;
    }

    // Undo

    private State state() {
        State s = new State();
        s.chars = new ArrayList<>();
        for (Ch ch : chars) {
            s.chars.add(ch.copy());
        }
        s.x0 = x0;
        s.baseline = baseline;
        s.deleted = deleted;
        s.caret = caret;
        return s;
    }

    private void restore(State s) {
        chars = s.chars;
        x0 = s.x0;
        baseline = s.baseline;
        deleted = s.deleted;
        caret = s.caret;
    }

    /** Called before every change: the first change of a step saves the state before it. */
    void change() {
        if (!pendingStep) {
            undo.push(state());
            redo.clear();
            pendingStep = true;
        }
        dirty = true;
    }

    /** Records state as the one before this paragraph's first step (a new paragraph: none). */
    void createdFrom(boolean wasDeleted) {
        State s = state();
        s.deleted = wasDeleted;
        undo.push(s);
        pendingStep = true;
        dirty = true;
    }

    boolean undo() {
        if (undo.isEmpty()) {
            return false;
        }
        redo.push(state());
        restore(undo.pop());
        pendingStep = false;
        return true;
    }

    boolean redo() {
        if (redo.isEmpty()) {
            return false;
        }
        undo.push(state());
        restore(redo.pop());
        pendingStep = false;
        return true;
    }

    // Layout

    int length() {
        return chars.size();
    }

    int clamp(int c) {
        return Math.max(0, Math.min(chars.size(), c));
    }

    /** First caret of each line, plus the caret count + 1 at the end. */
    private List<Integer> lineStarts() {
        List<Integer> starts = new ArrayList<>();
        starts.add(0);
        for (int i = 0; i < chars.size(); i++) {
            if (chars.get(i).c == '\n') {
                starts.add(i + 1);
            }
        }
        starts.add(chars.size() + 1);
        return starts;
    }

    int lineCount() {
        return lineStarts().size() - 1;
    }

    int lineOf(int caret) {
        List<Integer> starts = lineStarts();
        int line = 0;
        while (line + 1 < starts.size() - 1 && starts.get(line + 1) <= caret) {
            line++;
        }
        return line;
    }

    /** The largest size on the line (or of the character before it, for an empty line). */
    private float lineSize(int line) {
        List<Integer> starts = lineStarts();
        float size = 0;
        for (int i = starts.get(line); i < starts.get(line + 1) - 1; i++) {
            size = Math.max(size, chars.get(i).size);
        }
        if (size <= 0) {
            int before = starts.get(line) - 1;
            size = before >= 0 && before < chars.size() ? chars.get(before).size : minSize;
        }
        return size <= 0 ? minSize : size;
    }

    float lineBaseline(int line) {
        float y = baseline;
        for (int i = 1; i <= line; i++) {
            y -= leading > 0 ? leading : 1.2f * lineSize(i);
        }
        return y;
    }

    /** x of caret c. */
    float caretX(int c) {
        int start = lineStarts().get(lineOf(c));
        float x = x0;
        for (int i = start; i < c; i++) {
            x += chars.get(i).width();
        }
        return x;
    }

    /** {left, bottom, right, top} of a line. */
    private float[] lineBox(int line) {
        List<Integer> starts = lineStarts();
        float size = lineSize(line);
        float y = lineBaseline(line);
        float right = caretX(starts.get(line + 1) - 1);
        return new float[]{x0, y - 0.2f * size, Math.max(right, x0 + (line == 0 ? minWidth : 0)), y + 0.8f * size};
    }

    float[] bbox() {
        float[] box = lineBox(0);
        for (int line = 1; line < lineCount(); line++) {
            float[] b = lineBox(line);
            box[0] = Math.min(box[0], b[0]);
            box[1] = Math.min(box[1], b[1]);
            box[2] = Math.max(box[2], b[2]);
            box[3] = Math.max(box[3], b[3]);
        }
        if (box[2] - box[0] < 1) {
            box[2] = box[0] + 1;
        }
        return box;
    }

    static void corners(float[] box, float[] out) {
        float[] q = {box[0], box[1], box[2], box[1], box[2], box[3], box[0], box[3]};
        System.arraycopy(q, 0, out, 0, Math.min(8, out.length));
    }

    /** Caret nearest to page point (x, y): on the nearest line, the nearest gap between characters. */
    int caretAt(float x, float y) {
        int best = 0;
        float bestDistance = Float.MAX_VALUE;
        for (int line = 0; line < lineCount(); line++) {
            float[] b = lineBox(line);
            float d = y < b[1] ? b[1] - y : y > b[3] ? y - b[3] : 0;
            if (d < bestDistance) {
                bestDistance = d;
                best = line;
            }
        }
        List<Integer> starts = lineStarts();
        int caret = starts.get(best);
        float cx = x0;
        for (int i = starts.get(best); i < starts.get(best + 1) - 1; i++) {
            float w = chars.get(i).width();
            if (x > cx + w / 2) {
                caret = i + 1;
            }
            cx += w;
        }
        return caret;
    }

    boolean isHead(int c) {
        return c <= 0 || c <= chars.size() && chars.get(c - 1).c == '\n';
    }

    boolean isTail(int c) {
        return c >= chars.size() || c >= 0 && chars.get(c).c == '\n';
    }

    /** The caret |step| characters (or, for magnitude 2, one word) before or after c. */
    int nextCaret(int c, int step) {
        c = clamp(c);
        if (Math.abs(step) != 2) {
            return clamp(c + step);
        }
        int dir = step > 0 ? 1 : -1;
        int i = c;
        if (dir > 0) {
            while (i < chars.size() && Character.isWhitespace(chars.get(i).c)) {
                i++;
            }
            while (i < chars.size() && !Character.isWhitespace(chars.get(i).c)) {
                i++;
            }
        } else {
            while (i > 0 && Character.isWhitespace(chars.get(i - 1).c)) {
                i--;
            }
            while (i > 0 && !Character.isWhitespace(chars.get(i - 1).c)) {
                i--;
            }
        }
        return i;
    }

    /** One box per line for the characters between carets a and b. */
    List<float[]> selectionBoxes(int a, int b) {
        int from = clamp(Math.min(a, b));
        int to = clamp(Math.max(a, b));
        List<float[]> boxes = new ArrayList<>();
        for (int line = lineOf(from); line <= lineOf(to) && line < lineCount(); line++) {
            List<Integer> starts = lineStarts();
            int s = Math.max(from, starts.get(line));
            int e = Math.min(to, starts.get(line + 1) - 1);
            if (e <= s && from != to) {
                continue;
            }
            float[] box = lineBox(line);
            box[0] = caretX(s);
            box[2] = Math.max(caretX(e), box[0]);
            boxes.add(box);
        }
        return boxes;
    }

    /** The character that gives the style at caret c: the one before it, else the one at it. */
    Ch styleAt(int c) {
        c = clamp(c);
        return c > 0 ? chars.get(c - 1) : c < chars.size() ? chars.get(c) : null;
    }

    String text(int from, int to) {
        if (from < 0 || to < 0) {
            from = 0;
            to = chars.size();
        }
        StringBuilder sb = new StringBuilder();
        for (int i = clamp(Math.min(from, to)); i < clamp(Math.max(from, to)); i++) {
            sb.append(chars.get(i).c);
        }
        return sb.toString();
    }

    // Editing

    int insert(int at, Engine.Font font, float size, int color, String text, int style) {
        at = clamp(at);
        change();
        changed[0] = at;
        for (char c : text.toCharArray()) {
            chars.add(at++, new Ch(c, font, size, color, style));
        }
        caret = at;
        changed[1] = at;
        return 1;
    }

    int newLine(int at) {
        at = clamp(at);
        Ch style = styleAt(at);
        change();
        chars.add(at, style == null ? new Ch('\n', null, minSize, 0xff000000, 0)
                : new Ch('\n', style.font, style.size, style.color, style.style));
        caret = at + 1;
        return 1;
    }

    int delete(int from, int to) {
        from = clamp(Math.min(from, to));
        to = clamp(Math.max(from, to));
        if (to <= from) {
            return 0;
        }
        change();
        chars.subList(from, to).clear();
        caret = from;
        return 1;
    }

    /** Applies a style change to the characters between carets a and b. */
    interface Styler {
        void apply(Ch ch);
    }

    int restyle(int a, int b, Styler styler) {
        int from = clamp(Math.min(a, b));
        int to = clamp(Math.max(a, b));
        if (to <= from) {
            return 0;
        }
        change();
        for (int i = from; i < to; i++) {
            styler.apply(chars.get(i));
        }
        changed[0] = from;
        changed[1] = to;
        return 1;
    }

    /** Toggles a style flag over a range: set unless every character has it. */
    int toggle(int a, int b, int flag) {
        boolean all = true;
        for (int i = clamp(Math.min(a, b)); i < clamp(Math.max(a, b)); i++) {
            all &= chars.get(i).c == '\n' || (chars.get(i).style & flag) != 0;
        }
        final boolean set = !all;
        return restyle(a, b, ch -> ch.style = set ? ch.style | flag : ch.style & ~flag);
    }

    // Writing

    /** The text as content operators: one BT..ET per run of equal style, placed by the layout. */
    void write(List<Object> out, PDResources resources) {
        List<Integer> starts = lineStarts();
        for (int line = 0; line < lineCount(); line++) {
            float y = lineBaseline(line);
            float x = x0;
            int i = starts.get(line);
            int end = starts.get(line + 1) - 1;
            while (i < end) {
                Ch first = chars.get(i);
                ByteArrayOutputStream run = new ByteArrayOutputStream();
                float runX = x;
                while (i < end && same(first, chars.get(i))) {
                    Ch ch = chars.get(i);
                    try {
                        run.write(ch.font.pdf.encode(String.valueOf(ch.c)));
                        if (ch.font.pdf.willBeSubset()) {
                            // an embedded font keeps only the glyphs it is told about
                            ch.font.pdf.addToSubset(ch.c);
                        }
                    } catch (Exception e) {
                        // a character the font cannot show is left out
                    }
                    x += ch.width();
                    i++;
                }
                if (first.font == null || run.size() == 0) {
                    continue;
                }
                COSName font = resources.add(first.font.pdf);
                out.add(Operator.getOperator("q"));
                out.add(Operator.getOperator("BT"));
                out.add(font);
                PageEdit.addNumbers(out, first.size);
                out.add(Operator.getOperator("Tf"));
                PageEdit.addNumbers(out, (first.color >> 16 & 255) / 255f, (first.color >> 8 & 255) / 255f, (first.color & 255) / 255f);
                out.add(Operator.getOperator("rg"));
                boolean bold = (first.style & BOLD) != 0 && !first.font.pdf.getName().contains("Bold");
                if (bold) {
                    PageEdit.addNumbers(out, (first.color >> 16 & 255) / 255f, (first.color >> 8 & 255) / 255f, (first.color & 255) / 255f);
                    out.add(Operator.getOperator("RG"));
                    PageEdit.addNumbers(out, first.size / 30);
                    out.add(Operator.getOperator("w"));
                    PageEdit.addNumbers(out, 2);
                    out.add(Operator.getOperator("Tr"));
                }
                boolean italic = (first.style & ITALIC) != 0 && !first.font.pdf.getName().matches(".*(Italic|Oblique).*");
                PageEdit.addNumbers(out, 1, 0, italic ? 0.21 : 0, 1, runX, y);
                out.add(Operator.getOperator("Tm"));
                out.add(new COSString(run.toByteArray()));
                out.add(Operator.getOperator("Tj"));
                out.add(Operator.getOperator("ET"));
                out.add(Operator.getOperator("Q"));
            }
        }
    }

    private static boolean same(Ch a, Ch b) {
        return a.font == b.font && a.size == b.size && a.color == b.color && a.style == b.style;
    }
}
