/*
 * Callback carrying the dx and dy of one drag step.
 */
package com.torvevia.Photoview;

public interface OnViewDragListener {

    public void onDrag(float dx, float dy);

}
