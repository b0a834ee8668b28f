/*
 * Feeds an image slider page by page from the shared SharedManager.getInstance().arySliderImages
 * URL list. Each page is inflated, shows a placeholder, then loads its image with Picasso. The
 * inflated view itself is the page key, which is why removal and matching work on it directly.
 */
package com.torvevia.Adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.torvevia.R;
import com.torvevia.Utils.SharedManager;
import com.squareup.picasso.Picasso;

public class SliderAdapter extends PagerAdapter {
    Context context;
    private LayoutInflater inflater;

    public SliderAdapter(Context context) {
        this.context = context;

        inflater = LayoutInflater.from(context);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public int getCount() {
        return SharedManager.getInstance().arySliderImages.size();
    }

    @Override
    public Object instantiateItem(ViewGroup view, int position) {

        // attachToRoot is false; the view is added to the container manually below.
        View imageLayout = inflater.inflate(R.layout.sliderimage, view, false);

        final ImageView imageView = (ImageView) imageLayout.findViewById(R.id.image);
        imageView.setImageResource(R.drawable.placeholder);

        String image = SharedManager.getInstance().arySliderImages.get(position);
        // Only spaces are encoded, so "a b.jpg" becomes "a%20b.jpg" and other characters are left
        // unchanged.
        image = image.replaceAll(" ", "%20");
        // Picasso loads asynchronously, so the page is returned before the image arrives.
        Picasso.get()
                .load(image)
                .placeholder(R.drawable.placeholder)
                .into(imageView);

        view.addView(imageLayout, 0);
        // The view doubles as the key object that destroyItem and isViewFromObject later receive.
        return imageLayout;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view.equals(object);
    }
}
