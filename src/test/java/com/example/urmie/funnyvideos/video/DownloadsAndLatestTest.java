/*
 * Covers MyDownloadsActivity, which lists the video files in the "God Video Status" folder on
 * external storage, and LatestVideoActivity, which lists videos from the stub server. Each test
 * waits in list() until the RecyclerView has an adapter and a laid-out child. It then taps a row
 * and follows the started intent: LocalVideoActivity with the file path for downloads, the player
 * library's FullScreenActivity for latest videos. The last test calls DownloadsAdapter.startAds
 * directly and expects the local video to open when the AdMob ad fails to load.
 */
package com.example.urmie.funnyvideos.video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Environment;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.example.urmie.funnyvideos.Activity.LatestVideoActivity;
import com.example.urmie.funnyvideos.Activity.LocalVideoActivity;
import com.example.urmie.funnyvideos.Activity.MyDownloadsActivity;
import com.example.urmie.funnyvideos.Activity.SplashActivity;
import com.example.urmie.funnyvideos.Adapter.DownloadsAdapter;
import com.example.urmie.funnyvideos.AppHost;
import com.example.urmie.funnyvideos.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

import tcking.github.com.giraffeplayer2.FullScreenActivity;
import tcking.github.com.giraffeplayer2.VideoInfo;
import tcking.github.com.giraffeplayer2.VideoView;

/** My Downloads and the latest videos: each lists its videos and plays a tapped one. */
@RunWith(RobolectricTestRunner.class)
public class DownloadsAndLatestTest {

    @Before
    public void setUp() {
        AppHost.installProviders();
        AppHost.startServer();
        SplashActivity.Counter = 0;
    }

    private static RecyclerView list(RecyclerView list) {
        // Waits for a child as well as the adapter, since callers read getChildAt(0) straight
        // away.
        AppHost.runUntil(() -> list.getAdapter() != null && list.getChildCount() > 0);
        return list;
    }

    @Test
    public void myDownloadsListsTheFolderVideosAndPlaysATappedOne() throws Exception {
        File folder = new File(Environment.getExternalStorageDirectory(), "God Video Status");
        // mkdirs and createNewFile return false if the folder or file already exists, so these
        // assertions fail on leftover storage.
        assertTrue(folder.mkdirs());
        File video = new File(folder, "3.mp4");
        assertTrue(video.createNewFile());
        // A non-video file in the same folder; the count of 1 shows it is left out of the list.
        assertTrue(new File(folder, "notes.txt").createNewFile());

        MyDownloadsActivity downloads = Robolectric.buildActivity(MyDownloadsActivity.class).setup().get();
        RecyclerView grid = list(downloads.findViewById(R.id.video_recyclerview));
        assertEquals(1, grid.getAdapter().getItemCount());
        assertEquals("3.mp4", ((TextView) grid.getChildAt(0).findViewById(R.id.video_name)).getText().toString());

        grid.getChildAt(0).performClick();
        // The tap starts the next screen through the main looper, so the test runs the app until
        // an activity is started.
        Intent open = AppHost.runUntilStarted(downloads);
        assertEquals(LocalVideoActivity.class.getName(), open.getComponent().getClassName());
        LocalVideoActivity local = Robolectric.buildActivity(LocalVideoActivity.class, open).setup().get();
        VideoView player = local.findViewById(R.id.video_view);
        // The player's URI equals the file's absolute path, so the path passed through the intent
        // is played as given.
        assertEquals(video.getAbsolutePath(), player.getPlayer().getVideoInfo().getUri().toString());
        assertTrue(player.isCurrentActivePlayer());
    }

    @Test
    public void latestVideosListsTheNewestAndPlaysATappedOneFullScreen() {
        LatestVideoActivity latest = Robolectric.buildActivity(LatestVideoActivity.class).setup().get();
        RecyclerView rows = list(latest.findViewById(R.id.latest_recyclerview));
        assertEquals(11, rows.getAdapter().getItemCount()); // every video of stubs/data/videos.tsv

        rows.getChildAt(0).findViewById(R.id.play).performClick();
        Intent played = AppHost.runUntilStarted(latest);
        assertEquals(FullScreenActivity.class.getName(), played.getComponent().getClassName());
        // The player screen reads its video from the parcelable extra under EXTRA_VIDEO_INFO.
        VideoInfo info = played.getParcelableExtra(FullScreenActivity.EXTRA_VIDEO_INFO);
        assertTrue(info.getUri().toString().endsWith("videos/11.mp4")); // the highest id comes first
    }

    @Test
    public void downloadOpensOnlineWhenTheAdmobAdFailsToLoad() throws Exception {
        File video = new File(Environment.getExternalStorageDirectory(), "God Video Status/3.mp4");
        assertTrue(video.getParentFile().mkdirs() && video.createNewFile());
        MyDownloadsActivity downloads = Robolectric.buildActivity(MyDownloadsActivity.class).setup().get();
        RecyclerView grid = list(downloads.findViewById(R.id.video_recyclerview));

        ((DownloadsAdapter) grid.getAdapter()).startAds(true, false, downloads, downloads, 0);
        // startAds is called directly rather than through a tap; with the AdMob ad failing to
        // load, LocalVideoActivity should still start with the file's absolute path under "path".
        Intent open = AppHost.runUntilStarted(downloads);
        assertEquals(LocalVideoActivity.class.getName(), open.getComponent().getClassName());
        assertEquals(video.getAbsolutePath(), open.getStringExtra("path"));
    }
}
