/*
 * Callback carrying a scale factor and the focus point of the change.
 */
package com.torvevia.Photoview;

public interface OnScaleChangedListener {

    public void onScaleChange(float scaleFactor, float focusX, float focusY);

}
