/*
 * Converts positions between page space and the PDFView's laid-out document space, where a page
 * value is multiplied by the current zoom and then shifted by the page's offset along the swipe
 * axis and its secondary offset across it; getBitmapPoint applies the inverse. Every converter
 * reads zoom, swipe direction and offsets from the view's layoutManager at call time, so a result
 * holds only until the zoom or layout changes. Touch handling can call getPointPage first, because
 * it stores the hit page as the selected page that the converters without a page argument read.
 * Other helpers clamp a touch point to a page, pass a touch point through PDFCoreTool's render
 * matrix, and merge selection rectangles into lines.
 */
package com.lannorel.pdf.tools;

import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.RectF;

import com.lannorel.pdf.core.pdf.PDFCoreTool;
import com.lannorel.pdf.manager.PDFLayoutManager;
import com.lannorel.pdf.model.PDFDocument;
import com.lannorel.pdf.model.SizeF;
import com.lannorel.pdf.view.PDFView;
import com.mine.tools.LogTool;

import java.util.ArrayList;
import java.util.List;

public class CommonTool {

  private final static String TAG = "CommonTool";

  /**
   * Holder idiom: the JVM initializes this nested class, and so creates the single instance, only
   * when getInstance first reads INSTANCE.
   */
  private static class CommonToolHolder {
    public final static CommonTool INSTANCE = new CommonTool();
  }

  public static CommonTool getInstance() {
    return CommonToolHolder.INSTANCE;
  }

  /**
   * Private, so other classes obtain the object through getInstance.
   */
  private CommonTool() {}

  /**
   * Inverse of getScreenPoint for the selected page: subtracts the page's offsets, then divides by
   * zoom. Example in vertical mode with zoom 2, page offset 1000 and secondary offset 20: (40,
   * 1010) becomes ((40-20)/2, (1010-1000)/2) = (10, 5). Null arguments return (0, 0), which looks
   * the same as a real origin point; a zoom of 0 gives infinite or NaN values.
   */
  public PointF getBitmapPoint(PointF screenPoint, PDFView pdfView) {
    PointF bitmapPagePoint = new PointF();
    if (screenPoint == null || pdfView == null || pdfView.layoutManager == null) {
      return bitmapPagePoint;
    }
    float currentXOffset = Math.abs(pdfView.getCurrentXOffset());
    float currentYOffset = Math.abs(pdfView.getCurrentYOffset());
    float zoom = pdfView.getZoom();
    float selectPageOffset = pdfView.layoutManager.getPageOffset(pdfView.getSelectPage(), zoom);
    float selectSecondaryPageOffset = pdfView.layoutManager.getSecondaryPageOffset(pdfView.getSelectPage(), zoom);

    // In vertical swipe pages stack along y, so the page offset goes with y and the secondary
    // offset with x; horizontal swipe swaps them. Every converter here uses this pairing.
    if (pdfView.isSwipeVertical()) {
      bitmapPagePoint = new PointF((screenPoint.x - selectSecondaryPageOffset) / zoom, (screenPoint.y - selectPageOffset) / zoom);
    } else {
      bitmapPagePoint = new PointF((screenPoint.x - selectPageOffset) / zoom, (screenPoint.y - selectSecondaryPageOffset) / zoom);
    }
    return bitmapPagePoint;
  }

  /**
   * 函数内部已经除去bitmap在屏幕内的区域了
   * 在某一页面内屏幕坐标
   * 相对页面最小出血距离minLength
   */
  public PointF getPointInPage(PDFView pdfView, float x, float y, float minLength, int pageIndex) {

    // Uses the page's rectangle from getSelectPageRectF as the range; for a negative page that
    // rectangle is null, and so is the result.
    return getPointInRange(pdfView, x, y, getSelectPageRectF(pdfView, pageIndex), minLength);
  }

