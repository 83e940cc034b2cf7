package tcking.github.com.giraffeplayer2;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

/**
 * Stand-in for GiraffePlayer2's player: decodes nothing. A clock on the main looper
 * (SystemClock.uptimeMillis, so Robolectric's paused looper drives it) plays every video for
 * LENGTH_MS and delivers the listener callbacks of its VideoView.
 */
public class GiraffePlayer {

    /** Every video "plays" this long. */
    public static final int LENGTH_MS = 10000;

    private static final PlayerListener NO_LISTENER = new DefaultPlayerListener();

    private final VideoView videoView;
    private final VideoInfo videoInfo;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private boolean prepared, released;
    private int position;
    private long playingSince = -1;
    private int displayModel;

    private final Runnable completion = new Runnable() {
        @Override
        public void run() {
            position = LENGTH_MS;
            playingSince = -1;
            listener().onCompletion(GiraffePlayer.this);
        }
    };

    GiraffePlayer(VideoView videoView, VideoInfo videoInfo) {
        this.videoView = videoView;
        this.videoInfo = videoInfo;
    }

    /** Opens the stand-in's own full-screen activity for the video. */
    public static void play(Context context, VideoInfo videoInfo) {
        Intent intent = new Intent(context, FullScreenActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra(FullScreenActivity.EXTRA_VIDEO_INFO, videoInfo);
        context.startActivity(intent);
    }

    public VideoInfo getVideoInfo() {
        return videoInfo;
    }

    /** Prepares (onPreparing now, onPrepared and onStart posted) or resumes playback. */
    public void start() {
        if (released || playingSince >= 0) {
            return;
        }
        PlayerManager.getInstance().currentPlayer = this;
        if (prepared) {
            play();
            return;
        }
        listener().onPreparing(this);
        handler.post(new Runnable() {
            @Override
            public void run() {
                prepared = true;
                listener().onPrepared(GiraffePlayer.this);
                play();
            }
        });
    }

    private void play() {
        if (position >= LENGTH_MS) {
            position = 0;
        }
        playingSince = SystemClock.uptimeMillis();
        // Completion is a delayed task, so idling the looper for LENGTH_MS - position fires
        // onCompletion. The library instead waits for the decoder to reach the end.
        handler.postDelayed(completion, LENGTH_MS - position);
        listener().onStart(this);
    }

    /** Pauses the clock. */
    public void stop() {
        if (playingSince < 0) {
            return;
        }
        position = getCurrentPosition();
        playingSince = -1;
        handler.removeCallbacks(completion);
        listener().onPause(this);
    }

    public int getCurrentPosition() {
        if (playingSince < 0) {
            return position;
        }
        // Unlike GiraffePlayer2, which asks its media player, the position here is clock
        // arithmetic. Resumed at 4000 and idled 2000 ms gives 6000, never above LENGTH_MS.
        return (int) Math.min(LENGTH_MS, position + SystemClock.uptimeMillis() - playingSince);
    }

    public void seekTo(int msec) {
        position = Math.max(0, Math.min(LENGTH_MS, msec));
        if (playingSince >= 0) {
            playingSince = SystemClock.uptimeMillis();
            handler.removeCallbacks(completion);
            handler.postDelayed(completion, LENGTH_MS - position);
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                listener().onSeekComplete(GiraffePlayer.this);
            }
        });
    }

    public void setDisplayModel(int displayModel) {
        int old = this.displayModel;
        this.displayModel = displayModel;
        if (old != displayModel) {
            listener().onDisplayModelChange(old, displayModel);
        }
    }

    /** Stops the clock for good; onRelease still reads the position reached. */
    void release() {
        if (released) {
            return;
        }
        position = getCurrentPosition();
        playingSince = -1;
        released = true;
        handler.removeCallbacksAndMessages(null);
        if (PlayerManager.getInstance().currentPlayer == this) {
            PlayerManager.getInstance().currentPlayer = null;
        }
        listener().onRelease(this);
    }

    private PlayerListener listener() {
        PlayerListener l = videoView.getPlayerListener();
        return l != null ? l : NO_LISTENER;
    }
}
