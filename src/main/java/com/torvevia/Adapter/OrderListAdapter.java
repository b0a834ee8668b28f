/*
 * Shows a list of orders as rows with id, item count, latest status, date and amount, striping
 * alternate rows and forwarding row taps to a listener by position. Each bind first resets the
 * five text fields to "-" and then fills in whatever the model provides, so a recycled row never
 * shows another order's values. The whole bind runs inside one try block, including attaching the
 * click listener. A step that throws ends the bind there: earlier fields stay set and later steps
 * are skipped. The adapter only reads the caller's list and listener and never changes them.
 */
package com.torvevia.Adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torvevia.Model.OrderDataModel;
import com.torvevia.R;
import com.torvevia.Utils.Common;

import java.util.ArrayList;

public class OrderListAdapter extends RecyclerView.Adapter<OrderListAdapter.ViewHolder> {
    /**
     * The rows of this instance, set by the three-argument constructor.
     */
    public ArrayList<OrderDataModel> aryOrder;
    /**
     * The listener passed to this instance's three-argument constructor.
     */
    private OrderClick orderClickListner;
    Context context;
    private ViewHolder holder;

    public OrderListAdapter(Context context) {
        this.context = context;
    }

    public OrderListAdapter(Context context, ArrayList<OrderDataModel> aryOrder,
                            OrderClick orderClickListner) {
        this.context = context;
        this.aryOrder = aryOrder;
        this.orderClickListner = orderClickListner;
    }

    public interface OrderClick {
        void OrderClick(int position);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.order_adapter, viewGroup, false);
        holder = new ViewHolder(v);
        return holder;
    }

    @Override
    public int getItemCount() {
        return aryOrder.size();
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, final int position) {
        final OrderDataModel model = aryOrder.get(position);
        try {
            // Each dash stays as the placeholder for any field whose model value is null.
            viewHolder.textOrderId.setText("-");
            viewHolder.textProductQuantity.setText("-");
            viewHolder.textStatus.setText("-");
            viewHolder.textOrderDate.setText("-");
            viewHolder.textAmount.setText("-");

            if (model.getOrderId() != null) {
                // An id of "1045" shows as "#1045".
                viewHolder.textOrderId.setText("#" + model.getOrderId());
            }

            if (model.getOrderProduct() != null) {
                // Shows how many product entries the order has, not the sum of their quantities:
                // two products of three units each show "2".
                viewHolder.textProductQuantity.setText(String.valueOf(model.getOrderProduct().size()));
            }

            // The latest status is the last entry
            if (model.getOrderStatus() != null) {
                // An empty status list keeps the "-" placeholder.
                if(model.getOrderStatus().size() > 0) {
                    viewHolder.textStatus.setText(model.getOrderStatus().get(model.getOrderStatus().size() - 1).getOrderStatus());
                }
            }

            if (model.getOrderDate() != null) {
                // Keeps only the first ten characters, the leading year-month-day part of a longer
                // timestamp string. A string shorter than ten characters throws, and the catch
                // skips the amount, striping and click listener below.
                viewHolder.textOrderDate.setText(model.getOrderDate().substring(0,10));
            }

            if (model.getOrderPrice() != null) {
                // The rupee sign goes in front of whatever string Common.getCurrencyFormate
                // returns for the price.
                viewHolder.textAmount.setText("\u20B9 " + Common.getCurrencyFormate(model.getOrderPrice()));
            }

            // Rows 0, 2, 4 are white and rows 1, 3, 5 use the backgroundColor resource. Both
            // branches set a colour, so a recycled row is always restriped.
            if (position % 2 == 0) {
                viewHolder.llOrder.setBackgroundColor(Color.WHITE);
            } else {
                int color = ContextCompat.getColor(context, R.color.backgroundColor);
                viewHolder.llOrder.setBackgroundColor(color);
            }

            viewHolder.llOrder.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (orderClickListner != null) {
                        // Reports the position captured when this row was bound.
                        orderClickListner.OrderClick(position);
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();

            Log.e("EXception", e.getMessage());
        }
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        public TextView textCustomer, textOrderId, textAmount, textStatus, textProductQuantity, textOrderDate;
        private LinearLayout llOrder;

        public ViewHolder(View itemView) {
            super(itemView);
            try {
                llOrder = itemView.findViewById(R.id.llOrder);
                textOrderId = itemView.findViewById(R.id.textOrderId);
                textProductQuantity = itemView.findViewById(R.id.textProductQuantity);
                textStatus = itemView.findViewById(R.id.textStatus);
                textOrderDate = itemView.findViewById(R.id.textOrderDate);

                textAmount = itemView.findViewById(R.id.textAmount);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
