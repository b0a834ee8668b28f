/*
 * Callback for a tap on a view, with its x and y values.
 */
package com.torvevia.Photoview;

import android.view.View;

public interface OnViewTapListener {

    public void onViewTap(View view, float x, float y);

}
