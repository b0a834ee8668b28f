/*
 * Shows the product list held by SharedManager as cards with thumbnail, wishlist heart, title,
 * price and rating. Card taps and heart taps go to the same listener through two separate methods.
 * The adapter keeps no list of its own: both item count and binding read
 * SharedManager.getInstance().aryProducts. So a caller changes that list and then notifies this
 * adapter. Each bind also sets the thumbnail height from the screen width. Click listeners are
 * attached after the try block, so they are set even when a field fails to bind.
 */
package com.torvevia.Adapter;

import android.content.Context;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.torvevia.Net.Endpoint;
import com.torvevia.Model.ProductListDataModel;
import com.torvevia.R;
import com.torvevia.Utils.Common;
import com.torvevia.Utils.SharedManager;
import com.squareup.picasso.Picasso;

public class ProductAdapter extends RecyclerView.Adapter<ProductAdapter.ViewHolder> {
    /**
     * Both fields hold the same object from the two-argument constructor, which handles both
     * detail and wishlist taps.
     */
    private ProductClick productDetailListner;
    private ProductClick favouriteClickListner;
    Context context;
    int mLastPosition = 0;
    private ViewHolder holder;

    public ProductAdapter(Context context) {
        this.context = context;
    }

    public ProductAdapter(Context context, ProductClick productDetailListner) {
        this.context = context;
        this.productDetailListner = productDetailListner;
        favouriteClickListner = productDetailListner;
    }

    public interface ProductClick {
        void ProductDetailClick(int position);

        void BtnFavouriteClick(int position);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.product_custom_list, viewGroup, false);
        holder = new ViewHolder(v);
        return holder;
    }

    @Override
    public int getItemCount() {
        // Read from the shared singleton list on every call, so it always follows that list's
        // current size.
        return SharedManager.getInstance().aryProducts.size();
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, final int position) {
        // The model is fetched from the same shared list by position, so count and binding stay on
        // one source.
        final ProductListDataModel model = SharedManager.getInstance().aryProducts.get(position);
        try {
            viewHolder.imageView.setImageResource(R.drawable.placeholder);
            if (model.getThumbnail() != null) {
                String URL = Endpoint.BASE_IMAGE_URL + model.getThumbnail();
                URL = URL.replaceAll(" ", "%20");
                Picasso.get().load(URL).placeholder(R.drawable.placeholder).into(viewHolder.imageView);
            }

            // A null wishlist flag changes nothing, leaving the heart from the holder's previous
            // binding. true shows the filled heart and false the outline.
            if (model.getWishList() != null) {
                if (model.getWishList()) {
                    viewHolder.favourite.setImageResource(R.drawable.heart_fill);
                } else {
                    viewHolder.favourite.setImageResource(R.drawable.heart);
                }
            }

            if (model.getTitle() != null) {
                viewHolder.textTitle.setText(model.getTitle());
            }

            if (model.getPrice() != null) {
                viewHolder.textPrice.setText("\u20B9 " + Common.getCurrencyFormate(model.getPrice()));
            }

            if (model.getRates() != null) {
                // A rating of "3.5" gives three and a half stars. A non-numeric string throws, and
                // the catch then skips the thumbnail sizing below. A null rating sets zero.
                viewHolder.ratingBar.setRating(Float.parseFloat(model.getRates()));
            } else {
                viewHolder.ratingBar.setRating(Float.parseFloat("0.0"));
            }

            // Thumbnail height follows half the screen width (two-column grid)
            ViewGroup.LayoutParams params = viewHolder.imageView.getLayoutParams();
            // If getScreenWidth returns 1080, the height is 1080 / 2 - 30 = 510. Integer division
            // drops the remainder on odd widths.
            params.height = Common.getScreenWidth() / 2 - 30;
            viewHolder.imageView.setLayoutParams(params);
            viewHolder.imageView.requestLayout();
        } catch (Exception e) {
            e.printStackTrace();

            Log.e("EXception", e.getMessage());
        }

        viewHolder.favourite.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (favouriteClickListner != null) {
                    // The adapter does not flip the heart itself. The icon changes only when the
                    // model's wishlist flag changes and the row is bound again.
                    favouriteClickListner.BtnFavouriteClick(position);
                }
            }
        });

        viewHolder.productlistCardview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (productDetailListner != null) {
                    // A tap anywhere on the card reports the position captured at bind time.
                    productDetailListner.ProductDetailClick(position);
                }
            }
        });

        mLastPosition = position;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private TextView textTitle, textPrice;
        private ImageView imageView, favourite;
        private RatingBar ratingBar;
        private CardView productlistCardview;

        public ViewHolder(View itemView) {
            super(itemView);
            try {
                favourite = itemView.findViewById(R.id.imgWishlist);

                textTitle = itemView.findViewById(R.id.textTitle);
                textPrice = itemView.findViewById(R.id.textPrice);

                ratingBar = itemView.findViewById(R.id.ratingBar);
                imageView = itemView.findViewById(R.id.imgThumbnail);

                productlistCardview = itemView.findViewById(R.id.productlistCardview);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

}
