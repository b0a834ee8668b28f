/*
 * Shows the top-level categories from the shared SharedManager list as square image cards with a
 * name, and draws selected ones in bold black text. Each card is sized on every bind to a third of
 * the screen width minus a scaled margin. A tap passes the position to a MainCategoryClick
 * callback and then rebinds the whole list, so the styling follows whatever selected flags the
 * list holds after the callback returns.
 */
package com.torvevia.Adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torvevia.Net.Endpoint;
import com.torvevia.Model.CategoryModel;
import com.torvevia.R;
import com.torvevia.Utils.Common;
import com.torvevia.Utils.SharedManager;
import com.squareup.picasso.Picasso;

public class MainCategoryAdapter extends RecyclerView.Adapter<MainCategoryAdapter.ViewHolder> {

    Context context;
    private MainCategoryClick mainCategoryClickListner;

    /**
     * Holds the last holder created; onBindViewHolder uses its parameter, which shadows this
     * field.
     */
    private ViewHolder holder;

    public MainCategoryAdapter(Context context){
        this.context=context;
    }

    public MainCategoryAdapter(Context context, MainCategoryClick mainCategoryClickListner){
        this.context=context;
        this.mainCategoryClickListner = mainCategoryClickListner;
    }

    @Override
    public MainCategoryAdapter.ViewHolder onCreateViewHolder(final ViewGroup parent, int viewType) {

        // Create a new View
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View v = inflater.inflate(R.layout.product_maincategory, parent, false);


        // Return a new holder instance
        holder = new MainCategoryAdapter.ViewHolder(v);

        return holder;
    }

    // Define a viewholder
    public class ViewHolder extends RecyclerView.ViewHolder {
        private LinearLayout llMainCategory;
        private CardView cardviewMainCategory;
        private ImageView imageCategory;
        private TextView textCategory;

        public ViewHolder(View itemView) {
            super(itemView);

            try {
                llMainCategory = (LinearLayout) itemView.findViewById(R.id.llMainCategory);
                cardviewMainCategory = (CardView) itemView.findViewById(R.id.cardviewMainCategory);
                imageCategory = (ImageView) itemView.findViewById(R.id.imageCategory);
                textCategory = itemView.findViewById(R.id.textCategory);
            }catch (Exception e){
                e.printStackTrace();
            }

        }

    }


    @Override
    public int getItemCount() {
        // Reads the shared list on each call; the adapter keeps no copy of it.
        return SharedManager.getInstance().aryMainCategory.size();
    }


    /**
     * Replace the contents of a view (invoked by the layout manager)
     */
    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        CategoryModel cm= SharedManager.getInstance().aryMainCategory.get(position);
        try{
            // Reset before loading so a recycled card does not show the previous category's image.
            holder.imageCategory.setImageResource(R.drawable.placeholder);
            if(cm.getCatImage()!=null){
                String catImage= Endpoint.BASE_IMAGE_URL + cm.getCatImage();
                // Spaces are encoded as %20 so Picasso receives a valid URL.
                catImage = catImage.replaceAll(" ","%20");
                Picasso.get().load(catImage)
                        .placeholder(R.drawable.placeholder)
                        .into(holder.imageCategory);
            }
            if(cm.getCatName()!=null){
                holder.textCategory.setText(cm.getCatName());
            }

            // Both branches set the typeface and colour, because a recycled row may still carry
            // the other style from its last item.
            if (cm.getSelected()){
                holder.textCategory.setTypeface(null, Typeface.BOLD);
                holder.textCategory.setTextColor(Color.BLACK);
            }else {
                holder.textCategory.setTypeface(null, Typeface.NORMAL);
                holder.textCategory.setTextColor(ContextCompat.getColor(context, R.color.dark_grey_text));
            }

            ViewGroup.LayoutParams params = holder.cardviewMainCategory.getLayoutParams();
            // Integer arithmetic gives width/3 minus width*60/1080, a margin that scales with the
            // screen. A width of 1080 gives 360 - 60 = 300, and 720 gives 240 - 40 = 200. Width
            // and height get the same value, so the card is square.
            params.width = Common.getScreenWidth()/3-(Common.getScreenWidth()*60/1080);
            params.height = Common.getScreenWidth()/3-(Common.getScreenWidth()*60/1080);
            holder.cardviewMainCategory.setLayoutParams(params);
            // Requests a new layout so the changed size takes effect on a recycled view.
            holder.cardviewMainCategory.requestLayout();
        }catch (Exception e){
            e.printStackTrace();
            Log.e("Exception",e.getMessage());
        }
        holder.llMainCategory.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mainCategoryClickListner!= null){
                    mainCategoryClickListner.MainCategoryClick(position);
                }
                // Rebinds every row rather than only the tapped one, so a previously selected row
                // also has its style reset.
                notifyDataSetChanged();
            }
        });
    }



    public interface MainCategoryClick {
        void MainCategoryClick(int position);
    }

}