  /**
   * 函数内部已经除去bitmap在屏幕内的区域了
   * 在某一区域内屏幕坐标
   * 相对范围最小距离minLength
   */
  public PointF getPointInRange(PDFView pdfView, float x, float y, RectF originRange, float minLength) {
    // Returns null rather than a default point, so callers can tell bad input from a real
    // position.
    if (pdfView == null || pdfView.layoutManager == null || originRange == null) {
      return null;
    }
    float currentXOffset = Math.abs(pdfView.getCurrentXOffset());
    float currentYOffset = Math.abs(pdfView.getCurrentYOffset());
    SizeF sizeF = pdfView.layoutManager.getScaledPageSize(pdfView.getSelectPage(), pdfView.getZoom());

    boolean vertical = pdfView.isSwipeVertical();
    // When the content is shorter than the view (the whole document in vertical mode, the selected
    // page's scaled height in horizontal mode) the absolute y offset is negated, so the range is
    // shifted down by it instead of up. The horizontal test reads the view's selected page even
    // when the range belongs to another page.
    if ((vertical && pdfView.layoutManager.getDocLen(pdfView.getZoom()) < pdfView.getHeight())
        || (!vertical && sizeF.getHeight() < pdfView.getHeight())) {
      currentYOffset = -currentYOffset;
    }

    LogTool.d(TAG, "currentXOffset " + currentXOffset);
    LogTool.d(TAG, "currentYOffset " + currentYOffset);
    //实际页面区域，以屏幕左上角为原点
    RectF screenCurrentRectF = new RectF(
        originRange.left - currentXOffset, originRange.top - currentYOffset,
        originRange.right - currentXOffset, originRange.bottom - currentYOffset
    );

    LogTool.d(TAG, "screenCurrentRectF " + screenCurrentRectF.toString());

    // Each axis is clamped on its own: a coordinate past an edge is moved inside by minLength.
    // Example with shifted range left 100, right 500 and minLength 5: x = 80 becomes 105, x = 520
    // becomes 495, x = 300 is kept.
    if (x < screenCurrentRectF.left) {
      x = screenCurrentRectF.left + minLength;
      LogTool.d(TAG, "x轴超出左边");
    }
    if (x > screenCurrentRectF.right) {
      x = screenCurrentRectF.right - minLength;
      LogTool.d(TAG, "x轴超出右边");
    }
    if (y < screenCurrentRectF.top) {
      y = screenCurrentRectF.top + minLength;
      LogTool.d(TAG, "y轴超出上边");
    }
    if (y > screenCurrentRectF.bottom) {
      y = screenCurrentRectF.bottom - minLength;
      LogTool.d(TAG, "y轴超出下边");
    }

    return new PointF(
        x,
        y
    );
  }


  /**
   * 获得当前点在那一页，并设为选中页
   *
   * @param x       当前点，相对pdfview 屏幕
   * @param y       当前点，相对pdfview 屏幕
   */
  public int getPointPage(PDFView pdfView, float x, float y) {
    // Null input returns page 0 without changing the selected page.
    if (pdfView == null || pdfView.layoutManager == null) {
      return 0;
    }
    int page;
    float currentXOffset = Math.abs(pdfView.getCurrentXOffset());
    float currentYOffset = Math.abs(pdfView.getCurrentYOffset());
    // Adds the absolute scroll offset along the swipe axis to the touch coordinate, turning a view
    // position into a document offset for getPageAtOffset; the cross axis is not used. The result
    // is also stored as the view's selected page, which the converters without a page argument
    // read afterward.
    if (pdfView.isSwipeVertical()) {
      page = pdfView.layoutManager.getPageAtOffset((currentYOffset + y), pdfView.getZoom());
    } else {
      page = pdfView.layoutManager.getPageAtOffset((currentXOffset + x), pdfView.getZoom());
    }
    pdfView.setSelectPage(page);
    return page;
  }

  /**
   * 获取所有Path在某一页的坐标
   *
   * @param originAllPath 所有Path
   * @param pdfView       pdfView
   */
  public List<Path> getScreenPath(List<Path> originAllPath, PDFView pdfView, int currentPageIndex) {
    // Null or empty input, or a negative page, returns null rather than an empty list.
    if (originAllPath == null || originAllPath.size() <= 0 || pdfView == null || pdfView.layoutManager == null || currentPageIndex < 0) {
      return null;
    }
    float zoom = pdfView.getZoom();
    float selectPageOffset = pdfView.layoutManager.getPageOffset(currentPageIndex, zoom);
    float selectSecondaryPageOffset = pdfView.layoutManager.getSecondaryPageOffset(currentPageIndex, zoom);
    LogTool.d(TAG, "getScreenPath " + currentPageIndex);
    // postScale followed by postTranslate maps each point as p*zoom + offset, the same formula as
    // getScreenPoint with a page argument.
    Matrix matrix = new Matrix();
    matrix.postScale(zoom, zoom);
    if (pdfView.isSwipeVertical())
      matrix.postTranslate(selectSecondaryPageOffset, selectPageOffset);
    else
      matrix.postTranslate(selectPageOffset, selectSecondaryPageOffset);

    List<Path> newAllPath = new ArrayList<>();

    // Path.transform with a destination writes into the new path and leaves the source as it is;
    // null entries are dropped, so output indices may not line up with input indices.
    for (Path originPath : originAllPath) {
      if (originPath == null) {
        continue;
      }
      Path newPath = new Path();
      originPath.transform(matrix, newPath);
      newAllPath.add(newPath);
    }
    return newAllPath;
  }

