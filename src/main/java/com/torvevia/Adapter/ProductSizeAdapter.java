/*
 * Shows product sizes as a single-choice list, read from the shared
 * SharedManager.getInstance().aryProductSize list rather than from a list held by the adapter.
 * Each row is styled as filled or outlined from its model's selected flag. A tap clears every
 * flag, sets the tapped one, tells the optional ProductSizeClick listener, then redraws all rows,
 * so selection state lives in the shared models.
 */
package com.torvevia.Adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.torvevia.Model.ProductSizeDataModel;
import com.torvevia.R;
import com.torvevia.Utils.SharedManager;

public class ProductSizeAdapter extends RecyclerView.Adapter<ProductSizeAdapter.ViewHolder> {
    Context context;
    private ViewHolder holder;
    /**
     * The listener passed to this instance's two-argument constructor.
     */
    private ProductSizeClick productSizeListner;
    /**
     * Overwritten with the position of each row as it is bound.
     */
    int mLastPosition = 0;

    public ProductSizeAdapter(Context context) {
        this.context = context;
    }

    /**
     * Only this constructor sets the listener; the one-argument form leaves it null, so taps still
     * change the selection but nobody is told.
     */
    public ProductSizeAdapter(Context context, ProductSizeClick sizeListner) {
        this.context = context;
        this.productSizeListner = sizeListner;
    }

    public interface ProductSizeClick {
        void ProductSizeClick(int selPos);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_size, viewGroup, false);
        holder = new ViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        //Set Text
        ProductSizeDataModel dataModel = SharedManager.getInstance().aryProductSize.get(position);
        try {

            if (dataModel.getSize() != null) {
                holder.textSize.setText(dataModel.getSize());
            }

            // A null flag leaves the recycled row's previous styling in place.
            if (dataModel.getSelected() != null) {
                if (dataModel.getSelected()) {
                    holder.textSize.setBackgroundResource(R.drawable.round_fill_shape);
                    holder.textSize.setTextColor(Color.WHITE);
                } else {
                    holder.textSize.setBackgroundResource(R.drawable.round_shape);
                    holder.textSize.setTextColor(Color.BLACK);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            Log.e("EXception", e.getMessage());
        }

        mLastPosition = position;

        // Replaces any listener from an earlier bind; position is captured at bind time and stays
        // correct because every tap rebinds all rows.
        holder.textSize.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                //Change Selection
                for (int i = 0; i < SharedManager.getInstance().aryProductSize.size(); i++) {
                    ProductSizeDataModel dataModel = SharedManager.getInstance().aryProductSize.get(i);
                    dataModel.setSelected(false);

                    if (i == position) {
                        dataModel.setSelected(true);
                    }
                }

                // Called after the flags are updated, so the listener already sees the new
                // selection in the shared list.
                if (productSizeListner != null) {
                    productSizeListner.ProductSizeClick(position);
                }

                // A full refresh is needed because the previously selected row can be anywhere in
                // the list.
                notifyDataSetChanged();
            }
        });
    }


    @Override
    public int getItemCount() {
        return SharedManager.getInstance().aryProductSize.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        public TextView textSize;

        public ViewHolder(View itemView) {
            super(itemView);
            try {
                textSize = itemView.findViewById(R.id.textSize);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
