/*
 * Binds a list of CategoryDataModel records to RecyclerView cells that show each video's name,
 * view count, duration and a thumbnail loaded with Picasso. Tapping a thumbnail opens
 * VideoActivity with the whole list and the tapped index. On an ad turn, counted in
 * SplashActivity.Counter, an interstitial from AdUtils is shown instead and the launch waits. The
 * index is held in Position, and the ad listener calls getNextActivity once the ad closes or fails
 * to load.
 */
package com.example.urmie.funnyvideos.Adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.example.urmie.funnyvideos.Activity.MainActivity;
import com.example.urmie.funnyvideos.Activity.SplashActivity;
import com.example.urmie.funnyvideos.Activity.VideoActivity;
import com.example.urmie.funnyvideos.Model.CategoryDataModel;
import com.example.urmie.funnyvideos.R;
import com.minetia.utils.AdUtils;
import com.minetia.utils.Global;
import com.squareup.picasso.Picasso;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class VideosAdapter extends RecyclerView.Adapter<VideosAdapter.MyViewHolder>
{
    private Context mContext;
    private List<CategoryDataModel> categoryList = new ArrayList<>();
    private LayoutInflater mLayoutInflater;
    /**
     * Index of the last tapped item, read by getNextActivity; it is set on click because the ad
     * callback arrives later and carries no position.
     */
    int Position;
    private Activity activity;

    public VideosAdapter(Context context, List<CategoryDataModel> itemList, Activity activity) {
        mContext = context;
        mLayoutInflater = LayoutInflater.from(mContext);
        categoryList = itemList;
        this.activity = activity;
        // Starts loading the interstitial up front; onAdclosed loads it again after each showing.
        AdUtils.loadFBIntrestitialAds(mContext, mContext.getResources().getString(R.string.fb_interstitial_id));
    }

    @Override
    public int getItemCount() {
        return categoryList.size();
    }

    /**
     * Returns true only when a ConnectivityManager exists and its active network is both available
     * and connected.
     */
    public boolean isConnected(Context context) {
        ConnectivityManager cm =
                (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

        boolean isConnected = false;
        if (cm != null) {
            NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
            isConnected = (activeNetwork != null &&
                    activeNetwork.isAvailable() &&
                    activeNetwork.isConnected());
        }
        return isConnected;

    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {
        CategoryDataModel category = categoryList.get(position);

        if (category != null) {
            try {

                holder.videoName.setText(category.getVideoName());
                holder.viewCount.setText(category.getViewCount() + " views");
                holder.duration.setText(category.getDuration());

                // The URL is MainActivity.useThis with spaces turned into %20, followed by the
                // item's thumb, so a base of "a b/" and a thumb of "x.jpg" give "a%20b/x.jpg".
                Picasso.get().load(MainActivity.useThis.replaceAll(" ", "%20") + category.getVideoThumb())
                        .into(holder.videoThumb);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        holder.videoThumb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                VideosAdapter.this.Position =  position;

                // With the counter at 0, taps one to fourteen open the video directly and raise it
                // to 14; the fifteenth tap shows the ad and resets it to 0, and the video then
                // opens from the ad listener.
                if(SplashActivity.Counter == 14){
                    AdUtils.showFBIntrestitialAds(mContext, myAdsListner, "ImageVideodone",mContext.getResources().getString(R.string.font_med),mContext.getResources().getString(R.string.font_reg));
                    SplashActivity.Counter=0;
                }else {
                    SplashActivity.Counter = SplashActivity.Counter + 1;
                    getNextActivity();
                }

            }

        });

    }

    /**
     * Reads the stored Position rather than taking a parameter because it is also reached from the
     * ad callback; if the list is not Serializable, the cast throws and nothing opens.
     */
    private void getNextActivity() {
        try {
            Intent intent = new Intent(mContext, VideoActivity.class);
            intent.putExtra("arraylist", (Serializable) categoryList);
            intent.putExtra("position", Position);
            mContext.startActivity(intent);

        } catch (Exception e){ e.printStackTrace();
        }
    }


    /**
     * Both outcomes pass the tag given to showFBIntrestitialAds on to manageActions, so the video
     * opens whether or not the ad appeared.
     */
    AdUtils.MyAdsListner myAdsListner = new AdUtils.MyAdsListner() {
        @Override
        public void onAdclosed(String actionFor) {
            manageActions(actionFor);
            AdUtils.loadFBIntrestitialAds(mContext, mContext.getResources().getString(R.string.fb_interstitial_id));
        }

        @Override
        public void onAdFailedToLoad(String actionFor) {

            manageActions(actionFor);

        }

    };

    /**
     * Only the tag "ImageVideodone", matched ignoring case, leads to getNextActivity; any other
     * tag is only logged.
     */
    private void manageActions(String actionFor) {
        Global.printLog("actionFor====", "====" + actionFor);

        if (actionFor != null && !actionFor.trim().isEmpty()) {
            if (actionFor.equalsIgnoreCase("ImageVideodone")) {

                getNextActivity();

            }
        }
        else if (actionFor != null && !actionFor.trim().isEmpty()){

        }
    }

    private void openVideo(int position) {

        try {
                Intent intent = new Intent(mContext, VideoActivity.class);
                intent.putExtra("arraylist", (Serializable) categoryList);
                intent.putExtra("position", position);
                mContext.startActivity(intent);

        } catch (Exception e){ e.printStackTrace();
        }
    }


    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = mLayoutInflater
                .inflate(R.layout.videos_recycler_item, parent, false);

        MyViewHolder myViewHolder = new MyViewHolder(view);
        // Each cell is at least half the parent's measured width in both directions, so a
        // 1080-pixel-wide parent gives at least 540 by 540.
        int width = parent.getMeasuredWidth() / 2;
        view.setMinimumHeight(width);
        view.setMinimumWidth(width);

        return myViewHolder;
    }


    /**
     * Holds the views of one cell, looked up once when the cell is inflated.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {

        ImageView videoThumb;
        TextView videoName, viewCount, duration;
        Button play1 , play2;

        public MyViewHolder(@NonNull View itemView) {
            super(itemView);
            videoThumb = itemView.findViewById(R.id.preview);
            videoName = itemView.findViewById(R.id.video_name);
            viewCount = itemView.findViewById(R.id.views);
            duration = itemView.findViewById(R.id.duration);
            play1 = itemView.findViewById(R.id.play1);
            play2 = itemView.findViewById(R.id.play2);

        }
    }

}
