/*
 * Lists downloaded mp4 videos in a two-column grid. onCreate binds the views and the toolbar,
 * requests a Facebook native ad, and logs a MyDownloads analytics event. It then sets the grid
 * layout and decoration and scans a fixed folder on external storage. The matching file paths go
 * to DownloadsAdapter together with this activity, and the Up arrow closes the screen.
 */
package com.example.urmie.funnyvideos.Activity;

import android.app.Activity;
import android.os.Bundle;
import android.os.Environment;
import android.view.MenuItem;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.example.urmie.funnyvideos.Adapter.DownloadsAdapter;
import com.example.urmie.funnyvideos.Helper.GridViewDecorationClass;
import com.example.urmie.funnyvideos.R;
import com.facebook.ads.NativeAdLayout;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.minetia.utils.AdUtils;

import java.io.File;
import java.util.ArrayList;

public class MyDownloadsActivity extends AppCompatActivity {

    Toolbar toolbar;
    private RecyclerView mVideosRecyclerView;
    private DownloadsAdapter downloadsAdapter;
    Activity activity;
    NestedScrollView nestedScrollView;
    private int position;
    LinearLayout lnrNative;
    NativeAdLayout nativeAdContainer; // fb
    ArrayList<String> myDownlodsList = new ArrayList<>();
    private FirebaseAnalytics mFirebaseAnalytics;
    /**
     * This also installs the toolbar as the action bar and turns on the Up arrow.
     * getSupportActionBar returns the toolbar-backed bar only after setSupportActionBar, so the
     * order matters.
     */
    public void FindViewById(){
        toolbar = findViewById(R.id.toolbar);
        mVideosRecyclerView= findViewById(R.id.video_recyclerview);
        nativeAdContainer = findViewById(R.id.native_ad_container);
        lnrNative = findViewById(R.id.lnr_native);
        nestedScrollView = findViewById(R.id.nestedScroll);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // android.R.id.home is the Up arrow enabled in FindViewById.
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Rebuilds the list on each call from a folder under the external storage root. If that folder
     * does not exist, nothing changes and no adapter is set.
     */
    public void getAllDownloads(){
        try {
            String path = Environment.getExternalStorageDirectory().toString() + "/God Video Status";
            File downloadedFiles = new File(path);
            if (downloadedFiles.exists()) {
                try {

                    // The list is cleared first so that a repeat call does not duplicate entries.
                    myDownlodsList.clear();

                    // listFiles returns null when the path is not a readable directory.
                    if (downloadedFiles.listFiles() != null) {
                        for (File file : downloadedFiles.listFiles()) {
                            String fileName = file.toString();
                            // The whole path is split on dots and only the last piece is compared,
                            // ignoring case. For example, "x/clip.MP4" matches, while
                            // "x/clip.mp4.part" ends in "part" and does not. A name with no dot
                            // leaves a last piece that still contains a slash, so it can never
                            // equal mp4.
                            String[] split = fileName.split("\\.");
                            if (split[split.length - 1].equalsIgnoreCase("mp4")) {
                                myDownlodsList.add(file.getAbsolutePath());

                            }
                        }
                    }
                    // With no matches no adapter is set, so the grid stays blank.
                    if (myDownlodsList.size() > 0) {
                        downloadsAdapter = new DownloadsAdapter(MyDownloadsActivity.this, myDownlodsList,activity);
                        mVideosRecyclerView.setAdapter(downloadsAdapter);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_downloads);

        /*******************Fire Base Event*****************/
        try {
            // activity is set before FindViewById; getAllDownloads later passes it to
            // DownloadsAdapter.
            activity = this;
            mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
            FindViewById();
        }catch (Exception e){
            e.printStackTrace();
        }

        /*********************** Native ADS *********************/
        try {
            AdUtils.showFBNativeAds(MyDownloadsActivity.this, nativeAdContainer, lnrNative, getResources().getString(R.string.fb_native_id), getResources().getString(R.string.font_med), getResources().getString(R.string.font_reg));
        }catch (Exception e){
            e.printStackTrace();
        }

        try {

            /****************** Firebase ****************/
            Bundle bundle = new Bundle();
            bundle.putString(FirebaseAnalytics.Param.ITEM_ID, "MyDownloads");
            mFirebaseAnalytics.logEvent("MyDownloads", bundle);
            toolbar.setTitle("My Downloads");

            // The layout manager and decoration are set before getAllDownloads attaches the
            // adapter. The decoration is added only here, because every addItemDecoration call
            // stacks another one.
            mVideosRecyclerView.setLayoutManager(new GridLayoutManager(this, 2));
            mVideosRecyclerView.addItemDecoration(new GridViewDecorationClass(15, 2));
            getAllDownloads();

        }catch (Exception e){
            e.printStackTrace();
        }
    }

}
