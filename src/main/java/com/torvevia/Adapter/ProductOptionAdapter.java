/*
 * Shows a list of product options, one row each, with the option name and a horizontal nested list
 * of its values. For type "select" the nested list gets an OptionValueAdapter, for "checkbox" an
 * OptionCheckboxAdapter, and any other type gets no adapter. Clicks inside either nested adapter
 * go to the one ProductOptionClick listener, with both indices passed through unchanged. The
 * option list and the listener come only from the three-argument constructor.
 */
package com.torvevia.Adapter;

import android.content.Context;
import android.support.v7.widget.CardView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.torvevia.Model.ProductOptionDataModel;
import com.torvevia.R;

import java.util.List;

public class ProductOptionAdapter extends RecyclerView.Adapter<ProductOptionAdapter.ViewHolder> {

    Context context;
    /**
     * Set to the most recently created row; onBindViewHolder works on its own parameter of the
     * same name, not on this field.
     */
    private ViewHolder holder;
    /**
     * Indexed by adapter position; getItemCount and onBindViewHolder both read it.
     */
    private List<ProductOptionDataModel> aryOptions;
    /**
     * The listener passed to this instance's three-argument constructor.
     */
    private ProductOptionClick productOptionClickListner;

    public ProductOptionAdapter(Context context) {
        this.context = context;
    }

    public ProductOptionAdapter(Context context, List<ProductOptionDataModel> aryMainList, ProductOptionClick productOptionListner) {
        this.context = context;
        this.aryOptions = aryMainList;
        this.productOptionClickListner = productOptionListner;
    }

    public interface ProductOptionClick {
        /**
         * Receives the two indices exactly as the nested value or checkbox adapter reported them.
         */
        void ProductOptionClick(int mainPos, int selectedPos);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // attachToRoot is false because RecyclerView adds the row to the parent itself.
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.product_option_adapter, viewGroup, false);
        holder = new ViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        //Set Text
        ProductOptionDataModel dataModel = aryOptions.get(position);
        // Any exception while binding is caught and logged, for example a null option type failing
        // on equals, which leaves this row partly bound.
        try {

            //Intialize Data
            if (dataModel.getOptionName() != null) {
                // A null name keeps whatever text the recycled row already showed.
                holder.textOptionName.setText(dataModel.getOptionName());
            }

            //Option Array
            if (dataModel.getOptionType().equals("select")) {
                // A fresh nested adapter is built on every bind, so a recycled row never keeps the
                // previous option's values.
                OptionValueAdapter addapterOption = new OptionValueAdapter(context, dataModel.getOptions_value(), new OptionValueAdapter.ProductOptionValueClick() {
                    @Override
                    public void ProductOptionValueClick(int mainPos, int selectedPos) {
                        // The outer listener may be null when the adapter was not given one, so
                        // the click is then ignored.
                        if (productOptionClickListner != null) {
                            productOptionClickListner.ProductOptionClick(mainPos, selectedPos);
                        }
                    }
                });
                holder.productOptionRCV.setAdapter(addapterOption);
            } else if (dataModel.getOptionType().equals("checkbox")) {
                OptionCheckboxAdapter adapterCheckbox = new OptionCheckboxAdapter(context, dataModel.getOptions_value(), new OptionCheckboxAdapter.ProductOptionCheckboxClick() {
                    @Override
                    public void ProductOptionCheckboxClick(int mainPos, int selectedPos) {
                        if (productOptionClickListner != null) {
                            productOptionClickListner.ProductOptionClick(mainPos, selectedPos);
                        }
                    }
                });
                holder.productOptionRCV.setAdapter(adapterCheckbox);
            } else {
                // Another type lists no values, so a recycled row drops the previous option's.
                holder.productOptionRCV.setAdapter(null);
            }
        } catch (Exception e) {
            e.printStackTrace();
            Log.e("Exception", e.getMessage());
        }
    }


    @Override
    public int getItemCount() {
        return aryOptions.size();
    }

    /**
     * An inner (non-static) class, so it can pass the outer adapter's context to the layout
     * manager.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        private CardView cardView;
        private TextView textOptionName;
        private RecyclerView productOptionRCV;
        private RecyclerView.LayoutManager layoutManager;

        public ViewHolder(View itemView) {
            super(itemView);
            try {
                cardView = itemView.findViewById(R.id.addressCardview);
                textOptionName = itemView.findViewById(R.id.textOptionName);
                productOptionRCV = itemView.findViewById(R.id.productOptionRCV);

                //Horizontal
                productOptionRCV.setHasFixedSize(true);
                // Horizontal and not reversed, so values run left to right in list order.
                layoutManager = new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false);
                productOptionRCV.setLayoutManager(layoutManager);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
