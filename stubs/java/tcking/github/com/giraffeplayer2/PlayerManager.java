package tcking.github.com.giraffeplayer2;

import android.content.res.Configuration;

/**
 * Stand-in for GiraffePlayer2's PlayerManager: knows the player started last and holds the
 * default VideoInfo whose options new VideoView paths get. Landscape puts the active player in
 * the full-window display model; back (or portrait) takes it out again.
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

    public void onConfigurationChanged(Configuration newConfig) {
        if (currentPlayer == null) {
            return;
        }
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            currentPlayer.setDisplayModel(GiraffePlayer.DISPLAY_FULL_WINDOW);
        } else if (currentPlayer.getDisplayModel() == GiraffePlayer.DISPLAY_FULL_WINDOW) {
            currentPlayer.setDisplayModel(GiraffePlayer.DISPLAY_NORMAL);
        }
    }

    /** True when back was used to leave the full-window display model. */
    public boolean onBackPressed() {
        if (currentPlayer != null && currentPlayer.getDisplayModel() == GiraffePlayer.DISPLAY_FULL_WINDOW) {
            currentPlayer.setDisplayModel(GiraffePlayer.DISPLAY_NORMAL);
            return true;
        }
        return false;
    }
}
