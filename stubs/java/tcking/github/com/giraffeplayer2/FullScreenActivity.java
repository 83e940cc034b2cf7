package tcking.github.com.giraffeplayer2;

import android.app.Activity;
import android.os.Bundle;

/**
 * Stand-in for GiraffePlayer2's full-screen player screen, opened by GiraffePlayer.play: one
 * VideoView built in code (no resources) that plays the VideoInfo of the extra
 * EXTRA_VIDEO_INFO. Leaving the screen detaches the view, which releases the player.
 */
public class FullScreenActivity extends Activity {

    public static final String EXTRA_VIDEO_INFO = "__video_info__";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        VideoView videoView = new VideoView(this);
        setContentView(videoView);
        VideoInfo videoInfo = getIntent().getParcelableExtra(EXTRA_VIDEO_INFO);
        if (videoInfo != null) {
            if (videoInfo.title != null) {
                setTitle(videoInfo.title);
            }
            videoView.videoInfo(videoInfo).getPlayer().start();
        }
    }
}
