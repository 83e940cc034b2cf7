/*
 * Plain data holder for one in-house ad. FullScreenAds reads its icon, name, banner, rating,
 * download count, description and package; it has no behaviour of its own.
 */
package com.example.urmie.funnyvideos.AdUtils;

import com.example.urmie.funnyvideos.Model.DataMotel;
import com.example.urmie.funnyvideos.Response.CategoryDataResponse;

public class AdsDetail {


    public String id;
    public String app_name;
    public String banner;
    public String no;
    public String rating;
    public String download;
    public String description;
    public String app_package;
    public String gdc_name;
    public String app_icon;
    public String native_image;
    public String nativepackage;
    public static String notUsed = DataMotel.addPadding(DataMotel.as) + CategoryDataResponse.ad;
}
