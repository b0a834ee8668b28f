/*
 * Shows product cards, each with a thumbnail, title and price, from one of two shared
 * SharedManager lists: new products or top rated. The product type passed to the constructor picks
 * the list, and getItemCount, onBindViewHolder and the click handler all test it the same way, so
 * they agree on the source. Image size comes from the screen width on each bind. A tap opens
 * ProductDetail, passing the product's id and title as extras.
 */
package com.torvevia.Adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torvevia.Net.Endpoint;
import com.torvevia.Activity.ProductDetail;
import com.torvevia.Model.NewProductDataModel;
import com.torvevia.R;
import com.torvevia.Utils.Common;
import com.torvevia.Utils.Constants;
import com.torvevia.Utils.SharedManager;
import com.squareup.picasso.Picasso;

public class NewProductAdapter extends RecyclerView.Adapter<NewProductAdapter.ViewHolder> {

    Context context;
    /**
     * Selects the backing list wherever data is read. The one-argument constructor leaves it at 0.
     */
    private int product_type;
    private ViewHolder holder;

    public NewProductAdapter(Context context){
        this.context=context;
    }

    public NewProductAdapter(Context context, int productType){
        this.context=context;
        this.product_type = productType;
    }

    @Override
    public NewProductAdapter.ViewHolder onCreateViewHolder(final ViewGroup parent, int viewType) {

        // Create a new View
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View v = inflater.inflate(R.layout.newproduct, parent, false);


        // Return a new holder instance
        holder = new NewProductAdapter.ViewHolder(v);

        return holder;
    }

    // Define a viewholder
    public class ViewHolder extends RecyclerView.ViewHolder {
        private ImageView imageView;
        private TextView textTitle;
        private TextView textPrice;
        private LinearLayout llProduct;
        public ViewHolder(View itemView) {
            super(itemView);
            try {
                llProduct = (LinearLayout) itemView.findViewById(R.id.llProduct);
                textTitle = itemView.findViewById(R.id.textTitle);
                textPrice = itemView.findViewById(R.id.textPrice);
                imageView = (ImageView) itemView.findViewById(R.id.imgThumbnail);
            }catch (Exception e){
                e.printStackTrace();
            }
        }
    }

    @Override
    public int getItemCount() {
        // Any other type reports zero rows, so onBindViewHolder is never asked for an item and cm
        // there never stays null.
        if(product_type == Constants.PRODUCTS_TYPE_NEW){
            return SharedManager.getInstance().aryNewProducts.size();
        }else if(product_type == Constants.PRODUCTS_TYPE_TOP_RATED){
            return SharedManager.getInstance().aryTopRatedProducts.size();
        }else {
            return 0;
        }
    }


    /**
     * Replace the contents of a view (invoked by the layout manager)
     */
    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        // Tests the same types in the same order as getItemCount, so the position indexes the list
        // that was counted.
        NewProductDataModel cm = null;
        if(product_type == Constants.PRODUCTS_TYPE_NEW){
            cm= (NewProductDataModel) SharedManager.getInstance().aryNewProducts.get(position);
        }else if(product_type == Constants.PRODUCTS_TYPE_TOP_RATED){
            cm= (NewProductDataModel) SharedManager.getInstance().aryTopRatedProducts.get(position);
        }

        try{
            // Reset first so a recycled card does not show the previous product's image while
            // loading or when this one has none.
            holder.imageView.setImageResource(R.drawable.placeholder);
            if(cm.getThumbnail()!=null){
                String productImage= Endpoint.BASE_IMAGE_URL + cm.getThumbnail();
                // Spaces are encoded as %20 before the URL is handed to Picasso.
                productImage = productImage.replaceAll(" ","%20");
                Picasso.get().load(productImage)
                        .placeholder(R.drawable.placeholder)
                        .into(holder.imageView);
            }
            if(cm.getTitle()!=null){
                holder.textTitle.setText(cm.getTitle());
            }
            if(cm.getPrice()!=null){
                holder.textPrice.setText("₹ "+String.valueOf(Common.getCurrencyFormate(cm.getPrice())));
            }

            ViewGroup.LayoutParams params = holder.imageView.getLayoutParams();
            // Half the screen width minus a scaled margin: 1080 gives 540 - 75 = 465, and 720
            // gives 360 - 50 = 310. Width and height match, so the image is square.
            params.width = Common.getScreenWidth() / 2 - (Common.getScreenWidth() * 75 / 1080);
            params.height = Common.getScreenWidth() / 2 - (Common.getScreenWidth() * 75 / 1080);
            holder.imageView.setLayoutParams(params);
            holder.imageView.requestLayout();
        }catch (Exception e){
            e.printStackTrace();
            Log.e("Exception",e.getMessage());
        }
        holder.llProduct.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Fetches the item again when tapped, from the list for the current type, at the
                // position captured when the row was bound.
                NewProductDataModel cm = null;
                if(product_type == Constants.PRODUCTS_TYPE_NEW){
                    cm= (NewProductDataModel) SharedManager.getInstance().aryNewProducts.get(position);
                }else if(product_type == Constants.PRODUCTS_TYPE_TOP_RATED){
                    cm= (NewProductDataModel) SharedManager.getInstance().aryTopRatedProducts.get(position);
                }

                Intent i = new Intent(context,ProductDetail.class);
                // These extra keys must match the names the detail screen reads.
                i.putExtra("PRODUCT_ID",cm.getProductId());
                i.putExtra("PRODUCT_NAME",cm.getTitle());
                context.startActivity(i);
            }
        });
    }



}
