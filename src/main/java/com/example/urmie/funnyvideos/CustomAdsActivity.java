/*
 * Shows an exit screen with two grids of promoted apps and Yes and No buttons. On create it reads
 * a stored JSON list (or a built-in default), drops apps already installed, and splits the rest
 * into "new" and "hot" grids by trend. It then fetches a remote config value and, on success,
 * saves it and reloads the grids from it. Tapping a tile opens that app's store page and records
 * the package so its trend label is hidden afterwards. No returns to the main screen, while Yes
 * leaves through the exit screen, first showing an exit interstitial when the exit counter kept in
 * AdUtils says it is due.
 */
package com.example.urmie.funnyvideos;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.SystemClock;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.example.urmie.funnyvideos.Activity.ExitActivity;
import com.example.urmie.funnyvideos.Activity.MainActivity;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.makeramen.roundedimageview.RoundedImageView;
import com.minetia.utils.AdUtils;
import com.minetia.utils.Constants;
import com.minetia.utils.Global;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Random;

public class CustomAdsActivity extends AppCompatActivity {
    public PrefManager prefManager;
    public static final String STORE_ADS_KEY = "store_ads_update";
    Button mNo, mYes;
    RecyclerView recyclerNewApps, recyclerPopularApps;
    private FirebaseRemoteConfig mFirebaseRemoteConfig = FirebaseRemoteConfig.getInstance();
    private HashMap<String, Object> firebaseDefaultMap;
    public String customAppsString = "";
    /**
     * Full parsed list minus installed apps; newAppsLists and popularAppsLists are subsets split
     * out of it by trend, and they are handed by reference to the two adapters.
     */
    public ArrayList<CustomAds> storeAppsLists = new ArrayList<>();
    public ArrayList<CustomAds> newAppsLists = new ArrayList<>();
    public ArrayList<CustomAds> popularAppsLists = new ArrayList<>();
    AdUtils adUtils;
    /**
     * Packages the user has tapped, loaded from PrefManager in onCreate and appended on each tap.
     * Both adapters share it to decide whether a tile's trend label shows, and it may hold
     * duplicates in memory, which contains() tolerates.
     */
    private final ArrayList<String> alreadyClickedAppsList = new ArrayList<>();

    /**
     * Set only by loadEXitAds when an exit interstitial was requested. It decides both whether Yes
     * shows the ad and whether exitFromApp resets or increments the exit counter.
     */
    boolean timeToShow = false;
    boolean showGgl = false;

    /**
     * Back is swallowed, so Back never closes this screen and leaving it goes through Yes or No.
     */
    @Override
    public void onBackPressed() {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_custom_ads);
        adUtils = new AdUtils(CustomAdsActivity.this);
        showGgl = adUtils.getBoolean(AdUtils.KEY_MAIN_SCREEN_SHOW_ADMB_ADS);

