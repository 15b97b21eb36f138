package com.lannorel.amindpdf.view.guideview;

import android.view.LayoutInflater;
import android.view.View;

/**
 * A tip shown next to a guide's highlighted target (below it when the target is in the upper half
 * of the screen, above it otherwise).
 */
public interface Component {

    View getView(LayoutInflater inflater);
}
