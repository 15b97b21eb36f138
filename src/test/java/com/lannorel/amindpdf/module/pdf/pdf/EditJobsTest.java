package com.lannorel.amindpdf.module.pdf.pdf;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Intent;
import android.graphics.PointF;
import android.graphics.RectF;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;

import androidx.recyclerview.widget.RecyclerView;

import com.kongzue.dialogx.dialogs.BottomDialog;
import com.lannorel.amindpdf.R;
import com.lannorel.amindpdf.Ui;
import com.lannorel.amindpdf.model.MemberInfo;
import com.lannorel.amindpdf.utils.PreferenceUtil;
import com.lannorel.pdf.core.pagegraph.ParaGraphTool;
import com.lannorel.pdf.model.PDFFont;
import com.lannorel.pdf.task.BackgroundThread;
import com.lannorel.pdf.tools.CommonTool;
import com.lannorel.pdf.tools.task.EditImageTaskTool;
import com.lannorel.pdf.tools.task.EditTextTaskTool;
import com.lannorel.pdf.utils.PDFInputConnection;
import com.lannorel.pdf.view.PDFView;
import com.zhihu.matisse.MatisseActivity;

import org.apache.pdfbox.Loader;
import org.apache.pdfbox.contentstream.operator.Operator;
import org.apache.pdfbox.cos.COSNumber;
import org.apache.pdfbox.pdfparser.PDFStreamParser;
import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDPage;
import org.apache.pdfbox.pdmodel.PDPageContentStream;
import org.apache.pdfbox.pdmodel.common.PDRectangle;
import org.apache.pdfbox.pdmodel.font.PDType1Font;
import org.apache.pdfbox.pdmodel.font.Standard14Fonts;
import org.apache.pdfbox.pdmodel.graphics.image.LosslessFactory;
import org.apache.pdfbox.text.PDFTextStripper;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.awt.geom.AffineTransform;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Deque;
import java.util.List;

import javax.imageio.ImageIO;

