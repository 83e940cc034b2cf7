/*
 * getHistory fills the historyList field from HistoryDB before onCreate builds the adapter, so the
 * adapter gets a list that is already loaded, and these two calls must stay in that order. Each
 * row becomes a CategoryDataModel, built column by column, with the uniq_id column as its id. If a
 * read fails partway, the rows read so far are kept.
 */
package com.example.urmie.funnyvideos.Activity;

import android.database.Cursor;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.example.urmie.funnyvideos.Adapter.HistoryAdapter;
import com.example.urmie.funnyvideos.Database.HistoryDB;
import com.example.urmie.funnyvideos.Model.CategoryDataModel;
import com.example.urmie.funnyvideos.R;

import java.util.ArrayList;

/**
 * Shows the watch history, opened from the navigation drawer: every HistoryDB row, in stored
 * order, as a vertical list through HistoryAdapter, which plays a tapped video.
 */
public class HistoryActivity extends AppCompatActivity {

    Toolbar toolbar;
    private RecyclerView mHistoryRecyclerView;
    private HistoryDB mHistoryDB;
    /**
     * Starts empty, so the adapter still gets a valid list when reading fails.
     */
    private ArrayList<CategoryDataModel> historyList = new ArrayList<>();

    /**
     * Reads every history row into historyList. A null cursor leaves the list empty.
     */
    private void getHistory() {
        try {
            mHistoryDB = new HistoryDB(getApplicationContext());
            mHistoryDB.open();
            Cursor cursor = mHistoryDB.getHistory();
            if (cursor != null) {
                try {
                    // The cursor starts before the first row, so every row is read, and an empty
                    // result adds nothing.
                    while (cursor.moveToNext()) {
                        // The arguments follow the constructor's order: id, category, name, thumb,
                        // url, views, likes, duration.
                        historyList.add(new CategoryDataModel(
                                cursor.getString(cursor.getColumnIndex("uniq_id")),
                                cursor.getString(cursor.getColumnIndex("cat_name")),
                                cursor.getString(cursor.getColumnIndex("video_name")),
                                cursor.getString(cursor.getColumnIndex("video_thumb")),
                                cursor.getString(cursor.getColumnIndex("video_url")),
                                cursor.getString(cursor.getColumnIndex("views")),
                                cursor.getString(cursor.getColumnIndex("likes")),
                                cursor.getString(cursor.getColumnIndex("duration"))));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    // Closed in finally, so the cursor is released even when a column read throws.
                    cursor.close();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_history);
        try {
            toolbar = findViewById(R.id.toolbar);
            toolbar.setTitle("History");
            mHistoryRecyclerView = findViewById(R.id.history_recyclerview);
            mHistoryRecyclerView.setLayoutManager(new LinearLayoutManager(this));
            // Must run before setAdapter below, because the adapter takes historyList as it is at
            // that moment.
            getHistory();
            mHistoryRecyclerView.setAdapter(new HistoryAdapter(this, historyList, this));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
