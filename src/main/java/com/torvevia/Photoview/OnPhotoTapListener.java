/*
 * Callback for a tap on the photo, with the view and x/y values.
 */
package com.torvevia.Photoview;

import android.widget.ImageView;

public interface OnPhotoTapListener {

    public void onPhotoTap(ImageView view, float x, float y);

}
