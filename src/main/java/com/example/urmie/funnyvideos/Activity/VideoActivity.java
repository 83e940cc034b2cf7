/*
 * Plays a chosen video from a list passed in the starting intent, and shows the same list below
 * the player so another row can be played in place. The first row of the list holds the player and
 * its like, share and download controls. update() copies a row's fields into the activity's
 * fields, which the click handlers, the download task and the player callbacks all read later. A
 * download or share first checks storage permission and, if it is missing, stores the video in
 * permissionVideo so onRequestPermissionsResult can pick the request up again. Player events write
 * finished videos to history and the stopping point to the continue table.
 */
package com.example.urmie.funnyvideos.Activity;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.example.urmie.funnyvideos.Adapter.RelatedAdapter;
import com.example.urmie.funnyvideos.Database.ContinueDB;
import com.example.urmie.funnyvideos.Database.HistoryDB;
import com.example.urmie.funnyvideos.Database.LikeDB;
import com.example.urmie.funnyvideos.Firebase.util.NotificationUtils;
import com.example.urmie.funnyvideos.Model.CategoryDataModel;
import com.example.urmie.funnyvideos.R;
import com.minetia.utils.Global;
import com.facebook.ads.NativeAdLayout;
import com.minetia.utils.AdUtils;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.ref.WeakReference;
import java.net.URL;
import java.net.URLConnection;
import java.text.DecimalFormat;
import java.util.ArrayList;

import tcking.github.com.giraffeplayer2.GiraffePlayer;
import tcking.github.com.giraffeplayer2.Option;
import tcking.github.com.giraffeplayer2.PlayerListener;
import tcking.github.com.giraffeplayer2.PlayerManager;
import tcking.github.com.giraffeplayer2.VideoView;

import tv.danmaku.ijk.media.player.IjkTimedText;

/**
 * Handles the three control clicks itself and receives row clicks, downloads and shares from
 * RelatedAdapter. It owns three database helpers opened in onCreate.
 */
public class VideoActivity extends BaseActivity implements View.OnClickListener, RelatedAdapter.onRecyclerItemClickListener {

    /**
     * The player found in the first row once the list is laid out; it stays null until then, and
     * the scroll listener checks for that.
     */
    private VideoView videoView;

    //widget
    private LinearLayout mLike, mShare, mDownload;
    /**
     * These views live inside the first list row, not in the activity layout, so they are null
     * until FindViewById runs after the first layout pass.
     */
    private TextView mVideoName, mViewCount, mLikeCount;
    private ImageView mLikeImageview, mDownloadImg;
    private VideoView mVideoView;

    //array
    private RelatedAdapter mRelatedAdapter;
    private RecyclerView mRelatedRecyclerView;

    //db
    private LikeDB mLikeDB;
    private ContinueDB mContinueDB;
    private HistoryDB mHistoryDB;

    /**
     * Fields of the video now playing, set by update(); videoUri is the full request address, and
     * its last path segment is the local file name.
     */
    private String id, categoryName, videoName, videoThumb, videoUri, duration;
    /** The video whose download or share waits for the storage permission. */
    private String permissionVideo;
    public static int vr = 77;
    /**
     * Static, so the counts are shared by every instance of this activity, and a second instance
     * overwrites the first one's values.
     */
    private static long viewCount, likeCount;
    NativeAdLayout nativeBannerAdContainer;

    LinearLayout lnrAd;
private TextView mDTxt;
    /**
     * Replaced in onCreate by the list from the intent; the adapter is built on that same list
     * object.
     */
    private ArrayList<CategoryDataModel> videoList = new ArrayList<>();

    private int position;
    private int recyclerView_xy[] = new int[2];

