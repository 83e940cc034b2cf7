package tcking.github.com.giraffeplayer2;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import java.util.Objects;

/**
 * Stand-in for GiraffePlayer2's VideoView: an empty FrameLayout that holds one GiraffePlayer
 * stand-in. Shows no picture. Its player is released when it is given another video or is
 * detached from its window.
 */
public class VideoView extends FrameLayout {

    private VideoInfo videoInfo;
    private GiraffePlayer player;
    private PlayerListener playerListener;

    public VideoView(Context context) {
        super(context);
    }

    public VideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** A VideoInfo for the path, with the options of PlayerManager's default VideoInfo. */
    public VideoView setVideoPath(String path) {
        VideoInfo info = new VideoInfo(path);
        info.options.addAll(PlayerManager.getInstance().getDefaultVideoInfo().options);
        return videoInfo(info);
    }

    public VideoView videoInfo(VideoInfo info) {
        String oldPath = videoInfo == null ? null : videoInfo.path;
        if (!Objects.equals(oldPath, info == null ? null : info.path)) {
            releasePlayer();
        }
        videoInfo = info;
        return this;
    }

    public GiraffePlayer getPlayer() {
        if (player == null) {
            player = new GiraffePlayer(this, videoInfo);
        }
        return player;
    }

    public void setPlayerListener(PlayerListener playerListener) {
        this.playerListener = playerListener;
    }

    PlayerListener getPlayerListener() {
        return playerListener;
    }

    public boolean isCurrentActivePlayer() {
        return player != null && PlayerManager.getInstance().currentPlayer == player;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        releasePlayer();
    }

    private void releasePlayer() {
        if (player != null) {
            GiraffePlayer old = player;
            player = null;
            old.release();
        }
    }
}
