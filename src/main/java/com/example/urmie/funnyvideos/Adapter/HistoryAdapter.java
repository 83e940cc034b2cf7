/*
 * Shows the watch-history list as rows with a title, a duration, a like count and a Picasso
 * thumbnail, and starts GiraffePlayer playback when a row is tapped. Each tap goes through the
 * static SplashActivity.Counter gate: most taps play at once, but when the counter is at 14 an
 * interstitial ad is shown and playback waits for myAdsListner. The tapped index is kept in the
 * Position field because the ad callbacks carry only a tag string, so getNextActivity reads
 * Position later to pick the item. The constructor preloads an interstitial so one can be ready
 * when the gate first needs it.
 */
package com.example.urmie.funnyvideos.Adapter;

import android.app.Activity;
import android.content.Context;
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
import com.example.urmie.funnyvideos.Model.CategoryDataModel;
import com.example.urmie.funnyvideos.Model.ContinueWatchModel;
import com.example.urmie.funnyvideos.Model.DataMotel;
import com.example.urmie.funnyvideos.R;
import com.example.urmie.funnyvideos.Response.CategoryNameResponse;
import com.minetia.utils.AdUtils;
import com.minetia.utils.Global;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

import tcking.github.com.giraffeplayer2.GiraffePlayer;
import tcking.github.com.giraffeplayer2.Option;
import tcking.github.com.giraffeplayer2.VideoInfo;

public class HistoryAdapter extends RecyclerView.Adapter<HistoryAdapter.MyViewHolder> {

    private Context mContext;
    private LayoutInflater mLayoutInflater;
    /**
     * The constructor replaces this with the caller's own list, not a copy, so rows reflect
     * whatever that list holds when they are bound.
     */
    private ArrayList<CategoryDataModel> watchList = new ArrayList<>();
    Activity activity;
    public static String old = CategoryNameResponse.am + DataMotel.addPadding(ContinueWatchModel.aj);
    /**
     * Index of the last tapped row. The click handler writes it and getNextActivity reads it,
     * possibly only after an ad has been shown and closed.
     */
    int Position;


    public HistoryAdapter(Context context,ArrayList<CategoryDataModel> list,Activity activity){
        this.mContext = context;
        mLayoutInflater = LayoutInflater.from(context);
        watchList = list;
        this.activity = activity;
        AdUtils.loadFBIntrestitialAds(mContext,mContext.getResources().getString(R.string.fb_interstitial_id));
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = mLayoutInflater.inflate(R.layout.continue_watch_recycler_item, parent,false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final MyViewHolder holder, final int position) {
        final CategoryDataModel model = watchList.get(position);

        // A null entry binds nothing. An exception while filling the views is printed instead of
        // escaping from the bind call.
        if (model != null){
            try{

                holder.videoName.setText(model.getVideoName());

                holder.duration.setText(model.getDuration());

                holder.likeCount.setText(model.getLikeCount());

                // Only the base address has its spaces turned into %20; the thumbnail path is
                // appended unchanged, so base "a b/" with thumb "t.jpg" loads "a%20b/t.jpg".
                Picasso.get().load(MainActivity.useThis.replaceAll(" ","%20")+model.getVideoThumb()).into(holder.videoThumb);

                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // The closure captured the position from this bind, so the stored index is
                        // the one the row had when it was last bound.
                        Position = position;

                        // every 15th play shows an interstitial first
                        if(SplashActivity.Counter == 14)
                        {
                            // Counter is static and the other adapters also change it, so taps on
                            // every screen add up. Starting from 0, fourteen taps play directly
                            // and raise it to 14; the fifteenth shows the ad, resets it to 0, and
                            // leaves playback to manageActions.
                            AdUtils.showFBIntrestitialAds(mContext,myAdsListner,"VideoHistory",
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
            }
            catch (Exception e){
                e.printStackTrace();
            }
        }

    }



    @Override
    public int getItemCount() {
        return  watchList.size();
    }

    private void getNextActivity(){
        // Plays the model's video URL as stored, with no base prefix, and titles the player with
        // the video name. Position must already be set because watchList is indexed by it.
        VideoInfo m_videoInfo = new VideoInfo(watchList.get(Position).getVideoUrl()).setTitle(watchList.get(Position).getVideoName());
        m_videoInfo.addOption(Option.create(4, "infbuf", 1L));
        m_videoInfo.addOption(Option.create(1, "multiple_requests", 1L));
        m_videoInfo.setShowTopBar(true);
        GiraffePlayer.play(mContext, m_videoInfo);
    }
    AdUtils.MyAdsListner myAdsListner = new AdUtils.MyAdsListner() {
        @Override
        public void onAdFailedToLoad(String named) {
            // Playback still goes ahead when no ad could be shown, because manageActions receives
            // the same tag.
            manageActions(named);
        }

        @Override
        public void onAdclosed(String nameToSend) {
            manageActions(nameToSend);
            // Runs after playback has been started, requesting a fresh interstitial for the next
            // time the counter reaches 14.
            AdUtils.loadFBIntrestitialAds(mContext,mContext.getResources().getString(R.string.fb_interstitial_id));
        }
    };

    private void manageActions(String nameAction) {
        Global.printLog("actionFor====","===="+nameAction);

        // Only the "VideoHistory" tag given in onBindViewHolder starts playback, matched without
        // regard to case. Null, blank or other tags are only logged.
        if( nameAction!=null && !nameAction.trim().isEmpty()){
            if(nameAction.equalsIgnoreCase("VideoHistory")){
                getNextActivity();
            }
        }
    }

    public  class MyViewHolder extends RecyclerView.ViewHolder  {


        ImageView videoThumb;
        TextView videoName,duration,likeCount;
        Button play;




        public MyViewHolder(@NonNull View itemView) {
            super(itemView);

            videoThumb = itemView.findViewById(R.id.preview);

            videoName = itemView.findViewById(R.id.video_name);
            duration = itemView.findViewById(R.id.duration);
            likeCount = itemView.findViewById(R.id.count);
            play = itemView.findViewById(R.id.play);




        }
    }


}
