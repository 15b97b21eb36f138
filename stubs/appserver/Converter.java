/*
 * Stand-in for the app's server (url_api / url_file), its converter part: turns an uploaded PDF
 * into Word (docx), PowerPoint (pptx) or Excel (xlsx) with the served libraries Apache PDFBox
 * (reading the text of each page) and Apache POI (writing the Office file).
 */
package appserver;

import org.apache.pdfbox.Loader;
import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.text.PDFTextStripper;
import org.apache.poi.xslf.usermodel.XMLSlideShow;
import org.apache.poi.xslf.usermodel.XSLFSlide;
import org.apache.poi.xslf.usermodel.XSLFTextBox;
import org.apache.poi.xssf.usermodel.XSSFRow;
import org.apache.poi.xssf.usermodel.XSSFSheet;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;
import org.apache.poi.xwpf.usermodel.BreakType;
import org.apache.poi.xwpf.usermodel.XWPFDocument;
import org.apache.poi.xwpf.usermodel.XWPFRun;

import java.awt.geom.Rectangle2D;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

/** PDF to Office conversion: one page of the PDF becomes a page, a slide or a sheet. */
final class Converter {

    private Converter() {
    }

    /** The file name extension the conversion type (the app's path segment) writes, or null. */
    static String extension(String type) {
        switch (type) {
            case "pdf2word":
                return "docx";
            case "pdf2ppt":
                return "pptx";
            case "pdf2excel":
                return "xlsx";
            default:
                return null;
        }
    }

    /** Converts pdf (opened with password, may be empty) into out, as type says. */
    static void convert(byte[] pdf, String password, String type, File out) throws IOException {
        List<String> pages = new ArrayList<>();
        try (PDDocument doc = Loader.loadPDF(pdf, password == null ? "" : password)) {
            PDFTextStripper stripper = new PDFTextStripper();
            for (int i = 1; i <= doc.getNumberOfPages(); i++) {
                stripper.setStartPage(i);
                stripper.setEndPage(i);
                pages.add(stripper.getText(doc).trim());
            }
        }
        try (OutputStream os = new FileOutputStream(out)) {
            switch (type) {
                case "pdf2word":
                    word(pages, os);
                    break;
                case "pdf2ppt":
                    slides(pages, os);
                    break;
                default:
                    sheets(pages, os);
                    break;
            }
        }
    }

    private static String[] lines(String page) {
        return page.isEmpty() ? new String[0] : page.split("\\r?\\n");
    }

    /** One paragraph per line, a page break between pages. */
    private static void word(List<String> pages, OutputStream os) throws IOException {
        try (XWPFDocument doc = new XWPFDocument()) {
            for (int p = 0; p < pages.size(); p++) {
                for (String line : lines(pages.get(p))) {
                    doc.createParagraph().createRun().setText(line);
                }
                if (p < pages.size() - 1) {
                    XWPFRun run = doc.createParagraph().createRun();
                    run.addBreak(BreakType.PAGE);
                }
            }
            doc.write(os);
        }
    }

    /** One slide per page, its text in a box filling the slide. */
    private static void slides(List<String> pages, OutputStream os) throws IOException {
        try (XMLSlideShow show = new XMLSlideShow()) {
            java.awt.Dimension size = show.getPageSize();
            for (String page : pages) {
                XSLFSlide slide = show.createSlide();
                XSLFTextBox box = slide.createTextBox();
                box.setAnchor(new Rectangle2D.Double(20, 20, size.getWidth() - 40, size.getHeight() - 40));
                box.clearText();
                for (String line : lines(page)) {
                    box.addNewTextParagraph().addNewTextRun().setText(line);
                }
            }
            show.write(os);
        }
    }

    /** One sheet per page, a row per line, cells split where the line has a tab or 2+ spaces. */
    private static void sheets(List<String> pages, OutputStream os) throws IOException {
        try (XSSFWorkbook book = new XSSFWorkbook()) {
            for (int p = 0; p < pages.size(); p++) {
                XSSFSheet sheet = book.createSheet("Page " + (p + 1));
                String[] lines = lines(pages.get(p));
                for (int r = 0; r < lines.length; r++) {
                    XSSFRow row = sheet.createRow(r);
                    String[] cells = lines[r].trim().split("\\t|\\s{2,}");
                    for (int c = 0; c < cells.length; c++) {
                        row.createCell(c).setCellValue(cells[c]);
                    }
                }
            }
            if (pages.isEmpty()) book.createSheet("Page 1");
            book.write(os);
        }
    }
}
