/*
 * Stand-in for the native engine "pdfsdk" behind com.lannorel.pdf.core.document.PDFDocument, which
 * no registry serves: a Robolectric shadow of its native methods (registered in
 * robolectric.properties) that adds fonts to a document with Apache PDFBox.
 */
package pdfsdk;

import com.lannorel.pdf.core.document.PDFDocument;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(PDFDocument.class)
public class ShadowPDFDocument {

    private static Engine.Doc doc(long h) {
        Engine.Doc d = Engine.get(h, Engine.Doc.class);
        return d != null && d.pd != null ? d : null;
    }

    /** A font file found by AndroidFontInfo, embedded (as a subset) for the given Windows charset. */
    @Implementation
    protected long addFolderFont(long docPtr, long fontInstance, int charset) {
        Engine.Doc d = doc(docPtr);
        Engine.FontInfo info = Engine.get(fontInstance, Engine.FontInfo.class);
        return d == null || info == null ? 0 : Engine.id(Engine.folderFont(d.pd, info, charset));
    }

    /** One of the standard 14 fonts by name, e.g. "Helvetica". */
    @Implementation
    protected long addStdFont(long docPtr, String fontName, int flag) {
        Engine.Doc d = doc(docPtr);
        return d == null ? 0 : Engine.id(Engine.standardFont(d.pd, fontName));
    }
}
