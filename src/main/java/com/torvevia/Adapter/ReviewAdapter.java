/*
 * Shows product reviews from the shared SharedManager.getInstance().aryReviews list, one row per
 * review. Each row shows the rating with a star after it, a background picked by the rating value,
 * plus date, author and text. Fields are set only when non-null, and any failure during binding is
 * logged instead of thrown.
 */
package com.torvevia.Adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torvevia.Model.ReviewDataModel;
import com.torvevia.R;
import com.torvevia.Utils.Common;
import com.torvevia.Utils.SharedManager;

public class ReviewAdapter extends RecyclerView.Adapter<ReviewAdapter.ViewHolder> {
    Context context;
    private ViewHolder holder;

    public ReviewAdapter(Context context) {
        this.context = context;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.review_adapter, viewGroup, false);
        holder = new ViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        //Set Text
        ReviewDataModel dataModel = SharedManager.getInstance().aryReviews.get(position);
        try {
            if (dataModel.getRating() != null) {
                // A rating of "4" displays as "4 ★".
                holder.textRate.setText(dataModel.getRating() + " \u2605");
                // Integer.valueOf throws NumberFormatException for non-numeric text; the catch
                // then skips date, author and text for this row too.
                if (Integer.valueOf(dataModel.getRating()) == 1) {
                    holder.textRate.setBackgroundResource(R.drawable.rate_1_bg);
                }
                if (Integer.valueOf(dataModel.getRating()) == 2) {
                    holder.textRate.setBackgroundResource(R.drawable.rate_2_bg);
                }
                if (Integer.valueOf(dataModel.getRating()) == 3) {
                    holder.textRate.setBackgroundResource(R.drawable.rate_3_bg);
                }
                if (Integer.valueOf(dataModel.getRating()) == 4) {
                    holder.textRate.setBackgroundResource(R.drawable.rate_4_bg);
                }
                // A rating outside 1 to 5 keeps whatever background the recycled view had.
                if (Integer.valueOf(dataModel.getRating()) == 5) {
                    holder.textRate.setBackgroundResource(R.drawable.rate_5_bg);
                }
                // Applied after the background because setting a background drawable can replace
                // the view's padding with the drawable's own.
                holder.textRate.setPadding(Common.dpToPx(6), Common.dpToPx(1), Common.dpToPx(6), Common.dpToPx(1));
            }

            if (dataModel.getReviewDate() != null) {
                holder.textDate.setText(dataModel.getReviewDate());
            }

            if (dataModel.getAuthor() != null) {
                holder.textUserName.setText(dataModel.getAuthor());
            }

            if (dataModel.getText() != null) {
                holder.textDesc.setText(dataModel.getText());
            }
        } catch (Exception e) {
            e.printStackTrace();
            Log.e("EXception", e.getMessage());
        }
    }


    @Override
    public int getItemCount() {
        return SharedManager.getInstance().aryReviews.size();
    }

    /**
     * llRate is declared but never looked up, so it stays null.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        private LinearLayout llRate;
        private TextView textDate, textUserName, textDesc, textRate;

        public ViewHolder(View itemView) {
            super(itemView);
            try {
                textRate = itemView.findViewById(R.id.textRate);
                textDate = itemView.findViewById(R.id.textDate);
                textUserName = itemView.findViewById(R.id.textUserName);
                textDesc = itemView.findViewById(R.id.textDescription);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
