/*
 * Checks the interstitials between screens: the ad turn that every 15th category tap on the home
 * list takes, and the ad due on the exit screen's Yes. In both places a counter decides between a
 * live turn, where no network ad loads here so the tap goes straight on, and an in-house turn that
 * starts FullScreenAds. Each case sets the counters it depends on right before its tap, because
 * they live in statics on SplashActivity and Constants and in AdUtils preferences. After a tap the
 * test reads the next started intent. When that intent is FullScreenAds, the test builds the ad
 * screen, closes it, pauses it and only then expects the destination.
 */
package com.example.urmie.funnyvideos.ads;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.example.urmie.funnyvideos.Activity.CategoryActivity;
import com.example.urmie.funnyvideos.Activity.ExitActivity;
import com.example.urmie.funnyvideos.Activity.MainActivity;
import com.example.urmie.funnyvideos.Activity.SplashActivity;
import com.example.urmie.funnyvideos.AdUtils.AdsConfig;
import com.example.urmie.funnyvideos.AdUtils.FullScreenAds;
import com.example.urmie.funnyvideos.AppHost;
import com.example.urmie.funnyvideos.CustomAdsActivity;
import com.example.urmie.funnyvideos.R;
import com.minetia.utils.AdUtils;
import com.minetia.utils.Constants;
import com.minetia.utils.Global;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;

/**
 * The interstitials between screens: the every-15th tap of the lists and the exit ad. Offline, no
 * network ad loads, so the in-house ad is the one that can be shown.
 */
@RunWith(RobolectricTestRunner.class)
public class BetweenScreensAdTest {

    /**
     * Preferences helper for the ad counters and the saved lists, created anew in setUp.
     */
    private AdUtils adUtils;

    @Before
    public void setUp() {
        AppHost.installProviders();
        AppHost.startServer();
        adUtils = new AdUtils(RuntimeEnvironment.getApplication());
        AdUtils.isAdsFree = false;
        // Starts the in-house ad rotation at its first entry, which inHouseAdAfterThePoolShrank
        // relies on.
        AdsConfig.fullScreenAdIndex = 0;
        Constants.is_live_ads = true;
        Constants.show_fb_ads = true;
        Constants.show_admob_ads = true;
        // Fills Constants.customAdsLists, the in-house pool, taking the installed packages into
        // account; the in-house turns need it filled.
        Global.getCustAdsList(RuntimeEnvironment.getApplication());
    }

    @Test
    public void fifteenthTap_reachesItsScreenWithOrWithoutTheInHouseAd() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView list = main.findViewById(R.id.categories_recycerview);
        AppHost.runUntil(() -> list.getAdapter() != null);
        // Binds the first row by hand so its itemView has a click handler; the tests expect that
        // row to be the Funny category.
        RecyclerView.ViewHolder row = list.getAdapter().createViewHolder(list, 0);
        list.getAdapter().bindViewHolder(row, 0);
        // Drops starts made while MainActivity was being built, so each read below returns the
        // intent of a tap.
        shadowOf(main).clearNextStartedActivities();
        Constants.is_middle_full_show_live_fb = true;
        Constants.middle_full_show_fb_custom_after = 2;
        // A load count of 0, below middle_full_show_fb_custom_after of 2, makes the next ad turn a
        // live one.
        Constants.live_middle_full_fb_load_count = 0;

        // At 13 the next tap only raises the count and opens the category; the tap after it is the
        // 15th, which takes the ad turn and resets Counter to 0.
        SplashActivity.Counter = 13;
        row.itemView.performClick();
        assertCategory(shadowOf(main).getNextStartedActivity());
        // The 15th: the live turn, but no network ad loaded.
        row.itemView.performClick();
        assertEquals(0, SplashActivity.Counter);
        assertCategory(shadowOf(main).getNextStartedActivity());

        // The custom turn: the in-house ad, then the screen once back leaves the ad.
        SplashActivity.Counter = 14;
        // A load count equal to custom_after (2) makes this ad turn the in-house one, and the
        // count goes back to 0.
        Constants.live_middle_full_fb_load_count = 2;
        row.itemView.performClick();
        assertEquals(0, Constants.live_middle_full_fb_load_count);
        Intent adIntent = shadowOf(main).getNextStartedActivity();
        assertEquals(FullScreenAds.class.getName(), adIntent.getComponent().getClassName());
        ActivityController<FullScreenAds> ad = Robolectric.buildActivity(FullScreenAds.class, adIntent).setup();
        // Leaving the ad with Back, then the pause, must still lead to the category screen.
        ad.get().onBackPressed();
        ad.pause();
        assertCategory(shadowOf(main).getNextStartedActivity());

