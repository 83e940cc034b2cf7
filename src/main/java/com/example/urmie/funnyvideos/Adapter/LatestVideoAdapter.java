/*
 * Shows the latest videos as thumbnail-only rows loaded with Picasso, and opens GiraffePlayer when
 * either a row or its play button is tapped. Both click listeners are set once per view holder and
 * read the row's current adapter position into the Position field. They share the static
 * SplashActivity.Counter gate with the other adapters: at 14 an interstitial tagged
 * "ImageVideodone" is shown and playback waits for myAdsListner; otherwise the counter rises and
 * getNextActivity plays at once. Video and thumbnail paths are appended to MainActivity.useThis
 * before loading.
 */
package com.example.urmie.funnyvideos.Adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.example.urmie.funnyvideos.Activity.MainActivity;
import com.example.urmie.funnyvideos.Activity.SplashActivity;
import com.example.urmie.funnyvideos.Model.CategoryDataModel;
import com.example.urmie.funnyvideos.R;
import com.minetia.utils.AdUtils;
import com.minetia.utils.Global;
import com.squareup.picasso.Picasso;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;

import tcking.github.com.giraffeplayer2.GiraffePlayer;
import tcking.github.com.giraffeplayer2.Option;
import tcking.github.com.giraffeplayer2.VideoInfo;

public class LatestVideoAdapter extends RecyclerView.Adapter<LatestVideoAdapter.MyViewHolder> {

    private Context mContext;
    private LayoutInflater mLayoutInflater;
    /**
     * The constructor replaces this with the caller's list by reference, so changes to that list
     * are seen at the next bind.
     */
    private List<CategoryDataModel> videoList = new ArrayList<>();
    Activity activity;
    /**
     * Written by both click listeners and read later by getNextActivity, which may run only after
     * the interstitial closes.
     */
    int Position;

