/*
 * Activity that shows one in-house ad from ConstantKey.arrayListData on a full screen, moving
 * through the list one entry per launch. Any tap on the ad opens the app's store page. Close
 * returns the extras the activity was started with as its result. Back relaunches whichever screen
 * the launch flags name. The caller must supply extras and a non-empty list.
 */
package com.example.urmie.funnyvideos.AdUtils;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.RequiresApi;
import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.Glide;
import com.example.urmie.funnyvideos.Activity.PlayerActivity;
import com.example.urmie.funnyvideos.Activity.VideoActivity;
import com.example.urmie.funnyvideos.Model.CategoryDataModel;
import com.example.urmie.funnyvideos.R;

import java.util.ArrayList;

import tcking.github.com.giraffeplayer2.GiraffePlayer;
import tcking.github.com.giraffeplayer2.VideoInfo;

public class FullScreenAds extends AppCompatActivity implements View.OnClickListener {

    private AdsDetail adsDetail;
    /**
     * Taken from the launch extras (0 if absent) and returned unchanged by both the store-tap and
     * close paths.
     */
    private int resultCode;

    private String id, duartion;
    private VideoInfo videoInfo, latestVideoInfo;
    private ArrayList<CategoryDataModel> videoList = new ArrayList<>();
    private int position;
    /**
     * These are set only in onCreate from getBoolean, which yields false for a missing key, so
     * they are non-null by the time onBackPressed unboxes them.
     */
    private Boolean videoActivity, playerActivity, latestVideo;

    @Override
    public void onBackPressed() {
        // super finishes this activity first, then the chosen screen is started on top.
        super.onBackPressed();
        // The flags are checked in order and only the first true one is acted on; if none is set,
        // back just closes.
        if(videoActivity) {
            Intent i = new Intent(getApplicationContext(), VideoActivity.class);
            i.putExtra("arraylist", videoList);
            i.putExtra("position", position);
            startActivity(i);
        }else if(playerActivity) {
            Intent i = new Intent(getApplicationContext(), PlayerActivity.class);
            i.putExtra("id", id);
            i.putExtra("duration", duartion);
            i.putExtra("videoInfo", videoInfo);
            startActivity(i);
        }else if(latestVideo) {
            GiraffePlayer.play(getApplicationContext(), latestVideoInfo);
        }
    }

