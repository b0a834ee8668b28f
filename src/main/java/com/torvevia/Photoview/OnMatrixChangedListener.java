/*
 * One callback receiving a RectF whenever a matrix change is reported.
 */
package com.torvevia.Photoview;

import android.graphics.RectF;

public interface OnMatrixChangedListener {
    void onMatrixChanged(RectF rect);
}
