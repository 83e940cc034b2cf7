package com.example.urmie.funnyvideos;

import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.example.urmie.funnyvideos.Activity.MainActivity;
import com.example.urmie.funnyvideos.Activity.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The start (README): launches the app as a device would, with the stubs/ server already running,
 * and prints the categories the home screen lists. Not named as a test, so `mvn test` skips it.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    @Test
    public void start() {
        // Providers must exist before the first activity is created.
        AppHost.installProviders();
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // The splash hands on to the home screen through this intent. Reusing it gives
        // MainActivity the same extras a device would.
        Intent home = AppHost.runUntilStarted(splash);
        MainActivity main = Robolectric.buildActivity(MainActivity.class, home).setup().get();
        RecyclerView categories = main.findViewById(R.id.categories_recycerview);
        // The adapter is set only once the categories arrive from the server.
        AppHost.runUntil(() -> categories.getAdapter() != null);

        RecyclerView.Adapter adapter = categories.getAdapter();
        System.out.println("Home screen categories:");
        for (int i = 0; i < adapter.getItemCount(); i++) {
            // Rows are created and bound directly, so every item is printed, not only those laid
            // out on screen.
            RecyclerView.ViewHolder row = adapter.createViewHolder(categories, adapter.getItemViewType(i));
            adapter.bindViewHolder(row, i);
            System.out.println("  " + ((TextView) row.itemView.findViewById(R.id.category_name)).getText());
        }
    }
}
