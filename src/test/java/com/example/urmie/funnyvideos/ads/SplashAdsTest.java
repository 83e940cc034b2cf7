/*
 * Runs SplashActivity end to end against AppHost's local stub server and checks which activity it
 * starts and what it leaves in AdUtils storage and Constants. A visit count equal to
 * SPLASH_ADS_SHOW_COUNT makes an ad due, and a splash live-ad count of 3, matching the served
 * admob_custom_after of 3, selects the in-house ad. Other tests stop the server, serve truncated
 * JSON or mark the user ads-free, and home must still open each time. setUp resets statics that
 * would otherwise carry over between tests. The last test calls the splash interstitial loader
 * directly and checks its failure callback.
 */
package com.example.urmie.funnyvideos.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;


import com.example.urmie.funnyvideos.Activity.MainActivity;
import com.example.urmie.funnyvideos.Activity.SplashActivity;
import com.example.urmie.funnyvideos.AdUtils.AdsConfig;
import com.example.urmie.funnyvideos.AdUtils.FullScreenAds;
import com.example.urmie.funnyvideos.AppHost;
import com.example.urmie.funnyvideos.R;
import com.google.android.gms.ads.AdListener;
import com.minetia.utils.AdUtils;
import com.minetia.utils.Constants;
import com.sun.net.httpserver.HttpServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.HashMap;
import java.util.Map;

/**
 * The launcher: Remote Config from the stubs/ server, then MainActivity in every case. The server's
 * splash entry has admob_custom_after 3, so the fourth due ad is the in-house one.
 */
@RunWith(RobolectricTestRunner.class)
public class SplashAdsTest {

    private AdUtils adUtils;

    @Before
    public void setUp() {
        AppHost.installProviders();
        AppHost.startServer();
        // isAdsFree is static, so it is cleared here to start each test with ads allowed.
        AdUtils.isAdsFree = false;
        // The static full-screen ad index is reset for the same reason.
        AdsConfig.fullScreenAdIndex = 0;
        adUtils = new AdUtils(RuntimeEnvironment.getApplication());
    }

    private void assertHome(Intent intent) {
        assertEquals(MainActivity.class.getName(), intent.getComponent().getClassName());
    }

    private Intent launch() {
        // Builds the splash through setup and lets AppHost run it until it starts another
        // activity, returning that intent.
        return AppHost.runUntilStarted(Robolectric.buildActivity(SplashActivity.class).setup().get());
    }

    @Test
    public void noAdDue_storesAndParsesTheFetchedSettings() {
        // With no visit count stored, no ad is due and home opens directly; the fetched JSON is
        // stored under both keys, parsed into Constants, and the visit count goes from 0 to 1.
        assertHome(launch());
        assertTrue(adUtils.getString(Constants.CUSTOM_ADS_KEY).contains("Pocket Notes"));
        assertTrue(adUtils.getString(Constants.SCREEN_ADS_KEY).contains("native_banner"));
        assertEquals(3, Constants.customAdsLists.size());
        assertEquals("Step Counter Lite", Constants.customAdsLists.get(2).getName());
        assertEquals(3, Constants.show_splash_custom_index);
        assertEquals(4, Constants.middle_full_show_fb_custom_after);
        assertEquals(false, Constants.is_middle_native_show_live_admob);
        assertEquals(1, adUtils.getIntZero(AdUtils.KEY_APP_VISIT_COUNT));
    }

    @Test
    public void adDue_networkAdFailsToLoad() {
        // A due ad with no live-ad count stored tries the network ad, which fails to load; home
        // still opens and the visit count goes back to 0.
        adUtils.setInt(AdUtils.KEY_APP_VISIT_COUNT, AdUtils.SPLASH_ADS_SHOW_COUNT);
        assertHome(launch());
        assertEquals(0, adUtils.getIntZero(AdUtils.KEY_APP_VISIT_COUNT));
    }

    @Test
    public void adDue_inHouseAdOnItsTurn_tapOpensTheStoreAndHomeFollows() throws ReflectiveOperationException {
        adUtils.setInt(AdUtils.KEY_APP_VISIT_COUNT, AdUtils.SPLASH_ADS_SHOW_COUNT);
        // A count of 3 matches the splash admob_custom_after of 3, so this due ad is the in-house
        // one, and the count is reset to 0 once it is used.
        adUtils.setInt(AdUtils.KEY_SPLASH_LIVE_AD_SHOW_COUNT, 3);
        Intent adIntent = launch();
        assertEquals(FullScreenAds.class.getName(), adIntent.getComponent().getClassName());
        assertEquals(0, adUtils.getIntZero(AdUtils.KEY_SPLASH_LIVE_AD_SHOW_COUNT));

        // Opens the ad screen with the exact intent the splash sent, so its views are filled from
        // the first custom ad.
        ActivityController<FullScreenAds> ad = Robolectric.buildActivity(FullScreenAds.class, adIntent).setup();
        FullScreenAds screen = ad.get();
        assertEquals("Pocket Notes", text(screen, R.id.txtAppName));
        assertEquals("4.5", text(screen, R.id.txtRating));
        assertEquals("1,000+", text(screen, R.id.txtInstalls));
        assertEquals("Jot things down in a second", text(screen, R.id.txtDescription1));
        // The leading space in the second description is expected to be shown as served.
        assertEquals(" Your notes stay on your phone", text(screen, R.id.txtDescription2));
        assertEquals("ads/pocketnotes/logo.png", glideModel(screen, R.id.imgAppIcon));
        assertEquals("ads/pocketnotes/full1.png", glideModel(screen, R.id.imgAppBanner));

        // Tapping the app name should open the Play Store details page for the ad's package and
        // finish the ad screen.
        screen.findViewById(R.id.txtAppName).performClick();
        Intent store = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("https://play.google.com/store/apps/details?id=org.example.pocketnotes", store.getDataString());
        assertTrue(screen.isFinishing());
        // After the ad screen pauses, the next started activity is expected to be home.
        ad.pause();
        assertHome(shadowOf(screen).getNextStartedActivity());
        assertEquals(0, adUtils.getIntZero(AdUtils.KEY_APP_VISIT_COUNT));
    }

