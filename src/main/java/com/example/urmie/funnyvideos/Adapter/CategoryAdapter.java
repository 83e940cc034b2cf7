/*
 * Shows each category as a row with its name and a Picasso thumbnail, and opens CategoryActivity
 * with the tapped category's name as the "cat_name" extra. A tap on the thumbnail or the row first
 * stores its index in Position. It then either opens the screen at once or, when the static
 * SplashActivity.Counter has reached 14, shows an interstitial through AdUtils tagged
 * "ImageVideodone" and resets the counter. The ad listener hands that tag to manageActions on
 * close or load failure, which opens the screen using the stored Position, so the index must be
 * set before the ad is shown.
 */
package com.example.urmie.funnyvideos.Adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.example.urmie.funnyvideos.Activity.CategoryActivity;
import com.example.urmie.funnyvideos.Activity.MainActivity;
import com.example.urmie.funnyvideos.Activity.SplashActivity;
import com.example.urmie.funnyvideos.Model.CategoryNameModel;
import com.example.urmie.funnyvideos.R;
import com.minetia.utils.AdUtils;
import com.minetia.utils.Global;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

public class CategoryAdapter extends RecyclerView.Adapter<CategoryAdapter.MyViewHolder> {

    private Context mContext;
    private LayoutInflater mLayoutInflater;
    private List<CategoryNameModel> categoryList = new ArrayList<CategoryNameModel>();
    /**
     * Index of the last tapped row; getNextActivity reads it, possibly later from an ad callback
     * rather than from the click itself.
     */
    int Position;

    /**
     * Both callbacks reach manageActions, so a failed ad load still opens the screen. Only a
     * closed ad triggers a request for the next interstitial.
     */
    AdUtils.MyAdsListner myAdsListner = new AdUtils.MyAdsListner() {
        @Override
        public void onAdclosed(String actionFor) {
            manageActions(actionFor);
            AdUtils.loadFBIntrestitialAds(mContext, mContext.getResources().getString(R.string.fb_interstitial_id));
        }

        @Override
        public void onAdFailedToLoad(final String actionFor) {
            manageActions(actionFor);
        }
    };

    public CategoryAdapter(Context context, List<CategoryNameModel> categories) {
        this.mContext = context;
        this.mLayoutInflater = LayoutInflater.from(mContext);
        this.categoryList = categories;
        // Requests an interstitial up front, before any tap reaches the counter threshold.
        AdUtils.loadFBIntrestitialAds(mContext, mContext.getResources().getString(R.string.fb_interstitial_id));
    }

    private void getNextActivity() {
        Intent intent = new Intent(mContext, CategoryActivity.class);
        intent.putExtra("cat_name", categoryList.get(Position).getCat_name());
        mContext.startActivity(intent);
    }

    private void manageActions(String actionFor) {
        Global.printLog("actionFor====", "====" + actionFor);
        // Only the tag "ImageVideodone", in any letter case, leads to getNextActivity; null, blank
        // or other tags end after the log line.
        if (actionFor != null && !actionFor.trim().isEmpty()
                && actionFor.equalsIgnoreCase("ImageVideodone")) {
            getNextActivity();
        } else if (actionFor != null && actionFor.trim().isEmpty()) {
            actionFor = "";
        }
    }

    @Override
    public int getItemCount() {
        return categoryList.size();
    }

    @Override
    public void onBindViewHolder(@NonNull final MyViewHolder holder, final int position) {
        CategoryNameModel model = categoryList.get(position);

        if (model != null) {
            try {
                holder.categoryName.setText(model.getCat_name());
                // The URL is the MainActivity.useThis prefix with its spaces turned into %20,
                // followed by the model's thumb string as stored; e.g. prefix "a b/" and thumb
                // "c.jpg" give "a%20b/c.jpg".
                Picasso.get().load(MainActivity.useThis.replaceAll(" ", "%20") + model.getThumb()).into(holder.videoThumb);
                holder.videoThumb.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // With the counter at 13 a tap opens directly and leaves 14. The following
                        // tap sees 14, shows the ad instead of opening, and resets the counter to
                        // 0.
                        Position = position;

                        // every 15th open shows an interstitial first
                        if (SplashActivity.Counter == 14) {
                            AdUtils.showFBIntrestitialAds(mContext, myAdsListner, "ImageVideodone", mContext.getResources().getString(R.string.font_med), mContext.getResources().getString(R.string.font_reg));
                            SplashActivity.Counter = 0;
                        } else {
                            SplashActivity.Counter = SplashActivity.Counter + 1;
                            getNextActivity();
                        }
                    }
                });

                // The row gets the same gating as the thumbnail; a tap on the thumbnail is
                // consumed by the thumbnail's own listener, so each tap counts once.
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Position = position;

                        if (SplashActivity.Counter == 14) {
                            AdUtils.showFBIntrestitialAds(mContext, myAdsListner, "ImageVideodone", mContext.getResources().getString(R.string.font_med), mContext.getResources().getString(R.string.font_reg));
                            SplashActivity.Counter = 0;
                        } else {
                            SplashActivity.Counter = SplashActivity.Counter + 1;
                            getNextActivity();
                        }
                    }
                });
            } catch (Exception e) {
                // An exception while binding is only printed, so the row can keep text, image or
                // listeners from whatever item it showed before.
                e.printStackTrace();
            }
        }
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        // Inflated with the parent for layout params but not attached, since RecyclerView attaches
        // item views itself.
        View view = mLayoutInflater.inflate(R.layout.category_recycler_item, viewGroup, false);
        return new MyViewHolder(view);
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        ImageView videoThumb;
        TextView categoryName;

        public MyViewHolder(@NonNull View itemView) {
            super(itemView);
            videoThumb = itemView.findViewById(R.id.preview);
            categoryName = itemView.findViewById(R.id.category_name);
        }
    }
}
