/*
 * Shows a header row followed by related-video rows, each with a name, a view count, a thumbnail
 * and an overflow menu for share and download. Row 0 uses the zero_position_item layout and binds
 * nothing, so every later row r shows videoList item r-1, and the count is one more than the list
 * size. Taps on rows or play buttons go through the static SplashActivity.Counter gate and then
 * hand the chosen model to the host through onRecyclerItemClickListener.onItemClick instead of
 * playing here. Share and download likewise pass the built video URL back to that host.
 */
package com.example.urmie.funnyvideos.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.PopupMenu;
import androidx.recyclerview.widget.RecyclerView;

import com.example.urmie.funnyvideos.Activity.MainActivity;
import com.example.urmie.funnyvideos.Activity.SplashActivity;
import com.example.urmie.funnyvideos.Model.CategoryDataModel;
import com.example.urmie.funnyvideos.Model.DataMotel;
import com.example.urmie.funnyvideos.R;
import com.minetia.utils.AdUtils;
import com.minetia.utils.Global;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

import tcking.github.com.giraffeplayer2.DefaultPlayerListener;
import tcking.github.com.giraffeplayer2.GiraffePlayer;
import tcking.github.com.giraffeplayer2.PlayerListener;
import tcking.github.com.giraffeplayer2.VideoView;

public class RelatedAdapter extends RecyclerView.Adapter<RelatedAdapter.MyViewHolder>{

    private Context mContext;
    public LayoutInflater mLayoutInflater;
    private ArrayList<CategoryDataModel> videoList = new ArrayList<>();
    /**
     * Host callbacks for item, share and download. The click and menu paths call them without a
     * null check, so the constructor must receive a non-null listener.
     */
    public onRecyclerItemClickListener onRecyclerItemClickListener;
    /**
     * getItemViewType returns TYPE_VIDEO only for position 0; every other position is
     * TYPE_RELATED.
     */
    public static final int TYPE_VIDEO = 0;
    public static final int TYPE_RELATED = 1;
    public static String thhs = "" + DataMotel.addPadding(CategoryDataModel.av);
    int Position;

    public RelatedAdapter(Context context, ArrayList<CategoryDataModel> list,onRecyclerItemClickListener l){
        this.mContext = context;
        mLayoutInflater = LayoutInflater.from(context);
        videoList = list;
        onRecyclerItemClickListener = l;
        AdUtils.loadFBIntrestitialAds(mContext,mContext.getResources().getString(R.string.fb_interstitial_id));

    }


    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = null;
        // getItemViewType only yields these two values, so one of the two layouts is always
        // chosen.
        switch (viewType) {
            case TYPE_VIDEO:
                view = mLayoutInflater.inflate(R.layout.zero_position_item, parent,false);
                break;
            case TYPE_RELATED:
                view = mLayoutInflater.inflate(R.layout.related_recycler_item, parent,false);
                break;
        }


