package tcking.github.com.giraffeplayer2;

import android.content.res.Configuration;

/**
 * Stand-in for GiraffePlayer2's PlayerManager: knows the player started last and holds the
 * default VideoInfo whose options new VideoView paths get.
 */
public class PlayerManager {

    private static final PlayerManager INSTANCE = new PlayerManager();

    private final VideoInfo defaultVideoInfo = new VideoInfo(null);
    GiraffePlayer currentPlayer;

    public static PlayerManager getInstance() {
        return INSTANCE;
    }

    public VideoInfo getDefaultVideoInfo() {
        return defaultVideoInfo;
    }

    public GiraffePlayer getPlayer(VideoView videoView) {
        return videoView.getPlayer();
    }

    /** The stand-in draws nothing, so a new configuration changes nothing. */
    public void onConfigurationChanged(Configuration newConfig) {
    }

    /** There is no full-screen mode to leave, so back is never used here. */
    public boolean onBackPressed() {
        return false;
    }
}