        // The custom turn with no in-house ad to show.
        SplashActivity.Counter = 14;
        Constants.live_middle_full_fb_load_count = 2;
        // With the pool empty, the in-house turn has nothing to show and goes straight to the
        // category.
        Constants.customAdsLists.clear();
        row.itemView.performClick();
        assertCategory(shadowOf(main).getNextStartedActivity());
    }

    private static void assertCategory(Intent intent) {
        assertEquals(CategoryActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("Funny", intent.getStringExtra("cat_name"));
    }

    @Test
    public void exitGoesOnWithoutAnAdOrAfterTheInHouseAd() {
        // Saves a screen config whose exit entry asks for a live AdMob full ad, with the in-house
        // ad after 2; the in-memory screen list is emptied as well.
        adUtils.setString(Constants.SCREEN_ADS_KEY, "{\"is_live_ads\":true,\"show_fb_ads\":true,\"show_admob_ads\":true,\"screens\":"
                + "[{\"screen_name\":\"exit\",\"ads\":[{\"ad_type\":\"full\",\"show_live_admob\":true,\"admob_custom_after\":2}]}]}");
        Constants.screenAdsLists = new ArrayList<>();

        // Live turn: the AdMob exit ad never loads here.
        adUtils.setInt(AdUtils.KEY_APP_EXIT_COUNT, AdUtils.EXIT_ADS_SHOW_COUNT);
        CustomAdsActivity exit = launchExitScreen();
        exit.findViewById(R.id.yes).performClick();
        assertExit(shadowOf(exit).getNextStartedActivity());
        assertEquals(0, adUtils.getIntZero(AdUtils.KEY_APP_EXIT_COUNT));

        // Custom turn: the in-house ad, and the exit once it is closed.
        adUtils.setInt(AdUtils.KEY_APP_EXIT_COUNT, AdUtils.EXIT_ADS_SHOW_COUNT);
        // With the exit live-ad count at admob_custom_after (2), this due ad is the in-house one,
        // and the tap resets that count to 0.
        adUtils.setInt(AdUtils.KEY_EXIT_LIVE_AD_SHOW_COUNT, 2);
        exit = launchExitScreen();
        exit.findViewById(R.id.yes).performClick();
        assertEquals(0, adUtils.getIntZero(AdUtils.KEY_EXIT_LIVE_AD_SHOW_COUNT));
        ActivityController<FullScreenAds> ad = Robolectric.buildActivity(FullScreenAds.class,
                shadowOf(exit).getNextStartedActivity()).setup();
        ad.get().findViewById(R.id.btnClose).performClick();
        ad.pause();
        assertExit(shadowOf(exit).getNextStartedActivity());
    }

    /** After an advertised app got installed the pool is shorter, and the next in-house ad starts over at its first entry. */
    @Test
    public void inHouseAdAfterThePoolShrank() {
        // A bare Activity serves as the caller, because only the intent started on it is read.
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        assertEquals("Music Player app", showInHouseAd(caller));
        PackageInfo installed = new PackageInfo();
        installed.packageName = "com.freekidspainting.glowcoloringapp";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(installed);
        // The pool is rebuilt after the install, and the next in-house ad must again show the
        // first entry.
        Global.getCustAdsList(RuntimeEnvironment.getApplication());
        assertEquals("Music Player app", showInHouseAd(caller));
    }

    private static String showInHouseAd(Activity caller) {
        // The listeners do nothing and the strings are empty, because only the FullScreenAds
        // intent started on the caller is checked.
        AdUtils.showCustomIntrestitialAds(caller, new AdUtils.MyAdsListner() {
            @Override
            public void onAdFailedToLoad(String action) {
            }

            @Override
            public void onAdclosed(String action) {
            }
        }, "", "", "");
        FullScreenAds ad = Robolectric.buildActivity(FullScreenAds.class, shadowOf(caller).getNextStartedActivity()).setup().get();
        return ((TextView) ad.findViewById(R.id.txtAppName)).getText().toString();
    }

    private CustomAdsActivity launchExitScreen() {
        // Clears the saved store list, so the wait ends only when the screen has saved a fresh
        // fetch. Starts made meanwhile are dropped, so the next read returns the Yes tap's intent.
        adUtils.setString(CustomAdsActivity.STORE_ADS_KEY, "");
        CustomAdsActivity exit = Robolectric.buildActivity(CustomAdsActivity.class).setup().get();
        AppHost.runUntil(() -> !adUtils.getString(CustomAdsActivity.STORE_ADS_KEY).isEmpty());
        shadowOf(exit).clearNextStartedActivities();
        return exit;
    }

    private static void assertExit(Intent intent) {
        assertEquals(ExitActivity.class.getName(), intent.getComponent().getClassName());
    }
}