  /**
   * Like getScreenPath, but each element is an Object[] whose slot 0 is a List<Path> and whose
   * slot 1 is passed through unchanged into the result. An element whose path list is null is
   * dropped as a whole, while null paths inside a list are only skipped.
   */
  public List<Object[]> getScreenAllPathD(List<Object[]> originAllPath, PDFView pdfView, int currentPageIndex) {
    if (originAllPath == null || originAllPath.size() <= 0 || pdfView == null || pdfView.layoutManager == null || currentPageIndex < 0) {
      return null;
    }
    float zoom = pdfView.getZoom();
    float w = pdfView.layoutManager.getScaledPageSize(currentPageIndex, pdfView.getZoom()).getWidth();
    float w2 = pdfView.layoutManager.originalPageSizes.get(currentPageIndex).getWidth();
    float selectPageOffset = pdfView.layoutManager.getPageOffset(currentPageIndex, zoom);
    float selectSecondaryPageOffset = pdfView.layoutManager.getSecondaryPageOffset(currentPageIndex, zoom);
    LogTool.d(TAG, "getScreenPath " + currentPageIndex);
    Matrix matrix = new Matrix();
    matrix.postScale(zoom, zoom);
    if (pdfView.isSwipeVertical())
      matrix.postTranslate(selectSecondaryPageOffset, selectPageOffset);
    else
      matrix.postTranslate(selectPageOffset, selectSecondaryPageOffset);

    List<Object[]> newAllPath = new ArrayList<>();

    for (Object[] objects : originAllPath) {
      if (objects == null) {
        continue;
      }
      List<Path> newPaths = new ArrayList<>();
      List<Path> originPaths = (List<Path>) objects[0];
      if (originPaths == null) {
        continue;
      }
      for (Path originPath : originPaths) {
        Path newPath = new Path();
        if (originPath == null) {
          continue;
        }
        originPath.transform(matrix, newPath);
        newPaths.add(newPath);
      }
      newAllPath.add(new Object[]{newPaths, objects[1]});
    }
    return newAllPath;
  }

  public List<RectF> getScreenListRect(List<RectF> originRectFList, PDFView pdfView) {
    // Iterates over a copy of the input, so the caller's list is only read; the copy constructor
    // throws NullPointerException for a null list, before the view check runs.
    List<RectF> originList = new ArrayList<>(originRectFList);
    List<RectF> rectFList = new ArrayList<>();
    if (pdfView == null || pdfView.layoutManager == null) {
      return rectFList;
    }
    float currentXOffset = Math.abs(pdfView.getCurrentXOffset());
    float currentYOffset = Math.abs(pdfView.getCurrentYOffset());
    float zoom = pdfView.getZoom();
    // Offsets come from the view's selected page, so every rectangle is placed on that page.
    float selectPageOffset = pdfView.layoutManager.getPageOffset(pdfView.getSelectPage(), zoom);
    float selectSecondaryPageOffset = pdfView.layoutManager.getSecondaryPageOffset(pdfView.getSelectPage(), zoom);
    boolean vertical = pdfView.isSwipeVertical();

    for (RectF originRectF : originList) {
      if (vertical) {
        rectFList.add(new RectF(
            originRectF.left * zoom + selectSecondaryPageOffset, originRectF.top * zoom + selectPageOffset,
            originRectF.right * zoom + selectSecondaryPageOffset, originRectF.bottom * zoom + selectPageOffset));
      } else {
        rectFList.add(new RectF(
            originRectF.left * zoom + selectPageOffset, originRectF.top * zoom + selectSecondaryPageOffset,
            originRectF.right * zoom + selectPageOffset, originRectF.bottom * zoom + selectSecondaryPageOffset));
      }
    }
    return rectFList;
  }