        return new MyViewHolder(view);
    }

    @Override
    public int getItemViewType(int position) {

        if(position == 0){
            return TYPE_VIDEO;
        }else{
            return TYPE_RELATED;
        }

    }

    @Override
    public void onBindViewHolder(@NonNull final MyViewHolder myViewHolder, int position) {
        switch (getItemViewType(position)) {
            case TYPE_VIDEO:
                // The header row has no model, so nothing is bound for it.
                break;
            case TYPE_RELATED:
                // position 0 is the header row, so list items are shifted by one
                final CategoryDataModel model = videoList.get(position - 1);
                if (model != null){
                    try{
                        // The base has its spaces replaced and the video URL is appended as is.
                        // This string is kept final so the menu listener below can pass it to the
                        // share and download callbacks.
                        final String videoUri = MainActivity.useThis.replaceAll(" ","%20")+model.getVideoUrl();
                        myViewHolder.videoName.setText(model.getVideoName());

                        // The count is followed by the word views, so a count of 12 shows "12
                        // views".
                        myViewHolder.viewCount.setText(model.getViewCount()+" views");

                        Picasso.get().load(MainActivity.useThis.replaceAll(" ","%20")+model.getVideoThumb()).into(myViewHolder.videoThumb);

                        // A new listener is attached on every bind, so the menu always uses the
                        // videoUri of the model currently shown in this holder.
                        myViewHolder.menu.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {

                                PopupMenu popupMenu = new PopupMenu(mContext,myViewHolder.menu);
                                popupMenu.inflate(R.menu.recycler_menu);
                                popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                                    @Override
                                    public boolean onMenuItemClick(MenuItem item) {

                                        switch (item.getItemId()){
                                            case R.id.share:
                                                 onRecyclerItemClickListener.onShareClick(videoUri);
                                                break;
                                            case R.id.download:
                                                onRecyclerItemClickListener.onDownloadClick(videoUri);
                                                break;
                                        }

                                        // Returning false tells PopupMenu the click was not
                                        // consumed; the share or download callback has already run
                                        // by this point.
                                        return false;
                                    }
                                });

                                popupMenu.show();
                            }
                        });

                    }
                    catch (Exception e){
                        e.printStackTrace();
                    }
                }
                break;
        }
    }


    @Override
    public int getItemCount() {
        // The extra row is the header at position 0, so three videos give four rows: the header at
        // 0 and related rows at 1 to 3.
        return videoList.size()+1;
    }

    private void getNextActivity(){
        // Skips the header at 0 and the -1 that getAdapterPosition returns for a row without a
        // position; Position 3 passes videoList.get(2) to the host.
        if(Position > 0 ) {
            onRecyclerItemClickListener.onItemClick(videoList.get(Position - 1));
        }
    }

    AdUtils.MyAdsListner myAdsListner = new AdUtils.MyAdsListner() {
        @Override
        public void onAdFailedToLoad(String named) {
            // Even when no ad could be shown, the host still receives the item through
            // manageActions.
            manageActions(named);
        }

        @Override
        public void onAdclosed(String nameToSend) {
            manageActions(nameToSend);
            // Requests the next interstitial once the host has been given the item.
            AdUtils.loadFBIntrestitialAds(mContext,mContext.getResources().getString(R.string.fb_interstitial_id));
        }
    };

    private void manageActions(String nameAction) {
        Global.printLog("actionFor====","===="+nameAction);

        if( nameAction!=null && !nameAction.trim().isEmpty()){
            // The tag is compared without regard to case; only "ImageVideodone" leads on to
            // getNextActivity.
            if(nameAction.equalsIgnoreCase("ImageVideodone")){
                getNextActivity();
            }
        }
    }

    public class MyViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {


        /**
         * Set only when the inflated layout contains a video_view id; otherwise it stays null.
         */
        private VideoView mVideoView;
        ImageView videoThumb,menu;
        TextView videoName,viewCount;
        Button play;




        public MyViewHolder(@NonNull View itemView) {
            super(itemView);

            videoThumb = itemView.findViewById(R.id.preview);
            videoName = itemView.findViewById(R.id.video_name);
            viewCount = itemView.findViewById(R.id.view_count);
            play = itemView.findViewById(R.id.play);
            menu = itemView.findViewById(R.id.optionmenu);

            mVideoView = itemView.findViewById(R.id.video_view);
            // The two layouts hold different views, so the player view and the play button are
            // used only if findViewById found them.
            if (mVideoView != null) {
                mVideoView.setPlayerListener(playerListener);
            }

            if(play != null) {

                play.setOnClickListener(this);


            }
            // The holder itself listens to both the row and its play button, and onClick checks
            // which of the two fired.
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            if(v == itemView || v == play){

                // Starting from 0, fourteen taps go straight to the host and raise the counter to
                // 14; the fifteenth shows the ad, resets it, and the host is called from
                // manageActions.
                Position = getAdapterPosition();
                // every 15th play shows an interstitial first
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
        }
    }

    /**
     * Shows a toast with the video URI when a player starts preparing and when playback completes.
     * It is attached only to holders that found a video_view.
     */
    private PlayerListener playerListener = new DefaultPlayerListener() {
        @Override
        public void onCompletion(GiraffePlayer player) {
            Toast.makeText(mContext, "play completion:" + player.getVideoInfo().getUri(), Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onPreparing(GiraffePlayer player) {
            Toast.makeText(mContext, "start playing:" + player.getVideoInfo().getUri(), Toast.LENGTH_SHORT).show();
        }
    };

    /**
     * Implemented by the host screen: onItemClick gets the tapped model, and the share and
     * download callbacks get the encoded video URL built at bind time.
     */
    public interface onRecyclerItemClickListener {
        void onItemClick(CategoryDataModel model);

        void onShareClick(String videoUri);

        void onDownloadClick(String videoUri);
    }
}
