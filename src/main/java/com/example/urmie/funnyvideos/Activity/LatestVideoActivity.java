/*
 * Sets up the toolbar and a vertical list, queues one request for videos with an empty category,
 * and attaches the adapter only when the reply arrives. Unlike the category screen, no progress
 * dialog is shown. The list therefore stays blank while loading and after a failure.
 */
package com.example.urmie.funnyvideos.Activity;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.example.urmie.funnyvideos.Adapter.LatestVideoAdapter;
import com.example.urmie.funnyvideos.R;
import com.example.urmie.funnyvideos.Response.CategoryDataResponse;
import com.example.urmie.funnyvideos.Retrofit.ApiClient;
import com.example.urmie.funnyvideos.Retrofit.ApiService;
import com.minetia.utils.Global;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Shows the newest videos, opened from the navigation drawer: the API's list of all videos (an
 * empty category name gives them newest first) as a vertical list through LatestVideoAdapter,
 * which plays a tapped video full screen.
 */
public class LatestVideoActivity extends AppCompatActivity {

    Toolbar toolbar;
    private RecyclerView mLatestRecyclerView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_latest_videos);
        try {
            toolbar = findViewById(R.id.toolbar);
            toolbar.setTitle("Latest Videos");
            mLatestRecyclerView = findViewById(R.id.latest_recyclerview);
            mLatestRecyclerView.setLayoutManager(new LinearLayoutManager(this));

            // An empty string rather than null, so cat_name is still sent as an empty query value
            // and the server returns every video.
            ApiClient.getClient().create(ApiService.class).getCategoryData("").enqueue(new Callback<CategoryDataResponse>() {
                @Override
                public void onFailure(Call<CategoryDataResponse> call, Throwable t) {
                    // The failure is only logged; nothing retries, and the list stays without an
                    // adapter.
                    Global.printLog("------>>", "onFail" + t.getMessage());
                }

                @Override
                public void onResponse(Call<CategoryDataResponse> call, Response<CategoryDataResponse> response) {
                    try {
                        CategoryDataResponse result = response.body();
                        // A null body, as on a non-2xx reply, or a missing data array leaves the
                        // list without an adapter.
                        if (result != null && result.getCategoryDataList() != null) {
                            mLatestRecyclerView.setAdapter(new LatestVideoAdapter(LatestVideoActivity.this, result.getCategoryDataList(), LatestVideoActivity.this));
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