    @Test
    public void leftAndReturnedDuringTheSplash_homeOpensOnce() {
        // Leaving and returning while the fetch is in flight checks that the return trip does not
        // start home a second time.
        ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class).setup();
        splash.pause().stop().restart().resume();
        assertHome(AppHost.runUntilStarted(splash.get()));
        // Waiting until the settings are stored, then idling one more second, gives any late
        // second start time to appear; the null and the visit count of 1 show none did.
        AppHost.runUntil(() -> !adUtils.getString(Constants.CUSTOM_ADS_KEY).isEmpty());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertNull(shadowOf(splash.get()).getNextStartedActivity());
        assertEquals(1, adUtils.getIntZero(AdUtils.KEY_APP_VISIT_COUNT));
    }

    @Test
    public void fetchFails_homeOpensWithTheDefaultCustomAds() {
        // With the server stopped the fetch fails, so nothing is stored and the custom list falls
        // back to its default first entry; finally restarts the server for later tests.
        AppHost.stopServer();
        try {
            assertHome(launch());
        } finally {
            AppHost.startServer();
        }
        assertEquals("", adUtils.getString(Constants.CUSTOM_ADS_KEY));
        assertEquals("Music Player app", Constants.customAdsLists.get(0).getName());
    }

    @Test
    public void malformedFetchedSettings_notStored_homeStillOpens() {
        Map<String, String> values = new HashMap<>();
        // Truncated JSON for both keys; neither is expected to be stored, and the default custom
        // list should still be used.
        values.put(Constants.CUSTOM_ADS_KEY, "{\"list\":[");
        values.put(Constants.SCREEN_ADS_KEY, "{\"screens\":[");
        // serveConfig starts a separate server that answers with these values, ended in finally.
        HttpServer config = AppHost.serveConfig(values);
        try {
            assertHome(launch());
        } finally {
            AppHost.endConfig(config);
        }
        assertEquals("", adUtils.getString(Constants.CUSTOM_ADS_KEY));
        assertEquals("", adUtils.getString(Constants.SCREEN_ADS_KEY));
        assertEquals("Music Player app", Constants.customAdsLists.get(0).getName());
    }

    @Test
    public void adsFree_noAdEvenWhenDue() {
        adUtils.setInt(AdUtils.KEY_APP_VISIT_COUNT, AdUtils.SPLASH_ADS_SHOW_COUNT);
        adUtils.setInt(AdUtils.KEY_SPLASH_LIVE_AD_SHOW_COUNT, 3);
        // Writes the purchase flag into the app's preference file before launch; although both
        // counters make an ad due, home opens and the visit count is not reset, reaching
        // SPLASH_ADS_SHOW_COUNT + 1.
        RuntimeEnvironment.getApplication().getSharedPreferences("com.example.urmie.funnyvideos", 0)
                .edit().putBoolean(AdUtils.KEY_ADS_FREE_PURCHASED, true).apply();
        try {
            assertHome(launch());
            assertTrue(AdUtils.isAdsFree);
        } finally {
            AdUtils.isAdsFree = false;
        }
        assertEquals(AdUtils.SPLASH_ADS_SHOW_COUNT + 1, adUtils.getIntZero(AdUtils.KEY_APP_VISIT_COUNT));
    }

    @Test
    public void splashInterstitialNotLoaded_reportsFailure() {
        // A one-element array lets the anonymous listener record the error code for the assertion
        // after the call.
        int[] failed = {0};
        AdsConfig.getInstance(Robolectric.buildActivity(SplashActivity.class).get()).setAdmobInterstitialSplash(new AdListener() {
            @Override
            public void onAdFailedToLoad(int errorCode) {
                failed[0] = errorCode;
            }
        });
        // The callback is expected to have run with error code 1 before setAdmobInterstitialSplash
        // returns.
        assertEquals(1, failed[0]);
    }

    /** What Glide was asked to load into the view. */
    private static Object glideModel(FullScreenAds screen, int id) throws ReflectiveOperationException {
        // Glide keeps its request in the view's tag under glide_custom_view_target_tag; its
        // private "model" field is read by reflection and throws if that field is renamed.
        Object request = screen.findViewById(id).getTag(R.id.glide_custom_view_target_tag);
        Field model = request.getClass().getDeclaredField("model");
        model.setAccessible(true);
        return model.get(request);
    }

    private static String text(FullScreenAds screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }
}
