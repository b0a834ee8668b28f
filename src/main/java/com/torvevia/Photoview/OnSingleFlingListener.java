/*
 * Fling callback given both MotionEvents and the velocities; it returns a boolean result.
 */
package com.torvevia.Photoview;

import android.view.MotionEvent;

public interface OnSingleFlingListener {

    boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY);

}