    public LatestVideoAdapter(Context context, List<CategoryDataModel> list,Activity activity){
        this.mContext = context;
        mLayoutInflater = LayoutInflater.from(context);
        videoList = list;
        this.activity = activity;
        AdUtils.loadFBIntrestitialAds(mContext,mContext.getResources().getString(R.string.fb_interstitial_id));

    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = mLayoutInflater.inflate(R.layout.latest_video_recycler_item, parent,false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, final int position) {
        // Binding only sets the thumbnail. The click listeners live in the holder, so they are not
        // recreated on every bind.
        final CategoryDataModel model = videoList.get(position);
        if (model != null){
            // Here the base address is used without replacing spaces, unlike getNextActivity,
            // which encodes the whole video URL.
            Picasso.get().load(MainActivity.useThis+model.getVideoThumb()).into(holder.videoThumb);
        }

    }

    @Override
    public int getItemCount() {
        return videoList.size();
    }


    public class MyViewHolder extends RecyclerView.ViewHolder {

        ImageView videoThumb;
        Button play;


        public MyViewHolder(@NonNull View itemView) {
            super(itemView);


            videoThumb = itemView.findViewById(R.id.preview);

            play = itemView.findViewById(R.id.play);

            // getAdapterPosition is read at click time, so the index matches the row's current
            // place in the list rather than where it was first bound.
            play.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Position = getAdapterPosition();
                    // every 15th play shows an interstitial first
                    if(SplashActivity.Counter == 14)
                    {
                        // Same gate as the other adapters: counter values 0 to 13 are incremented
                        // and play immediately; at 14 the ad is shown, the counter goes back to 0,
                        // and manageActions plays once the ad closes or fails.
                        AdUtils.showFBIntrestitialAds(mContext,myAdsListner,"ImageVideodone",
                                mContext.getResources().getString(R.string.font_med),
                                mContext.getResources().getString(R.string.font_reg));
                        SplashActivity.Counter = 0;
                    }
                    else
                    {
                        SplashActivity.Counter++;
                        getNextActivity();

                    }
                }
            });
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Same path as the play button, but any exception from the ad call or from
                    // starting playback is printed here.
                    try {
                        Position = getAdapterPosition();
                      if(SplashActivity.Counter == 14)
                        {
                            AdUtils.showFBIntrestitialAds(mContext,myAdsListner,"ImageVideodone",
                                    mContext.getResources().getString(R.string.font_med),
                                    mContext.getResources().getString(R.string.font_reg));
                            SplashActivity.Counter = 0;
                        }
                        else
                        {
                            SplashActivity.Counter++;
                            getNextActivity();
                        }

                    }
                    catch (Exception e){
                        e.printStackTrace();
                    }
                }
            });
        }



    }

    private void getNextActivity(){
        try {
            // The base is prefixed first and then every space in the joined string becomes %20, so
            // base "a b/" with url "v 1.mp4" plays "a%20b/v%201.mp4".
            String url = MainActivity.useThis+videoList.get(Position).getVideoUrl();

            VideoInfo m_videoInfo = new VideoInfo(url.replaceAll(" ","%20")).setTitle(videoList.get(Position).getVideoName());
            m_videoInfo.addOption(Option.create(4, "infbuf", 1L));
            m_videoInfo.addOption(Option.create(1, "multiple_requests", 1L));
            m_videoInfo.setShowTopBar(true);
            GiraffePlayer.play(mContext, m_videoInfo);
        }catch (Exception e){
            // An index that no longer fits the list, such as -1 from getAdapterPosition on a
            // detached row, ends here as a printed exception.
            e.printStackTrace();
        }
    }
    AdUtils.MyAdsListner myAdsListner = new AdUtils.MyAdsListner() {
        @Override
        public void onAdFailedToLoad(String named) {
            // A failed ad load still reaches manageActions with the tag, so the tap still leads to
            // playback.
            manageActions(named);
        }

        @Override
        public void onAdclosed(String nameToSend) {
            manageActions(nameToSend);
            // Requests the next interstitial after playback has been started, ready for the next
            // time the counter reaches 14.
            AdUtils.loadFBIntrestitialAds(mContext,mContext.getResources().getString(R.string.fb_interstitial_id));
        }
    };

    private void manageActions(String nameAction) {
        Global.printLog("actionFor====","===="+nameAction);

        if( nameAction!=null && !nameAction.trim().isEmpty()){
            // The tag is compared without regard to case; null, blank or other tags are only
            // logged.
            if(nameAction.equalsIgnoreCase("ImageVideodone")){
                getNextActivity();

            }
        }
    }
    /**
     * Returns true only when an active network exists and reports itself both available and
     * connected. A missing ConnectivityManager or no active network gives false.
     */
    public boolean isConnected(Context context) {
        ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        boolean isAvailable = false;
        if (connectivity != null) {
            NetworkInfo networkInfo = connectivity.getActiveNetworkInfo();
            if (networkInfo != null && networkInfo.isAvailable() && networkInfo.isConnected()) {
                isAvailable = true;
            }
        }
        return isAvailable;
    }

    public Uri getImageUri(Context inContext, Bitmap inImage) {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        inImage.compress(Bitmap.CompressFormat.JPEG, 100, bytes);
        // insertImage stores the bitmap in the device image collection under the title "Title" and
        // returns a URI string, which is then parsed.
        String path = MediaStore.Images.Media.insertImage(inContext.getContentResolver(), inImage, "Title", null);
        return Uri.parse(path);
    }

    /**
     * Builds the same player request as getNextActivity, but takes the index as an argument
     * instead of reading the Position field.
     */
    private void openVideo(int position) {
        try {
            String url = MainActivity.useThis+videoList.get(position).getVideoUrl();

            VideoInfo m_videoInfo = new VideoInfo(url.replaceAll(" ","%20")).setTitle(videoList.get(position).getVideoName());
            m_videoInfo.addOption(Option.create(4, "infbuf", 1L));
            m_videoInfo.addOption(Option.create(1, "multiple_requests", 1L));
            m_videoInfo.setShowTopBar(true);
            GiraffePlayer.play(mContext, m_videoInfo);
        }catch (Exception e){
            e.printStackTrace();
        }
    }
}
