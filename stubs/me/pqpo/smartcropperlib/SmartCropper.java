/*
 * Stand-in for the SmartCropper library (me.pqpo.smartcropperlib), which no registry serves: written
 * from the app's calls, with only the members it uses (see README.md).
 */
package me.pqpo.smartcropperlib;

import android.graphics.Bitmap;
import android.graphics.Point;

/**
 * Finds a document in a photo: the image is reduced to at most 256 pixels a side and split into
 * light and dark by Otsu's threshold; the class that touches the image border less is the document
 * side, its largest connected region is the document, and the region's extreme points along the
 * diagonals are the corners.
 */
public final class SmartCropper {
    private static final int WORK_SIZE = 256;

    private SmartCropper() {
    }

    /**
     * The document's corners in bitmap pixels: top-left, top-right, bottom-right, bottom-left. With
     * no region found (a blank image), the bitmap's own corners.
     */
    public static Point[] scan(Bitmap bitmap) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int step = Math.max(1, (Math.max(width, height) + WORK_SIZE - 1) / WORK_SIZE);
        int w = width / step;
        int h = height / step;
        int[] row = new int[width];
        int[] gray = new int[w * h];
        int[] histogram = new int[256];
        for (int y = 0; y < h; y++) {
            bitmap.getPixels(row, 0, width, 0, y * step, width, 1);
            for (int x = 0; x < w; x++) {
                int c = row[x * step];
                int g = (((c >> 16) & 0xFF) * 299 + ((c >> 8) & 0xFF) * 587 + (c & 0xFF) * 114) / 1000;
                gray[y * w + x] = g;
                histogram[g]++;
            }
        }
        int threshold = otsu(histogram, w * h);
        boolean[] document = new boolean[w * h];
        int lightOnBorder = 0;
        int border = 0;
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                boolean light = gray[y * w + x] > threshold;
                document[y * w + x] = light;
                if (x == 0 || y == 0 || x == w - 1 || y == h - 1) {
                    border++;
                    if (light) {
                        lightOnBorder++;
                    }
                }
            }
        }
        if (lightOnBorder * 2 > border) {
            for (int i = 0; i < document.length; i++) {
                document[i] = !document[i];
            }
        }
        int[] region = largestRegion(document, w, h);
        if (region.length == 0) {
            return new Point[] {new Point(0, 0), new Point(width, 0), new Point(width, height), new Point(0, height)};
        }
        int tl = region[0];
        int tr = region[0];
        int br = region[0];
        int bl = region[0];
        for (int p : region) {
            int x = p % w;
            int y = p / w;
            if (x + y < tl % w + tl / w) {
                tl = p;
            }
            if (x - y > tr % w - tr / w) {
                tr = p;
            }
            if (x + y > br % w + br / w) {
                br = p;
            }
            if (y - x > bl / w - bl % w) {
                bl = p;
            }
        }
        return new Point[] {toBitmap(tl, w, step, width, height), toBitmap(tr, w, step, width, height),
                toBitmap(br, w, step, width, height), toBitmap(bl, w, step, width, height)};
    }

    /** The grey level that best splits the histogram into two classes (Otsu). */
    private static int otsu(int[] histogram, int total) {
        long sum = 0;
        for (int i = 0; i < 256; i++) {
            sum += (long) i * histogram[i];
        }
        long sumBelow = 0;
        int countBelow = 0;
        double best = -1;
        int threshold = 0;
        for (int t = 0; t < 256; t++) {
            countBelow += histogram[t];
            sumBelow += (long) t * histogram[t];
            int countAbove = total - countBelow;
            if (countBelow == 0 || countAbove == 0) {
                continue;
            }
            double meanBelow = (double) sumBelow / countBelow;
            double meanAbove = (double) (sum - sumBelow) / countAbove;
            double between = (double) countBelow * countAbove * (meanBelow - meanAbove) * (meanBelow - meanAbove);
            if (between > best) {
                best = between;
                threshold = t;
            }
        }
        return threshold;
    }

    /** Pixel indexes of the largest 4-connected set region, or none. */
    private static int[] largestRegion(boolean[] set, int w, int h) {
        int[] label = new int[set.length];
        int[] queue = new int[set.length];
        int bestLabel = 0;
        int bestSize = 0;
        int next = 0;
        for (int start = 0; start < set.length; start++) {
            if (!set[start] || label[start] != 0) {
                continue;
            }
            next++;
            int head = 0;
            int tail = 0;
            queue[tail++] = start;
            label[start] = next;
            while (head < tail) {
                int p = queue[head++];
                int x = p % w;
                int y = p / w;
                int[] neighbours = {x > 0 ? p - 1 : -1, x < w - 1 ? p + 1 : -1, y > 0 ? p - w : -1, y < h - 1 ? p + w : -1};
                for (int n : neighbours) {
                    if (n >= 0 && set[n] && label[n] == 0) {
                        label[n] = next;
                        queue[tail++] = n;
                    }
                }
            }
            if (tail > bestSize) {
                bestSize = tail;
                bestLabel = next;
            }
        }
        int[] region = new int[bestSize];
        int k = 0;
        for (int i = 0; i < label.length && bestSize > 0; i++) {
            if (label[i] == bestLabel) {
                region[k++] = i;
            }
        }
        return region;
    }

    private static Point toBitmap(int p, int w, int step, int width, int height) {
        return new Point(Math.min(width, (p % w) * step + step / 2), Math.min(height, (p / w) * step + step / 2));
    }
}
