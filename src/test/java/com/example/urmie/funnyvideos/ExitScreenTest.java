/*
 * Drives the exit screen under Robolectric and checks its two app grids, a tap on an app cell, and
 * where Yes, No and Back lead. The stubs/ server usually supplies the store list; some tests serve
 * their own list through AppHost.serveConfig or stop the server. Each test starts from setUp,
 * which sets the static ad switches to fixed values, so a test begins from the same state whatever
 * ran before. Grids are read through cells, which sorts its result so that assertions do not
 * depend on layout order. A test that stops the server or serves its own config restores the
 * stubs/ server in a finally block, so the tests after it still reach it.
 */
package com.example.urmie.funnyvideos;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.example.urmie.funnyvideos.Activity.ExitActivity;
import com.example.urmie.funnyvideos.Activity.MainActivity;
import com.example.urmie.funnyvideos.AdUtils.FullScreenAds;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.makeramen.roundedimageview.RoundedDrawable;
import com.minetia.utils.AdUtils;
import com.minetia.utils.Constants;
import com.minetia.utils.Global;
import com.sun.net.httpserver.HttpServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/** The exit screen (CustomAdsActivity): its app grids, a tap on an app, and leaving the app. */
@RunWith(RobolectricTestRunner.class)
public class ExitScreenTest {

    @Before
    public void setUp() {
        // Providers go in before any activity is built, as on a device. startServer does nothing
        // once the server runs, so calling it for every test only costs the first time.
        AppHost.installProviders();
        AppHost.startServer();
        // Sets ads on, live and AdMob ads on, an empty screen-ads list and the exit custom index
        // at its start; a test that needs other values sets them after this.
        AdUtils.isAdsFree = false;
        Constants.screenAdsLists = new ArrayList<>();
        Constants.is_live_ads = true;
        Constants.show_admob_ads = true;
        Constants.is_show_splash_live_ads = true;
        Constants.show_exit_custom_index = 0;
    }

    /**
     * Returns only once the activity's own prefManager holds a non-empty store list, or fails
     * after 10 s. If a list is already saved, as for the second call in the tap test, the wait
     * ends at once. The extra idle runs whatever is still queued on the main looper before the
     * caller reads the grids.
     */
    private static CustomAdsActivity openFetched() {
        CustomAdsActivity exit = Robolectric.buildActivity(CustomAdsActivity.class).setup().get();
        AppHost.runUntil(() -> !exit.prefManager.getString(CustomAdsActivity.STORE_ADS_KEY).isEmpty());
        shadowOf(Looper.getMainLooper()).idle();
        return exit;
    }

    /** Opens the screen while a config server of its own serves this store list, until the screen has taken it. */
    private static CustomAdsActivity openServing(String storeAds) {
        // The config server answers only /config, with this single key. The finally block points
        // the app back at the stubs/ server even if building the screen or the wait fails.
        HttpServer config = AppHost.serveConfig(Collections.singletonMap(CustomAdsActivity.STORE_ADS_KEY, storeAds));
        try {
            CustomAdsActivity exit = Robolectric.buildActivity(CustomAdsActivity.class).setup().get();
            // Waits on the remote config value, not on the saved preference, because a malformed
            // list is expected never to be saved, and a wait on the preference would then time
            // out.
            AppHost.runUntil(() -> storeAds.equals(FirebaseRemoteConfig.getInstance().getString(CustomAdsActivity.STORE_ADS_KEY)));
            shadowOf(Looper.getMainLooper()).idle();
            return exit;
        } finally {
            AppHost.endConfig(config);
        }
    }

    /** Name and trend label of each cell of a grid, e.g. "Quiet Radio/Hot"; the label is left out when hidden. */
    private static List<String> cells(RecyclerView grid) {
        List<String> cells = new ArrayList<>();
        // Only views the grid has laid out are counted, not every adapter item.
        for (int i = 0; i < grid.getChildCount(); i++) {
            View cell = grid.getChildAt(i);
            TextView label = cell.findViewById(R.id.tv_lblAd);
            cells.add(((TextView) cell.findViewById(R.id.tv_title)).getText()
                    + (label.getVisibility() == View.VISIBLE ? "/" + label.getText() : ""));
        }
        // A null comparator means natural String order, so ["Quiet Radio/Hot", "Brain Test/Hot"]
        // comes back as ["Brain Test/Hot", "Quiet Radio/Hot"].
        cells.sort(null);
        return cells;
    }