    /**
     * The like count is raised and shown here on the device only; the arguments play no part in
     * the result.
     */
    private void callLikeApi(final String id, final String video_id) {
        try {
           likeCount=likeCount+1;
           mLikeCount.setText(coolNumberFormat(likeCount) + " likes");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows one more view than the row carries, without storing it in viewCount, so a repeat call
     * shows the same number.
     */
    private void callViewApi(final String id, final String video_id) {
        try {
          
            mViewCount.setText( coolNumberFormat(viewCount+1)+" views");

            Global.printLog("==========>>","onResponse");


        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Picks a power of 1000 from the logarithm and appends its letter. For example, 1500 gives exp
     * 1 and "1.5k", and 2,300,000 gives exp 2 and "2.3M". Anything under 1000, negatives included,
     * comes back unchanged.
     */
    public static String coolNumberFormat(long count) {
        if (count < 1000) return "" + count;
        int exp = (int) (Math.log(count) / Math.log(1000));
        return String.format("%s%c",
                new DecimalFormat("0.#").format(count / Math.pow(1000, exp)),
                "kMBTPE".charAt(exp - 1));
    }

    /**
     * The most recent progress dialog, kept in a field so the okay button's listener can close it.
     */
    AlertDialog alertDialog = null;

    /**
     * Saves the video into the shared folder, showing a progress dialog. If boolDownload is true,
     * the task shares the file once it finishes. Without permission the request is parked in
     * permissionVideo and resumed from onRequestPermissionsResult.
     */
    public void Download(String url, Boolean boolDownload) {
        try {

            if (!isStoragePermissionGranted(boolDownload))
            {
                permissionVideo = url;
                return;
            }
            // The file name is the last path segment, so two videos whose addresses end in the
            // same segment map to the same local file.
            String  fileName = url.substring(url.lastIndexOf('/') + 1, url.length());
            File file = new File(getFolder(), fileName);
            // An existing file counts as downloaded. A failed copy deletes its file, so only
            // finished copies are found here.
            if (file.exists()) {
                Toast.makeText(VideoActivity.this, "Already downloaded!", Toast.LENGTH_SHORT).show();

            } else {

                AlertDialog.Builder mBuilder = new AlertDialog.Builder(VideoActivity.this);
                View mView = getLayoutInflater().inflate(R.layout.dialog_download_progress, null);
                TextView tv_title = mView.findViewById(R.id.tv_title);
                TextView tv_okay = mView.findViewById(R.id.tv_okay);
                TextView mTxtPer = mView.findViewById(R.id.tv_progress);
                TextView mTxtDown = mView.findViewById(R.id.tv_downloading);
                ProgressBar progressBar = mView.findViewById(R.id.progress);

                NativeAdLayout native_ad_container = mView.findViewById(R.id.native_ad_container);
                LinearLayout lnr_native = mView.findViewById(R.id.lnr_native);
                AdUtils.showFBNativeAds(getApplicationContext(), native_ad_container, lnr_native, getResources().getString(R.string.fb_native_id), getResources().getString(R.string.font_med), getResources().getString(R.string.font_reg));

                mTxtDown.setVisibility(View.VISIBLE);
                mTxtPer.setVisibility(View.VISIBLE);
                progressBar.setVisibility(View.VISIBLE);

                //------------------------------------------------------------------------------
                DownloadFile downloadFile = new DownloadFile(url, String.valueOf(boolDownload), progressBar, mTxtPer, mTxtDown, tv_okay);
                // The task starts before the dialog is created and assigned, which is why the okay
                // listener checks alertDialog for null.
                downloadFile.execute();
                tv_okay.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        try {
                            if (alertDialog != null) {
                                if (alertDialog.isShowing()) {
                                    alertDialog.dismiss();
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });

                mBuilder.setView(mView);
                // The dialog cannot be cancelled, so the okay button is its only way out;
                // onPostExecute makes that button visible.
                mBuilder.setCancelable(false);
                alertDialog = mBuilder.create();
                alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                // Showing a dialog on a finishing activity would throw, so it is skipped then.
                if (!isFinishing()) {
                    alertDialog.show();
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Binds the control views from the given row view. It must run before update() or any click
     * listener is set, since they all use these fields.
     */
    public void FindViewById(View mView) {
        try {

            mLike = mView.findViewById(R.id.like);
            mShare = mView.findViewById(R.id.share);
            mDownload = mView.findViewById(R.id.download);

            mVideoName = mView.findViewById(R.id.video_name);
            mViewCount = mView.findViewById(R.id.view_count);
            mLikeCount = mView.findViewById(R.id.like_count);
            mLikeImageview = mView.findViewById(R.id.like_image);
            mDownloadImg = mView.findViewById(R.id.download_img);
            mVideoView = mView.findViewById(R.id.video_view);
            mDTxt=mView.findViewById(R.id.d_text);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Copies one video to the shared folder off the main thread, posts progress into the dialog,
     * then scans and optionally shares the file. The views are held weakly so the task does not
     * keep the dialog alive.
     */
    private class DownloadFile extends AsyncTask<String, String, String> {
        private WeakReference<TextView> mTxtPer;
        private WeakReference<ProgressBar> progressBar;
        private WeakReference<TextView> tvOkay;
        private WeakReference<TextView> tvDownloading;
        private boolean isShare;
        private String videoUrl;
        private String fileName = "";

        public DownloadFile(String vUrl, String share, ProgressBar pBar, TextView mTxtPer, TextView mTxtDown, TextView okay) {
            try {
                this.mTxtPer = new WeakReference<>(mTxtPer);
                this.tvOkay = new WeakReference<>(okay);
                this.tvDownloading = new WeakReference<>(mTxtDown);
                this.progressBar = new WeakReference<>(pBar);
                // Spaces are encoded for the request only; the file name is taken from vUrl as in
                // Download(), Share() and update(), so all of them look for the same file.
                this.videoUrl = vUrl.replaceAll(" ", "%20");
                // parseBoolean is true only for "true" in any case; Download passes String.valueOf
                // of its flag.
                this.isShare = Boolean.parseBoolean(share);
                Global.printLog("videoUrl===", "====" + videoUrl);
                Global.printLog("isShare===", "====" + share);
                fileName = vUrl.substring(vUrl.lastIndexOf('/') + 1, vUrl.length());
                Global.printLog("fileName===", "====" + fileName);
            } catch (Exception e) {
                e.printStackTrace();
            }

        }

        @Override
        protected String doInBackground(String... f_url) {
            int count;
            InputStream input = null;
            OutputStream output = null;
            try {
                // The length comes from this first connection; the bytes are read through a second
                // stream opened by url.openStream().
                URL url = new URL(videoUrl.replaceAll(" ", "%20"));
                URLConnection connection = url.openConnection();
                connection.connect();

                // getContentLength() returns -1 when the server sends no length, and then no
                // progress is published.
                int fileLength = connection.getContentLength();

                // download the file
                input = new BufferedInputStream(url.openStream(), 8192);


                File f = new File(getFolder(), fileName);

                //Output stream
                output = new FileOutputStream(f);

                // Reads in 1 KB chunks through an 8 KB buffered stream.
                byte data[] = new byte[1024];
                long total = 0;

                while ((count = input.read(data)) != -1) {
                    total += count;
                    // publishing the progress....
                    if (fileLength > 0) {
                        // The product is a long, so it cannot overflow: 512,000 bytes of 1,024,000
                        // gives 51,200,000 / 1,024,000 = 50.
                        publishProgress("" + (int) ((total * 100) / fileLength));
                    }
                    output.write(data, 0, count);
                }

                output.flush();
                output.close();
                input.close();
                // Runs only after a full copy, marking the download icon blue when the current
                // video is the one downloaded.
                runOnUiThread(new Runnable() {
                    public void run() {
                        try {
                            // Compares the current video's file name, so a finished download for a
                            // row that is not playing leaves the icon alone.
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && videoUri.substring(videoUri.lastIndexOf('/') + 1).equals(fileName)) {
                                mDownloadImg.setColorFilter(getColor(R.color.colorBlue));
                                mDTxt.setTextColor(getColor(R.color.colorBlue));
                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });

                // This text is shown in the dialog by onPostExecute.
                return "Downloaded at: " + f;

            } catch (Exception e) {
                e.printStackTrace();
                Global.printLog("Error: ", e.getMessage());
                try {
                    if (output != null) {
                        output.close();
                        // A copy cut short is not kept, or it would pass as downloaded.
                        new File(getFolder(), fileName).delete();
                    }
                    if (input != null) input.close();
                } catch (Exception closeError) {
                    closeError.printStackTrace();
                }
            }

            // Reached on any exception, after the partial file is deleted.
            return "Something went wrong";
        }

        @Override
        protected void onProgressUpdate(String... progress) {

            try {
                if (!NotificationUtils.isAppIsInBackground(VideoActivity.this)) {
                    // Progress arrives as a string percentage and is parsed back to an int for
                    // both the bar and the label.
                    progressBar.get().setProgress(Integer.parseInt(progress[0]));
                    mTxtPer.get().setText(Integer.parseInt(progress[0]) + "%");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        protected void onPostExecute(String message) {
            try {
                File file = new File(getFolder(), fileName);
                // A failed copy leaves no file, so only a complete one is scanned.
                if (file.exists()) {
                    scanMedia(file);
                }

                // Set when the download came from a share, so the finished file goes straight to
                // the chooser.
                if (isShare) {
                    if (file.exists()) {
                        shareVideo(file);
                    }
                }

                // Any null weak reference here throws, and the catch leaves the dialog as it was.
                tvOkay.get().setVisibility(View.VISIBLE);
                tvDownloading.get().setText(message);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        protected void onPreExecute() {
            try {
                if (!NotificationUtils.isAppIsInBackground(VideoActivity.this)) {
                    progressBar.get().setProgress(0);
                    mTxtPer.get().setText("0%");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            super.onPreExecute();
        }
    }

    /**
     * Every download, share and status check resolves file names against this folder on external
     * storage, and it is created on first use.
     */
    private File getFolder() {
        File folder = new File(Environment.getExternalStorageDirectory(), "God Video Status");
        if (!folder.exists()) {
            folder.mkdirs();
        }
        return folder;
    }

    /**
     * Asks the media scanner to index the new file so other apps can see it.
     */
    private void scanMedia(File file) {
        try {
            Uri contentUri = Uri.fromFile(file);
            Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, contentUri);
            sendBroadcast(mediaScanIntent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Shares the local copy if one exists; otherwise it downloads with sharing turned on, and the
     * task opens the chooser when the copy finishes.
     */
    public void Share(String video) {

        try {
            // Passing true means a denied request comes back with code 1, which resumes as
            // Download(permissionVideo, true), a download that shares.
            if (!isStoragePermissionGranted(true))
            {
                permissionVideo = video;
                return;
            }

            String fileName = video.substring(video.lastIndexOf('/') + 1, video.length());
            File file = new File(getFolder(), fileName);
            if (file.exists()) {
                shareVideo(file);
            } else {
                Download(video, true);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Exposes the file through FileProvider under the package name plus ".provider", and grants
     * the receiving app access to the URI through the intent flags.
     */
    private void shareVideo(File file) {
        if (file != null) {
            try {
                Uri apkURI = FileProvider.getUriForFile(VideoActivity.this, getApplicationContext()
                        .getPackageName() + ".provider", file);
                Intent intent = new Intent(Intent.ACTION_SEND);
                intent.setType("video/*");
                intent.putExtra(Intent.EXTRA_STREAM, apkURI);
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                this.startActivity(Intent.createChooser(intent, "Share video File"));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Returns true when both read and write access are granted, or always below Android 6, where
     * permissions are granted at install. Otherwise it asks for write access and returns false.
     * The request code records whether the pending action shares (1) or only downloads (2).
     */
    public boolean isStoragePermissionGranted(Boolean boolDownload) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE)
                    == PackageManager.PERMISSION_GRANTED &&
                    checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                            == PackageManager.PERMISSION_GRANTED
            ) {
                Log.v("PERMISSION_LOG", "Permission is granted");
                return true;
            } else {
                Log.v("PERMISSION_LOG", "Permission is revoked");
                if (boolDownload) {
                    ActivityCompat.requestPermissions(VideoActivity.this, new String[]{android.Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);

                } else {
                    ActivityCompat.requestPermissions(VideoActivity.this, new String[]{android.Manifest.permission.WRITE_EXTERNAL_STORAGE}, 2);

                }
                return false;
            }
        } else {
            Log.v("PERMISSION_LOG", "Permission is granted");
            return true;
        }

    }

    @Override
    public void onBackPressed() {
        // If the player manager consumes the press, the activity stays open.
        if (PlayerManager.getInstance().onBackPressed()) return;
        super.onBackPressed();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The current video is passed with sharing off, so a permission prompt here resumes
            // with code 2.
            case R.id.download:
                try {
                    Download(videoUri, false);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                break;
            case R.id.like:
                try {


                    // Toggles the stored like. Unliking lowers the count directly, and liking
                    // raises it through callLikeApi, so the shown count moves by one either way.
                    if (mLikeDB.isLiked(id)) {
                        mLikeDB.deletevalue(id);
                        likeCount = likeCount - 1;
                        mLikeCount.setText(coolNumberFormat(likeCount) + " likes");
                        mLikeImageview.setImageResource(R.drawable.like_video_icon);
                    } else {
                        mLikeDB.insertdata(id, true);
                        mLikeImageview.setImageResource(R.drawable.like_red);
                        callLikeApi(categoryName, id);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                break;
            case R.id.share:
                try {
                    Toast.makeText(VideoActivity.this, "share", Toast.LENGTH_SHORT).show();
                    // Goes through Share so a missing file is first downloaded and then shared.
                    Share(videoUri);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                break;
        }
    }


    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Forwards the change so the player manager can adjust the player to the new
        // configuration.
        PlayerManager.getInstance().onConfigurationChanged(newConfig);
    }



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            // Set on the default video info before any video is started, so every player created
            // afterwards gets the option.
            PlayerManager.getInstance().getDefaultVideoInfo().addOption(Option.create(1, "multiple_requests", 1L));
            setContentView(R.layout.activity_video);
            // Called after setContentView, since the base class builds the drawer on the views it
            // inflates.
            super.onCreateDrawer();
            nativeBannerAdContainer = findViewById(R.id.native_banner_ad_container);
            lnrAd = findViewById(R.id.lnr_ad);
            AdUtils.showFBNativeBannerAds(VideoActivity.this, nativeBannerAdContainer, lnrAd, getResources().getString(R.string.fb_native_banner_id), getResources().getString(R.string.font_med), getResources().getString(R.string.font_reg));
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {

            // Both extras are expected; position defaults to 0, and a missing list makes the get
            // below throw into the catch, leaving the screen empty.
            this.videoList = (ArrayList<CategoryDataModel>) getIntent().getSerializableExtra("arraylist");
            this.position = getIntent().getIntExtra("position", 0);
            mLikeDB = new LikeDB(VideoActivity.this);
            mLikeDB.open();

            mHistoryDB = new HistoryDB(VideoActivity.this);
            mHistoryDB.open();

            mContinueDB = new ContinueDB(VideoActivity.this);
            mContinueDB.open();

            // The list's first row is the player header; the model chosen by position fills it,
            // not the model at index 0.
            final CategoryDataModel model = videoList.get(position);
            mRelatedRecyclerView = findViewById(R.id.related_recyclerview);

            mRelatedAdapter = new RelatedAdapter(VideoActivity.this, videoList, this);
            final LinearLayoutManager layoutManager = new LinearLayoutManager(VideoActivity.this);
            mRelatedRecyclerView.setLayoutManager(layoutManager);
            mRelatedRecyclerView.setAdapter(mRelatedAdapter);
            mRelatedAdapter.notifyDataSetChanged();

            // Posting waits until the list has laid out, because row 0 and its views do not exist
            // before then.
            mRelatedRecyclerView.post(new Runnable() {
                @Override
                public void run() {
                    mRelatedRecyclerView.getLocationInWindow(recyclerView_xy);
                    try {
                        View mView = layoutManager.findViewByPosition(0);
                        FindViewById(mView);

                        update(model);

                        // Looked up again from row 0; this is the same view FindViewById stored in
                        // mVideoView, but kept in its own field for the scroll listener.
                        videoView = layoutManager.findViewByPosition(0).findViewById(R.id.video_view);
                        if (videoView != null) {

                            videoView.setVideoPath(videoUri).getPlayer().start();
                        }


                        mLike.setOnClickListener(VideoActivity.this);
                        mShare.setOnClickListener(VideoActivity.this);
                        mDownload.setOnClickListener(VideoActivity.this);
                        mVideoView.setPlayerListener(new PlayerListener() {
                            @Override
                            public void onPrepared(GiraffePlayer giraffePlayer) {
                                // Only the active player counts a view, so a prepare on a player
                                // that is not active does not change the shown count.
                                if (mVideoView.isCurrentActivePlayer()) {
                                    callViewApi(categoryName, id);
                                }
                            }

                            @Override
                            public void onBufferingUpdate(GiraffePlayer giraffePlayer, int percent) {

                            }

                            @Override
                            public void onCompletion(GiraffePlayer giraffePlayer) {
                                try {
                                    // Written only when playback runs to the end, using the fields
                                    // of the video that update() last set.
                                    mHistoryDB.insertHistoryData(id, categoryName, videoName, videoThumb, videoUri, coolNumberFormat(viewCount), coolNumberFormat(likeCount), duration);

                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }

                            @Override
                            public boolean onInfo(GiraffePlayer giraffePlayer, int what, int extra) {
                                return false;
                            }

                            @Override
                            public boolean onError(GiraffePlayer giraffePlayer, int what, int extra) {
                                return false;
                            }

                            @Override
                            public void onPause(GiraffePlayer giraffePlayer) {

                            }

                            @Override
                            public void onRelease(GiraffePlayer giraffePlayer) {
                                // Finds the list row whose full address matches the released
                                // player's URI. With no match it falls back to index 0, and with
                                // duplicates the last match wins.
                                int pos = 0;
                                for (int x = 0; x < videoList.size(); x++) {
                                    String videoUrl = MainActivity.useThis.replaceAll(" ", "%20") + videoList.get(x).getVideoUrl();
                                    String oldvideoUrl = giraffePlayer.getVideoInfo().getUri().toString();
                                    if (videoUrl.equals(oldvideoUrl)) {
                                        pos = x;
                                    }
                                }
                                Global.printLog("----->>>pos", pos + "");
                                Global.printLog("----->>>name", videoList.get(pos).getVideoName() + " ==>> old: " + videoName);

                                // Saves the row with the player's current position so the video
                                // can be resumed. A like count that is not a number throws out of
                                // this callback.
                                mContinueDB.insertContinueData(videoList.get(pos).getId(), videoList.get(pos).getVideoName(), videoList.get(pos).getVideoThumb(), String.valueOf(giraffePlayer.getVideoInfo().getUri()), coolNumberFormat(Long.parseLong(videoList.get(pos).getLikeCount())), videoList.get(pos).getDuration(), String.valueOf(giraffePlayer.getCurrentPosition()));
                                // The player is released after the screen is destroyed, so this
                                // is the last write.
                                if (isDestroyed()) mContinueDB.close();
                            }

                            @Override
                            public void onStart(GiraffePlayer giraffePlayer) {
                            }

                            @Override
                            public void onTargetStateChange(int oldState, int newState) {

                            }

                            @Override
                            public void onCurrentStateChange(int oldState, int newState) {

                            }

                            @Override
                            public void onDisplayModelChange(int oldModel, int newModel) {

                            }

                            @Override
                            public void onPreparing(GiraffePlayer giraffePlayer) {

                            }

                            @Override
                            public void onTimedText(GiraffePlayer giraffePlayer, IjkTimedText text) {

                            }

                            @Override
                            public void onLazyLoadProgress(GiraffePlayer giraffePlayer, int progress) {

                            }

                            @Override
                            public void onLazyLoadError(GiraffePlayer giraffePlayer, String message) {

                            }

                            @Override
                            public void onSeekComplete(GiraffePlayer giraffePlayer) {

                            }
                        });

                    } catch (Exception e) {
                        Global.printLog("EXception : ", e.toString());
                    }

                }


            });

            mRelatedRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                }

                @Override
                public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                    try {
                        // Acts only once scrolling stops, so the display model is not changed
                        // during a fling.
                        if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                            // Null until the first post has run, or when row 0 holds no player.
                            if (videoView == null) {
                                return;
                            }
                            // Model 0 is used while the header row is the first visible row, and
                            // model 2 once it has scrolled off.
                            if (layoutManager.findFirstVisibleItemPosition() == 0) {
                                videoView.getPlayer().setDisplayModel(0);
                            } else {
                                try {
                                    videoView.getPlayer().setDisplayModel(2);
                                } catch (Exception e) {
                                    Global.printLog("EXception", e.toString());
                                }

                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onDestroy() {
        try {
            // mContinueDB is closed by the player's release, which writes to it after this.
            mLikeDB.close();
            mHistoryDB.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onDestroy();
    }

    /**
     * The order matters: update() sets videoUri before the player is stopped and pointed at it.
     * The header views must already be bound.
     */
    @Override
    public void onItemClick(CategoryDataModel model) {

        try {
            update(model);
            mVideoView.getPlayer().stop();
            mVideoView.setVideoPath(videoUri).getPlayer().start();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Copies a row into the activity's fields and refreshes the header. A count that is not a
     * number throws into the catch, leaving the fields set before it and the old header text.
     */
    public void update(CategoryDataModel list) {
        try {
            id = list.getId();
            categoryName = list.getCategoryName();
            videoName = list.getVideoName();
            videoThumb = list.getVideoThumb();
            // The row's address is appended to the shared prefix, with spaces in the prefix
            // encoded.
            videoUri = MainActivity.useThis.replaceAll(" ", "%20") + list.getVideoUrl();
            viewCount = Long.parseLong(list.getViewCount());
            likeCount = Long.parseLong(list.getLikeCount());
            duration = list.getDuration();
            String fname = videoUri.substring(videoUri.lastIndexOf('/') + 1, videoUri.length());
            File f = new File(getFolder(), fname);

            // getColor(int) needs Android 6, so on older versions the download icon keeps its old
            // color.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if (f.exists()) {
                    mDownloadImg.setColorFilter(getColor(R.color.colorBlue));
                    mDTxt.setTextColor(getColor(R.color.colorBlue));
                } else {
                    mDownloadImg.setColorFilter(getColor(R.color.colorBlack));
                    mDTxt.setTextColor(getColor(R.color.defaultTextColor));
                }

            }

            mVideoName.setText(list.getVideoName());
            mViewCount.setText(coolNumberFormat(viewCount) + " views");
            mLikeCount.setText(coolNumberFormat(likeCount) + " likes");
            // The like icon is read from the database each time, so it stays correct when
            // switching between rows.
            if (mLikeDB.isLiked(id)) {
                mLikeImageview.setImageResource(R.drawable.like_red);
            } else {
                mLikeImageview.setImageResource(R.drawable.like_video_icon);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onDownloadClick(String video) {
        try {
            Download(video, false);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onShareClick(String video) {
        try {
            Share(video);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only the first result is checked. A grant then resumes the request for the video that
        // asked, the current one or a row's.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            Log.v("Video Activity", "Permission: " + permissions[0] + "was " + grantResults[0]);
            // Code 1 came from a share, or a download that shares, and resumes with sharing on;
            // code 2 resumes a plain download. Both reuse the video stored when the request was
            // made.
            switch (requestCode) {
                case 1:
                    Download(permissionVideo, true);

                    break;
                case 2:
                    Download(permissionVideo, false);

                    break;
            }
        }
    }
}
