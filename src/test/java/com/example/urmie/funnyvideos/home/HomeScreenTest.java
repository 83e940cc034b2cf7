/*
 * Drives MainActivity against the stub server. It checks the pager's three pages and dot
 * indicator, the category list and a tap that opens CategoryActivity, and navigation from the
 * continue-watching strip, the toolbar menu, the drawer and back. It also checks the screen when
 * the server is down. Started activities are read from the shadow activity in the order they were
 * started, so assertStarted takes one intent per call. setUp starts the server and zeroes the
 * static SplashActivity.Counter.
 */
package com.example.urmie.funnyvideos.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.graphics.drawable.DrawerArrowDrawable;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.example.urmie.funnyvideos.Activity.CategoryActivity;
import com.example.urmie.funnyvideos.Activity.ContinueWatchActivity;
import com.example.urmie.funnyvideos.Activity.HistoryActivity;
import com.example.urmie.funnyvideos.Activity.LatestVideoActivity;
import com.example.urmie.funnyvideos.Activity.MainActivity;
import com.example.urmie.funnyvideos.Activity.MyDownloadsActivity;
import com.example.urmie.funnyvideos.Activity.SplashActivity;
import com.example.urmie.funnyvideos.AppHost;
import com.example.urmie.funnyvideos.CustomAdsActivity;
import com.example.urmie.funnyvideos.Database.ContinueDB;
import com.example.urmie.funnyvideos.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The home screen: pager, categories from the server, its navigation, and the server failing. */
@RunWith(RobolectricTestRunner.class)
public class HomeScreenTest {

    @Before
    public void setUp() {
        AppHost.installProviders();
        AppHost.startServer();
        SplashActivity.Counter = 0;
    }

    @Test
    public void listsTheServersCategoriesAndOpensOne() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The latest dialog right after setup is the ProgressDialog shown while categories load.
        ProgressDialog loading = (ProgressDialog) ShadowDialog.getLatestDialog();
        ViewPager pager = main.findViewById(R.id.viewPager);
        assertEquals(3, pager.getAdapter().getCount());
        // The indicator's first child holds one view per page; tapping the third dot should move
        // the pager to index 2.
        ViewGroup dots = (ViewGroup) ((ViewGroup) main.findViewById(R.id.spring_dots_indicator)).getChildAt(0);
        assertEquals(3, dots.getChildCount());
        dots.getChildAt(2).performClick();
        assertEquals(2, pager.getCurrentItem());

        RecyclerView list = main.findViewById(R.id.categories_recycerview);
        AppHost.runUntil(() -> list.getAdapter() != null);
        assertFalse(loading.isShowing());
        // An unspecified height lets the list lay out every row, so each view holder can be found.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        list.layout(0, 0, 480, list.getMeasuredHeight());
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            View row = list.findViewHolderForAdapterPosition(i).itemView;
            names.add(((TextView) row.findViewById(R.id.category_name)).getText().toString());
        }
        assertEquals(Arrays.asList("Funny", "Animals", "Pranks", "Kids"), names);

        // The third row is "Pranks", and its name should arrive in the started intent as cat_name.
        list.findViewHolderForAdapterPosition(2).itemView.performClick();
        Intent opened = shadowOf(main).getNextStartedActivity();
        assertEquals(CategoryActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("Pranks", opened.getStringExtra("cat_name"));
    }

    @Test
    public void stripMenuDrawerAndBackNavigate() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = controller.get();
        View strip = main.findViewById(R.id.cont_watch_container);
        // With ContinueDB empty the strip starts hidden.
        assertEquals(View.GONE, strip.getVisibility());
        ContinueDB db = new ContinueDB(main);
        db.open();
        // After a continue-watching row is inserted, a pause and resume should show the strip, so
        // it is refreshed on resume rather than only on create.
        db.insertContinueData("3", "The Sneezing Choir", "thumbs/3.jpg", "videos/3.mp4", "41", "0:37", "12000");
        controller.pause().resume();
        assertEquals(View.VISIBLE, strip.getVisibility());
        main.findViewById(R.id.show_all).performClick();
        assertStarted(main, ContinueWatchActivity.class);

        Toolbar toolbar = main.findViewById(R.id.toolbar);
        // The menu is populated after setup, so the test waits for the download item before using
        // it.
        AppHost.runUntil(() -> toolbar.getMenu().findItem(R.id.action_download) != null);
        toolbar.getMenu().performIdentifierAction(R.id.action_download, 0);
        assertStarted(main, MyDownloadsActivity.class);
        // A DrawerArrowDrawable as navigation icon shows the toolbar is wired to the drawer.
        assertTrue(toolbar.getNavigationIcon() instanceof DrawerArrowDrawable);
        main.findViewById(R.id.nav_history).performClick();
        assertStarted(main, HistoryActivity.class);
        main.findViewById(R.id.nav_latest).performClick();
        assertStarted(main, LatestVideoActivity.class);

        // Back on home should open CustomAdsActivity and finish MainActivity.
        main.onBackPressed();
        assertStarted(main, CustomAdsActivity.class);
        assertTrue(main.isFinishing());
    }

    /**
     * Each call consumes the next started intent, so calls must follow the order of the actions.
     */
    private static void assertStarted(MainActivity main, Class<?> screen) {
        assertEquals(screen.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void serverDownDismissesLoadingAndLeavesListEmpty() {
        // With the server down the request fails; the test waits for the loading dialog to close
        // and expects no adapter, and finally restarts the server.
        AppHost.stopServer();
        try {
            MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
            Dialog loading = ShadowDialog.getLatestDialog();
            AppHost.runUntil(() -> !loading.isShowing());
            assertNull(((RecyclerView) main.findViewById(R.id.categories_recycerview)).getAdapter());
        } finally {
            AppHost.startServer();
        }
    }
}
