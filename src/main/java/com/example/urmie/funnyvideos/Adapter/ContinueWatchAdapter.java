/*
 * Lists partly watched videos read from ContinueDB and resumes one in PlayerActivity. The
 * constructor copies every readable cursor row into continueWatches once, so the list shows the
 * database as it was when the adapter was built. Each row shows name, duration, likes and a
 * Picasso thumbnail. A tap on the row or its play button stores getAdapterPosition in Position,
 * then either starts the player at once or, when the static SplashActivity.Counter has reached 14,
 * shows an interstitial tagged "VideoRecent" whose callbacks route through manageActions to
 * getNextActivity. The player receives a VideoInfo, the row id and the saved position parsed to an
 * int.
 */
package com.example.urmie.funnyvideos.Adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.example.urmie.funnyvideos.Activity.MainActivity;
import com.example.urmie.funnyvideos.Activity.PlayerActivity;
import com.example.urmie.funnyvideos.Activity.SplashActivity;
import com.example.urmie.funnyvideos.Database.ContinueDB;
import com.example.urmie.funnyvideos.Model.ContinueWatchModel;
import com.example.urmie.funnyvideos.R;
import com.minetia.utils.Global;
import com.minetia.utils.AdUtils;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

import tcking.github.com.giraffeplayer2.Option;
import tcking.github.com.giraffeplayer2.VideoInfo;

public class ContinueWatchAdapter extends RecyclerView.Adapter<ContinueWatchAdapter.MyViewHolder> {

    private Context mContext;
    private LayoutInflater mLayoutInflater;
    private ArrayList<ContinueWatchModel> continueWatches = new ArrayList<ContinueWatchModel>();
    private ContinueDB mContinueDB;
    Activity activity;
    /**
     * Row chosen by the last tap; getNextActivity reads it, possibly only after the ad closes.
     */
    int Position;


