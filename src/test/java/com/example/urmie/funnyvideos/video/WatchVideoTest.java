/*
 * Drives VideoActivity, opened on the second of three "Funny" videos, through its header player,
 * related rows, like button, download dialog and share intent, and then checks what the players
 * persist in the watch history and continue-watching tables. Before each test, setUp runs
 * AppHost's providers and server, resets SplashActivity's static counter and opens a ContinueDB
 * that savedPosition reads and one test writes. Helpers wait through AppHost.runUntil or idle the
 * paused main looper. Advancing that looper's clock with play() is what moves the stub
 * GiraffePlayer's playback, so played time, saved positions and completion all come from the
 * millis handed to play().
 */
package com.example.urmie.funnyvideos.video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.example.urmie.funnyvideos.Activity.ContinueWatchActivity;
import com.example.urmie.funnyvideos.Activity.HistoryActivity;
import com.example.urmie.funnyvideos.Activity.MainActivity;
import com.example.urmie.funnyvideos.Activity.PlayerActivity;
import com.example.urmie.funnyvideos.Activity.SplashActivity;
import com.example.urmie.funnyvideos.Activity.VideoActivity;
import com.example.urmie.funnyvideos.AppHost;
import com.example.urmie.funnyvideos.Database.ContinueDB;
import com.example.urmie.funnyvideos.Database.HistoryDB;
import com.example.urmie.funnyvideos.Database.LikeDB;
import com.example.urmie.funnyvideos.Model.CategoryDataModel;
import com.example.urmie.funnyvideos.R;
import com.sun.net.httpserver.HttpServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.net.InetSocketAddress;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Map;

import tcking.github.com.giraffeplayer2.FullScreenActivity;
import tcking.github.com.giraffeplayer2.GiraffePlayer;
import tcking.github.com.giraffeplayer2.VideoInfo;
import tcking.github.com.giraffeplayer2.VideoView;