  /**
   * 获取所有Path在某一页的坐标
   *
   * @param originAllPath 所有Path
   * @param pdfView       pdfView
   */
  public List<Object[]> getScreenPathD(List<Object[]> originAllPath, PDFView pdfView, int currentPageIndex) {
    // Each element is an Object[] with a Path in slot 0 and any value in slot 1; the result pairs
    // the transformed path with the same slot-1 object. Null elements and null paths are dropped.
    if (originAllPath == null || originAllPath.size() <= 0 || pdfView == null || pdfView.layoutManager == null || currentPageIndex < 0) {
      return null;
    }
    float zoom = pdfView.getZoom();
    float w = pdfView.layoutManager.getScaledPageSize(currentPageIndex, pdfView.getZoom()).getWidth();
    float w2 = pdfView.layoutManager.originalPageSizes.get(currentPageIndex).getWidth();
    float selectPageOffset = pdfView.layoutManager.getPageOffset(currentPageIndex, zoom);
    float selectSecondaryPageOffset = pdfView.layoutManager.getSecondaryPageOffset(currentPageIndex, zoom);
    LogTool.d(TAG, "getScreenPath " + currentPageIndex);
    Matrix matrix = new Matrix();
    matrix.postScale(zoom, zoom);
    if (pdfView.isSwipeVertical())
      matrix.postTranslate(selectSecondaryPageOffset, selectPageOffset);
    else
      matrix.postTranslate(selectPageOffset, selectSecondaryPageOffset);

    List<Object[]> newAllPath = new ArrayList<>();

    for (Object[] originPathD : originAllPath) {
      if (originPathD == null) {
        continue;
      }
      Path originPath = (Path) originPathD[0];
      Path newPath = new Path();
      if (originPath == null) {
        continue;
      }
      originPath.transform(matrix, newPath);
      newAllPath.add(new Object[]{newPath, originPathD[1]});
    }
    return newAllPath;
  }

  /**
   * Handles entries from several pages: each element is {List<Path>, Paint, page index}, so the
   * matrix is rebuilt per element from that page's offsets. Slot 2 must hold a non-null Integer
   * and slot 1 a Paint or null, or the cast or unboxing throws.
   */
  public List<Object[]> getScreenAllPathD(List<Object[]> originAllPath, PDFView pdfView) {
    if (originAllPath == null || originAllPath.size() <= 0 || pdfView == null || pdfView.layoutManager == null) {
      return null;
    }
    float zoom = pdfView.getZoom();

    List<Object[]> newList = new ArrayList<>();

    for (Object[] oriObs : originAllPath) {
      if (oriObs == null) {
        continue;
      }
      int currentPageIndex = (int) oriObs[2];
      float w = pdfView.layoutManager.getScaledPageSize(currentPageIndex, pdfView.getZoom()).getWidth();
      float w2 = pdfView.layoutManager.originalPageSizes.get(currentPageIndex).getWidth();
      float selectPageOffset = pdfView.layoutManager.getPageOffset(currentPageIndex, zoom);
      float selectSecondaryPageOffset = pdfView.layoutManager.getSecondaryPageOffset(currentPageIndex, zoom);
      LogTool.d(TAG, "getScreenPath " + currentPageIndex);
      Matrix matrix = new Matrix();
      matrix.postScale(zoom, zoom);
      if (pdfView.isSwipeVertical())
        matrix.postTranslate(selectSecondaryPageOffset, selectPageOffset);
      else
        matrix.postTranslate(selectPageOffset, selectSecondaryPageOffset);

      //多Path
      List<Path> sub = new ArrayList<>();
      List<Path> subOriPath = (List<Path>) oriObs[0];
      if (subOriPath == null) {
        continue;
      }
      Paint paint = (Paint) oriObs[1];
      for (Path originPath : subOriPath) {
        Path newPath = new Path();

        if (originPath == null) {
          continue;
        }
        originPath.transform(matrix, newPath);
        sub.add(newPath);
      }
      // The same Paint reference goes into the result; it is not copied.
      newList.add(new Object[]{sub, paint});
    }
    return newList;
  }

