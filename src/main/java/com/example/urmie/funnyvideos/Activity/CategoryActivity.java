/*
 * Sets up the screen in two separate try blocks, views first and then the request, so a failed
 * view lookup still lets the request run. The call is queued and onCreate returns at once.
 * Retrofit on Android runs the callbacks on the main thread, and that is where the dialog is
 * dismissed and the adapter is attached. A failure is only logged and nothing retries it, so the
 * grid stays empty.
 */
package com.example.urmie.funnyvideos.Activity;

import android.app.ProgressDialog;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.example.urmie.funnyvideos.Adapter.VideosAdapter;
import com.example.urmie.funnyvideos.Helper.GridViewDecorationClass;
import com.example.urmie.funnyvideos.Model.CategoryDataModel;
import com.example.urmie.funnyvideos.R;
import com.example.urmie.funnyvideos.Response.CategoryDataResponse;
import com.example.urmie.funnyvideos.Retrofit.ApiClient;
import com.example.urmie.funnyvideos.Retrofit.ApiService;
import com.minetia.utils.Global;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Shows one category's videos (CategoryAdapter passes its name in the extra "cat_name"): the name
 * as the toolbar title, and the videos fetched from the API in a two-column grid through
 * VideosAdapter, which opens VideoActivity on a tap. A progress dialog blocks the screen until the
 * call answers or fails.
 */
public class CategoryActivity extends AppCompatActivity {

    Toolbar toolbar;
    private RecyclerView mVideosRecyclerView;
    /**
     * Created just before the call is queued. Both callbacks dismiss it only when it exists and is
     * still showing.
     */
    ProgressDialog progressDoalog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_category);

        // May be null when the extra is missing. The same value feeds both the toolbar title and
        // the query below.
        String catName = getIntent().getStringExtra("cat_name");
        try {
            toolbar = findViewById(R.id.toolbar);
            toolbar.setTitle(catName);
            mVideosRecyclerView = findViewById(R.id.category_recyclerview);
            mVideosRecyclerView.setLayoutManager(new GridLayoutManager(this, 2));
            // A spacing of 15 px is shared over 2 columns, which must match the span count of the
            // GridLayoutManager above, or the column offsets are computed for the wrong number of
            // columns.
            mVideosRecyclerView.addItemDecoration(new GridViewDecorationClass(15, 2));
        } catch (Exception e) {
            e.printStackTrace();
        }

        /************************ Retrofit **********************/
        try {
            // Only builds the request here; nothing is sent until enqueue below.
            Call<CategoryDataResponse> call = ApiClient.getClient().create(ApiService.class).getCategoryData(catName);

            try {
                progressDoalog = new ProgressDialog(CategoryActivity.this);
                progressDoalog.setMax(100);
                progressDoalog.setMessage("Loading..");
                progressDoalog.setCancelable(false);
                progressDoalog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                // Showing a dialog on a finishing activity would fail, so the dialog is skipped
                // then; the isShowing checks in the callbacks cover that case.
                if (!isFinishing())
                    progressDoalog.show();
            } catch (Exception e) {
                e.printStackTrace();
            }

            call.enqueue(new Callback<CategoryDataResponse>() {
                @Override
                public void onFailure(Call<CategoryDataResponse> call, Throwable t) {
                    if (progressDoalog != null && progressDoalog.isShowing())
                        progressDoalog.dismiss();
                    Global.printLog("------>>", "onFail" + t.getMessage());
                }

                @Override
                public void onResponse(Call<CategoryDataResponse> call, Response<CategoryDataResponse> response) {
                    try {
                        if (progressDoalog != null && progressDoalog.isShowing())
                            progressDoalog.dismiss();
                        // body() is null on a non-2xx reply, so an error status leaves the grid
                        // empty, just as a reply without a data array does.
                        CategoryDataResponse result = response.body();
                        if (result != null && result.getCategoryDataList() != null) {
                            ArrayList<CategoryDataModel> list = result.getCategoryDataList();
                            // The activity is passed twice: once as the context and once as
                            // VideosAdapter's third argument.
                            mVideosRecyclerView.setAdapter(new VideosAdapter(CategoryActivity.this, list, CategoryActivity.this));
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