/** Editing a page's text and images from the PDF screen's Edit button, as a user does it. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class EditJobsTest {

    private static void member() {
        MemberInfo member = new MemberInfo();
        member.setMemberEndTimeStamp(System.currentTimeMillis() + 86_400_000L);
        PreferenceUtil.updateMemberInfo(member);
    }

    /** The screen point of page point (x, y) of the first page. */
    private static PointF screen(PDFView view, float x, float y) {
        RectF page = CommonTool.getInstance().getSelectPageRectF(view, 0);
        page.offset(view.getCurrentXOffset(), view.getCurrentYOffset());
        PointF a = CommonTool.getInstance().getScreenToPdfPoint(view, 0, page.left + 10, page.top + 10);
        PointF b = CommonTool.getInstance().getScreenToPdfPoint(view, 0, page.right - 10, page.bottom - 10);
        float sx = (page.width() - 20) / (b.x - a.x);
        float sy = (page.height() - 20) / (b.y - a.y);
        return new PointF(page.left + 10 + (x - a.x) * sx, page.top + 10 + (y - a.y) * sy);
    }

    /** Frames are drawn until the page stays in place on the screen (bars slide, the view follows the keyboard). */
    private static void settle(PDFView view) {
        RectF last = null;
        for (int i = 0; i < 10; i++) {
            Ui.frames((Activity) view.getContext());
            RectF page = CommonTool.getInstance().getSelectPageRectF(view, 0);
            page.offset(view.getCurrentXOffset(), view.getCurrentYOffset());
            if (page.equals(last)) {
                return;
            }
            last = page;
        }
    }

    /** A tap on page point (x, y), the view drawn first as the display draws it. */
    private static void tap(PDFView view, float x, float y) {
        settle(view);
        PointF p = screen(view, x, y);
        PdfScreens.touch(view, p.x, p.y);
    }

    private static View popupButton(PDFActivity activity, int id) {
        PdfScreens.waitFor(() -> shadowOf(activity.getApplication()).getLatestPopupWindow() != null
                && shadowOf(activity.getApplication()).getLatestPopupWindow().isShowing()
                && shadowOf(activity.getApplication()).getLatestPopupWindow().getContentView().findViewById(id) != null);
        return shadowOf(activity.getApplication()).getLatestPopupWindow().getContentView().findViewById(id);
    }

    private static String editedText() {
        EditTextTaskTool tool = EditTextTaskTool.getInstance();
        return tool.paraGraphId == 0 ? "" : ParaGraphTool.getParaGraphInstance().getAllText(tool.paraGraphId);
    }

    /** Waits until the selected paragraph reads text. */
    private static void edited(String text) {
        try {
            PdfScreens.waitFor(() -> editedText().equals(text));
        } catch (AssertionError timedOut) {
            assertEquals(text, editedText());
        }
    }

    /** The style of the selected paragraph's first character. */
    private static PDFFont styled() {
        return ParaGraphTool.getParaGraphInstance().getCaretFontInfo(EditTextTaskTool.getInstance().paraGraphId, 1);
    }

    /** The keyboard's connection to the page, once editing has bound it to the paragraph. */
    private static InputConnection input(PDFView view) {
        PDFInputConnection input = (PDFInputConnection) view.getTextView().onCreateInputConnection(new EditorInfo());
        PdfScreens.waitFor(() -> input.getEditTask() != null);
        return input;
    }

    private static void key(InputConnection input, int code) {
        input.sendKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, code));
        input.sendKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, code));
    }

    /** Where the first character of the saved file's first page sits (its baseline origin). */
    private static float[] savedTextAt(File file) throws Exception {
        float[] at = new float[2];
        try (PDDocument saved = Loader.loadPDF(file)) {
            PDFTextStripper stripper = new PDFTextStripper() {
                @Override
                protected void writeString(String text, List<org.apache.pdfbox.text.TextPosition> positions) {
                    if (at[0] == 0) {
                        at[0] = positions.get(0).getTextMatrix().getTranslateX();
                        at[1] = positions.get(0).getTextMatrix().getTranslateY();
                    }
                }
            };
            stripper.getText(saved);
        }
        return at;
    }

    /** Font, size, colour (rrggbb), bold (render mode 2) and italic (slanted) of the saved text's first run. */
    private static String savedStyle(File file) throws Exception {
        String[] font = {""};
        try (PDDocument saved = Loader.loadPDF(file)) {
            PDFTextStripper stripper = new PDFTextStripper() {
                @Override
                protected void writeString(String text, List<org.apache.pdfbox.text.TextPosition> positions) {
                    if (font[0].isEmpty()) {
                        font[0] = positions.get(0).getFont().getName() + " " + positions.get(0).getFontSizeInPt();
                    }
                }
            };
            stripper.getText(saved);
            List<Object> tokens = new PDFStreamParser(saved.getPage(0)).parse();
            String colour = "";
            boolean bold = false;
            boolean italic = false;
            for (int i = 0; i < tokens.size(); i++) {
                if (!(tokens.get(i) instanceof Operator)) {
                    continue;
                }
                String op = ((Operator) tokens.get(i)).getName();
                float[] n = new float[6];
                for (int k = 1; k <= 6 && i - k >= 0 && tokens.get(i - k) instanceof COSNumber; k++) {
                    n[6 - k] = ((COSNumber) tokens.get(i - k)).floatValue();
                }
                if (op.equals("rg") && colour.isEmpty()) {
                    colour = Integer.toHexString(Math.round(n[3] * 255) << 16 | Math.round(n[4] * 255) << 8 | Math.round(n[5] * 255));
                }
                bold |= op.equals("Tr") && n[5] == 2;
                italic |= op.equals("Tm") && n[2] != 0;
            }
            return font[0] + " " + colour + (bold ? " bold" : "") + (italic ? " italic" : "");
        }
    }

    /** A 200 x 300 page with the text "Photo" and a 60 x 40 red image at (50, 150). */
    private static File imagePdf(String name) throws Exception {
        Ui.forgetFileProviderRoots();
        File file = new File(RuntimeEnvironment.getApplication().getExternalFilesDir(null), name);
        try (PDDocument doc = new PDDocument()) {
            PDPage page = new PDPage(new PDRectangle(200, 300));
            doc.addPage(page);
            BufferedImage red = new BufferedImage(30, 20, BufferedImage.TYPE_INT_RGB);
            java.awt.Graphics2D g = red.createGraphics();
            g.setColor(java.awt.Color.RED);
            g.fillRect(0, 0, 30, 20);
            g.dispose();
            try (PDPageContentStream cs = new PDPageContentStream(doc, page)) {
                cs.drawImage(LosslessFactory.createFromImage(doc, red), 50, 150, 60, 40);
                cs.beginText();
                cs.setFont(new PDType1Font(Standard14Fonts.FontName.HELVETICA), 20);
                cs.newLineAtOffset(20, 250);
                cs.showText("Photo");
                cs.endText();
            }
            doc.save(file);
        }
        return file;
    }

    /** The Edit button, then the image tab. */
    private static void imageEditing(PDFActivity activity) {
        activity.getBinding().menuPdfB.performClick();
        activity.getBinding().pdfEditMenu.pdfEditBar.pdfEditImage.performClick();
        Ui.frames(activity);
    }

    /** A drag from page point (x1, y1) to (x2, y2), once the view is drawn; waits for the selection to change. */
    private static void drag(PDFActivity activity, float x1, float y1, float x2, float y2) {
        PDFView view = PdfScreens.pdfView(activity);
        settle(view);
        PointF from = screen(view, x1, y1);
        PointF to = screen(view, x2, y2);
        changes(() -> PdfScreens.touch(view, from.x, from.y, (from.x + to.x) / 2, (from.y + to.y) / 2, to.x, to.y));
    }

    /** Waits until the edit tools' background work posted so far is done. */
    private static void backgroundDone() {
        boolean[] done = {false};
        BackgroundThread.post(() -> done[0] = true);
        PdfScreens.waitFor(() -> done[0]);
    }

    /** Runs action and waits until an image is selected anew (a new box is worked out for it). */
    private static void changes(Runnable action) {
        RectF before = EditImageTaskTool.getInstance().selectRect;
        action.run();
        PdfScreens.waitFor(() -> EditImageTaskTool.getInstance().selectRect != before && !EditImageTaskTool.getInstance().selectRect.isEmpty());
    }

    /** Saves from the menu (as a member) and waits until the file is written anew. */
    private static void save(PDFActivity activity, File file) throws Exception {
        byte[] before = Files.readAllBytes(file.toPath());
        PdfScreens.menu(activity, R.id.save_pdf);
        written(file, before);
    }

    private static void written(File file, byte[] before) {
        PdfScreens.waitFor(() -> {
            try {
                byte[] now = Files.readAllBytes(file.toPath());
                Loader.loadPDF(now).close();
                return !Arrays.equals(before, now);
            } catch (Exception e) {
                return false;
            }
        });
    }

    /** The text of the saved file's first page. */
    private static String savedText(File file) throws Exception {
        try (PDDocument saved = Loader.loadPDF(file)) {
            return new PDFTextStripper().getText(saved).trim();
        }
    }

    /** The images drawn on the saved page in drawing order, {left, bottom, width, height} of each one's clipped bounds. */
    private static List<float[]> savedImages(File file) throws Exception {
        List<float[]> images = new ArrayList<>();
        try (PDDocument saved = Loader.loadPDF(file)) {
            Deque<Object[]> stack = new ArrayDeque<>();
            AffineTransform ctm = new AffineTransform();
            Rectangle2D clip = new Rectangle2D.Float(-1e6f, -1e6f, 2e6f, 2e6f);
            Rectangle2D path = null;
            List<Object> tokens = new PDFStreamParser(saved.getPage(0)).parse();
            for (int i = 0; i < tokens.size(); i++) {
                String op = tokens.get(i) instanceof Operator ? ((Operator) tokens.get(i)).getName() : "";
                if (op.equals("q")) {
                    stack.push(new Object[]{new AffineTransform(ctm), clip});
                } else if (op.equals("Q")) {
                    ctm = (AffineTransform) stack.peek()[0];
                    clip = (Rectangle2D) stack.pop()[1];
                } else if (op.equals("re")) {
                    float[] n = new float[4];
                    for (int k = 0; k < 4; k++) {
                        n[k] = ((COSNumber) tokens.get(i - 4 + k)).floatValue();
                    }
                    path = ctm.createTransformedShape(new Rectangle2D.Float(n[0], n[1], n[2], n[3])).getBounds2D();
                } else if (op.equals("W") && path != null) {
                    clip = clip.createIntersection(path);
                } else if (op.equals("cm")) {
                    float[] n = new float[6];
                    for (int k = 0; k < 6; k++) {
                        n[k] = ((COSNumber) tokens.get(i - 6 + k)).floatValue();
                    }
                    ctm.concatenate(new AffineTransform(n));
                } else if (op.equals("Do")) {
                    Rectangle2D box = ctm.createTransformedShape(new Rectangle2D.Float(0, 0, 1, 1)).getBounds2D().createIntersection(clip);
                    images.add(new float[]{(float) box.getX(), (float) box.getY(), (float) box.getWidth(), (float) box.getHeight()});
                }
            }
        }
        return images;
    }

    @Test
    public void editTextTypesSplitsTheLineUndoesAndSaves() throws Exception {
        member();
        File file = PdfScreens.pdf("text.pdf", null, "Hello world");
        PDFActivity activity = PdfScreens.open(file);
        PDFView view = PdfScreens.pdfView(activity);
        activity.getBinding().menuPdfB.performClick();
        Ui.frames(activity); // the edit bars slide in
        // a tap selects the paragraph; its box shows with the edit window
        tap(view, 40, 255);
        popupButton(activity, R.id.tv_edit);
        assertEquals("Hello world", editedText());
        RectF box = EditTextTaskTool.getInstance().editorRect;
        assertTrue(box.width() > 50 && box.height() > 10);
        // copy all puts the paragraph's text on the clipboard
        popupButton(activity, R.id.tv_copy_all).performClick();
        ClipboardManager clipboard = activity.getSystemService(ClipboardManager.class);
        PdfScreens.waitFor(() -> clipboard.hasPrimaryClip());
        assertEquals("Hello world", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        // a tap before "world" puts the caret there; typing and return go through the input connection
        tap(view, 71, 255);
        InputConnection input = input(view);
        key(input, KeyEvent.KEYCODE_ENTER);
        edited("Hello \nworld");
        input.commitText("big ", 1);
        edited("Hello \nbig world");
        // undo takes the typing back, redo brings it again
        activity.getBinding().pdfEditMenu.pdfEditMenuText.pdfEditTextRevoke.performClick();
        edited("Hello \nworld");
        activity.getBinding().pdfEditMenu.pdfEditMenuText.pdfEditTextRollback.performClick();
        edited("Hello \nbig world");
        save(activity, file);
        assertEquals("Hello\nbig world", savedText(file).replace("\r", "").replace(" \n", "\n"));
    }

    @Test
    public void aTapOnEmptySpaceAddsAParagraphThatDragsToANewPlace() throws Exception {
        member();
        File file = PdfScreens.pdf("add.pdf", null, "Hello world");
        PDFActivity activity = PdfScreens.open(file);
        PDFView view = PdfScreens.pdfView(activity);
        activity.getBinding().menuPdfB.performClick();
        Ui.frames(activity);
        activity.getBinding().pdfEditMenu.pdfEditMenuText.pdfEditTextAdd.performClick();
        tap(view, 30, 100);
        input(view).commitText("New", 1);
        edited("New");
        // a tap outside ends the edit; a tap on the new paragraph selects it, a drag moves it
        tap(view, 150, 20);
        PdfScreens.waitFor(() -> !EditTextTaskTool.getInstance().isEditMode());
        tap(view, 40, 95);
        popupButton(activity, R.id.tv_edit);
        assertEquals("New", editedText());
        settle(view);
        PointF from = screen(view, 42, 95);
        PointF to = screen(view, 92, 55);
        PdfScreens.touch(view, from.x, from.y, (from.x + to.x) / 2, (from.y + to.y) / 2, to.x, to.y);
        // the old paragraph is deleted from the edit window
        tap(view, 150, 20);
        PdfScreens.waitFor(() -> EditTextTaskTool.getInstance().paraGraphId == 0);
        tap(view, 40, 255);
        PdfScreens.waitFor(() -> "Hello world".equals(editedText()));
        popupButton(activity, R.id.tv_delete).performClick();
        PdfScreens.waitFor(() -> EditTextTaskTool.getInstance().paraGraphId == 0);
        save(activity, file);
        assertEquals("New", savedText(file));
        float[] at = savedTextAt(file);
        assertEquals(80, at[0], 3);
        assertEquals(100 - 40 - 0.8f * 12, at[1], 6);
    }

    @Test
    public void theFontBarRestylesTheSelectedText() throws Exception {
        member();
        File file = PdfScreens.pdf("font.pdf", null, "Hello world");
        PDFActivity activity = PdfScreens.open(file);
        PDFView view = PdfScreens.pdfView(activity);
        activity.getBinding().menuPdfB.performClick();
        Ui.frames(activity);
        tap(view, 40, 255);
        popupButton(activity, R.id.tv_select_all).performClick();
        PdfScreens.waitFor(() -> EditTextTaskTool.getInstance().hasSelect() && EditTextTaskTool.getInstance().isEditMode());
        Ui.frames(activity);
        activity.getBinding().fontControl.fontFamilyControl.performClick();
        View bar = popupButton(activity, R.id.font_type_bold).getRootView();
        int colour = activity.getColor(R.color.annotate_color_2);
        bar.findViewById(R.id.font_type_bold).performClick();
        PdfScreens.waitFor(() -> styled().getCaretBold() > 0);
        bar.findViewById(R.id.font_type_italic).performClick();
        PdfScreens.waitFor(() -> styled().getCaretItalic() > 0);
        bar.findViewById(R.id.font_size_add).performClick();
        PdfScreens.waitFor(() -> styled().getFontSize() == 21);
        RecyclerView colours = bar.findViewById(R.id.font_color_choose);
        colours.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.annotate_color_choose).performClick();
        PdfScreens.waitFor(() -> styled().getFontColor() == colour);
        bar.findViewById(R.id.font_family_name).performClick();
        Ui.frames(activity);
        Ui.row(bar.findViewById(R.id.font_list), "Courier").findViewById(R.id.item_font).performClick();
        PdfScreens.waitFor(() -> "Courier".equals(styled().getBaseFontName()));
        save(activity, file);
        assertEquals("Hello world", savedText(file));
        assertEquals("Courier 21.0 " + Integer.toHexString(colour & 0xffffff) + " bold italic", savedStyle(file));
    }

    @Test
    public void editImageMovesResizesTurnsUndoesAndSaves() throws Exception {
        member();
        File file = imagePdf("image.pdf");
        PDFActivity activity = PdfScreens.open(file);
        PDFView view = PdfScreens.pdfView(activity);
        imageEditing(activity);
        // a tap selects the image (50, 150, 60 x 40); a drag from inside moves it by (30, -20)
        changes(() -> tap(view, 80, 170));
        popupButton(activity, R.id.tv_rotate);
        drag(activity, 80, 170, 110, 150);
        // a drag of the top right corner makes it 80 x 60
        drag(activity, 140, 170, 160, 190);
        // rotate (in the window a tap shows) turns it a quarter about its centre (120, 160)
        changes(() -> tap(view, 120, 160));
        changes(() -> popupButton(activity, R.id.tv_rotate).performClick());
        activity.getBinding().pdfEditMenu.pdfEditMenuImage.pdfEditImageRevoke.performClick();
        backgroundDone();
        activity.getBinding().pdfEditMenu.pdfEditMenuImage.pdfEditImageRevoke.performClick();
        backgroundDone();
        activity.getBinding().pdfEditMenu.pdfEditMenuImage.pdfEditImageRollback.performClick();
        backgroundDone();
        save(activity, file);
        assertEquals(1, savedImages(file).size());
        // undone twice: turned back and made 60 x 40 again; redone once: 80 x 60
        assertArrayEquals(new float[]{80, 130, 80, 60}, savedImages(file).get(0), 1);
    }

    @Test
    public void editImageCopiesClipsSendsBackAndDeletes() throws Exception {
        member();
        File file = imagePdf("images.pdf");
        PDFActivity activity = PdfScreens.open(file);
        PDFView view = PdfScreens.pdfView(activity);
        imageEditing(activity);
        // copy, then a long press pastes the copy centred there
        changes(() -> tap(view, 80, 170));
        popupButton(activity, R.id.tv_copy_info).performClick();
        backgroundDone();
        settle(view);
        PointF at = screen(view, 100, 60);
        changes(() -> PdfScreens.longPress(view, at.x, at.y));
        // the first image: clipped by dragging its right edge in, then sent to the back
        changes(() -> tap(view, 60, 170));
        popupButton(activity, R.id.tv_clip).performClick();
        drag(activity, 110, 170, 90, 170);
        changes(() -> tap(view, 60, 170));
        popupButton(activity, R.id.tv_down_bottom).performClick();
        backgroundDone();
        // the copy is deleted, and undo brings it back
        changes(() -> tap(view, 100, 60));
        popupButton(activity, R.id.tv_delete).performClick();
        backgroundDone();
        activity.getBinding().pdfEditMenu.pdfEditMenuImage.pdfEditImageRevoke.performClick();
        backgroundDone();
        save(activity, file);
        List<float[]> images = savedImages(file);
        assertEquals(2, images.size());
        assertArrayEquals(new float[]{50, 150, 40, 40}, images.get(0), 1);
        assertArrayEquals(new float[]{70, 40, 60, 40}, images.get(1), 1);
    }

    @Test
    public void aPickedPictureIsAddedToThePage() throws Exception {
        member();
        File file = imagePdf("add-image.pdf");
        File picture = new File(RuntimeEnvironment.getApplication().getExternalFilesDir(null), "picture.png");
        ImageIO.write(new BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB), "png", picture);
        PDFActivity activity = PdfScreens.open(file);
        imageEditing(activity);
        activity.getBinding().pdfEditMenu.pdfEditMenuImage.pdfEditImageAdd.performClick();
        // the picker returns the chosen picture
        Intent picker = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(MatisseActivity.class.getName(), picker.getComponent().getClassName());
        ArrayList<String> chosen = new ArrayList<>(Arrays.asList(picture.getPath()));
        shadowOf(activity).receiveResult(picker, Activity.RESULT_OK, new Intent().putStringArrayListExtra("extra_result_selection_path", chosen));
        backgroundDone();
        save(activity, file);
        List<float[]> images = savedImages(file);
        assertEquals(2, images.size());
        // in the middle of the page, as wide as the picture at the screen's density
        float[] added = images.get(1);
        assertEquals(100, added[0] + added[2] / 2, 1);
        assertEquals(150, added[1] + added[3] / 2, 1);
        assertEquals(40 * 72f / RuntimeEnvironment.getApplication().getResources().getDisplayMetrics().densityDpi, added[2], 0.5);
        assertEquals(added[2] * 3 / 4, added[3], 0.5);
    }

    @Test
    public void savingWithoutMembershipKeepsTheEditsAndAddsTheTrialMark() throws Exception {
        File file = imagePdf("save.pdf");
        byte[] before = Files.readAllBytes(file.toPath());
        PDFActivity activity = PdfScreens.open(file);
        PDFView view = PdfScreens.pdfView(activity);
        activity.getBinding().menuPdfB.performClick();
        Ui.frames(activity);
        // the text is replaced: select all, type
        tap(view, 40, 255);
        popupButton(activity, R.id.tv_select_all).performClick();
        PdfScreens.waitFor(() -> EditTextTaskTool.getInstance().hasSelect());
        input(view).commitText("Picture", 1);
        edited("Picture");
        // the image is moved by (30, -20)
        activity.getBinding().pdfEditMenu.pdfEditBar.pdfEditImage.performClick();
        Ui.frames(activity);
        changes(() -> tap(view, 80, 170));
        popupButton(activity, R.id.tv_rotate);
        drag(activity, 80, 170, 110, 150);
        PdfScreens.menu(activity, R.id.save_pdf);
        PdfScreens.waitForDialog(BottomDialog.class);
        activity.getWindow().getDecorView().findViewById(R.id.no_subs_save).performClick();
        written(file, before);
        String text = savedText(file).replace(" ", "");
        assertTrue(text, text.startsWith("Picture") && !text.contains("Photo"));
        assertTrue(text, text.contains(activity.getString(R.string.trailmark).replace(" ", "")));
        assertEquals(1, savedImages(file).size());
        assertArrayEquals(new float[]{80, 130, 60, 40}, savedImages(file).get(0), 1);
    }
}
