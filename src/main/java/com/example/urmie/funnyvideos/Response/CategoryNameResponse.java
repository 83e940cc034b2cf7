/*
 * Gson fills data from the reply; when the array is absent, getCategoryNameList returns null.
 */
package com.example.urmie.funnyvideos.Response;

import com.example.urmie.funnyvideos.Model.CategoryNameModel;

import java.util.List;

/**
 * Reply of GET categories: {"data":[...]}.
 */
public class CategoryNameResponse {

    public static String am = "";

    private List<CategoryNameModel> data;

    public List<CategoryNameModel> getCategoryNameList() {
        return data;
    }
}
