/*
 * Home screen of the app: on creation it requests Facebook native banner and native ads, shows the
 * native ad only while a network is connected, fills a view pager and a continue-watch list, then
 * fetches the category list over Retrofit and shows it in a one-column grid behind a blocking
 * progress dialog. Each resume rebuilds the continue-watch list and hides its container when it is
 * empty. A result with request code 100 is forwarded to PlayerActivity with its video info, id and
 * duration, which are also kept in static fields. Back opens CustomAdsActivity and closes this
 * screen, and the menu's download item opens MyDownloadsActivity.
 */
package com.example.urmie.funnyvideos.Activity;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.example.urmie.funnyvideos.AdUtils.AdsDetail;
import com.example.urmie.funnyvideos.Adapter.CategoryAdapter;
import com.example.urmie.funnyvideos.Adapter.ContinueWatchAdapter;
import com.example.urmie.funnyvideos.Adapter.ViewPagerAdapter;
import com.example.urmie.funnyvideos.CustomAdsActivity;
import com.example.urmie.funnyvideos.Database.ContinueDB;
import com.example.urmie.funnyvideos.Firebase.util.NotificationUtils;
import com.example.urmie.funnyvideos.Model.CategoryDataModel;
import com.example.urmie.funnyvideos.Model.ContinueWatchModel;
import com.example.urmie.funnyvideos.Model.DataMotel;
import com.example.urmie.funnyvideos.Notification.MyService;
import com.example.urmie.funnyvideos.R;
import com.example.urmie.funnyvideos.Response.CategoryNameResponse;
import com.example.urmie.funnyvideos.Retrofit.ApiClient;
import com.example.urmie.funnyvideos.Retrofit.ApiService;
import com.minetia.utils.Global;
import com.facebook.ads.AudienceNetworkAds;
import com.facebook.ads.NativeAdLayout;
import com.google.firebase.iid.FirebaseInstanceId;
import com.minetia.utils.AdUtils;
import com.tbuonomo.viewpagerdotsindicator.SpringDotsIndicator;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import tcking.github.com.giraffeplayer2.VideoInfo;

public class MainActivity extends BaseActivity{

    /**
     * Static, so it survives across instances; onResume fills it only while it is null or blank,
     * and every later resume keeps that first value.
     */
    public static String useThis = "";
    private ViewPager mViewPager;
    private LayoutInflater mLayoutInflater;
    private ViewPagerAdapter mViewPagerAdapter;
    private SpringDotsIndicator mSpringDotsIndiactor;
    private RecyclerView mContinueWatchRecyclerView, mCategoryRecyclerView;
    private ContinueDB mContinueDB;
    private ArrayList<ContinueWatchModel> continueWatches = new ArrayList<>();
    private LinearLayout mContainer;
    private TextView mShowAll;
    private CategoryAdapter mCategoryAdapter;
    /**
     * Shared between onCreate, which shows it, and both Retrofit callbacks, which dismiss it.
     */
    ProgressDialog progressDoalog;
    RelativeLayout relativeLayout;
    public static int mb=123,ms=121,msp=59,mw=126;
    private ApiService mApiService;
    LinearLayout lnrNative, lnrAd;
    NativeAdLayout nativeAdContainer, nativeBannerAdContainer; // fb
    /**
     * Static copies of the last id and duration taken from a request-code-100 result in
     * onActivityResult.
     */
    public static String duartion,id;
    /**
     * Asks Firebase for the instance token; the returned value is not stored here.
     */
    private void getToken() {
        FirebaseInstanceId.getInstance().getToken();
    }