  /**
   * @param originAllPath pdf的某一Path
   */
  public List<Object[]> getScreenPathD(List<Object[]> originAllPath, PDFView pdfView) {
    if (originAllPath == null || originAllPath.size() <= 0 || pdfView == null || pdfView.layoutManager == null) {
      return null;
    }
    float zoom = pdfView.getZoom();

    List<Object[]> newList = new ArrayList<>();

    for (Object[] oriObs : originAllPath) {
      if (oriObs == null) {
        continue;
      }
      int currentPageIndex = (int) oriObs[2];
      float w = pdfView.layoutManager.getScaledPageSize(currentPageIndex, pdfView.getZoom()).getWidth();
      float w2 = pdfView.layoutManager.originalPageSizes.get(currentPageIndex).getWidth();
      float selectPageOffset = pdfView.layoutManager.getPageOffset(currentPageIndex, zoom);
      float selectSecondaryPageOffset = pdfView.layoutManager.getSecondaryPageOffset(currentPageIndex, zoom);
      LogTool.d(TAG, "getScreenPath " + currentPageIndex);
      Matrix matrix = new Matrix();
      matrix.postScale(zoom, zoom);
      if (pdfView.isSwipeVertical())
        matrix.postTranslate(selectSecondaryPageOffset, selectPageOffset);
      else
        matrix.postTranslate(selectPageOffset, selectSecondaryPageOffset);

      Path originPath = (Path) oriObs[0];
      Path newPath = new Path();

      if (originPath == null) {
        continue;
      }
      originPath.transform(matrix, newPath);
      newList.add(new Object[]{newPath, oriObs[1]});
    }
    return newList;
  }

  /**
   * Expects exactly two points; any other count, or null input, returns an empty list. Both points
   * are placed on the view's selected page.
   */
  public List<PointF> getScreenPoint(List<PointF> originPointF, PDFView pdfView) {
    List<PointF> pointFList = new ArrayList<>();
    if (originPointF == null || originPointF.size() != 2 || pdfView == null || pdfView.layoutManager == null) {
      return pointFList;
    }
    PointF point1 = originPointF.get(0);
    PointF point2 = originPointF.get(1);
    float currentXOffset = Math.abs(pdfView.getCurrentXOffset());
    float currentYOffset = Math.abs(pdfView.getCurrentYOffset());
    float zoom = pdfView.getZoom();
    float selectPageOffset = pdfView.layoutManager.getPageOffset(pdfView.getSelectPage(), zoom);
    float selectSecondaryPageOffset = pdfView.layoutManager.getSecondaryPageOffset(pdfView.getSelectPage(), zoom);

    if (pdfView.isSwipeVertical()) {
      PointF screenPoint1 = new PointF(point1.x * zoom + selectSecondaryPageOffset, point1.y * zoom + selectPageOffset);
      PointF screenPoint2 = new PointF(point2.x * zoom + selectSecondaryPageOffset, point2.y * zoom + selectPageOffset);
      pointFList.add(screenPoint1);
      pointFList.add(screenPoint2);
    } else {
      PointF screenPoint1 = new PointF(point1.x * zoom + selectPageOffset, point1.y * zoom + selectSecondaryPageOffset);
      PointF screenPoint2 = new PointF(point2.x * zoom + selectPageOffset, point2.y * zoom + selectSecondaryPageOffset);
      pointFList.add(screenPoint1);
      pointFList.add(screenPoint2);
    }
    return pointFList;
  }

  /**
   * Places the point on the selected page: with zoom 2, page offset 1000 and secondary offset 20
   * in vertical mode, (10, 5) becomes (40, 1010). Null input returns (0, 0).
   */
  public PointF getScreenPoint(PointF originPointF, PDFView pdfView) {
    PointF screenPoint = new PointF();
    if (originPointF == null || pdfView == null || pdfView.layoutManager == null) {
      return screenPoint;
    }
    float currentXOffset = Math.abs(pdfView.getCurrentXOffset());
    float currentYOffset = Math.abs(pdfView.getCurrentYOffset());
    float zoom = pdfView.getZoom();
    float selectPageOffset = pdfView.layoutManager.getPageOffset(pdfView.getSelectPage(), zoom);
    float selectSecondaryPageOffset = pdfView.layoutManager.getSecondaryPageOffset(pdfView.getSelectPage(), zoom);

    if (pdfView.isSwipeVertical()) {
      screenPoint = new PointF(originPointF.x * zoom + selectSecondaryPageOffset, originPointF.y * zoom + selectPageOffset);
    } else {
      screenPoint = new PointF(originPointF.x * zoom + selectPageOffset, originPointF.y * zoom + selectSecondaryPageOffset);
    }
    return screenPoint;
  }

