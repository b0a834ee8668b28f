/*
 * Shows SharedManager's shared product image list as swipeable zoomable pages. onCreate reads the
 * start position and the base-path flag before prepareViews, which uses both. ZoomImageAdapter
 * reads the singleton's list on every call and never copies it, so the list must be filled before
 * this screen opens. ZoomViewPager is a pager that absorbs one pinch error, so it can hold
 * PhotoView pages.
 */
package com.torvevia.Activity;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.torvevia.Net.Endpoint;
import com.torvevia.R;
import com.torvevia.Utils.SharedManager;
import com.squareup.picasso.Picasso;

import uk.co.senab.photoview.PhotoView;

/**
 * Pages of zoomable images from SharedManager.aryProductImages, starting at the IMAGE_POSITION
 * extra. IS_IMAGE_BASE_PATH true means the entries are names under Endpoint.BASE_IMAGE_URL, false
 * that they are full URLs.
 */
public class ZoomImage extends BaseActivity {

    private ViewPager zoomPager;
    private int imagePosition;
    private boolean isImageBasePath;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_zoom_image);

        // If the extras are missing, the pager starts at the first page and treats the entries as
        // full URLs.
        imagePosition = getIntent().getIntExtra("IMAGE_POSITION", 0);
        isImageBasePath = getIntent().getBooleanExtra("IS_IMAGE_BASE_PATH", false);

        // An empty title leaves only the Up arrow in the action bar.
        setTitle("");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        initComponents();
        prepareViews();
        setListeners();
    }

    @Override
    protected void initComponents() {
        zoomPager = findViewById(R.id.zoomPager);
    }

    @Override
    protected void prepareViews() {
        zoomPager.setAdapter(new ZoomImageAdapter());
        // Must come after setAdapter, because the pager has no pages to move to before that.
        zoomPager.setCurrentItem(imagePosition);
    }

    @Override
    protected void setListeners() {

    }

    @Override
    protected void setHeader() {

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * One PhotoView page per entry of SharedManager.aryProductImages.
     */
    private class ZoomImageAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            // Read live, so an empty list gives a pager with no pages.
            return SharedManager.getInstance().aryProductImages.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // instantiateItem returns the page view itself as the key, so page and key are the
            // same object.
            return view.equals(object);
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // The key is the PhotoView added in instantiateItem, so it can be removed directly.
            container.removeView((View) object);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            PhotoView photoView = new PhotoView(container.getContext());
            // Shows the placeholder at once, before Picasso starts the load.
            photoView.setImageResource(R.drawable.placeholder);

            String URL = SharedManager.getInstance().aryProductImages.get(position);
            if (isImageBasePath) {
                URL = Endpoint.BASE_IMAGE_URL + URL;
            }
            // Encodes spaces only. For example, base path "…/" plus "red shirt.jpg" becomes
            // "…/red%20shirt.jpg", and other characters are left as they are.
            URL = URL.replaceAll(" ", "%20");
            Picasso.get().load(URL).placeholder(R.drawable.placeholder).into(photoView);

            // Added at full size in both directions, so each page fills the pager.
            container.addView(photoView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            return photoView;
        }
    }

    /**
     * A ViewPager that ignores the "pointerIndex out of range" error a pinch on a PhotoView page
     * can raise while the pager intercepts touches.
     */
    public static class ZoomViewPager extends ViewPager {

        public ZoomViewPager(Context context) {
            super(context);
        }

        public ZoomViewPager(Context context, AttributeSet attrs) {
            super(context, attrs);
        }

        @Override
        public boolean onInterceptTouchEvent(MotionEvent ev) {
            // Only IllegalArgumentException is caught. Returning false means the pager does not
            // take that event, and any other exception still propagates.
            try {
                return super.onInterceptTouchEvent(ev);
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
                return false;
            }
        }
    }
}
