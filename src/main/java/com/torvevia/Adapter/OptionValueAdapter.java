/*
 * Shows a list of option values as tappable labels and reports a tap to a listener. Each row's
 * look comes from the model's selected flag on bind: 1 gives a filled background with white text,
 * and any other value gives an outlined background with black text. A tap rewrites the selected
 * flag on every model in the list, so exactly one is selected afterwards. It then calls the
 * listener with the tapped model's parent tag and position, and redraws all rows so the highlight
 * moves. The list passed in is the one changed, so the caller sees the new selection in its own
 * models.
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

import com.torvevia.Model.OptionValueDataModel;
import com.torvevia.R;

import java.util.List;

public class OptionValueAdapter extends RecyclerView.Adapter<OptionValueAdapter.ViewHolder> {
    /**
     * Kept by reference, so the click handler's flag changes land on the caller's own model
     * objects.
     */
    List<OptionValueDataModel> aryValue;
    /**
     * The listener passed to this instance's three-argument constructor; the one-argument
     * constructor leaves it null.
     */
    private ProductOptionValueClick productOptionValueClickListner;
    Context context;
    private ViewHolder holder;

    public OptionValueAdapter(Context context) {
        this.context = context;
    }

    public OptionValueAdapter(Context context, List<OptionValueDataModel> aryValue,
                              ProductOptionValueClick productOptionValueClickListner) {
        this.context = context;
        this.aryValue = aryValue;
        this.productOptionValueClickListner = productOptionValueClickListner;
    }

    public interface ProductOptionValueClick {
        void ProductOptionValueClick(int product_id, int position);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // attachToRoot is false so the parent supplies layout params while RecyclerView attaches
        // the row itself.
        View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.product_option_value_adapter, viewGroup, false);
        holder = new ViewHolder(v);
        return holder;
    }

    @Override
    public int getItemCount() {
        return aryValue.size();
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, final int i) {
        final OptionValueDataModel model = aryValue.get(i);
        try {
            // A null name sets no text, so a recycled holder keeps the text of the value it showed
            // before.
            if (model.getOption_value_name() != null) {
                viewHolder.textOptionValue.setText(model.getOption_value_name());
            }

            // Both branches set the background and the text colour, so a recycled holder never
            // keeps the colours of the other state.
            if (model.getSelected() == 1) {
                viewHolder.textOptionValue.setBackgroundResource(R.drawable.rect_fill_shape);
                viewHolder.textOptionValue.setTextColor(Color.WHITE);
            } else {
                viewHolder.textOptionValue.setBackgroundResource(R.drawable.rect_shape);
                viewHolder.textOptionValue.setTextColor(Color.BLACK);
            }
        } catch (Exception e) {
            e.printStackTrace();
            Log.e("Exception", e.getMessage());
        }

        // A new listener is attached on every bind, and it captures i as the position at bind
        // time.
        viewHolder.textOptionValue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only the tapped value stays selected
                for (int j = 0; j < aryValue.size(); j++) {
                    OptionValueDataModel model1 = aryValue.get(j);
                    model1.setSelected(0);
                    if(j == i) {
                        model1.setSelected(1);
                    }
                }
                if (productOptionValueClickListner != null) {
                    // The first argument is the tapped model's parent tag, read after its flag was
                    // set to 1.
                    productOptionValueClickListner.ProductOptionValueClick(aryValue.get(i).getParentTag(),i);
                }
                // All rows are rebound because the row that was selected before can be anywhere in
                // the list and must lose its highlight.
                notifyDataSetChanged();
            }
        });
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        public TextView textOptionValue;

        public ViewHolder(View itemView) {
            super(itemView);
            try {
                textOptionValue = itemView.findViewById(R.id.textOptionValue);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

}