    @Test
    public void fetchedStoreListFillsNewAndHotGridsWithoutInstalledApps() {
        // The first two apps of the served list, one after the other.
        for (String pkg : new String[]{"org.example.pocketnotes", "org.example.puzzlegarden"}) {
            // Each package is registered in Robolectric's package manager before the screen opens,
            // so both grids must leave these apps out.
            PackageInfo installed = new PackageInfo();
            installed.packageName = pkg;
            shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(installed);
        }

        CustomAdsActivity exit = openFetched();

        // Each grid keeps exactly one cell, the apps that are not installed, each still showing
        // its trend label.
        assertEquals(Arrays.asList("Sketch Pad Kids/New"), cells(exit.findViewById(R.id.recycler_newApps)));
        assertEquals(Arrays.asList("Quiet Radio/Hot"), cells(exit.findViewById(R.id.recycler_popularApps)));
        // The first New cell's logo must be a RoundedDrawable whose bitmap was created from the
        // ic_logo_mp resource.
        ImageView logo = exit.<RecyclerView>findViewById(R.id.recycler_newApps).getChildAt(0).findViewById(R.id.iv_logo);
        RoundedDrawable shown = (RoundedDrawable) logo.getDrawable();
        assertEquals(R.drawable.ic_logo_mp, shadowOf(shown.getSourceBitmap()).getCreatedFromResId());
    }

    @Test
    public void withoutServerTheBuiltInListShows() {
        // With the server stopped nothing can be fetched, so the screen is read at once, without
        // waiting, and must show the list it carries itself. startServer in finally brings the
        // server back on the same port, because the port field is kept.
        AppHost.stopServer();
        try {
            CustomAdsActivity exit = Robolectric.buildActivity(CustomAdsActivity.class).setup().get();
            assertEquals(Arrays.asList("Filmize™- 3D Photo Video Maker/New", "Learn to Draw/New"), cells(exit.findViewById(R.id.recycler_newApps)));
            assertEquals(Arrays.asList("Brain Test/Hot"), cells(exit.findViewById(R.id.recycler_popularApps)));
        } finally {
            AppHost.startServer();
        }
    }

    @Test
    public void malformedFetchedListIsNotSavedAndTheSavedOneStays() {
        // A valid list is saved first, so the test can tell whether the fetch overwrote it.
        String saved = "{\"list\":[{\"name\":\"Saved App\",\"pkg\":\"org.example.saved\",\"trend\":\"Hot\"}]}";
        new PrefManager(RuntimeEnvironment.getApplication()).setString(CustomAdsActivity.STORE_ADS_KEY, saved);

        // The served list breaks off after its opening bracket and cannot be parsed; the saved
        // string must stay as it was, and its single Hot entry must still be shown.
        CustomAdsActivity exit = openServing("{\"sort_type\":\"desc\",\"list\":[");
        assertEquals(saved, exit.prefManager.getString(CustomAdsActivity.STORE_ADS_KEY));
        assertEquals(Arrays.asList("Saved App/Hot"), cells(exit.findViewById(R.id.recycler_popularApps)));
    }

    @Test
    public void entryWithoutTrendIsInNeitherGrid() {
        // The first entry has no trend field and is expected in neither grid; the Hot entry shows
        // only among popular apps.
        CustomAdsActivity exit = openServing("{\"list\":[{\"name\":\"No Trend\",\"pkg\":\"org.example.notrend\"},"
                + "{\"name\":\"Hot One\",\"pkg\":\"org.example.hot\",\"trend\":\"Hot\"}]}");
        assertEquals(Arrays.asList(), cells(exit.findViewById(R.id.recycler_newApps)));
        assertEquals(Arrays.asList("Hot One/Hot"), cells(exit.findViewById(R.id.recycler_popularApps)));
    }

    @Test
    public void tapOpensStorePageRecordsTheClickAndHidesTheLabel() {
        CustomAdsActivity exit = openFetched();
        RecyclerView hot = exit.findViewById(R.id.recycler_popularApps);
        View cell = hot.getChildAt(0);
        String name = ((TextView) cell.findViewById(R.id.tv_title)).getText().toString();
        // The first Hot cell can be either of two apps, so the package expected on the store page
        // is taken from the name the cell shows.
        String pkg = name.equals("Quiet Radio") ? "org.example.quietradio" : "org.example.puzzlegarden";
        // The double-tap guard counts from elapsedRealtime 0; a device has been up for longer.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

        // Two taps in a row: the guard lets only the first through, so exactly one store intent
        // starts and the history holds the package once.
        cell.performClick();
        cell.performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("market://details?id=" + pkg, shadowOf(exit).getNextStartedActivity().getDataString());
        assertEquals(null, shadowOf(exit).getNextStartedActivity());
        assertEquals(Arrays.asList(pkg), new PrefManager(exit).getClickedAppsHistory());
        // After the tap the label is hidden, so cells returns the bare name without "/Hot".
        assertTrue(cells(hot).contains(name));

        // A tap a second later leaves the click history as it was.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        hot.getChildAt(0).performClick();
        assertEquals(Arrays.asList(pkg), new PrefManager(exit).getClickedAppsHistory());

        // The store list is already saved, so openFetched returns without waiting, and the tapped
        // app still shows without its label.
        CustomAdsActivity again = openFetched();
        assertTrue(cells(again.findViewById(R.id.recycler_popularApps)).contains(name));
    }

