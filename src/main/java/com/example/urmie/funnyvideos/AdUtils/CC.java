/*
 * Shared ad helpers: startAd is the call counter that AdsConfig.loadFullADByCounter checks against
 * minBig and maxBig, randInt draws an inclusive random integer, and radioZz subtracts 12.
 */
package com.example.urmie.funnyvideos.AdUtils;

import android.util.Log;

import java.util.Random;

public class CC {

    public static int maxBig = 5, minBig = 4, startAd;
    private static final int offset = 12;

    public static int radioZz(int p) {
        p = p - offset;
        return p;
    }

    public static int randInt(int min, int max) {
        Random rand = new Random();
        // nextInt(max - min + 1) yields 0 to max - min, so the range 4..5 gives 4 or 5; if max is
        // below min the bound is not positive and nextInt throws.
        int randomNum = rand.nextInt((max - min) + 1) + min;
        Log.d(" random value", randomNum + "");
        return randomNum;
    }

    public static boolean flagForSingleTime = true;


}
