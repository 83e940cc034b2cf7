/*
 * Sets the title and a vertical list, then leaves all loading and tap handling to
 * ContinueWatchAdapter. The adapter gets both the application context and this activity.
 */
package com.example.urmie.funnyvideos.Activity;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.example.urmie.funnyvideos.Adapter.ContinueWatchAdapter;
import com.example.urmie.funnyvideos.R;

/**
 * Lists every partly watched video (MainActivity's "show all"). ContinueWatchAdapter reads the
 * entries from ContinueDB and resumes a tapped one in PlayerActivity.
 */
public class ContinueWatchActivity extends AppCompatActivity {

    Toolbar toolbar;
    private RecyclerView mContinueWatchRecyclerView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_continue_watch);
        // One try covers every view step, so a missing view skips everything after it, including
        // the adapter.
        try {
            toolbar = findViewById(R.id.toolbar);
            toolbar.setTitle("Continue Watching");
            mContinueWatchRecyclerView = findViewById(R.id.continue_watch_recyclerview);
            mContinueWatchRecyclerView.setLayoutManager(new LinearLayoutManager(this));
            mContinueWatchRecyclerView.setAdapter(new ContinueWatchAdapter(getApplicationContext(), this));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