  /**
   * Same formula with the page given explicitly, so the selected page is neither read nor changed;
   * a negative page returns (0, 0).
   */
  public PointF getScreenPoint(PointF originPointF, PDFView pdfView, int page) {
    PointF screenPoint = new PointF();
    if (originPointF == null || pdfView == null || pdfView.layoutManager == null || page < 0) {
      return screenPoint;
    }
    float currentXOffset = Math.abs(pdfView.getCurrentXOffset());
    float currentYOffset = Math.abs(pdfView.getCurrentYOffset());
    float zoom = pdfView.getZoom();
    float selectPageOffset = pdfView.layoutManager.getPageOffset(page, zoom);
    float selectSecondaryPageOffset = pdfView.layoutManager.getSecondaryPageOffset(page, zoom);

    if (pdfView.isSwipeVertical()) {
      screenPoint = new PointF(originPointF.x * zoom + selectSecondaryPageOffset, originPointF.y * zoom + selectPageOffset);
    } else {
      screenPoint = new PointF(originPointF.x * zoom + selectPageOffset, originPointF.y * zoom + selectSecondaryPageOffset);
    }
    return screenPoint;
  }

  /**
   * Scales all four edges by zoom and shifts them by the selected page's offsets, so width and
   * height grow by the zoom factor.
   */
  public RectF getScreenRect(RectF originPointF, PDFView pdfView) {
    RectF rect = new RectF();
    if (originPointF == null || pdfView == null || pdfView.layoutManager == null) {
      return rect;
    }

    float zoom = pdfView.getZoom();
    float selectPageOffset = pdfView.layoutManager.getPageOffset(pdfView.getSelectPage(), zoom);
    float selectSecondaryPageOffset = pdfView.layoutManager.getSecondaryPageOffset(pdfView.getSelectPage(), zoom);

    if (pdfView.isSwipeVertical()) {
      rect = new RectF(
          originPointF.left * zoom + selectSecondaryPageOffset, originPointF.top * zoom + selectPageOffset,
          originPointF.right * zoom + selectSecondaryPageOffset, originPointF.bottom * zoom + selectPageOffset);
    } else {
      rect = new RectF(
          originPointF.left * zoom + selectPageOffset, originPointF.top * zoom + selectSecondaryPageOffset,
          originPointF.right * zoom + selectPageOffset, originPointF.bottom * zoom + selectSecondaryPageOffset);
    }
    return rect;
  }

  /**
   * Explicit-page form of getScreenRect; a negative page returns an empty RectF.
   */
  public RectF getScreenRect(RectF originPointF, PDFView pdfView, int page) {
    RectF rect = new RectF();
    if (originPointF == null || pdfView == null || pdfView.layoutManager == null || page < 0) {
      return rect;
    }

    float zoom = pdfView.getZoom();
    float selectPageOffset = pdfView.layoutManager.getPageOffset(page, zoom);
    float selectSecondaryPageOffset = pdfView.layoutManager.getSecondaryPageOffset(page, zoom);

    if (pdfView.isSwipeVertical()) {
      rect = new RectF(
          originPointF.left * zoom + selectSecondaryPageOffset, originPointF.top * zoom + selectPageOffset,
          originPointF.right * zoom + selectSecondaryPageOffset, originPointF.bottom * zoom + selectPageOffset);
    } else {
      rect = new RectF(
          originPointF.left * zoom + selectPageOffset, originPointF.top * zoom + selectSecondaryPageOffset,
          originPointF.right * zoom + selectPageOffset, originPointF.bottom * zoom + selectSecondaryPageOffset);
    }
    return rect;
  }


