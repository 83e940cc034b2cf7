/*
 * Checks how Global turns the JSON stored under the Remote Config keys into the static fields of
 * Constants, using the Robolectric application and an AdUtils store on it. The first test stores a
 * custom-ads list, then a blank value, and reads back the shown list, the full list and the sort
 * order. The other two store a screen-ads document and clear Constants.screenAdsLists so the next
 * query parses it again. They then ask per screen and ad type whether live ads show, and read the
 * custom indexes left in Constants. Constants fields are static and shared by every test, so some
 * are set before a call and put back after.
 */
package com.example.urmie.funnyvideos.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.pm.PackageInfo;

import com.example.urmie.funnyvideos.CustomAds;
import com.minetia.utils.AdUtils;
import com.minetia.utils.Constants;
import com.minetia.utils.Global;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Global's rules that turn the stored Remote Config values into Constants.
 */
@RunWith(RobolectricTestRunner.class)
public class GlobalAdRulesTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private final AdUtils adUtils = new AdUtils(app);

    @Test
    public void customAds_storedJsonOverDefault_installedAndOwnPackagesLeftOut() {
        // Registers "org.example.b" as installed so the test can check that an installed app's
        // entry drops out of the shown list.
        PackageInfo installed = new PackageInfo();
        installed.packageName = "org.example.b";
        shadowOf(app.getPackageManager()).installPackage(installed);
        // B's pkg carries a leading space, yet B is still expected to be left out, and "Self" uses
        // the app's own package, so only A should remain shown.
        adUtils.setString(Constants.CUSTOM_ADS_KEY, "{\"sort_type\":\"desc\",\"list\":[{\"name\":\"A\",\"pkg\":\"org.example.a\"},"
                + "{\"name\":\"B\",\"pkg\":\" org.example.b\"},{\"name\":\"Self\",\"pkg\":\"com.example.urmie.funnyvideos\"}]}");
        Global.getCustAdsList(app);
        assertEquals("desc", Constants.cust_ads_sort_by);
        // The full list keeps all three parsed entries, including those filtered out of
        // customAdsLists.
        assertEquals(3, Constants.all_customAdsLists.size());
        assertEquals(Arrays.asList("A"), names(Constants.customAdsLists));

        // A whitespace-only value is expected to fall back to the built-in list, whose sort order
        // is "asc" and whose first two names are asserted in order.
        adUtils.setString(Constants.CUSTOM_ADS_KEY, "  ");
        Global.getCustAdsList(app);
        assertEquals("asc", Constants.cust_ads_sort_by);
        assertEquals(Arrays.asList("Music Player app", "Learn to Draw"), names(Constants.customAdsLists));
    }

    @Test
    public void screenAds_matchingFallbackAndCustomIndexes() {
        adUtils.setString(Constants.SCREEN_ADS_KEY, "{\"is_live_ads\":true,\"show_fb_ads\":false,\"show_admob_ads\":true,\"screens\":["
                + "{\"screen_name\":\"Splash\",\"ads\":[{\"ad_type\":\"banner\",\"show_live_admob\":true,\"admob_custom_after\":1},"
                + "{\"ad_type\":\"full\",\"show_live_admob\":false,\"admob_custom_after\":5}]},"
                + "{\"screen_name\":\"exit\",\"ads\":[{\"ad_type\":\"banner\",\"show_live_admob\":true,\"admob_custom_after\":7}]},"
                + "{\"screen_name\":\"middle\",\"ads\":[{\"ad_type\":\"native\",\"show_live_admob\":false,\"admob_custom_after\":2,"
                + "\"show_live_fb\":true,\"fb_custom_after\":3},{\"ad_type\":\"full\",\"show_live_admob\":true,"
                + "\"admob_custom_after\":4,\"show_live_fb\":false,\"fb_custom_after\":6}]}]}");
        // Clearing the cached list makes the next isShowLiveAdsFor call parse the stored JSON; a
        // list left by an earlier test would otherwise answer.
        Constants.screenAdsLists = new ArrayList<>();

        // Loaded on first use; the screen name matches without case.
        assertFalse(Global.isShowLiveAdsFor(app, "splash", "full"));
        // Loading also copies the top-level show_fb_ads flag, false here, into Constants.
        assertFalse(Constants.show_fb_ads);
        // The splash screen has a banner with 1 and a full entry with 5, and the index is expected
        // to be 5.
        assertEquals(5, Constants.show_splash_custom_index);
        // A matched screen without that ad type answers false; its last entry sets the index.
        assertFalse(Global.isShowLiveAdsFor(app, "exit", "full"));
        // "exit" has a single banner entry, so a query for "full" answers false while that entry's
        // 7 still becomes the exit index.
        assertEquals(7, Constants.show_exit_custom_index);
        // No such screen: the splash flag answers.
        Constants.is_show_splash_live_ads = true;
        // "home" is not in the document, so the answer follows is_show_splash_live_ads, first true
        // and then false.
        assertTrue(Global.isShowLiveAdsFor(app, "home", "full"));
        Constants.is_show_splash_live_ads = false;
        assertFalse(Global.isShowLiveAdsFor(app, "home", "full"));

        // Set beforehand so the final check shows that parsing "middle", which has no banner
        // entry, leaves the banner flag alone.
        Constants.is_middle_bnr_show_live_fb = true;
        Global.isShowLiveMiddleAdsFor(app, "middle");
        // The native entry gives admob false after 2 and fb true after 3, and the full entry gives
        // admob true after 4 and fb false after 6, each going to its own field.
        assertFalse(Constants.is_middle_native_show_live_admob);
        assertEquals(2, Constants.middle_native_show_admob_custom_after);
        assertTrue(Constants.is_middle_native_show_live_fb);
        assertEquals(3, Constants.middle_native_show_fb_custom_after);
        assertTrue(Constants.is_middle_full_show_live_admob);
        assertEquals(4, Constants.middle_full_show_admob_custom_after);
        assertFalse(Constants.is_middle_full_show_live_fb);
        assertEquals(6, Constants.middle_full_show_fb_custom_after);
        assertTrue(Constants.is_middle_bnr_show_live_fb);
        // Puts the shared static splash flag back to true after the test set it false.
        Constants.is_show_splash_live_ads = true;
    }

    @Test
    public void screenAds_entryWithoutAdTypeMatchesNoType() {
        // Each screen lists an entry with no ad_type and show_live_admob false ahead of a full
        // entry with true, so a true result means the untyped entry did not match "full".
        adUtils.setString(Constants.SCREEN_ADS_KEY, "{\"is_live_ads\":true,\"show_fb_ads\":true,\"show_admob_ads\":true,\"screens\":["
                + "{\"screen_name\":\"splash\",\"ads\":[{\"show_live_admob\":false},{\"ad_type\":\"full\",\"show_live_admob\":true}]},"
                + "{\"screen_name\":\"middle\",\"ads\":[{\"show_live_admob\":false},{\"ad_type\":\"full\",\"show_live_admob\":true}]}]}");
        Constants.screenAdsLists = new ArrayList<>();

        assertTrue(Global.isShowLiveAdsFor(app, "splash", "full"));
        // Set false first so a true afterwards can only come from the middle screen's full entry.
        Constants.is_middle_full_show_live_admob = false;
        Global.isShowLiveMiddleAdsFor(app, "middle");
        assertTrue(Constants.is_middle_full_show_live_admob);
    }

    /**
     * Names are collected in list order, so the assertions check order as well as membership.
     */
    private static List<String> names(List<CustomAds> ads) {
        List<String> names = new ArrayList<>();
        for (CustomAds ad : ads) {
            names.add(ad.getName());
        }
        return names;
    }
}
