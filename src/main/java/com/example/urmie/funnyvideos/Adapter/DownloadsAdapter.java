/*
 * Lists local video files by path and opens the tapped one in LocalVideoActivity with its path as
 * the "path" extra. Binding shows the decoded file name and a frame thumbnail read from the file,
 * and hides the view-count and duration labels. Taps on the row or either play button pass through
 * the static SplashActivity.Counter gate with the tag "VideoDoanload", where the interstitial's
 * close or failure callback reaches getNextActivity via manageActions. startAds is a second route:
 * when online and useAdmob is set, it shows an AdsConfig interstitial and opens the video by
 * explicit index when the ad closes or fails; otherwise it opens the video at once.
 */
package com.example.urmie.funnyvideos.Adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.ThumbnailUtils;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.example.urmie.funnyvideos.Activity.LocalVideoActivity;
import com.example.urmie.funnyvideos.Activity.SplashActivity;
import com.example.urmie.funnyvideos.AdUtils.AdsConfig;
import com.example.urmie.funnyvideos.AdUtils.CC;
import com.example.urmie.funnyvideos.R;
import com.google.android.gms.ads.AdListener;
import com.minetia.utils.AdUtils;
import com.minetia.utils.Global;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class DownloadsAdapter extends RecyclerView.Adapter<DownloadsAdapter.MyViewHolder> {

    private Context mContext;
    private LayoutInflater mLayoutInflater;
    private List<String> categoryList = new ArrayList<String>();
    /**
     * Index of the last tapped path, read by getNextActivity once the ad step is done.
     */
    int Position;
    private Activity activity;

    /**
     * Either callback opens the video, so a failed ad still lets the tap through. Only closing an
     * ad requests a new one.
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

    public DownloadsAdapter(Context context, List<String> categories, Activity activity) {
        this.mContext = context;
        this.mLayoutInflater = LayoutInflater.from(mContext);
        this.categoryList = categories;
        this.activity = activity;
        // Requests an interstitial before any tap reaches the counter threshold.
        AdUtils.loadFBIntrestitialAds(mContext, mContext.getResources().getString(R.string.fb_interstitial_id));
    }

    /**
     * Reads Position, so it must run after onClick has set it; an out-of-range index is caught,
     * and nothing opens.
     */
    private void getNextActivity() {
        try {
        Intent intent = new Intent(mContext, LocalVideoActivity.class);
        intent.putExtra("path", categoryList.get(Position));
        mContext.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    private void manageActions(String actionFor) {
        Global.printLog("actionFor====", "====" + actionFor);
        // Only "VideoDoanload", in any letter case, opens the video; null, blank or other tags end
        // after logging.
        if (actionFor != null && !actionFor.trim().isEmpty()
                && actionFor.equalsIgnoreCase("VideoDoanload")) {
            getNextActivity();

        } else if (actionFor != null && actionFor.trim().isEmpty()) {
            actionFor = "";
        }
    }

    /**
     * Opens by explicit index instead of Position, so startAds's ad callbacks open exactly the
     * index they were given.
     */
    private void openVideo(int pos) {
        try {
        Intent intent = new Intent(mContext, LocalVideoActivity.class);
        intent.putExtra("path", categoryList.get(pos));
        mContext.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getItemCount() {
        return categoryList.size();
    }

    /**
     * Returns false when the connectivity service is missing or there is no active network.
     * Otherwise it returns true only when the network is both available and connected.
     */
    public boolean isConnected(Context context) {
        ConnectivityManager cm =
                (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

        NetworkInfo netInfo = null;
        if (cm != null) {
            netInfo = cm.getActiveNetworkInfo();
        }
        return netInfo != null && netInfo.isAvailable() && netInfo.isConnected();
    }

    @Override
    public void onBindViewHolder(@NonNull final MyViewHolder holder, final int position) {
        String model = categoryList.get(position);

        if (model != null) {
            try {
                // Only the last path segment is shown, with %20 turned into spaces; e.g.
                // "/videos/My%20Clip.mp4" shows "My Clip.mp4".
                holder.videoName.setText(new File(model).getName().replaceAll("%20", " "));
                // Both labels are hidden on every row because the adapter holds only paths and has
                // no view count or duration to show.
                holder.viewCount.setVisibility(View.GONE);
                holder.duration.setVisibility(View.GONE);
                // The thumbnail is decoded from the file on the bind thread; if no frame can be
                // read the result is null and the image is cleared.
                Bitmap bitmap = ThumbnailUtils.createVideoThumbnail(model, MediaStore.Images.Thumbnails.MINI_KIND);
                if (bitmap != null) {
                    holder.videoThumb.setImageBitmap(bitmap);
                } else {
                    holder.videoThumb.setImageDrawable(null);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull final ViewGroup viewGroup, int viewType) {
        View view = mLayoutInflater.inflate(R.layout.videos_recycler_item, viewGroup, false);
        final MyViewHolder vh = new MyViewHolder(view);

        // Half the parent's measured width becomes the minimum for both sides; e.g. a 1080 px
        // parent gives cells at least 540 px square, while an unmeasured parent of width 0 sets no
        // minimum.
        final int screenWidth = viewGroup.getMeasuredWidth() / 2;
        view.setMinimumHeight(screenWidth);
        view.setMinimumWidth(screenWidth);


        return vh;
    }

    /**
     * The holder is the click listener for the row and both play buttons, so all three share one
     * gated onClick.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        TextView videoName, duration, viewCount;
        ImageView videoThumb;
        Button play1, play2;

        public MyViewHolder(@NonNull View itemView) {
            super(itemView);

            videoThumb = itemView.findViewById(R.id.preview);
            videoName = itemView.findViewById(R.id.video_name);
            viewCount = itemView.findViewById(R.id.views);
            duration = itemView.findViewById(R.id.duration);
            play1 = itemView.findViewById(R.id.play1);
            play2 = itemView.findViewById(R.id.play2);
            play1.setOnClickListener(this);
            play2.setOnClickListener(this);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            if (v == play1 || v == itemView || v == play2) {
                // getAdapterPosition returns -1 if the holder has no current position;
                // getNextActivity catches the failed lookup and opens nothing.
                Position = getAdapterPosition();

                // every 15th open shows an interstitial first
                if (SplashActivity.Counter == 14) {
                    // At 14 the ad is shown and the counter is reset to 0 immediately, so the
                    // video opens only from the listener. Below 14 the counter rises by one and
                    // the video opens now.
                    AdUtils.showFBIntrestitialAds(mContext, myAdsListner, "VideoDoanload", mContext.getResources().getString(R.string.font_med), mContext.getResources().getString(R.string.font_reg));
                    SplashActivity.Counter = 0;
                } else {
                    SplashActivity.Counter = SplashActivity.Counter + 1;
                    getNextActivity();
                }
            }
        }
    }

    /**
     * When online with useAdmob, the video opens from the ad's closed or failed callback. When
     * offline, or online without useAdmob, control falls through to the direct openVideo call.
     */
    public void startAds(final boolean useAdmob, final boolean noMoreAdClick, final Context context, final Activity activity, final int position) {
        if (isConnected(context)) {
            if (useAdmob) {
                AdsConfig.getInstance(activity).setAdmobInterstitial(new AdListener() {
                    @Override
                    public void onAdClosed() {
                        // A closed ad clears CC.flagForSingleTime before opening; a failed load
                        // opens without touching the flag.
                        CC.flagForSingleTime = false;
                        openVideo(position);
                    }

                    @Override
                    public void onAdFailedToLoad(int errorCode) {
                        openVideo(position);
                    }
                });
                // Returns early so the item is not opened twice, once now and once when the ad
                // closes or fails to load.
                return;
            }
            Global.printLog("abc", "1");
        }
        openVideo(position);
    }
}