    /**
     * Both callbacks open the chosen video, so a failed ad load still plays it. Only a closed ad
     * triggers a request for a new one.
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

    public ContinueWatchAdapter(Context context, Activity activity) {

        this.mContext = context;
        this.mLayoutInflater = LayoutInflater.from(mContext);
        this.activity = activity;

        // Requests an interstitial before any tap reaches the counter threshold.
        AdUtils.loadFBIntrestitialAds(mContext, mContext.getResources().getString(R.string.fb_interstitial_id));
        try {
            // All database work sits in this try, so a failure to open or query leaves
            // continueWatches empty or partly filled. getItemCount then reports that size instead
            // of the adapter crashing.
            mContinueDB = new ContinueDB(mContext);
            mContinueDB.open();
            Cursor cursor = mContinueDB.getContinueData();
            Global.printLog("cursor=== ", "==" + cursor);
            if (cursor != null) {
                try {
                    Global.printLog("cursor=== ", "moveToFirst==" + cursor.moveToFirst());
                    // moveToFirst is called again so the loop starts on the first row; false means
                    // an empty result, and no rows are added.
                    if (cursor.moveToFirst()) {

                        do {
                            // Each row is read in its own try, so a row whose read throws is
                            // skipped and the loop moves on to the next one.
                            try {
                                cursor.getInt(cursor
                                        .getColumnIndex("id"));
                                String unique_id = cursor.getString(cursor
                                        .getColumnIndex("uniq_id"));
                                final String name = cursor.getString(cursor
                                        .getColumnIndex("video_name"));
                                String thumb = cursor.getString(cursor
                                        .getColumnIndex("video_thumb"));
                                String url = cursor.getString(cursor
                                        .getColumnIndex("video_url"));
                                String likes = cursor.getString(cursor
                                        .getColumnIndex("likes"));
                                String duration = cursor.getString(cursor
                                        .getColumnIndex("duration"));
                                String current_time = cursor.getString(cursor
                                        .getColumnIndex("current_duration"));

                                // Values go to the model in the order unique id, name, thumb, URL,
                                // likes, total duration, saved position; getNextActivity later
                                // reads getId and getCurrentDuration back from it.
                                continueWatches.add(new ContinueWatchModel(unique_id, name, thumb, url, likes, duration, current_time));

                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } while (cursor.moveToNext());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    // The cursor is released in finally whether the loop finished or threw.
                    cursor.close();
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Builds the player request for the row at Position. Any exception, including a bad index or
     * an unparsable saved position, is printed, and no player starts.
     */
    private void getNextActivity() {
        try {
        // The VideoInfo carries the URL and title plus two player options and a visible top bar,
        // and travels to the player as an intent extra.
        VideoInfo info = new VideoInfo(continueWatches.get(Position).getVideoUrl()).setTitle(continueWatches.get(Position).getVideoName())
                .addOption(Option.create(4, "infbuf", 1L))
                .addOption(Option.create(1, "multiple_requests", 1L))
                .setShowTopBar(true);

        Intent intent = new Intent(mContext, PlayerActivity.class);
        // NEW_TASK lets startActivity succeed when mContext is not an Activity context.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("videoInfo", info);
        intent.putExtra("id", continueWatches.get(Position).getId());
        // The saved position is stored as text and parsed here; e.g. "42000" becomes the int
        // 42000, while null or "42.5" throws and aborts the launch.
        intent.putExtra("duration", Integer.parseInt(continueWatches.get(Position).getCurrentDuration()));

        mContext.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    private void manageActions(String actionFor) {
        Global.printLog("actionFor====", "====" + actionFor);
        // Only the tag "VideoRecent", in any letter case, starts the player; null, blank or other
        // tags end after logging.
        if (actionFor != null && !actionFor.trim().isEmpty()
                && actionFor.equalsIgnoreCase("VideoRecent")) {

            getNextActivity();

        } else if (actionFor != null && actionFor.trim().isEmpty()) {
            actionFor = "";
        }
    }

    /**
     * Does the same launch as getNextActivity but for an explicit index instead of Position, and
     * logs the saved position first.
     */
    private void openVideo(int pos) {
        try {
        VideoInfo info = new VideoInfo(continueWatches.get(pos).getVideoUrl()).setTitle(continueWatches.get(pos).getVideoName())
                .addOption(Option.create(4, "infbuf", 1L))
                .addOption(Option.create(1, "multiple_requests", 1L))
                .setShowTopBar(true);
        Log.d("---->", continueWatches.get(pos).getCurrentDuration());

        Intent intent = new Intent(mContext, PlayerActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("videoInfo", info);
        intent.putExtra("id", continueWatches.get(pos).getId());
        intent.putExtra("duration", Integer.parseInt(continueWatches.get(pos).getCurrentDuration()));
        mContext.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getItemCount() {
        return continueWatches.size();
    }

    /**
     * Returns true only when the connectivity service exists and its active network is both
     * available and connected. No active network gives false.
     */
    public boolean isConnected(Context context) {
        ConnectivityManager
                cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

        NetworkInfo netInfo = null;
        if (cm != null) {
            netInfo = cm.getActiveNetworkInfo();
        }
        return netInfo != null && netInfo.isAvailable() && netInfo.isConnected();
    }

    @Override
    public void onBindViewHolder(@NonNull final MyViewHolder holder, final int position) {
        // The duration label shows getDuration; the saved position is used only at launch.
        ContinueWatchModel model = continueWatches.get(position);

        if (model != null) {
            try {
                holder.videoName.setText(model.getVideoName());
                holder.duration.setText(model.getDuration());
                holder.count.setText(model.getLikes());

                // The thumbnail URL is the MainActivity.useThis prefix with spaces replaced by
                // %20, followed by the stored thumb unchanged.
                Picasso.get().load(MainActivity.useThis.replaceAll(" ", "%20") + model.getVideoThumb()).into(holder.videoThumb);

            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull final ViewGroup viewGroup, int viewType) {
        View view = mLayoutInflater.inflate(R.layout.continue_watch_recycler_item, viewGroup, false);
        return new MyViewHolder(view);
    }

    /**
     * The holder is its own click listener for the whole row and the play button, so both enter
     * the same gated onClick.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        TextView videoName, duration, count;
        ImageView videoThumb;
        Button play;

        public MyViewHolder(@NonNull View itemView) {
            super(itemView);

            videoName = itemView.findViewById(R.id.video_name);
            duration = itemView.findViewById(R.id.duration);
            count = itemView.findViewById(R.id.count);
            videoThumb = itemView.findViewById(R.id.preview);
            play = itemView.findViewById(R.id.play);

            itemView.setOnClickListener(this);
            play.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            try {
                // The identity check admits only the row and the play button; any other view does
                // nothing.
                if (v == itemView || v == play) {
                    // getAdapterPosition returns -1 when the holder has no current position;
                    // getNextActivity then fails inside its try, and nothing opens.
                    Position = getAdapterPosition();

                    // every 15th open shows an interstitial first
                    if (SplashActivity.Counter == 14) {
                        // At 14 the ad is shown and the counter is reset to 0 right away, so
                        // playback waits on the listener. From 13 the else branch plays directly
                        // and leaves 14.
                        AdUtils.showFBIntrestitialAds(mContext, myAdsListner, "VideoRecent", mContext.getResources().getString(R.string.font_med), mContext.getResources().getString(R.string.font_reg));
                        SplashActivity.Counter = 0;
                    } else {
                        SplashActivity.Counter = SplashActivity.Counter + 1;

                        getNextActivity();

                    }


                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
