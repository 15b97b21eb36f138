/*
 * Stand-in for the native engine "pdfsdk" behind com.lannorel.pdf.core.pageobject.PageObject, which
 * no registry serves: a Robolectric shadow of the native methods the app calls (registered in
 * robolectric.properties). A page's objects are its images (PageEdit.Obj, read with PDFBox from
 * the content stream): each has a matrix, an optional clip and a place in the drawing order; the
 * edits change the model, and PDFCore.generateContentPage writes it into the page. Boxes are
 * {left, bottom, right, top} in page space.
 */
package pdfsdk;

import com.lannorel.pdf.core.pageobject.PageObject;

import org.apache.pdfbox.pdmodel.graphics.image.PDImageXObject;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.awt.geom.AffineTransform;

@Implements(PageObject.class)
public class ShadowPageObject {

    private static PageEdit edit(long page) {
        return PageEdit.of(Engine.get(page, Engine.Page.class));
    }

    private static PageEdit.Obj obj(long h) {
        return Engine.get(h, PageEdit.Obj.class);
    }

    /** Draws the image file at path in the box with lower left corner (x, y), on top of the page. */
    @Implementation
    protected synchronized long addImage(long page, String path, float x, float y, float width, float height, float opacity) {
        PageEdit e = edit(page);
        if (e == null || path == null || width <= 0 || height <= 0) {
            return 0;
        }
        try {
            PDImageXObject image = PDImageXObject.createFromFile(path, e.doc());
            PageEdit.Obj o = new PageEdit.Obj(e, image, new AffineTransform(width, 0, 0, height, x, y));
            e.objects.add(o);
            return Engine.id(o);
        } catch (Exception ex) {
            return 0;
        }
    }

    /** The topmost image whose box holds page point (x, y), else 0. */
    @Implementation
    protected synchronized long getPageObject(long page, float x, float y) {
        PageEdit e = edit(page);
        for (int i = e == null ? -1 : e.objects.size() - 1; i >= 0; i--) {
            float[] b = e.objects.get(i).bbox();
            if (x >= b[0] && x <= b[2] && y >= b[1] && y <= b[3]) {
                return Engine.id(e.objects.get(i));
            }
        }
        return 0;
    }

    /** The object's type (the app passes the object): every object here is an image. */
    @Implementation
    protected synchronized int getType(long pageObject) {
        return obj(pageObject) == null ? 0 : PageObject.TYPE_IMAGE;
    }

    /** The image of an image object: the object itself. */
    @Implementation
    protected synchronized long getImageObject(long pageObject) {
        return obj(pageObject) == null ? 0 : pageObject;
    }

    @Implementation
    protected synchronized void getBBox(long pageObject, float[] box) {
        PageEdit.Obj o = obj(pageObject);
        if (o != null && box != null) {
            System.arraycopy(o.bbox(), 0, box, 0, Math.min(4, box.length));
        }
    }

    /** Index in the page's drawing order, -1 if not on the page. */
    @Implementation
    protected synchronized int getZOrder(long page, long pageObject) {
        PageEdit e = edit(page);
        PageEdit.Obj o = obj(pageObject);
        return e == null || o == null ? -1 : e.objects.indexOf(o);
    }

    @Implementation
    protected synchronized void offset(long pageObject, float dx, float dy) {
        PageEdit.Obj o = obj(pageObject);
        if (o != null) {
            o.apply(AffineTransform.getTranslateInstance(dx, dy));
        }
    }

    /** Turns the image by degree (counter-clockwise) about the centre of its box. */
    @Implementation
    protected synchronized void rotate(long pageObject, float degree) {
        PageEdit.Obj o = obj(pageObject);
        if (o != null) {
            float[] b = o.bbox();
            o.apply(AffineTransform.getRotateInstance(Math.toRadians(degree), (b[0] + b[2]) / 2, (b[1] + b[3]) / 2));
        }
    }

    /** Scales and moves the image so that its box becomes the given one. */
    @Implementation
    protected synchronized void fitRect(long pageObject, float left, float bottom, float right, float top) {
        PageEdit.Obj o = obj(pageObject);
        if (o == null || right - left <= 0 || top - bottom <= 0) {
            return;
        }
        float[] b = o.bbox();
        if (b[2] - b[0] <= 0 || b[3] - b[1] <= 0) {
            return;
        }
        AffineTransform t = AffineTransform.getTranslateInstance(left, bottom);
        t.scale((right - left) / (b[2] - b[0]), (top - bottom) / (b[3] - b[1]));
        t.translate(-b[0], -b[1]);
        o.apply(t);
    }

    /** Shows only the part of the image inside the rectangle. */
    @Implementation
    protected synchronized void setClip(long pageObject, float left, float bottom, float right, float top) {
        PageEdit.Obj o = obj(pageObject);
        if (o != null && right > left && top > bottom) {
            o.clip = new float[]{left, bottom, right, top};
        }
    }

    /** A copy that is on no page until addPageObject puts it there. */
    @Implementation
    protected synchronized long clonePageObject(long pageObject) {
        PageEdit.Obj o = obj(pageObject);
        return o == null ? 0 : Engine.id(o.copy());
    }

    /** Puts the object into the page's drawing order at index (drawn where its neighbour is). */
    @Implementation
    protected synchronized void addPageObject(long page, int index, long pageObject) {
        PageEdit e = edit(page);
        PageEdit.Obj o = obj(pageObject);
        if (e == null || o == null || e.objects.contains(o)) {
            return;
        }
        index = Math.max(0, Math.min(index, e.objects.size()));
        o.edit = e;
        o.slot = index > 0 ? e.objects.get(index - 1).slot : e.objects.isEmpty() ? PageEdit.FRONT : e.objects.get(0).slot;
        e.objects.add(index, o);
    }

    @Implementation
    protected synchronized void deletePageObject(long page, long pageObject) {
        PageEdit e = edit(page);
        PageEdit.Obj o = obj(pageObject);
        if (e != null && o != null) {
            e.objects.remove(o);
        }
    }

    @Implementation
    protected synchronized void sendObjectTOFront(long page, long pageObject) {
        PageEdit e = edit(page);
        PageEdit.Obj o = obj(pageObject);
        if (e != null && o != null && e.objects.remove(o)) {
            o.slot = PageEdit.FRONT;
            e.objects.add(o);
        }
    }

    @Implementation
    protected synchronized void sendObjectTOBack(long page, long pageObject) {
        PageEdit e = edit(page);
        PageEdit.Obj o = obj(pageObject);
        if (e != null && o != null && e.objects.remove(o)) {
            o.slot = PageEdit.BACK;
            e.objects.add(0, o);
        }
    }

    /** Forgets a copy that is on no page; objects on a page stay. */
    @Implementation
    protected synchronized void releasePageObject(long pageObject) {
        PageEdit.Obj o = obj(pageObject);
        if (o != null && !o.edit.objects.contains(o)) {
            Engine.free(pageObject);
        }
    }
}