    /**
     * Schedules MyService through AlarmManager instead of starting it directly. The trigger time
     * is the current clock time, so with RTC_WAKEUP the alarm fires at once and may wake the
     * device. Request code 0 and flags 0 make a repeat call yield an equal PendingIntent, and
     * AlarmManager.set replaces an earlier alarm for an equal PendingIntent. Any exception is
     * logged and ignored.
     */
    private void startService() {
        try {
            Intent intent = new Intent(MainActivity.this, MyService.class);
            PendingIntent pintent = PendingIntent.getService(this, 0, intent, 0);
            AlarmManager alarm = (AlarmManager) getSystemService(ALARM_SERVICE);
            Calendar calendar = Calendar.getInstance();
            Global.printLog("TAG","++++++++++222222++++++++");
            // getSystemService may return null; in that case no alarm is set.
            if (alarm != null) {
                alarm.set(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), pintent);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * Must run after setContentView and before any of these views is used; onCreate calls it at
     * the start of the view pager block.
     */
    public void FindViewById() {
        mViewPager = findViewById(R.id.viewPager);
        mSpringDotsIndiactor = findViewById(R.id.spring_dots_indicator);
        mContinueWatchRecyclerView = findViewById(R.id.continue_watch_recycerview);
        mCategoryRecyclerView = findViewById(R.id.categories_recycerview);
        mContainer = findViewById(R.id.cont_watch_container);
        mShowAll = findViewById(R.id.show_all);
    }


    /**
     * True only when an active network exists and reports itself both available and connected. A
     * null ConnectivityManager or no active network gives false. onCreate uses it to decide
     * whether to request the native ad.
     */
    public boolean isConnected() {
        ConnectivityManager connMgr = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);

        if (connMgr != null) {

            NetworkInfo networkInfo = connMgr.getActiveNetworkInfo();
            return (networkInfo != null && networkInfo.isAvailable() &&
                    networkInfo.isConnected());
        } else
            return false;


    }



    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 100 is the only case handled; other codes do nothing here. The extras are
        // copied into a new intent for PlayerActivity. If data is null, the first
        // getParcelableExtra call throws, the catch logs it, and no player is started.
        switch (requestCode) {
            case 100:
                try {
                    final VideoInfo videoInfo = data.getParcelableExtra("videoInfo");
                    id  = data.getStringExtra("id");
                    duartion = data.getStringExtra("duration");
                    Intent intent  = new Intent(getApplicationContext(), PlayerActivity.class);
                    intent.putExtra("videoInfo",videoInfo);
                    intent.putExtra("duration",duartion);
                    intent.putExtra("id",id);
                    startActivity(intent);

                }catch (Exception e){
                    e.printStackTrace();
                }


                break;
        }
    }

