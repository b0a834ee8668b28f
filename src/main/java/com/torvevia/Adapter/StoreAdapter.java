/*
 * Shows stores as cards from a list of JSONObject entries passed to the three-argument
 * constructor. Each card loads the "img" URL with Picasso, shows "name", and sizes the image
 * square-ish from the screen width. A card tap reports its position to the optional StoreClick
 * listener. Binding errors, including a wrong element type, are logged and leave the row partly
 * bound.
 */
package com.torvevia.Adapter;

import android.content.Context;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.torvevia.R;
import com.torvevia.Utils.Common;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

import org.json.JSONObject;

public class StoreAdapter extends RecyclerView.Adapter<StoreAdapter.ViewHolder> {
    Context context;
    private ViewHolder holder;
    /**
     * Elements are cast to JSONObject on bind; any other type throws ClassCastException, which the
     * catch logs.
     */
    ArrayList<Object> aryData;
    /**
     * The listener passed to this instance's three-argument constructor.
     */
    private StoreClick storeClickListner;

    public StoreAdapter(Context context) {
        this.context = context;
    }

    public StoreAdapter(Context context, ArrayList<Object> aryMainData, StoreClick storeListner) {
        this.context = context;
        this.aryData = aryMainData;
        this.storeClickListner = storeListner;
    }

    public interface StoreClick {
        void StoreImageClick(int pos);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.store_adapter, viewGroup, false);
        holder = new ViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        try {
            // The cast happens inside try, so a bad element never crashes the list.
            JSONObject objStore = (JSONObject) aryData.get(position);

            // opt returns null only for a missing key; a JSON null is JSONObject.NULL and fails
            // the String cast below.
            if (objStore.opt("img") != null) {
                String img = (String) objStore.get("img");
                // Only spaces are encoded before loading, so "my store.png" becomes
                // "my%20store.png".
                img = img.replaceAll(" ", "%20");
                Picasso.get()
                        .load(img)
                        .placeholder(R.drawable.placeholder)
                        .into(holder.imageView);
            }

            if (objStore.opt("name") != null) {
                holder.textStoreTitle.setText((String) objStore.get("name"));
            }

            //Store Image Height
            ViewGroup.LayoutParams layoutParams = holder.imageView.getLayoutParams();
            // With a screen width of 1080 px and 30 dp converted to 90 px, the image is 990 px
            // tall.
            layoutParams.height = Common.getScreenWidth() - Common.dpToPx(30);
            holder.imageView.setLayoutParams(layoutParams);
            // Asks for a new layout pass so the changed height takes effect on a recycled view.
            holder.imageView.requestLayout();

            // Set on every bind so the captured position matches the data now shown in this card.
            holder.cardStore.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (storeClickListner != null) {
                        storeClickListner.StoreImageClick(position);
                    }
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
            Log.e("EXception", e.getMessage());
        }
    }


    @Override
    public int getItemCount() {
        // aryData is set only by the three-argument constructor.
        return aryData.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        private ImageView imageView;
        public TextView textStoreTitle;
        private CardView cardStore;

        public ViewHolder(View itemView) {
            super(itemView);
            try {
                cardStore = itemView.findViewById(R.id.storeCardview);
                imageView = itemView.findViewById(R.id.imgThumbnail);
                textStoreTitle = itemView.findViewById(R.id.textStoreTitle);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
