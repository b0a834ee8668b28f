/*
 * Renders the shopping cart from the shared SharedManager cart list, one row per item, showing
 * thumbnail, name, option text, unit price, quantity and line total. Rows are read from the
 * singleton on every bind and count, so the cart's owner must notify the adapter after changing
 * the list. Quantity changes and removal do not happen here: the plus, minus and remove icons only
 * pass the row position to a BtnClick callback, which decides what to change.
 */
package com.torvevia.Adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.torvevia.Net.Endpoint;
import com.torvevia.Model.CartListDataModel;
import com.torvevia.R;
import com.torvevia.Utils.Common;
import com.torvevia.Utils.SharedManager;
import com.squareup.picasso.Picasso;

public class CartAdapter extends RecyclerView.Adapter<CartAdapter.ViewHolder> {

    Context context;
    private BtnClick btnMinusClickedListner;
    private BtnClick btnPlusClickedListner;
    private BtnClick btnRemoveClickedListner;

    private ViewHolder holder;
    /**
     * Holds the position of the most recent bind.
     */
    int mLastPosition = 0;

    /**
     * With this constructor all three listeners stay null, so tapping the quantity and remove
     * icons reports nothing.
     */
    public CartAdapter(Context context){
        this.context=context;
    }

    public CartAdapter(Context context, BtnClick btnClickListner){
        this.context=context;
        // A single BtnClick object handles minus, plus and remove.
        this.btnMinusClickedListner = btnClickListner;
        this.btnPlusClickedListner = btnClickListner;
        this.btnRemoveClickedListner = btnClickListner;
    }

    @Override
    public CartAdapter.ViewHolder onCreateViewHolder(final ViewGroup parent, int viewType) {

        // Create a new View
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View v = inflater.inflate(R.layout.cart_custom_list, parent, false);


        // Return a new holder instance
        holder = new ViewHolder(v);

        return holder;
    }

    // Define a viewholder
    public class ViewHolder extends RecyclerView.ViewHolder {
        private ImageView imageView;
        public ImageView imgRemove;
        public TextView textTitle;
        public TextView textOption;
        public TextView textUnitPrice;
        public TextView textTotalPrice;
        public TextView textQuantity;
        ImageView imgQtyPlus;
        ImageView imgQtyMinus;

        public ViewHolder(View itemView) {
            super(itemView);
            try {
                imageView = (ImageView) itemView.findViewById(R.id.imgThumbnail);
                imgRemove = (ImageView) itemView.findViewById(R.id.imgRemove);
                textTitle = itemView.findViewById(R.id.textTitle);
                textOption = itemView.findViewById(R.id.textOption);
                textUnitPrice = itemView.findViewById(R.id.textUnitPrice);
                textTotalPrice = itemView.findViewById(R.id.textTotalPrice);
                textQuantity = itemView.findViewById(R.id.textQuantity);
                imgQtyPlus=itemView.findViewById(R.id.imgQtyPlus);
                imgQtyMinus=itemView.findViewById(R.id.imgQtyMinus);

            }catch (Exception e){
                e.printStackTrace();
            }
        }
    }


    @Override
    public int getItemCount() {
        // Reads the singleton cart list each time, so the count reflects the list's current size.
        return SharedManager.getInstance().aryCart.size();
    }


    /**
     * Replace the contents of a view (invoked by the layout manager)
     */
    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        CartListDataModel cm= SharedManager.getInstance().aryCart.get(position);
        try{
            // Reset first because a recycled row would otherwise keep the previous item's picture
            // while the new one loads or when this item has no image.
            holder.imageView.setImageResource(R.drawable.placeholder);

            if(cm.getImage()!=null){
                String productImage= Endpoint.BASE_IMAGE_URL + cm.getImage();
                // Spaces in the path become %20 so the URL stays valid; for example, an image name
                // "red cap.jpg" is appended to the base URL as "red%20cap.jpg".
                productImage = productImage.replaceAll(" ","%20");
                Picasso.get().load(productImage)
                            .placeholder(R.drawable.placeholder)
                            .into(holder.imageView);
            }

            if(cm.getProductName()!=null){
                holder.textTitle.setText(cm.getProductName());
            }
            if(cm.getOptionValue()!=null){
                holder.textOption.setText(Common.removeNewLine(cm.getOptionValue()));
            }

            if(cm.getPrice()!=null){
                // The unit price is passed to the formatter as the raw string.
                holder.textUnitPrice.setText("₹ "+String.valueOf(Common.getCurrencyFormate(cm.getPrice())));
            }

            if(cm.getQuantity()!=null){
                // The quantity string is shown exactly as stored, without formatting.
                holder.textQuantity.setText(cm.getQuantity());
            }

            // The price keeps its paise. For example, "499.50" with quantity "3" gives 1498.50. A
            // null or non-numeric price or quantity throws here and is caught below, so the total
            // text is not set on this bind.
            double price = Double.parseDouble(cm.getPrice());
            // new Integer accepts only a whole number, so a quantity such as "2.0" throws here and
            // the line total is skipped for this bind.
            int qty = new Integer(cm.getQuantity());
            holder.textTotalPrice.setText("₹ "+String.valueOf(Common.getCurrencyFormate(Common.getAmountText(price*qty))));


        }catch (Exception e){
            e.printStackTrace();
            Log.e("EXception",e.getMessage());
        }

        // These handlers report the position captured at bind time; the callback is responsible
        // for changing the cart and refreshing the list.
        holder.imgQtyMinus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (btnMinusClickedListner!= null){
                    btnMinusClickedListner.BtnMinusClick(position);
                }
            }
        });

        holder.imgQtyPlus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (btnPlusClickedListner!= null){
                    btnPlusClickedListner.BtnPlusClick(position);
                }
            }
        });

        holder.imgRemove.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (btnRemoveClickedListner!= null){
                    btnRemoveClickedListner.BtnRemoveClick(position);
                }
            }
        });

        // Updated on every bind, so it follows scrolling order rather than list order.
        mLastPosition = position;

    }

    /**
     * Every method receives the adapter position of the row whose icon was tapped.
     */
    public interface BtnClick {
        void BtnMinusClick(int position);
        void BtnPlusClick(int position);
        void BtnRemoveClick(int position);
    }

}
