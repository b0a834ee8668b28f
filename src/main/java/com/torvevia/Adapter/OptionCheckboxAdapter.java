/*
 * Shows the values of one product option as tappable labels in a multi-select style. Each value's
 * selected flag, 1 or 0, decides whether its background is filled or outlined. Unlike the other
 * adapters, this one works on the list passed to its constructor. A tap toggles the flag on that
 * list's item directly, then tells the listener which value changed, by the item's parent tag and
 * its position, and finally rebinds the whole list so the new flag is drawn.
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

public class OptionCheckboxAdapter extends RecyclerView.Adapter<OptionCheckboxAdapter.ViewHolder> {

    Context context;

    /**
     * The listener passed to this instance.
     */
    private ProductOptionCheckboxClick productOptionCheckboxClickListner;

    private ViewHolder holder;
    /**
     * Stores the caller's list reference, so the toggles made below are visible to the caller as
     * well.
     */
    List<OptionValueDataModel> aryValue;

    public OptionCheckboxAdapter(Context context){
        this.context=context;
    }

    public OptionCheckboxAdapter(Context context, List<OptionValueDataModel> aryValue, ProductOptionCheckboxClick productOptionCheckboxClickListner){
        this.context=context;
        this.aryValue = aryValue;
        this.productOptionCheckboxClickListner = productOptionCheckboxClickListner;
    }

    @Override
    public OptionCheckboxAdapter.ViewHolder onCreateViewHolder(final ViewGroup parent, int viewType) {

        // Create a new View
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View v = inflater.inflate(R.layout.product_option_checkbox_adapter, parent, false);


        // Return a new holder instance
        holder = new OptionCheckboxAdapter.ViewHolder(v);

        return holder;
    }

    // Define a viewholder
    public class ViewHolder extends RecyclerView.ViewHolder {
        public TextView textOptionValue;

        public ViewHolder(View itemView) {
            super(itemView);
            try {
                textOptionValue = itemView.findViewById(R.id.textOptionValue);
            }catch (Exception e){
                e.printStackTrace();
            }
        }
    }


    @Override
    public int getItemCount() {
        // Sized from the list given to the constructor rather than from shared state.
        return aryValue.size();
    }

    /**
     * Replace the contents of a view (invoked by the layout manager)
     */
    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        final OptionValueDataModel cm= aryValue.get(position);
        try{
            if(cm.getOption_value_name()!=null){
                holder.textOptionValue.setText(cm.getOption_value_name());
            }
            // Only 1 counts as selected here; any other value gets the outlined style.
            if(cm.getSelected()==1){
                holder.textOptionValue.setBackgroundResource(R.drawable.multi_selection_fill);
                holder.textOptionValue.setTextColor(Color.WHITE);
            }else {
                holder.textOptionValue.setBackgroundResource(R.drawable.multi_selection);
                holder.textOptionValue.setTextColor(Color.BLACK);
            }

        }catch (Exception e){
            e.printStackTrace();
            Log.e("Exception",e.getMessage());
        }


        holder.textOptionValue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                OptionValueDataModel cm = aryValue.get(position);

                // 0 becomes 1 and anything else becomes 0, so the toggle and the drawing in
                // onBindViewHolder agree for the values 0 and 1.
                if(cm.getSelected()==0){
                    cm.setSelected(1);
                }else {
                    cm.setSelected(0);
                }

                if (productOptionCheckboxClickListner!= null){
                    // The parent tag is passed as parentPosition and the row position as the child
                    // position, so the listener receives both indexes. The flag has already been
                    // toggled by the time this call is made.
                    productOptionCheckboxClickListner.ProductOptionCheckboxClick(aryValue.get(position).getParentTag(), position);
                }
                // Rebinds every label so the toggled value is redrawn with its new background and
                // text colour.
                notifyDataSetChanged();
            }
        });

    }

    /**
     * Called after the value's selected flag has already been flipped in the adapter's list.
     */
    public interface ProductOptionCheckboxClick {
        void ProductOptionCheckboxClick( int parentPosition, int ChildPosition);
    }


}
