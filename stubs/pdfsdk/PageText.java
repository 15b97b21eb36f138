/*
 * Stand-in for the native engine "pdfsdk": the text of one page (part of the Robolectric shadows
 * that hand the engine's work to Apache PDFBox). PDFBox's PDFTextStripper reads the characters and
 * their boxes; caret hit tests, selections and the search iterator work on that character list.
 * Boxes are in PDF page space as {left, bottom, right, top}.
 */
package pdfsdk;

import org.apache.pdfbox.pdmodel.common.PDRectangle;
import org.apache.pdfbox.text.PDFTextStripper;
import org.apache.pdfbox.text.TextPosition;
import org.apache.pdfbox.util.Matrix;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

final class PageText {
    private final Engine.Page page;
    boolean parsed;
    /** The page's characters; word and line separators have no box. */
    final StringBuilder chars = new StringBuilder();
    final List<float[]> boxes = new ArrayList<>();
    private final List<Integer> matches = new ArrayList<>();
    private int matchLength;
    private int current = -1;
    List<float[]> matchRects = new ArrayList<>();
    List<float[]> selectRects = new ArrayList<>();

    PageText(Engine.Page page) {
        this.page = page;
    }

    int parse() {
        chars.setLength(0);
        boxes.clear();
        int index = page.index();
        if (index < 0) {
            return 0;
        }
        PDRectangle crop = page.page.getCropBox();
        PDFTextStripper stripper = new PDFTextStripper() {
            @Override
            protected void writeString(String text, List<TextPosition> positions) {
                for (TextPosition tp : positions) {
                    Matrix m = tp.getTextMatrix();
                    float x = m.getTranslateX() + crop.getLowerLeftX();
                    float y = m.getTranslateY() + crop.getLowerLeftY();
                    float size = m.getScalingFactorY();
                    float[] box = {x, y - size * 0.2f, x + tp.getWidthDirAdj(), y + size * 0.8f};
                    for (char c : tp.getUnicode().toCharArray()) {
                        add(c, box);
                    }
                }
            }

            @Override
            protected void writeWordSeparator() {
                add(' ', null);
            }

            @Override
            protected void writeLineSeparator() {
                add('\n', null);
            }
        };
        stripper.setSortByPosition(true);
        stripper.setStartPage(index + 1);
        stripper.setEndPage(index + 1);
        try {
            stripper.getText(page.doc.pd);
        } catch (IOException e) {
            return 0;
        }
        parsed = true;
        return 1;
    }

    private void add(char c, float[] box) {
        chars.append(c);
        boxes.add(box);
    }

    String text(int from, int length) {
        int start = Math.max(0, Math.min(from, chars.length()));
        return chars.substring(start, Math.max(start, Math.min(chars.length(), from + length)));
    }

    /** The character under (x, y), else the nearest one touching the w x h box around it, else -1. */
    int caret(float x, float y, float w, float h) {
        int best = -1;
        double bestDistance = Double.MAX_VALUE;
        for (int i = 0; i < boxes.size(); i++) {
            float[] b = boxes.get(i);
            if (b == null) {
                continue;
            }
            if (x >= b[0] && x <= b[2] && y >= b[1] && y <= b[3]) {
                return i;
            }
            if (b[0] <= x + w / 2 && b[2] >= x - w / 2 && b[1] <= y + h / 2 && b[3] >= y - h / 2) {
                double d = Math.hypot((b[0] + b[2]) / 2 - x, (b[1] + b[3]) / 2 - y);
                if (d < bestDistance) {
                    bestDistance = d;
                    best = i;
                }
            }
        }
        return best;
    }

    /** The caret line before character index as {x, bottom, x, top}; after the previous box for separators. */
    void caretLine(int index, float[] out) {
        for (int i = Math.min(index, boxes.size() - 1); i >= 0; i--) {
            float[] b = boxes.get(i);
            if (b != null) {
                float x = i == index ? b[0] : b[2];
                out[0] = x;
                out[1] = b[1];
                out[2] = x;
                out[3] = b[3];
                return;
            }
        }
    }

    /** One box per line covering characters from..to (inclusive, either order). */
    List<float[]> lineBoxes(int from, int to) {
        List<float[]> list = new ArrayList<>();
        float[] line = null;
        for (int i = Math.max(0, Math.min(from, to)); i <= Math.max(from, to) && i < boxes.size(); i++) {
            float[] b = boxes.get(i);
            if (chars.charAt(i) == '\n') {
                line = null;
            } else if (b != null) {
                if (line == null) {
                    line = b.clone();
                    list.add(line);
                } else {
                    line[0] = Math.min(line[0], b[0]);
                    line[1] = Math.min(line[1], b[1]);
                    line[2] = Math.max(line[2], b[2]);
                    line[3] = Math.max(line[3], b[3]);
                }
            }
        }
        return list;
    }

    /** Finds every place of query, ignoring case; 1 if there is one. */
    int findFirst(String query, int startAt) {
        matches.clear();
        current = -1;
        matchLength = query == null ? 0 : query.length();
        String all = chars.toString();
        for (int i = Math.max(0, startAt); matchLength > 0 && i + matchLength <= all.length(); i++) {
            if (all.regionMatches(true, i, query, 0, matchLength)) {
                matches.add(i);
                i += matchLength - 1;
            }
        }
        return matches.isEmpty() ? 0 : 1;
    }

    /** Steps to the next match (the first one after findFirst); 0 when there is none. */
    int findNext() {
        if (current + 1 >= matches.size()) {
            return 0;
        }
        current++;
        matchRects = lineBoxes(matchStart(), matchStart() + matchLength - 1);
        return 1;
    }

    int matchStart() {
        return current < 0 || current >= matches.size() ? -1 : matches.get(current);
    }

    int matchLength() {
        return current < 0 ? 0 : matchLength;
    }

    static void copy(List<float[]> rects, int i, float[] out) {
        if (i >= 0 && i < rects.size() && out != null) {
            System.arraycopy(rects.get(i), 0, out, 0, Math.min(4, out.length));
        }
    }
}
