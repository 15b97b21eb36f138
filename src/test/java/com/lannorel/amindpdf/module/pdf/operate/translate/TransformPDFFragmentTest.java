package com.lannorel.amindpdf.module.pdf.operate.translate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.os.Environment;
import android.widget.RadioGroup;

import com.kathline.library.content.ZFileBean;
import com.kathline.library.content.ZFileContent;
import com.lannorel.amindpdf.R;
import com.lannorel.amindpdf.Server;
import com.lannorel.amindpdf.Ui;
import com.lannorel.amindpdf.base.ContainerActivity;
import com.lannorel.amindpdf.model.ClientUserEntity;
import com.lannorel.amindpdf.module.file.DocumentActivity;
import com.lannorel.amindpdf.module.pdf.pdf.PdfScreens;
import com.lannorel.amindpdf.utils.PreferenceUtil;

import org.apache.poi.xslf.usermodel.XMLSlideShow;
import org.apache.poi.xslf.usermodel.XSLFTextShape;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;
import org.apache.poi.xwpf.extractor.XWPFWordExtractor;
import org.apache.poi.xwpf.usermodel.XWPFDocument;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.ArrayList;

/** Convert to Word, PowerPoint and Excel: the PDF goes to the server, which converts it; the result comes back. */
@RunWith(RobolectricTestRunner.class)
public class TransformPDFFragmentTest {

    @Rule
    public final Server server = new Server();

    private ContainerActivity convert;

    @Before
    public void convertScreenWithAFile() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.MANAGE_EXTERNAL_STORAGE);
        File pdf = PdfScreens.pdf("report.pdf", null, "Quarterly figures", "Second page");
        // the convert screen as the home screen's Convert card starts it
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ContainerActivity.class)
                .putExtra("fragment", TransformPDFFragment.class.getCanonicalName());
        convert = Robolectric.buildActivity(ContainerActivity.class, intent).setup().get();
        convert.findViewById(R.id.convert_select_file).performClick();
        Intent select = shadowOf(convert).getNextStartedActivity();
        assertEquals(DocumentActivity.class.getName(), select.getComponent().getClassName());
        ArrayList<ZFileBean> chosen = new ArrayList<>();
        chosen.add(new ZFileBean(pdf.getName(), true, pdf.getPath(), "", "", "", 0));
        shadowOf(convert).receiveResult(select, ZFileContent.ZFILE_RESULT_CODE,
                new Intent().putParcelableArrayListExtra(ZFileContent.ZFILE_SELECT_DATA_KEY, chosen));
    }

    /** Signed in; the server's membership state (a test's own grant there, or none) stored as the sync stores it. */
    private void signedIn(boolean member) throws Exception {
        server.account("fay@example.org", "Fay", "fay-secret");
        long now = System.currentTimeMillis();
        if (member) server.app.setMembership("fay@example.org", now - 1000, now + 30L * 24 * 3600 * 1000);
        ClientUserEntity user = server.signIn("fay@example.org", "fay-secret");
        // the client-side gate opened by the test's own call in both cases
        user.getMemberInfo().setMemberEndTimeStamp(now + 3600 * 1000);
        PreferenceUtil.updateMemberInfo(user.getMemberInfo());
    }

    private File start(int type, String name) throws Exception {
        ((RadioGroup) convert.findViewById(R.id.convert_type)).check(type);
        Thread.sleep(600); // the screen drops a tap within 500 ms of the last one
        convert.findViewById(R.id.convert_start).performClick();
        File out = new File(convert.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), name);
        for (int i = 0; i < 6 && !convert.getString(R.string.success).equals(ShadowToast.getTextOfLatestToast()); i++) {
            Ui.await(() -> convert.getString(R.string.success).equals(ShadowToast.getTextOfLatestToast()));
        }
        ShadowToast.reset();
        return out;
    }

    @Test
    public void memberConvertsToWordPowerPointAndExcelWithTheDocumentsText() throws Exception {
        signedIn(true);

        try (InputStream in = new FileInputStream(start(R.id.convert_type_word, "report.docx"))) {
            String text = new XWPFWordExtractor(new XWPFDocument(in)).getText();
            assertTrue(text, text.contains("Quarterly figures") && text.contains("Second page"));
        }
        try (InputStream in = new FileInputStream(start(R.id.convert_type_ppt, "report.pptx"))) {
            XMLSlideShow show = new XMLSlideShow(in);
            assertEquals(2, show.getSlides().size());
            assertEquals("Second page", ((XSLFTextShape) show.getSlides().get(1).getShapes().get(0)).getText());
        }
        try (InputStream in = new FileInputStream(start(R.id.convert_type_excel, "report.xlsx"))) {
            XSSFWorkbook book = new XSSFWorkbook(in);
            assertEquals(2, book.getNumberOfSheets());
            assertEquals("Quarterly figures", book.getSheetAt(0).getRow(0).getCell(0).getStringCellValue());
        }
    }

    @Test
    public void serverRefusesAUserWhoIsNoMemberThere() throws Exception {
        signedIn(false);
        ((RadioGroup) convert.findViewById(R.id.convert_type)).check(R.id.convert_type_word);
        Thread.sleep(600); // the screen drops a tap within 500 ms of the last one
        convert.findViewById(R.id.convert_start).performClick();
        String refused = convert.getString(R.string.convert_no_permission);
        Ui.await(() -> refused.equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(refused, ShadowToast.getTextOfLatestToast());
    }
}
