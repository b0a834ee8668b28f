/*
 * Shows the products of one order, each with thumbnail, name, brand, option lines, unit price,
 * quantity and line total, and passes row taps to a listener by position. The thumbnail URL is the
 * image base URL plus the model's image path, loaded through Picasso with a placeholder shown
 * first. The line total is computed here from the price and quantity strings rather than read from
 * the model. Every step except attaching the click listener runs in one try block. A failing step
 * stops the fields after it, but the row still stays tappable.
 */
package com.torvevia.Adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torvevia.Net.Endpoint;
import com.torvevia.Model.OrderProductDataModel;
import com.torvevia.R;
import com.torvevia.Utils.Common;
import com.squareup.picasso.Picasso;

import java.util.List;

public class OrderProductAdapter extends RecyclerView.Adapter<OrderProductAdapter.ViewHolder> {
    List<OrderProductDataModel> aryProduct;
    /**
     * The listener passed to this instance's three-argument constructor.
     */
    private ProductClick productClickListner;
    Context context;
    private ViewHolder holder;

    public OrderProductAdapter(Context context) {
        this.context = context;
    }

    public OrderProductAdapter(Context context, List<OrderProductDataModel> aryProduct,
                                 ProductClick productClickListner) {
        this.context = context;
        this.productClickListner = productClickListner;
        this.aryProduct = aryProduct;
    }

    public interface ProductClick {
        void ProductClick(int position);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.order_product_adapter, viewGroup, false);
        holder = new ViewHolder(v);
        return holder;
    }

    @Override
    public int getItemCount() {
        return aryProduct.size();
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, final int position) {
        final OrderProductDataModel model = aryProduct.get(position);
        try {
            // Resetting to the placeholder first keeps a recycled row from showing the previous
            // product's image, either while the new image loads or when this model has no image
            // path.
            viewHolder.imageView.setImageResource(R.drawable.placeholder);
            if (model.getProductImage() != null) {
                String URL = Endpoint.BASE_IMAGE_URL + model.getProductImage();
                // Only spaces are escaped. replaceAll takes a regex, and a single space matches
                // literally, so "a b.jpg" becomes "a%20b.jpg".
                URL = URL.replaceAll(" ", "%20");
                Picasso.get().load(URL).placeholder(R.drawable.placeholder).into(viewHolder.imageView);
            }

            if (model.getProductName() != null) {
                viewHolder.textTitle.setText(model.getProductName());
            }

            // One "name: value" line per option
            if(model.getProductOption() != null) {
                // With options Size/M and Color/Red, the text becomes "Size: M\nColor: Red".
                String productOption = "";
                for(int i = 0; i < model.getProductOption().size(); i++) {
                    productOption = productOption + model.getProductOption().get(i).getOptionName() + ": " +
                                    model.getProductOption().get(i).getOptionValue();
                    // A newline goes only between entries, so the last line has no trailing break.
                    if(i < model.getProductOption().size() - 1) {
                        productOption = productOption + "\n";
                    }
                }
                // An empty option list sets an empty string, clearing any text left from a
                // recycled row.
                viewHolder.textOption.setText(productOption);
            }

            if(model.getProductBrand() != null) {
                viewHolder.textBrand.setText(model.getProductBrand());
            }

            if (model.getProductPrice() != null) {
                viewHolder.textUnitPrice.setText("\u20B9 " + Common.getCurrencyFormate(model.getProductPrice()));
            }

            if (model.getProductQuantity() != null) {
                // Shows for example "Quantity: 3". The label is set before the total is computed,
                // so it stays even when the total fails. A null price with a non-null quantity
                // also throws, from parseDouble, and skips the total.
                viewHolder.textQuantity.setText("Quantity: " + model.getProductQuantity());
                // The price keeps its paise: price "199.50" and quantity "3" give 598.50. A
                // non-numeric value throws, and the catch skips the total.
                double total = Double.parseDouble(model.getProductPrice()) *
                        new Integer(model.getProductQuantity());
                // The product is passed through Common.getAmountText and then getCurrencyFormate
                // before the rupee sign is added.
                viewHolder.textTotalPrice.setText("\u20B9 " + Common.getCurrencyFormate(Common.getAmountText(total)));
            }
        } catch (Exception e) {
            e.printStackTrace();

            Log.e("EXception", e.getMessage());
        }

        // Attached outside the try, so a row stays tappable even when a field failed to bind. It
        // reports the position from bind time.
        viewHolder.llProduct.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (productClickListner != null) {
                    productClickListner.ProductClick(position);
                }
            }
        });
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        public TextView textTitle, textBrand, textOption, textUnitPrice, textQuantity, textTotalPrice;
        private ImageView imageView;
        private LinearLayout llProduct;

        public ViewHolder(View itemView) {
            super(itemView);
            try {
                llProduct = itemView.findViewById(R.id.llProduct);
                imageView = itemView.findViewById(R.id.imgThumbnail);
                textTitle = itemView.findViewById(R.id.textTitle);
                textBrand = itemView.findViewById(R.id.textBrand);
                textOption = itemView.findViewById(R.id.textOption);
                textUnitPrice = itemView.findViewById(R.id.textUnitPrice);
                textQuantity = itemView.findViewById(R.id.textQuantity);
                textTotalPrice = itemView.findViewById(R.id.textTotalPrice);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
