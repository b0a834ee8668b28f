/*
 * Pages through product images whose paths are held in
 * SharedManager.getInstance().aryProductImages. Each position gets one inflated image page, loaded
 * with Picasso from the image base URL plus the path. A page is added to the pager container when
 * instantiated and removed when destroyed. The page view itself serves as the key object that
 * isViewFromObject compares. A tap on an image reports its position to the listener from the
 * two-argument constructor.
 */
package com.torvevia.Adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.torvevia.Net.Endpoint;
import com.torvevia.R;
import com.torvevia.Utils.SharedManager;
import com.squareup.picasso.Picasso;

public class ProductImageAdapter extends PagerAdapter {
	Context context;
	private LayoutInflater inflater;
	/**
	 * The listener passed to this instance's two-argument constructor.
	 */
	private OnImageClick onImageClickListner;

	public ProductImageAdapter(Context context) {
		this.context = context;
		this.inflater = LayoutInflater.from(context);
	}

	public ProductImageAdapter(Context context, OnImageClick onImageClickListner) {
		this.context = context;
		this.inflater = LayoutInflater.from(context);
		this.onImageClickListner = onImageClickListner;
	}

	public interface OnImageClick {
		void OnImageClick(int position);
	}

	@Override
	public int getCount() {
		// Reads the shared list on every call, so the page count follows that list directly.
		return SharedManager.getInstance().aryProductImages.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// instantiateItem returns the page view as its key, so a view matches only its own key.
		return view.equals(object);
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		// The object is the key returned by instantiateItem, which is the page view, so the cast
		// always succeeds.
		container.removeView((View) object);
	}

	@Override
	public Object instantiateItem(ViewGroup view, final int position) {
		View imageLayout = inflater.inflate(R.layout.product_image, view, false);
		ImageView imageView = imageLayout.findViewById(R.id.image);
		imageView.setImageResource(R.drawable.placeholder);
		String URL = Endpoint.BASE_IMAGE_URL + SharedManager.getInstance().aryProductImages.get(position);
		// Spaces become %20, as in the other image loads, so a path with spaces still forms a
		// valid URL.
		URL = URL.replaceAll(" ", "%20");
		Picasso.get().load(URL).placeholder(R.drawable.placeholder).into(imageView);

		imageView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if (onImageClickListner != null) {
					onImageClickListner.OnImageClick(position);
				}
			}
		});

		// Added here explicitly because the inflate above used attachToRoot false.
		view.addView(imageLayout, 0);

		return imageLayout;
	}

}
