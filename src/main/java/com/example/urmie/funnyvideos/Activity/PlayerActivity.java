/*
 * Plays one video passed in the intent with GiraffePlayer and keeps a per-video position in
 * ContinueDB. onCreate opens the database, reads the videoInfo, duration and id extras, binds the
 * video to the view and starts playback. The listener seeks to the duration when the player is
 * prepared, deletes the id's row on completion, and writes the current position for the id on
 * release. The database is closed in onRelease once the activity is destroyed; the other callbacks
 * only log.
 */
package com.example.urmie.funnyvideos.Activity;

import android.os.Bundle;
import android.util.Log;

import androidx.appcompat.app.AppCompatActivity;

import com.example.urmie.funnyvideos.Database.ContinueDB;
import com.example.urmie.funnyvideos.R;
import com.minetia.utils.Global;

import tcking.github.com.giraffeplayer2.GiraffePlayer;
import tcking.github.com.giraffeplayer2.PlayerListener;
import tcking.github.com.giraffeplayer2.PlayerManager;
import tcking.github.com.giraffeplayer2.VideoInfo;
import tcking.github.com.giraffeplayer2.VideoView;

import tv.danmaku.ijk.media.player.IjkTimedText;

public class PlayerActivity extends AppCompatActivity {

    private VideoView mVideoView;
    private ContinueDB mContinueDB;
    public static int pg = 122, pn = 59, pe = 44;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.giraffe_player_activity);
        mVideoView = findViewById(R.id.video_view);

        try {
            // The database stays open after onCreate returns, because the listener writes to it on
            // completion and on release.
            mContinueDB = new ContinueDB(getApplicationContext());
            mContinueDB.open();
            final VideoInfo videoInfo = getIntent().getParcelableExtra("videoInfo");
            // Read as an int extra, falling back to 0 when it is absent.
            final int duartion = getIntent().getIntExtra("duration",0);
            final String id = getIntent().getStringExtra("id");
            mVideoView.videoInfo(videoInfo);
            PlayerManager.getInstance().getPlayer(mVideoView).start();

            mVideoView.setPlayerListener(new PlayerListener() {
                @Override
                public void onPrepared(GiraffePlayer player) {
                    Log.d("-------->>" , "onPrepared ");
                    // Seeks to the value read from the intent on each prepare; with 0 it stays at
                    // the start.
                    player.seekTo(duartion);
                }

                @Override
                public void onBufferingUpdate(GiraffePlayer player, int percent) {
                    Log.d("-------->>" , "onBufferingUpdate");
                }

                @Override
                public boolean onInfo(GiraffePlayer player, int what, int extra) {
                    Log.d("-------->>" , "onInfo");
                    return false;

                }

                @Override
                public void onCompletion(GiraffePlayer player) {
                    Log.d("-------->>" , "onCompletion");
                    // Finishing the video removes its row for this id.
                    mContinueDB.deleteData(id);
                }

                @Override
                public void onSeekComplete(GiraffePlayer player) {
                    Log.d("-------->>" , "onSeekComplete");
                }

                @Override
                public boolean onError(GiraffePlayer player, int what, int extra) {
                    Log.d("-------->>" , "onError");
                    return false;
                }

                @Override
                public void onPause(GiraffePlayer player) {
                    Log.d("-------->>" , "onPause");
                }

                @Override
                public void onRelease(GiraffePlayer player) {
                    Log.d("-------->>" , "onRelease");
                    Global.printLog("-------->>" , player.getVideoInfo().getUri().toString());
                    Global.printLog("-------->>" , String.valueOf(player.getCurrentPosition()));
                    Log.d("======>>>>222",""+player.getCurrentPosition());
                    // Stores the position as a string under this id each time the player is
                    // released.
                    mContinueDB.updateData(id,String.valueOf(player.getCurrentPosition()));
                    // The player is released after the screen is destroyed, so this is the last
                    // use of the database.
                    if (isDestroyed()) mContinueDB.close();
                }

                @Override
                public void onStart(GiraffePlayer player) {
                    Log.d("-------->>" , "onStart");
                }

                @Override
                public void onTargetStateChange(int oldState, int newState) {
                    Log.d("-------->>" , "onTargetStateChange");
                }

                @Override
                public void onCurrentStateChange(int oldState, int newState) {
                    Log.d("-------->>" , "onCurrentStateChange");
                }

                @Override
                public void onDisplayModelChange(int oldModel, int newModel) {
                    Log.d("-------->>" , "onDisplayModelChange");
                }

                @Override
                public void onPreparing(GiraffePlayer player) {
                    Log.d("-------->>" , "onPreparing");
                }

                @Override
                public void onTimedText(GiraffePlayer player, IjkTimedText text) {
                    Log.d("-------->>" , "onTimedText");
                }

                @Override
                public void onLazyLoadProgress(GiraffePlayer player, int progress) {
                    Log.d("-------->>" , "onLazyLoadProgress");
                }

                @Override
                public void onLazyLoadError(GiraffePlayer player, String message) {
                    Log.d("-------->>" , "onLazyLoadError");
                }
            });
        }catch (Exception e){
            e.printStackTrace();
        }


    }

}