    @Override
    public void onBackPressed() {
        // super is not called, so the default back handling never runs. Instead CustomAdsActivity
        // is opened and this activity finishes, which removes it from the back stack.
        try {
            Intent intent = new Intent(MainActivity.this,CustomAdsActivity.class);
            startActivity(intent);
            finish();
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        /*************** Banner Ads *****************/
        try {
            // The banner ad is requested without the connectivity check used for the native ad
            // below.
            nativeBannerAdContainer = findViewById(R.id.native_banner_ad_container);
            lnrAd = findViewById(R.id.lnr_ad);
            AdUtils.showFBNativeBannerAds(MainActivity.this, nativeBannerAdContainer, lnrAd, getResources().getString(R.string.fb_native_banner_id), getResources().getString(R.string.font_med),getResources().getString(R.string.font_reg));
            AudienceNetworkAds.initialize(getApplicationContext());

            super.onCreateDrawer();


            /************************Native Ads*********************************/
            nativeAdContainer = findViewById(R.id.native_ad_container);
            lnrNative = findViewById(R.id.lnr_native);
            relativeLayout = findViewById(R.id.relativelayout);
            try {
                // Online, the native ad container is shown and relativelayout is hidden; offline,
                // the reverse happens and a long toast is shown.
                if (isConnected()) {
                    AdUtils.showFBNativeAds(MainActivity.this, nativeAdContainer, lnrNative, getResources().getString(R.string.fb_native_id), getResources().getString(R.string.font_med),getResources().getString(R.string.font_reg));
                    nativeAdContainer.setVisibility(View.VISIBLE);
                    relativeLayout.setVisibility(View.GONE);
                } else {
                    nativeAdContainer.setVisibility(View.GONE);
                    relativeLayout.setVisibility(View.VISIBLE);
                    Toast.makeText(this, "Please Check your Internet Connection!", Toast.LENGTH_LONG).show();
                }
            }catch (Exception e){
                e.printStackTrace();
            }
        }catch (Exception e){
            e.printStackTrace();
        }




        /*************************View Pager**************************/
        try {
            List<Integer> colors = new ArrayList<>();
            colors.add(R.color.colorBlack);
            colors.add(R.color.colorAccent);
            colors.add(R.color.colorWhite);
            // If this throws, the views it looks up stay null, and the rest of this block is
            // skipped by the catch.
            FindViewById();
            mViewPagerAdapter = new ViewPagerAdapter(this, colors);
            mViewPager.setAdapter(mViewPagerAdapter);
            mSpringDotsIndiactor.setViewPager(mViewPager);
            // A second adapter is built only to read its item count. A count above zero shows the
            // continue-watch container, and zero hides it.
            mContinueWatchRecyclerView.setAdapter(new ContinueWatchAdapter(getApplicationContext(), MainActivity.this));

            if (new ContinueWatchAdapter(getApplicationContext(), MainActivity.this).getItemCount() > 0) {
                mContainer.setVisibility(View.VISIBLE);

            } else {
                mContainer.setVisibility(View.GONE);
            }

        }catch (Exception e){
            e.printStackTrace();
        }


        /************************ Retrofit **********************/

        try {
            mApiService = ApiClient.getClient().create(ApiService.class);

            // The category request is sent with an empty string argument.
            Call<CategoryNameResponse> call = mApiService.getCategoryNameList("");

            try {
                // A non-cancelable spinner blocks the screen until one of the callbacks dismisses
                // it. show is skipped when the activity is already finishing, because showing a
                // dialog on a finishing activity can fail with a window error.
                progressDoalog = new ProgressDialog(MainActivity.this);
                progressDoalog.setMax(100);
                progressDoalog.setMessage("Loading..");
                progressDoalog.setCancelable(false);
                progressDoalog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                //show it
                if (!isFinishing())
                    progressDoalog.show();
            } catch (Exception e) {
                e.printStackTrace();
            }


            try {

                // On Android, Retrofit runs the call off the main thread and delivers both
                // callbacks on the main thread, so views can be touched inside them.
                call.enqueue(new Callback<CategoryNameResponse>() {
                    @Override
                    public void onFailure(Call<CategoryNameResponse> call, Throwable t) {

                        // The dismiss is guarded because show may have been skipped. After a
                        // failure no category adapter is set and the list stays blank.
                        if (progressDoalog != null && progressDoalog.isShowing())
                            progressDoalog.dismiss();
                        Global.printLog("------>>", "onFail" + t.getMessage());
                    }

                    @Override
                    public void onResponse(Call<CategoryNameResponse> call, Response<CategoryNameResponse> response) {

                        try {
                            if (progressDoalog != null && progressDoalog.isShowing())
                                progressDoalog.dismiss();
                            // For a non-2xx response, Retrofit's body() returns null, so the null
                            // check below leaves the category list unset.
                            if (response != null) {

                                try {
                                    CategoryNameResponse result = response.body();
                                    Global.printLog("result===", "===" + result);
                                    if (result != null) {
                                        List categoryList = result.getCategoryNameList();

                                        Global.printLog("categoryList===", "===" + categoryList);
                                        if (categoryList != null) {
                                            // A GridLayoutManager with a span of 1 lays the
                                            // categories out as a single column.
                                            mCategoryRecyclerView.setLayoutManager(new GridLayoutManager(MainActivity.this, 1));
                                            mCategoryAdapter = new CategoryAdapter(MainActivity.this, categoryList);
                                            mCategoryRecyclerView.setAdapter(mCategoryAdapter);

                                        }
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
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
        } catch (Exception e) {
            e.printStackTrace();
        }

        /********************** Show All Click Handle *******************/
        mShowAll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent in = new Intent(MainActivity.this, ContinueWatchActivity.class);
                startActivity(in);
            }
        });


        // Both of these run on every onCreate, including when the activity is recreated.
        getToken();
        startService();

    }




    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_downloads, menu);
        return true;
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // Only the download item is handled here; super still runs for every item, this one
        // included.
        if (id == R.id.action_download) {
            Intent downloadIntent = new Intent(MainActivity.this, MyDownloadsActivity.class);
            startActivity(downloadIntent);
        }
        return super.onOptionsItemSelected(item);
    }




    @Override
    protected void onResume() {
        super.onResume();
        try {
            // The value is built only when useThis is null or blank.
            if (useThis == null || useThis.trim().isEmpty()) {
                useThis = AdsDetail.notUsed + "o.com/God" + DataMotel.addPadding(CategoryDataModel.av);
            }

            // A new adapter is set on every resume, including the first one right after onCreate.
            // The container visibility is then rechecked the same way as in onCreate.
            mContinueWatchRecyclerView.setAdapter(new ContinueWatchAdapter(getApplicationContext(), MainActivity.this));

            if (new ContinueWatchAdapter(getApplicationContext(), MainActivity.this).getItemCount() > 0) {
                mContainer.setVisibility(View.VISIBLE);

            } else {
                mContainer.setVisibility(View.GONE);
            }
            // Clears the app's notifications each time this screen comes to the front.
            NotificationUtils.clearNotifications(getApplicationContext());
        }catch (Exception e){
            e.printStackTrace();
        }
    }

}