  /**
   * Only the left and bottom edges are zoomed and offset; the width and height are added back
   * unscaled, so the rectangle keeps its original size at any zoom.
   */
  public RectF getScreenRectNoZoom(RectF originPointF, PDFView pdfView) {
    RectF rect = new RectF();
    if (originPointF == null || pdfView == null || pdfView.layoutManager == null) {
      return rect;
    }
    boolean vertical = pdfView.isSwipeVertical();
    float zoom = pdfView.getZoom();
    float selectPageOffset = pdfView.layoutManager.getPageOffset(pdfView.getSelectPage(), zoom);
    float selectSecondaryPageOffset = pdfView.layoutManager.getSecondaryPageOffset(pdfView.getSelectPage(), zoom);

    if (vertical) {
      rect = new RectF(
          originPointF.left * zoom + selectSecondaryPageOffset, originPointF.bottom * zoom + selectPageOffset,
          originPointF.left * zoom + selectSecondaryPageOffset + originPointF.width(),
          originPointF.bottom * zoom + selectPageOffset - originPointF.height()
      );
    } else {

      rect = new RectF(
          originPointF.left * zoom + selectPageOffset, originPointF.bottom * zoom + selectSecondaryPageOffset - originPointF.height(),
          originPointF.left * zoom + selectPageOffset + originPointF.width(), originPointF.bottom * zoom + selectSecondaryPageOffset
      );
    }
    return rect;
  }

  /**
   * 根据屏幕点获得PDF页面坐标
   */
  public PointF getScreenToPdfPoint(PDFView pdfView, int page, float x, float y) {
    // Returns null for null input, a negative page, a missing document or a zero native matrix.
    if (pdfView == null || pdfView.layoutManager == null || page < 0) {
      return null;
    }

    PDFLayoutManager layoutManager = pdfView.layoutManager;

    // Clamps the touch point into the page's rectangle with no margin, so a point off the page
    // moves onto that rectangle's edge.
    PointF pointInPage = getPointInPage(pdfView, x, y, 0, page);
    if (pointInPage == null) {
      return null;
    }
    float newX = pointInPage.x;
    float newY = pointInPage.y;
    float currentXOffset = Math.abs(pdfView.getCurrentXOffset());
    float currentYOffset = Math.abs(pdfView.getCurrentYOffset());
    float selectPageOffset = layoutManager.getPageOffset(page, pdfView.getZoom());
    float secondaryPageOffset = layoutManager.getSecondaryPageOffset(page, pdfView.getZoom());
    LogTool.d("secondaryPageOffset" + secondaryPageOffset);

    //减去偏移地址，和页给偏移
    if (pdfView.isSwipeVertical()) {
      // Three cases keyed on how the document length at the current zoom compares with the view
      // height: shorter adds the scroll offset to the page offset, equal leaves y as is, longer
      // subtracts it. Example for the longer case: page offset 1000, scroll 300 and clamped y 800
      // give 800 - (1000 - 300) = 100; with secondary offset 20, scroll x 0 and x 50, newX is 30.
      if (layoutManager.getDocLen(pdfView.getZoom()) < pdfView.getHeight()) {
        newX = newX - secondaryPageOffset + currentXOffset;
        newY = newY - (selectPageOffset + currentYOffset);
      } else if (layoutManager.getDocLen(pdfView.getZoom()) == pdfView.getHeight()) {
        newX = newX - secondaryPageOffset + currentXOffset;
        newY = newY - 0;
      } else {
        newX = newX - secondaryPageOffset + currentXOffset;
        newY = newY - (selectPageOffset - currentYOffset);
      }
    } else {
      // Horizontal mode compares the document length with the view width for x, then the page's
      // scaled height with the view height for y, using the secondary offset on that axis.
      if (layoutManager.getDocLen(pdfView.getZoom()) < pdfView.getWidth()) {
        newX = newX - (selectPageOffset + currentXOffset);
      } else if (layoutManager.getDocLen(pdfView.getZoom()) == pdfView.getWidth()) {
        newX = newX - 0;
      } else {
        newX = newX - (selectPageOffset - currentXOffset);
      }
      SizeF pageSizeF = layoutManager.getScaledPageSize(page, pdfView.getZoom());
      if (pageSizeF.getHeight() < pdfView.getHeight()) {
        newY = newY - (secondaryPageOffset + currentYOffset);
      } else if (pageSizeF.getHeight() == pdfView.getHeight()) {
        newY = newY - 0;
      } else {
        newY = newY - (secondaryPageOffset - currentYOffset);
      }
    }
    //转为bitmap坐标
    SizeF sizeF = layoutManager.getScaledPageSize(page, pdfView.getZoom());
    // The render matrix is built for the page drawn at origin (0, 0) with its scaled size cast to
    // int, so fractions are dropped; the page-relative point is then passed through PDFCoreTool's
    // transform with the flag set to true.
    float w = sizeF.getWidth();
    float h = sizeF.getHeight();
    PDFDocument pdfDocument = layoutManager.getPdfDocument();
    if (pdfDocument == null) {
      return null;
    }
    long matrix = PDFCoreTool.getInstance().getRenderMatrix(pdfDocument, page, 0, 0, (int) w, (int) h);
    // A zero handle means no matrix was produced, so no point is returned.
    if (matrix == 0) {
      return null;
    }
    return PDFCoreTool.getInstance().transformCoordinatePointF(matrix, new PointF(newX, newY), true);
  }