        // Runs before the buttons are wired, so timeToShow is already settled when Yes is first
        // tapped.
        loadEXitAds();
        // Must exist before getCustAdsList, which reads the stored list through it.
        prefManager = new PrefManager(this);
        try {
            mNo = findViewById(R.id.no);
            mYes = findViewById(R.id.yes);
            recyclerNewApps = findViewById(R.id.recycler_newApps);
            recyclerPopularApps = findViewById(R.id.recycler_popularApps);
            // The grids are filled from stored data first, so something shows before the remote
            // fetch answers. A stored list that fails to build must not keep the Yes and No
            // buttons below from being set up.
            try {
                getCustAdsList();
            } catch (Exception e) {
                e.printStackTrace();
            }
            // The fetch is asynchronous, and its callback later replaces the grids built just
            // above.
            setUpRemoteConfig();
            alreadyClickedAppsList.clear();
            alreadyClickedAppsList.addAll(prefManager.getClickedAppsHistory());

            mNo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        Intent intent = new Intent(CustomAdsActivity.this, MainActivity.class);
                        startActivity(intent);
                        finish();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
            });

            mYes.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (timeToShow) {
                        // The listener routes both ad close and load failure to manageActions, so
                        // the exit still happens when the ad never shows.
                        AdUtils.showExitIntrestitial(CustomAdsActivity.this, myAdsListner, getResources().getString(R.string.font_med), getResources().getString(R.string.font_reg));
                    } else {
                        exitFromApp();
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Parses the stored JSON, or the default when nothing is stored, into storeAppsLists and
     * rebuilds both grids. Malformed JSON throws JsonSyntaxException out to the caller, and a null
     * result or missing list leaves the current lists untouched.
     */
    public void getCustAdsList() {
        String storeAds = prefManager.getString(STORE_ADS_KEY);
        if (storeAds == null || storeAds.trim().isEmpty()) {
            storeAds = getDefaultStoreAds();
        }

        Gson gson = new Gson();
        CustomAdsList customAdsList = gson.fromJson(storeAds, CustomAdsList.class);
        if (customAdsList != null && customAdsList.getCustomAdsList() != null) {
            storeAppsLists.clear();
            storeAppsLists.addAll(customAdsList.getCustomAdsList());
            reserOtherData();
        }
    }

    /**
     * Runs after a successful fetch. The fetched value is saved first, then the grids are rebuilt
     * from it. An empty remote value is saved too, and getCustAdsList then falls back to the
     * default list. A malformed value is neither saved nor shown, so the grids keep their list.
     */
    private void checkForUpdate() {
        String ads_String = mFirebaseRemoteConfig.getString(STORE_ADS_KEY);
        Log.e("===", "latestAppsStr: " + ads_String);
        try {
            // Parsed only to validate. The result is discarded, and getCustAdsList parses again
            // from the saved copy.
            new Gson().fromJson(ads_String, CustomAdsList.class);
        } catch (JsonSyntaxException e) {
            return;
        }
        if (prefManager != null) {
            Log.e("=11==", "latestAppsStr: " + ads_String);
            prefManager.setString(STORE_ADS_KEY, ads_String);
        }
        getCustAdsList();


    }

    /**
     * Removes installed apps from storeAppsLists in place, re-splits by trend, shuffles each grid
     * and installs fresh adapters. It also runs after a failed fetch, which reshuffles the same
     * list.
     */
    private void reserOtherData() {
        for (int i = 0; i < storeAppsLists.size(); i++) {
            if (isPackageInstalled(this, storeAppsLists.get(i).getPkg())) {
                // Stepping i back after a removal keeps the next element from being skipped. With
                // [A installed, B], A goes at i=0, i becomes -1, and the loop rechecks index 0,
                // which is now B.
                storeAppsLists.remove(storeAppsLists.get(i));
                i--;
            }
        }
        newAppsLists.clear();
        popularAppsLists.clear();
        for (int j = 0; j < storeAppsLists.size(); j++) {
            // Trend is compared case-insensitively, so "New" and "new" both land in the new-apps
            // grid. Any entry whose trend is neither "new" nor "hot", or missing, stays in
            // storeAppsLists but appears in neither grid.
            if ("new".equalsIgnoreCase(storeAppsLists.get(j).getTrend())) {
                newAppsLists.add(storeAppsLists.get(j));
            } else if ("hot".equalsIgnoreCase(storeAppsLists.get(j).getTrend())) {
                popularAppsLists.add(storeAppsLists.get(j));
            }
        }

        // A new Random on each call gives a different order every time the grids are rebuilt.
        Collections.shuffle(newAppsLists, new Random());
        Collections.shuffle(popularAppsLists, new Random());

        setNewApps();
        setPopularApps();

    }

    private void setNewApps() {
        // Three columns. A new layout manager and adapter replace any earlier ones on each
        // rebuild.
        recyclerNewApps.setLayoutManager(new GridLayoutManager(this, 3));
        AppsAdapter adapter = new AppsAdapter(CustomAdsActivity.this, newAppsLists);
        recyclerNewApps.setAdapter(adapter);
    }

    private void setPopularApps() {
        recyclerPopularApps.setLayoutManager(new GridLayoutManager(this, 3));
        AppsAdapter adapter = new AppsAdapter(CustomAdsActivity.this, popularAppsLists);
        recyclerPopularApps.setAdapter(adapter);
    }

    private void setUpRemoteConfig() {
        firebaseDefaultMap = new HashMap<>();
        // The empty default means an unset remote key reads back as an empty string.
        firebaseDefaultMap.put(STORE_ADS_KEY, "");
        mFirebaseRemoteConfig.setDefaults(firebaseDefaultMap);
        FirebaseRemoteConfigSettings configSettings = new FirebaseRemoteConfigSettings.Builder()
                .setDeveloperModeEnabled(true)
                .build();
        mFirebaseRemoteConfig.setConfigSettings(configSettings);
        customAppsString = mFirebaseRemoteConfig.getString(STORE_ADS_KEY);
        mFirebaseRemoteConfig.fetch()
                .addOnCompleteListener(new OnCompleteListener<Void>() {
                    @Override
                    public void onComplete(@NonNull Task<Void> task) {
                        if (task.isSuccessful()) {
                            // Activation must come before checkForUpdate, since getString reads
                            // only activated values.
                            mFirebaseRemoteConfig.activateFetched();
                            checkForUpdate();


                        } else {
                            // On failure the already-loaded list is re-filtered and reshuffled
                            // rather than replaced.
                            reserOtherData();
                        }
                    }
                });
    }


    /**
     * Opens the store listing for packageName through the market scheme, falling back to the web
     * listing when no app handles that scheme. A null or blank name does nothing, and other
     * failures are only logged.
     */
    public static void openThis(Context context, String packageName) {
        try {
            if (packageName == null || packageName.trim().isEmpty()) {
                return;
            }

            Uri uri = Uri.parse("market://details?id=" + packageName);
            Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
            // The store opens as its own document in a separate task and is not kept in history
            // once left.
            goToMarket.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY |
                    Intent.FLAG_ACTIVITY_NEW_DOCUMENT |
                    Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
            try {
                context.startActivity(goToMarket);
            } catch (ActivityNotFoundException e) {

                context.startActivity(new Intent(Intent.ACTION_VIEW,
                        Uri.parse("http://play.google.com/store/apps/details?id=" + packageName)));
            } catch (Exception e) {
                e.printStackTrace();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Binds one grid. appsList is the activity's list itself, so any change to that list needs a
     * new adapter or a notify call before the grid shows it.
     */
    public class AppsAdapter extends RecyclerView.Adapter<AppsAdapter.ViewHolder> {
        Context mContext;
        ArrayList<CustomAds> appsList;
        /**
         * Per adapter, so the one-second guard spans every tile in the same grid but not the other
         * grid.
         */
        private long mLastClickTime = 0;

        public AppsAdapter(Context mContext, ArrayList<CustomAds> appsList) {
            this.mContext = mContext;
            this.appsList = appsList;
        }

        public class ViewHolder extends RecyclerView.ViewHolder {
            LinearLayout lnr_main;
            RoundedImageView iv_logo;
            TextView tv_title,tv_lblAd;

            public ViewHolder(View convertView) {
                super(convertView);
                lnr_main = convertView.findViewById(R.id.lnr_main);
                iv_logo = convertView.findViewById(R.id.iv_logo);
                tv_title = convertView.findViewById(R.id.tv_title);
                tv_lblAd = convertView.findViewById(R.id.tv_lblAd);
            }
        }

        @Override
        public int getItemCount() {
            return appsList.size();
        }

        @Override
        public void onBindViewHolder(@NonNull final ViewHolder viewHolder, int position) {
            try {
                final CustomAds model = appsList.get(position);
                if (model != null) {
                    // Prefixing with an empty string renders a null name as the text null instead
                    // of throwing.
                    viewHolder.tv_title.setText("" + model.getName());
                    Glide.with(mContext)
                            .load(model.getLogo_url())
                            .apply(new RequestOptions())
                            .placeholder(R.drawable.ic_logo_mp)
                            .into(viewHolder.iv_logo);

                    // The label shows the trend text only for entries that have one and whose
                    // package has not been tapped yet.
                    if (model.getTrend() != null && !model.getTrend().trim().isEmpty()) {
                        if (alreadyClickedAppsList != null && alreadyClickedAppsList.size() > 0 && alreadyClickedAppsList.contains(model.getPkg())) {
                            viewHolder.tv_lblAd.setVisibility(View.GONE);
                        } else {
                            viewHolder.tv_lblAd.setVisibility(View.VISIBLE);
                            viewHolder.tv_lblAd.setText("" + model.getTrend());
                        }
                    } else {
                        viewHolder.tv_lblAd.setVisibility(View.GONE);
                    }


                    viewHolder.lnr_main.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // Preventing multiple clicks, using threshold of 1 second
                            if (SystemClock.elapsedRealtime() - mLastClickTime < 1000) {
                                return;
                            }
                            mLastClickTime = SystemClock.elapsedRealtime();
                            // The store opens before the tap is recorded, and notifyDataSetChanged
                            // rebinds this grid so the label disappears at once. The other grid
                            // sees the new entry only when it next binds.
                            openThis(CustomAdsActivity.this, model.getPkg());
                            if (prefManager != null) {
                                // PrefManager skips a package already saved, but the in-memory
                                // list gets it again on every tap.
                                prefManager.saveClickedApp(model.getPkg());
                                alreadyClickedAppsList.add(model.getPkg());
                                notifyDataSetChanged();

                            }
                        }
                    });
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
            LayoutInflater inflater = LayoutInflater.from(viewGroup.getContext());
            View view = inflater.inflate(R.layout.item_apps_layout, viewGroup, false);
            return new ViewHolder(view);
        }
    }

    /**
     * Decides whether this visit shows an exit interstitial. The live-ad counter is reset once it
     * passes Constants.show_exit_custom_index. The ad loads when the stored exit count equals
     * AdUtils.EXIT_ADS_SHOW_COUNT, or on every visit when that constant is 0. With a threshold of
     * 3, visits at counts 0, 1 and 2 exit without an ad, each adding one. The visit at 3 loads the
     * ad, and exitFromApp then resets the count to 0.
     */
    private void loadEXitAds() {
        // check exit ads live time
        int lastExitAdsShowCnt = adUtils.getIntZero(AdUtils.KEY_EXIT_LIVE_AD_SHOW_COUNT);
        Global.printLog("lastExitAdsShowCnt", "" + lastExitAdsShowCnt);
        if (lastExitAdsShowCnt > Constants.show_exit_custom_index) {
            adUtils.setInt(AdUtils.KEY_EXIT_LIVE_AD_SHOW_COUNT, 0);
        }

        // load exit ad
        int exitCnt = adUtils.getIntZero(AdUtils.KEY_APP_EXIT_COUNT);

        Global.printLog("exitCnt", "" + exitCnt);
        if (exitCnt == AdUtils.EXIT_ADS_SHOW_COUNT || AdUtils.EXIT_ADS_SHOW_COUNT == 0) {
            AdUtils.loadExitIntrestitial(CustomAdsActivity.this, getResources().getString(R.string.exit_interstitial_id));
            timeToShow = true;
        }
    }

    /**
     * Both callbacks lead to the same exit check, so a failed ad does not strand the user on this
     * screen.
     */
    AdUtils.MyAdsListner myAdsListner = new AdUtils.MyAdsListner() {
        @Override
        public void onAdclosed(String actionFor) {
            manageActions(actionFor);
        }

        @Override
        public void onAdFailedToLoad(String actionFor) {
            manageActions(actionFor);
        }
    };

    /**
     * Exits only for a null or blank actionFor; any other value is logged and ignored here.
     */
    private void manageActions(String actionFor) {
        Global.printLog("actionFor====", "====" + actionFor);

        if (actionFor == null || actionFor.trim().isEmpty()) {
            exitFromApp();
        }
    }

    /**
     * Maintains the exit counter read by loadEXitAds, then replaces the whole task with
     * ExitActivity. The reset on an ad visit starts the next cycle, and otherwise each exit moves
     * one step toward the threshold.
     */
    private void exitFromApp() {
        try {
            if (timeToShow) {
                adUtils.setInt(AdUtils.KEY_APP_EXIT_COUNT, 0);
            } else {
                int exitCnt = adUtils.getIntZero(AdUtils.KEY_APP_EXIT_COUNT);
                exitCnt++;
                adUtils.setInt(AdUtils.KEY_APP_EXIT_COUNT, exitCnt);
            }
            openTopActivity(ExitActivity.class);
            finish();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Built-in fallback used when nothing is stored or the saved remote value is empty. It has
     * three entries, two with trend New and one with Hot, in the shape CustomAdsList parses.
     */
    public static String getDefaultStoreAds() {
        return "{\n" +
                "  \"sort_type\": \"desc\",\n" +
                "  \"list\": [\n" +
                "    {\n" +
                "      \"id\": 1,\n" +
                "      \"name\": \"Filmize™- 3D Photo Video Maker\",\n" +
                "      \"pkg\": \"com.filmize.threedvideoeditor\",\n" +
                "      \"logo_url\": \"https://lh3.googleusercontent.com/fZkPFjy59brxs7O2iqPFmJyru-Q_VJO8OLLC-eQwWntqo9laLZrTIgeByAP7FxbwM_8=s180-rw\",\n" +
                "      \"trend\": \"New\"\n" +
                "    },\n" +
                "    {\n" +
                "      \"id\": 2,\n" +
                "      \"name\": \"Learn to Draw\",\n" +
                "      \"pkg\": \"com.freekidspainting.glowcoloringapp\",\n" +
                "      \"logo_url\": \"https://lh3.googleusercontent.com/x4_JzJz8MbGi5FOoUkzBkjtjXlK719Md8lbpc-WoCp5JD9XselK7BCBtpQrTUpK69DU=s180-rw\",\n" +
                "      \"trend\": \"New\"\n" +
                "    },\n" +
                "    {\n" +
                "      \"id\": 3,\n" +
                "      \"name\": \"Brain Test\",\n" +
                "      \"pkg\": \"com.mindpuzzle.braintest.quiz\",\n" +
                "      \"logo_url\": \"https://lh3.googleusercontent.com/JZnV_YG8qET3S5AtegjXPmTh53KUOw5uMOGCZSUqv5R31eRUp8PwRKNFtMAyAP1aT6Y=s180-rw\",\n" +
                "      \"trend\": \"Hot\"\n" +
                "    }\n" +
                "  ]\n" +
                "}";
    }

    /**
     * Any package the PackageManager can describe counts as installed. Only NameNotFoundException
     * maps to false, and other exceptions propagate.
     */
    public static boolean isPackageInstalled(Context context, String packagename) {
        PackageManager pm = context.getPackageManager();
        try {
            pm.getPackageInfo(packagename, PackageManager.GET_META_DATA);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * CLEAR_TASK with NEW_TASK empties the current task, so the started activity becomes its only
     * one and Back from it does not return here.
     */
    public void openTopActivity(Class yourClass) {
        Intent intent = new Intent(CustomAdsActivity.this, yourClass).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
    }
}
