/*
 * Static members only: one string field and a method that returns its input.
 */
package com.example.urmie.funnyvideos.Model;

public class DataMotel {

    public static String as = "";

    /**
     * Returns its argument unchanged.
     */
    public static String addPadding(String s) {
        return s;
    }
}
