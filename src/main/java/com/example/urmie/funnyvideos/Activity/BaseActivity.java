package com.example.urmie.funnyvideos.Activity;

import android.content.Intent;
import android.view.View;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;

import com.example.urmie.funnyvideos.R;

/**
 * Base of the screens with a navigation drawer (MainActivity, VideoActivity). After setContentView
 * they call onCreateDrawer, which makes the layout's toolbar the action bar, lets its navigation
 * button open and close the drawer, and wires the drawer entries to the watch history and the
 * latest videos, closing the drawer when one is tapped.
 */
public class BaseActivity extends AppCompatActivity {

    /**
     * Must run after setContentView, as it looks up toolbar and drawer_layout in that layout. If
     * either is missing, the exception is caught and logged, and the drawer stays unwired.
     */
    protected void onCreateDrawer() {
        try {
            Toolbar toolbar = findViewById(R.id.toolbar);
            setSupportActionBar(toolbar);
            final DrawerLayout drawerLayout = findViewById(R.id.drawer_layout);
            ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(this, drawerLayout, toolbar,
                    R.string.drawer_open, R.string.drawer_close);
            // The toggle listens to the drawer so its icon follows opening, closing and dragging;
            // syncState sets the icon to the drawer's current state.
            drawerLayout.addDrawerListener(toggle);
            toggle.syncState();

            findViewById(R.id.nav_history).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    drawerLayout.closeDrawers();
                    startActivity(new Intent(BaseActivity.this, HistoryActivity.class));
                }
            });
            findViewById(R.id.nav_latest).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    drawerLayout.closeDrawers();
                    startActivity(new Intent(BaseActivity.this, LatestVideoActivity.class));
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
