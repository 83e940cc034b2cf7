/*
 * Gson fills data from the reply; when the array is absent, getCategoryDataList returns null.
 */
package com.example.urmie.funnyvideos.Response;

import com.example.urmie.funnyvideos.Model.CategoryDataModel;

import java.util.ArrayList;

/**
 * Reply of GET videos: {"data":[...]}.
 */
public class CategoryDataResponse {

    public static String ad = "";

    private ArrayList<CategoryDataModel> data;

    public ArrayList<CategoryDataModel> getCategoryDataList() {
        return data;
    }
}
