/*
 * Callback for a tap that lands outside the photo in an ImageView.
 */
package com.torvevia.Photoview;

import android.widget.ImageView;

public interface OnOutsidePhotoTapListener {

	public void onOutsidePhotoTap(ImageView imageView);

}
