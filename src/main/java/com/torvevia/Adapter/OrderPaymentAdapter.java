/*
 * Lists title and amount pairs, one row per model. Each value is shown with a rupee sign in front
 * of the string from Common.getCurrencyFormate. Rows have no click handling. The list comes from
 * the two-argument constructor and is read by reference on every count and bind.
 */
package com.torvevia.Adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.torvevia.Model.OrderAmountDataModel;
import com.torvevia.R;
import com.torvevia.Utils.Common;

import java.util.List;

public class OrderPaymentAdapter extends RecyclerView.Adapter<OrderPaymentAdapter.ViewHolder> {
    List<OrderAmountDataModel> aryAmount;
    Context context;
    private ViewHolder holder;

    public OrderPaymentAdapter(Context context) {
        this.context = context;
    }

    public OrderPaymentAdapter(Context context, List<OrderAmountDataModel> aryAmount) {
        this.context = context;
        this.aryAmount = aryAmount;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.order_payment_adapter, viewGroup, false);
        holder = new ViewHolder(v);
        return holder;
    }

    @Override
    public int getItemCount() {
        return aryAmount.size();
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, int position) {
        final OrderAmountDataModel model = aryAmount.get(position);
        try {
            // Fields are not reset before filling, so a null title or value leaves the text from
            // the holder's previous binding.
            if (model.getAmountTitle() != null) {
                viewHolder.textTitle.setText(model.getAmountTitle());
            }

            if (model.getAmountValue() != null) {
                // The raw value string is handed to getCurrencyFormate, and the result gets the
                // rupee sign.
                viewHolder.textValue.setText("\u20B9 " + Common.getCurrencyFormate(model.getAmountValue()));
            }
        } catch (Exception e) {
            e.printStackTrace();

            Log.e("EXception", e.getMessage());
        }
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        public TextView textTitle, textValue;

        public ViewHolder(View v) {
            super(v);
            try {
                textTitle = v.findViewById(R.id.textTitle);
                textValue = v.findViewById(R.id.textValue);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