  /**
   * 获取某一页的屏幕坐标区域
   */
  public RectF getSelectPageRectF(PDFView pdfView, int page) {
    // A null view or layout manager, or a negative page, returns null, which getPointInPage passes
    // on.
    if (pdfView == null || pdfView.layoutManager == null || page < 0) {
      return null;
    }

    float zoom = pdfView.getZoom();

    float selectPageOffset = pdfView.layoutManager.getPageOffset(page, zoom);
    float selectSecondaryPageOffset = pdfView.layoutManager.getSecondaryPageOffset(page, zoom);
    // This size is multiplied by zoom below, so the rectangle spans the page at the current zoom,
    // starting at the page's offsets.
    SizeF sizeF = pdfView.layoutManager.getPageSize(page);

    //实际页面区域,以原点为中心的(默认bitmap坐标系)
    RectF originSelectRectF = new RectF(
        0, 0,
        sizeF.getWidth(), sizeF.getHeight()
    );
    //实际页面区域,以原点为中心的(屏幕坐标系)
    RectF screenSelectRectF = null;

    if (pdfView.isSwipeVertical()) {
      screenSelectRectF = new RectF(
          originSelectRectF.left * zoom + selectSecondaryPageOffset, originSelectRectF.top * zoom + selectPageOffset,
          originSelectRectF.right * zoom + selectSecondaryPageOffset, originSelectRectF.bottom * zoom + selectPageOffset
      );
    } else {
      screenSelectRectF = new RectF(
          originSelectRectF.left * zoom + selectPageOffset, originSelectRectF.top * zoom + selectSecondaryPageOffset,
          originSelectRectF.right * zoom + selectPageOffset, originSelectRectF.bottom * zoom + selectSecondaryPageOffset
      );
    }
    return screenSelectRectF;
  }


  /**
   * Groups rectangles given in reading order into lines and writes one union per line into
   * afterMerRectFList, which is cleared first; the rectangles in preMerRectFList are not changed.
   */
  public void mergeSelectRect(List<RectF> preMerRectFList, List<RectF> afterMerRectFList) {
    //bitmap坐标按行合并
    afterMerRectFList.clear();
    // Starts empty; RectF.union replaces an empty rectangle with the other one, so the first input
    // rectangle starts line one. With no input, this (0,0,0,0) is still added at the end, so the
    // output always has at least one entry.
    RectF preMerRectF = new RectF(0, 0, 0, 0);
    // A new line starts when a rectangle's left is less than the previous input rectangle's left,
    // or when their vertical spans do not overlap; otherwise it joins the current union. The
    // comparison is with the previous input rectangle, not the union. Example: (0,0,10,10),
    // (10,0,20,10), (0,12,10,22) gives (0,0,20,10) and (0,12,10,22).
    for (int idx = 0; idx < preMerRectFList.size(); idx++) {
      if (idx == 0) {
        LogTool.d(TAG, "drawPath: i=0");
        preMerRectF.union(preMerRectFList.get(0));
      } else if (preMerRectFList.get(idx - 1).left > preMerRectFList.get(idx).left ||
          preMerRectFList.get(idx - 1).bottom < preMerRectFList.get(idx).top ||
          preMerRectFList.get(idx - 1).top > preMerRectFList.get(idx).bottom) {
        LogTool.d(TAG, "drawPath: 换行");
        afterMerRectFList.add(preMerRectF);
        // A copy, so later unions do not change the caller's rectangle.
        preMerRectF = new RectF(preMerRectFList.get(idx));
      } else {
        LogTool.d(TAG, "drawPath: 合并");
        preMerRectF.union(preMerRectFList.get(idx));
      }
    }
    // Adds the last line, which the loop only builds and never adds.
    afterMerRectFList.add(preMerRectF);
  }

}
