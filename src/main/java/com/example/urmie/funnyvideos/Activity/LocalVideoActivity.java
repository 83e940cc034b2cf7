package com.example.urmie.funnyvideos.Activity;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.example.urmie.funnyvideos.R;

import tcking.github.com.giraffeplayer2.VideoView;

/**
 * Plays a downloaded video file full screen. DownloadsAdapter passes the file's path in the
 * extra "path".
 */
public class LocalVideoActivity extends AppCompatActivity {

    private VideoView mVideoView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.giraffe_player_activity);
        try {
            String path = getIntent().getStringExtra("path");
            mVideoView = findViewById(R.id.video_view);
            // setVideoPath returns the view, so playback starts as soon as the path is bound; any
            // error is only logged and the screen stays empty.
            mVideoView.setVideoPath(path).getPlayer().start();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