/**
 * Watching a video from a category's grid (header player, related rows, like, download, share) and
 * what the players record: the watch history and continue watching.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1000dp") // tall enough to show the header and every related row
public class WatchVideoTest {

    private Application app;
    private ContinueDB continueDB;
    /**
     * The list handed to VideoActivity; related rows 1 to 3 show its entries 0 to 2 in order, and
     * entry 1 is the video opened.
     */
    private final ArrayList<CategoryDataModel> funny = new ArrayList<>();

    @Before
    public void setUp() {
        AppHost.installProviders();
        AppHost.startServer();
        app = RuntimeEnvironment.getApplication();
        // The counter is static and outlives each test in the same JVM, so it goes back to 0
        // before every test.
        SplashActivity.Counter = 0;
        // Kept open for the whole test so savedPosition and the resume test can read and write
        // continue-watching rows directly.
        continueDB = new ContinueDB(app);
        continueDB.open();
        funny.add(new CategoryDataModel("1", "Funny", "Grandpa Tries the Trampoline", "thumbs/1.jpg", "videos/1.mp4", "1520", "87", "0:42"));
        // The screen shows views one above this stored count (980 becomes "981 views") but shows
        // likes as stored ("41 likes").
        funny.add(new CategoryDataModel("3", "Funny", "The Sneezing Choir", "thumbs/3.jpg", "videos/3.mp4", "980", "41", "0:37"));
        funny.add(new CategoryDataModel("7", "Funny", "Spaghetti Slide Disaster", "thumbs/7.jpg", "videos/7.mp4", "450", "12", "1:18"));
    }

    /** VideoActivity as VideosAdapter opens it for "The Sneezing Choir", once its player is prepared. */
    private ActivityController<VideoActivity> open() {
        // Position 1 selects "The Sneezing Choir"; the whole list travels as a Serializable or
        // Parcelable extra.
        Intent intent = new Intent(app, VideoActivity.class).putExtra("arraylist", funny).putExtra("position", 1);
        // setup() runs create, start and resume before returning.
        ActivityController<VideoActivity> video = Robolectric.buildActivity(VideoActivity.class, intent).setup();
        // The view count turning into 980 + 1 = "981 views" is the sign the screen has finished
        // loading the video.
        AppHost.runUntil(() -> text(video.get(), R.id.view_count).equals("981 views"));
        return video;
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static String playing(VideoActivity activity) {
        return ((VideoView) activity.findViewById(R.id.video_view)).getPlayer().getVideoInfo().getUri().toString();
    }

    private static int likeIcon(VideoActivity activity) {
        // Robolectric records the resource a drawable was inflated from, so the icon can be
        // compared with R.drawable ids instead of bitmaps.
        return shadowOf(((ImageView) activity.findViewById(R.id.like_image)).getDrawable()).getCreatedFromResId();
    }

    private static void play(int millis) {
        // Moves the paused main looper's clock forward and runs everything due. The stub player
        // reads SystemClock, so play(3000) means three seconds of playback.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    private void downloadedWithStorageGranted(String name) throws Exception {
        // The permission must be granted before the activity opens, because the screen checks the
        // folder when it loads (see the blue download label).
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        File folder = new File(Environment.getExternalStorageDirectory(), "God Video Status");
        // mkdirs must create the folder, so it may not exist yet; each test gets fresh external
        // storage.
        assertTrue(folder.mkdirs());
        // An empty file with the video's file name is enough for the screen to treat the video as
        // downloaded.
        assertTrue(new File(folder, name).createNewFile());
    }

    /** Waits for the download dialog's task to end and returns the message it shows. */
    private static String downloadOutcome() {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // Fails if the download never opened its dialog.
        assertTrue(dialog.isShowing());
        TextView okay = dialog.findViewById(R.id.tv_okay);
        // The okay button only appears once the download task has ended, whether it succeeded or
        // failed.
        AppHost.runUntil(() -> okay.getVisibility() == View.VISIBLE);
        return ((TextView) dialog.findViewById(R.id.tv_downloading)).getText().toString();
    }

    /** Opens a related row's overflow menu and returns its list. */
    private ListView rowMenu(RecyclerView related, int row) {
        related.findViewHolderForAdapterPosition(row).itemView.findViewById(R.id.optionmenu).performClick();
        // The overflow menu is a popup whose content view is the ListView of its entries.
        return (ListView) shadowOf(app).getLatestPopupWindow().getContentView();
    }

    private static RecyclerView list(Activity activity, int id) {
        RecyclerView list = activity.findViewById(id);
        // Waits until every adapter item has a laid-out child, which needs the tall h1000dp
        // screen; otherwise some rows would never be bound.
        AppHost.runUntil(() -> list.getChildCount() == list.getAdapter().getItemCount());
        return list;
    }

    /** The saved position of the video's continue-watching entry, or null when there is none. */
    private String savedPosition(String id) {
        // try-with-resources closes the cursor on every return path, including the early return
        // from inside the loop.
        try (Cursor cursor = continueDB.getContinueData()) {
            while (cursor.moveToNext()) {
                // Scans every row for a matching uniq_id; positions are stored and returned as
                // strings, so callers parse them.
                if (cursor.getString(cursor.getColumnIndex("uniq_id")).equals(id)) {
                    return cursor.getString(cursor.getColumnIndex("current_duration"));
                }
            }
        }
        // Also reached once a video has played to its end, since its entry is then gone.
        return null;
    }

    /** Taps the only row of ContinueWatchActivity and returns the PlayerActivity it starts. */
    private static ActivityController<PlayerActivity> tapOnlyContinueRow() {
        ContinueWatchActivity screen = Robolectric.buildActivity(ContinueWatchActivity.class).setup().get();
        RecyclerView rows = list(screen, R.id.continue_watch_recyclerview);
        // Fails if earlier steps left more than one continue-watching entry.
        assertEquals(1, rows.getAdapter().getItemCount());
        rows.getChildAt(0).performClick();
        Intent started = AppHost.runUntilStarted(screen);
        assertEquals(PlayerActivity.class.getName(), started.getComponent().getClassName());
        // Returned unstarted so the caller decides when PlayerActivity is created and prepared.
        return Robolectric.buildActivity(PlayerActivity.class, started);
    }

    /** Starts PlayerActivity and returns where its player is once prepared, before any time passes. */
    private static int resumedAt(ActivityController<PlayerActivity> player) {
        VideoView view = player.setup().get().findViewById(R.id.video_view);
        // idle() runs the posted onPrepared and onStart callbacks without moving the clock, so the
        // position read next is exactly where playback resumed.
        shadowOf(Looper.getMainLooper()).idle();
        // Makes sure this view's player is the one the player manager treats as current.
        assertTrue(view.isCurrentActivePlayer());
        return view.getPlayer().getCurrentPosition();
    }

    @Test
    public void tappedVideoPlaysInHeaderAndRelatedRowsPlayThere() {
        VideoActivity activity = open().get();
        assertEquals("The Sneezing Choir", text(activity, R.id.video_name));
        assertEquals("41 likes", text(activity, R.id.like_count));
        assertTrue(playing(activity).endsWith("videos/3.mp4"));

        RecyclerView related = activity.findViewById(R.id.related_recyclerview);
        // Three related video rows plus the row at position 0, which is not a video and is skipped
        // by the loop below.
        assertEquals(funny.size() + 1, related.getAdapter().getItemCount());
        for (int row = 1; row <= funny.size(); row++) {
            TextView name = related.findViewHolderForAdapterPosition(row).itemView.findViewById(R.id.video_name);
            assertEquals(funny.get(row - 1).getVideoName(), name.getText().toString());
        }

        // Row 3 holds entry 2, "Spaghetti Slide Disaster". Its 450 stored views show as "451
        // views" once the header has switched to it.
        related.findViewHolderForAdapterPosition(3).itemView.performClick();
        AppHost.runUntil(() -> text(activity, R.id.view_count).equals("451 views"));
        assertEquals("Spaghetti Slide Disaster", text(activity, R.id.video_name));
        assertTrue(playing(activity).endsWith("videos/7.mp4"));

        // Row 2's menu; menu item 0 is Share and item 1 is Download, which the later tests rely
        // on.
        ListView menu = rowMenu(related, 2);
        assertEquals(2, menu.getAdapter().getCount());
        assertEquals("Share", menu.getAdapter().getItem(0).toString());
        assertEquals("Download", menu.getAdapter().getItem(1).toString());
    }

    @Test
    public void likeTogglesStoredLikeIconAndCount() {
        VideoActivity activity = open().get();
        // A second handle on the like store, to check the click was persisted and not only drawn.
        LikeDB likes = new LikeDB(app);
        likes.open();
        assertEquals(R.drawable.like_video_icon, likeIcon(activity));

        activity.findViewById(R.id.like).performClick();
        assertTrue(likes.isLiked("3"));
        assertEquals(R.drawable.like_red, likeIcon(activity));
        // The count moves 41 → 42 on like and back to 41 on unlike.
        assertEquals("42 likes", text(activity, R.id.like_count));

        activity.findViewById(R.id.like).performClick();
        assertFalse(likes.isLiked("3"));
        assertEquals(R.drawable.like_video_icon, likeIcon(activity));
        assertEquals("41 likes", text(activity, R.id.like_count));
    }

    @Test
    public void downloadAsksForStorageThenRunsTheDownloadDialog() {
        VideoActivity activity = open().get();
        activity.findViewById(R.id.download).performClick();
        // Without storage permission the click only requests it, with request code 2; no dialog
        // appears yet.
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        assertEquals(2, shadowOf(activity).getLastRequestedPermission().requestCode);

        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // The permission result is delivered by calling the activity's callback directly, with the
        // same request code 2 and a granted result.
        activity.onRequestPermissionsResult(2, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                new int[]{PackageManager.PERMISSION_GRANTED});
        // The media address is hidden, so the download itself ends in the dialog's error message.
        assertEquals("Something went wrong", downloadOutcome());
    }

    @Test
    public void videoAlreadyInDownloadFolderIsNotDownloadedAgain() throws Exception {
        downloadedWithStorageGranted("3.mp4");
        VideoActivity activity = open().get();
        // The download label turns blue when the video's file is already in the download folder.
        assertEquals(app.getColor(R.color.colorBlue), ((TextView) activity.findViewById(R.id.d_text)).getCurrentTextColor());

        activity.findViewById(R.id.download).performClick();
        assertEquals("Already downloaded!", ShadowToast.getTextOfLatestToast());
        // The toast replaces the dialog, so nothing is fetched a second time.
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void downloadKeepsTheNameWithSpacesAndACopyCutShortLeavesNoFile() throws Exception {
        // Media from a local server; the connection of any path under /cut/ breaks after 1 KB.
        HttpServer media = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
        // One handler serves every path: "/cut/..." paths break mid-body, any other path returns
        // 1024 zero bytes.
        media.createContext("/", exchange -> {
            boolean cut = exchange.getRequestURI().getPath().startsWith("/cut/");
            // With length 0, HttpServer sends the body chunked with no declared size. The download
            // cannot tell it is short from its length, only from the broken connection.
            exchange.sendResponseHeaders(200, cut ? 0 : 1024);
            // The response is always 1024 zero bytes.
            exchange.getResponseBody().write(new byte[1024]);
            if (cut) {
                exchange.getResponseBody().flush();
                // Throwing from the handler drops the connection after the first 1 KB instead of
                // ending the chunked body.
                throw new IOException("cut short");
            }
            // Closing the exchange completes the 1024-byte fixed-length response.
            exchange.close();
        });
        media.start();
        String base = MainActivity.useThis;
        // Port 0 let the OS choose a free port. The app's static base URL is pointed there and put
        // back in the finally block, so later tests see the original base.
        MainActivity.useThis = "http://localhost:" + media.getAddress().getPort() + "/";
        try {
            // A media path with a space checks that the saved file keeps the same name, "sneezing
            // choir.mp4".
            funny.set(1, new CategoryDataModel("3", "Funny", "The Sneezing Choir", "thumbs/3.jpg", "videos/sneezing choir.mp4", "980", "41", "0:37"));
            // Row 3's video is served from /cut/, so its download breaks partway.
            funny.set(2, new CategoryDataModel("7", "Funny", "Spaghetti Slide Disaster", "thumbs/7.jpg", "cut/7.mp4", "450", "12", "1:18"));
            shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
            File folder = new File(Environment.getExternalStorageDirectory(), "God Video Status");
            VideoActivity activity = open().get();

            activity.findViewById(R.id.download).performClick();
            assertEquals("Downloaded at: " + new File(folder, "sneezing choir.mp4"), downloadOutcome());
            // Closes the download dialog before the second click.
            ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.tv_okay).performClick();
            activity.findViewById(R.id.download).performClick();
            // Once the first download has saved the file, a second click only shows the toast.
            assertEquals("Already downloaded!", ShadowToast.getTextOfLatestToast());

            // Menu item 0 is Share. The file for video 7 is missing, so sharing first starts a
            // download, which breaks.
            rowMenu(activity.findViewById(R.id.related_recyclerview), 3).performItemClick(null, 0, 0);
            assertEquals("Something went wrong", downloadOutcome());
            // The partial 1 KB copy must not remain in the folder.
            assertFalse(new File(folder, "7.mp4").exists());
            // No share chooser follows a failed download.
            assertNull(shadowOf(activity).getNextStartedActivity());
        } finally {
            MainActivity.useThis = base;
            media.stop(0);
        }
    }

    @Test
    public void shareSendsDownloadedFileThroughFileProviderAndDownloadsMissingOneFirst() throws Exception {
        // FileProvider caches its roots statically, and each test has a new external storage folder.
        Field roots = FileProvider.class.getDeclaredField("sCache");
        roots.setAccessible(true);
        ((Map<?, ?>) roots.get(null)).clear();
        downloadedWithStorageGranted("3.mp4");
        VideoActivity activity = open().get();

        activity.findViewById(R.id.share).performClick();
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
        // The file goes out as a content Uri whose authority is the package name plus ".provider",
        // not as a file path.
        assertEquals(app.getPackageName() + ".provider", stream.getAuthority());
        assertTrue(stream.getPath().endsWith("/3.mp4"));

        // Share on row 3, whose file is missing. Against the default hidden media address the
        // download fails, so no chooser starts.
        rowMenu(activity.findViewById(R.id.related_recyclerview), 3).performItemClick(null, 0, 0);
        assertEquals("Something went wrong", downloadOutcome());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void videoPlayedToItsEndIsListedInHistoryAndPlaysFromThere() {
        VideoActivity video = open().get();
        // Playing for the full LENGTH_MS (10000 ms) lets the stub player's completion run, after
        // which the video shows up in the history list.
        play(GiraffePlayer.LENGTH_MS);

        video.findViewById(R.id.nav_history).performClick();
        Intent open = AppHost.runUntilStarted(video);
        assertEquals(HistoryActivity.class.getName(), open.getComponent().getClassName());
        HistoryActivity history = Robolectric.buildActivity(HistoryActivity.class, open).setup().get();
        RecyclerView rows = list(history, R.id.history_recyclerview);
        assertEquals(1, rows.getAdapter().getItemCount());
        assertEquals("The Sneezing Choir", text(history, R.id.video_name));

        // Tapping a history row plays the video through GiraffePlayer.play, which starts
        // FullScreenActivity with a VideoInfo extra.
        rows.getChildAt(0).performClick();
        Intent played = AppHost.runUntilStarted(history);
        assertEquals(FullScreenActivity.class.getName(), played.getComponent().getClassName());
        VideoInfo info = played.getParcelableExtra(FullScreenActivity.EXTRA_VIDEO_INFO);
        assertTrue(info.getUri().toString().endsWith("videos/3.mp4"));
    }

    @Test
    public void leftVideoIsOfferedOnHomeAndResumesWhereItStopped() {
        ActivityController<VideoActivity> video = open();
        play(3000);
        // Leaving VideoActivity at about 3000 ms stores a continue-watching entry for id "3".
        video.pause().stop().destroy();
        int saved = Integer.parseInt(savedPosition("3"));
        // The check accepts from 3000 up to 3099 ms.
        assertTrue("saved " + saved, saved >= 3000 && saved < 3100);

        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The home screen's continue-watching section is visible only when there are entries.
        assertEquals(View.VISIBLE, home.findViewById(R.id.cont_watch_container).getVisibility());
        assertEquals(1, list(home, R.id.continue_watch_recycerview).getAdapter().getItemCount());
        assertEquals("The Sneezing Choir", text(home, R.id.video_name));
        home.findViewById(R.id.show_all).performClick();
        assertEquals(ContinueWatchActivity.class.getName(), AppHost.runUntilStarted(home).getComponent().getClassName());

        assertEquals(saved, resumedAt(tapOnlyContinueRow()));
        // Playing the rest (10000 - saved, e.g. 6950 ms after saving 3050) reaches the end, and
        // the entry is then removed.
        play(GiraffePlayer.LENGTH_MS - saved);
        assertNull(savedPosition("3"));
    }

    @Test
    public void resumedPlayerSavesItsNewPositionForTheNextResume() {
        // A row seeded straight into the table with position "4000" is enough for
        // ContinueWatchActivity to list it.
        continueDB.insertContinueData("6", "Goat on a Seesaw", "thumbs/6.jpg", "videos/6.mp4", "1k", "0:29", "4000");

        ActivityController<PlayerActivity> first = tapOnlyContinueRow();
        assertEquals(4000, resumedAt(first));
        play(2000);
        first.pause().stop().destroy();
        // 4000 resumed + 2000 played = "6000" saved over the old entry, which the next resume then
        // starts from.
        assertEquals("6000", savedPosition("6"));
        assertEquals(6000, resumedAt(tapOnlyContinueRow()));
    }

    @Test
    public void historyRowFoundByNameTakesNewIdAndIsListedAsFavouriteUnderItsName() {
        open();
        // Playing to the end writes the history row that updateName then finds.
        play(GiraffePlayer.LENGTH_MS);
        HistoryDB history = new HistoryDB(app);
        history.open();
        // Looks the history row up by video name and gives it the new uniq_id "30".
        history.updateName("The Sneezing Choir", "30");
        history.isfavorite(1, true);
        try (Cursor favourites = history.fav()) {
            assertTrue(favourites.moveToFirst());
            assertEquals("30", favourites.getString(favourites.getColumnIndex("uniq_id")));
            assertEquals("The Sneezing Choir", favourites.getString(favourites.getColumnIndex("video_name")));
            // Exactly one favourite remains, carrying the new id and the unchanged name.
            assertFalse(favourites.moveToNext());
        }
    }
}