    @Test
    public void yesWithDueAdShowsItThenClosesTheApp() {
        // Live ads off: the exit ad is the in-house one, from the custom ads list.
        Constants.is_live_ads = false;
        // Loads the in-house ad list into Constants before the screen is built.
        Global.getCustAdsList(RuntimeEnvironment.getApplication());
        AdUtils counters = new AdUtils(RuntimeEnvironment.getApplication());
        // Example: with the counter at EXIT_ADS_SHOW_COUNT - 1, a Yes tap only raises it to
        // EXIT_ADS_SHOW_COUNT. At EXIT_ADS_SHOW_COUNT, as set here, the tap shows the ad and the
        // counter drops to 0 once the app leaves.
        counters.setInt(AdUtils.KEY_APP_EXIT_COUNT, AdUtils.EXIT_ADS_SHOW_COUNT);
        CustomAdsActivity exit = Robolectric.buildActivity(CustomAdsActivity.class).setup().get();

        exit.findViewById(R.id.yes).performClick();
        Intent ad = shadowOf(exit).getNextStartedActivity();
        assertEquals(FullScreenAds.class.getName(), ad.getComponent().getClassName());
        // The exit screen stays open while the ad shows.
        assertFalse(exit.isFinishing());
        ActivityController<FullScreenAds> adScreen = Robolectric.buildActivity(FullScreenAds.class, ad).setup();
        adScreen.get().findViewById(R.id.btnClose).performClick();
        // The ad is closed and its screen paused, as when leaving it on a device, before the exit
        // screen's next start is read.
        adScreen.pause();

        Intent leave = shadowOf(exit).getNextStartedActivity();
        assertEquals(ExitActivity.class.getName(), leave.getComponent().getClassName());
        // FLAG_ACTIVITY_CLEAR_TASK means no screen of the app stays under ExitActivity, which
        // finishes as soon as it is set up.
        assertTrue((leave.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
        assertTrue(exit.isFinishing());
        assertEquals(0, counters.getIntZero(AdUtils.KEY_APP_EXIT_COUNT));
        assertTrue(Robolectric.buildActivity(ExitActivity.class, leave).setup().get().isFinishing());
    }

    /** Live AdMob ads are on, and no AdMob ad ever loads here, so a due ad too leaves at once. */
    @Test
    public void exitCounterLeavesAtOnceUntilAnAdIsDueThenRestarts() {
        AdUtils counters = new AdUtils(RuntimeEnvironment.getApplication());
        // Starting one below the due count: the first pass raises the counter to
        // EXIT_ADS_SHOW_COUNT and leaves with no ad. The second pass reaches the due ad, still
        // leaves at once and resets the counter to 0.
        counters.setInt(AdUtils.KEY_APP_EXIT_COUNT, AdUtils.EXIT_ADS_SHOW_COUNT - 1);
        for (int expected : new int[]{AdUtils.EXIT_ADS_SHOW_COUNT, 0}) {
            CustomAdsActivity exit = Robolectric.buildActivity(CustomAdsActivity.class).setup().get();
            exit.findViewById(R.id.yes).performClick();
            assertEquals(ExitActivity.class.getName(), shadowOf(exit).getNextStartedActivity().getComponent().getClassName());
            assertEquals(expected, counters.getIntZero(AdUtils.KEY_APP_EXIT_COUNT));
        }
    }

    @Test
    public void backStaysAndNoReturnsHome() {
        // Back is ignored and the screen stays open; No then starts MainActivity and finishes the
        // exit screen.
        CustomAdsActivity exit = Robolectric.buildActivity(CustomAdsActivity.class).setup().get();
        exit.onBackPressed();
        assertFalse(exit.isFinishing());
        exit.findViewById(R.id.no).performClick();
        assertEquals(MainActivity.class.getName(), shadowOf(exit).getNextStartedActivity().getComponent().getClassName());
        assertTrue(exit.isFinishing());
    }

    @Test
    public void unreadableSavedListStillLeavesNoAndYesWorking() {
        // A saved list cut off after its bracket cannot be read, yet No must still lead to
        // MainActivity and Yes to ExitActivity.
        new PrefManager(RuntimeEnvironment.getApplication()).setString(CustomAdsActivity.STORE_ADS_KEY, "{\"list\":[");
        CustomAdsActivity exit = Robolectric.buildActivity(CustomAdsActivity.class).setup().get();
        exit.findViewById(R.id.no).performClick();
        assertEquals(MainActivity.class.getName(), shadowOf(exit).getNextStartedActivity().getComponent().getClassName());
        exit.findViewById(R.id.yes).performClick();
        assertEquals(ExitActivity.class.getName(), shadowOf(exit).getNextStartedActivity().getComponent().getClassName());
    }
}
