package com.example.urmie.funnyvideos.Activity;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Closes the app. CustomAdsActivity starts it on a cleared task, so it is the only screen left;
 * finishing it at once leaves nothing open.
 */
public class ExitActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // No layout is set, so nothing is drawn; finishing the only activity ends the task.
        finish();
    }
}