    @Override
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR2)
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_full_screen_ads);

        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        // getExtras() must not be null here or this line throws.
        videoActivity = getIntent().getExtras().getBoolean("videoActivity");
        playerActivity = getIntent().getExtras().getBoolean("playerActivity");
        latestVideo = getIntent().getExtras().getBoolean("latestvideo");
        // Absent extras leave these null, and they are handed back as null on Close or Back.
        videoList = (ArrayList<CategoryDataModel>) getIntent().getSerializableExtra("arraylist");
        position = getIntent().getIntExtra("position", 0);
        videoInfo = getIntent().getParcelableExtra("videoInfo");
        latestVideoInfo = getIntent().getParcelableExtra("__video_info__");
        id = getIntent().getStringExtra("id");
        duartion = getIntent().getStringExtra("duration");

        try {
            Bundle extras = getIntent().getExtras();
            if (extras != null) {
                resultCode = extras.getInt("resultCode", 0);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        // Shows the entry at fullScreenAdIndex, then advances it and wraps to 0 after the last.
        // With 3 entries the order is 0, 1, 2, 0. The list is rebuilt before each show and may
        // have shrunk since the last one, so an index past its end starts over at 0. The list
        // must be non-empty or get throws.
        if (AdsConfig.fullScreenAdIndex >= ConstantKey.arrayListData.size()) {
            AdsConfig.fullScreenAdIndex = 0;
        }
        adsDetail = ConstantKey.arrayListData.get(AdsConfig.fullScreenAdIndex);
        // With a single entry, (0 + 1) > 0 is true, so the index stays at 0 and the same ad
        // repeats.
        if ((AdsConfig.fullScreenAdIndex + 1) > ConstantKey.arrayListData.size() - 1) {
            AdsConfig.fullScreenAdIndex = 0;
        } else {
            AdsConfig.fullScreenAdIndex += 1;
        }


        // The root view and every element of the ad share one click handler, so a tap anywhere
        // opens the store page.
        findViewById(R.id.rootView).setOnClickListener(this);
        ImageView imgAppIcon = findViewById(R.id.imgAppIcon);
        imgAppIcon.setOnClickListener(this);
        TextView txtAppName = findViewById(R.id.txtAppName);
        txtAppName.setOnClickListener(this);
        ImageView imgAppBanner = findViewById(R.id.imgAppBanner);
        imgAppBanner.setOnClickListener(this);
        TextView txtRating = findViewById(R.id.txtRating);
        txtRating.setOnClickListener(this);
        TextView txtInstalls = findViewById(R.id.txtInstalls);
        txtInstalls.setOnClickListener(this);
        TextView txtDescription1 = findViewById(R.id.txtDescription1);
        txtDescription1.setOnClickListener(this);
        TextView txtDescription2 = findViewById(R.id.txtDescription2);
        txtDescription2.setOnClickListener(this);

        findViewById(R.id.btnClose).setOnClickListener(this);


        if (adsDetail != null) {

            Glide.with(this)
                    .load(adsDetail.app_icon)
                    .into(imgAppIcon);

            txtAppName.setText(adsDetail.app_name);
            Glide.with(this)
                    .load(adsDetail.banner)
                    .into(imgAppBanner);
            txtRating.setText(adsDetail.rating);
            txtInstalls.setText(adsDetail.download);
            // Splits on every '.', so only the first two sentences are used. A description with no
            // '.' fills the first line and hides the second.
            String[] arr_p = adsDetail.description.split("\\.");


            // For example "Fun app. Great. Try it" gives "Fun app" and " Great", with the leading
            // space kept. ".Hi" gives an empty first part, which hides line one. A description of
            // only "." splits to an empty array, so the loop never runs and both lines keep their
            // layout text.
            if (arr_p.length == 1) {
                txtDescription1.setText(arr_p[0]);
                txtDescription2.setVisibility(View.GONE);
            } else {
                // Every pass after the first reads index 1 again, so the result is the same as
                // handling indices 0 and 1 once.
                for (int i = 0; i < arr_p.length; i++) {
                    if (i == 0) {
                        if (!arr_p[0].isEmpty())
                            txtDescription1.setText(arr_p[0]);
                        else
                            txtDescription1.setVisibility(View.GONE);
                    } else {
                        if (!arr_p[1].isEmpty())
                            txtDescription2.setText(arr_p[1]);
                        else
                            txtDescription2.setVisibility(View.GONE);
                    }
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.imgAppIcon:
            case R.id.txtAppName:
            case R.id.imgAppBanner:
            case R.id.txtRating:
            case R.id.txtInstalls:
            case R.id.txtDescription1:
            case R.id.txtDescription2:
            case R.id.rootView:
                // Only a null list stops the tap; otherwise the ad chosen in onCreate is opened.
                if (ConstantKey.arrayListData == null) {
                    return;
                }
                // Appends the ad's app_package to APP_BASE_URL, so package "com.foo" opens that
                // app's store page.
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(ConstantKey.APP_BASE_URL + adsDetail.app_package)));
                // The result carries no data on this path, unlike Close.
                setResult(resultCode);
                break;
            case R.id.btnClose:
                // Close hands back every extra it received, so the caller can resume the video it
                // came from.
                Intent i = new Intent();
                i.putExtra("arraylist", videoList);
                i.putExtra("position", position);
                i.putExtra("id", id);
                i.putExtra("duration", duartion);
                i.putExtra("videoInfo", videoInfo);
                i.putExtra("__video_info__", latestVideoInfo);
                setResult(resultCode, i);
                break;
            default:
                // Any other view returns without finishing the activity.
                return;
        }
        // Both the store tap and Close end here, so the activity closes after either one.
        finish();
    }
}
