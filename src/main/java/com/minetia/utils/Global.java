/*
 * Loads ad configuration stored under the Constants keys, parses it with one shared Gson instance,
 * and writes the results into the static fields of Constants, which the other methods here then
 * read. getCustAdsList builds the list of custom ads whose packages are not installed, and falls
 * back to a built-in JSON when nothing is stored. The screen methods load the screen config lazily
 * on first use, find a screen by name, and then either return a live-ad flag or copy per-format
 * settings into Constants. Small helpers cover network checks, dialogs, toasts and string
 * defaults.
 */
package com.minetia.utils;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.text.Html;
import android.widget.Toast;

import com.google.gson.Gson;
import com.example.urmie.funnyvideos.CustomAdsList;
import com.minetia.model.ScreenAdDetails;
import com.minetia.model.ScreenAdsList;

import java.util.ArrayList;

public class Global {

    /**
     * Shared by both parsing methods, which only use it to deserialize.
     */
    public static Gson gson = new Gson();

    /**
     * Has an empty body, so none of the log calls in this class produce output.
     */
    public static void printLog( String tag, String msg ) {
    }

    /**
     * Treats null, empty and whitespace-only strings alike; for example "  " gives true.
     */
    public static boolean isEmpty( String str ) {
        if ( str == null ) return true;
        if ( str.trim().isEmpty() ) return true;
        return false;
    }

    /**
     * Because this flag is static, the no-internet toast appears at most once per process; no code
     * here resets it.
     */
    static boolean isInternetToastShown = false;
    public static boolean isNetworkAvailable( Context context ) {
        // A null context returns false right away, without a toast.
        if ( context == null ) return false;
        boolean isNetAvailable = false;

        try {
            ConnectivityManager objConnectivityManager = ( ConnectivityManager ) context
                    .getSystemService( Context.CONNECTIVITY_SERVICE );
            if ( objConnectivityManager.getActiveNetworkInfo() != null
                    && objConnectivityManager.getActiveNetworkInfo().isConnected() ) {
                isNetAvailable = true;
            }

            // The toast fires only on the first failed check. Later failures still return false,
            // but silently.
            if ( !isNetAvailable && !isInternetToastShown ) {
                Global.showToast( context, "Please Enable your Internet!" );
                isInternetToastShown = true;
            }

        } catch ( Exception e ) {
            // Any exception while querying connectivity is printed and leaves the result false.
            e.printStackTrace();
        }

        return isNetAvailable;
    }

    //ShowSimpleAlert
    public static void showAlertMsg( Context _activity, String msg ) {
        // Builds a non-cancelable dialog with an empty title, so it can only be closed with the OK
        // button. Any exception while building or showing it is printed, not thrown.
        try {
            AlertDialog.Builder dlgAlert = new AlertDialog.Builder( _activity );
            dlgAlert.setTitle( "" );
            dlgAlert.setMessage( msg ).setCancelable( false )
                    .setPositiveButton( Html.fromHtml( "<font color='#00c294'>OK</font>" ), new DialogInterface.OnClickListener() {
                        public void onClick( DialogInterface dialog, int whichButton ) {
                            dialog.dismiss();
                        }
                    } );
            AlertDialog alert = dlgAlert.create();
            alert.show();
        } catch ( Exception e ) {
            e.printStackTrace();
        }
    }


    public static void showToast( Context context, String msg ) {
        Toast.makeText( context, msg, Toast.LENGTH_LONG ).show();
    }


    /**
     * Fallback JSON used when no custom-ad data is stored. It has an ascending sort_type and two
     * entries; the second gives only id, name, pkg and description, so its other fields keep
     * Gson's defaults after parsing.
     */
    public static String getDefaultCustomAds() {

        return "{\n" +
                "  \"sort_type\": \"asc\",\n" +
                "  \"list\": [\n" +
                "    {\n" +
                "      \"id\": 1,\n" +
                "      \"name\": \"Music Player app\",\n" +
                "      \"pkg\": \"com.musical.mpthree.musicplayer\",\n" +
                "      \"description\": \"Nice Player\",\n" +
                "      \"app_type\": \"free\",\n" +
                "      \"logo_url\": \"https://lh3.googleusercontent.com/c_LQ39i2Zl1UxQjoFLaH3CWUKVYP-FjnjXguqP6btlKNPSi89R3FrAaKSMW2VoM9Td4=s180-rw\",\n" +
                "      \"app_rating\": \"5\",\n" +
                "      \"total_downloads\": \"1,00,00,000\",\n" +
                "      \"native_urls\": [\n" +
                "        \"https://lh3.googleusercontent.com/ggW7Kwh8BLEQKHTY5SubGpy4xTCeW3D4z3sdZ0DI1OurFa9G6zM4M_yL0SxavNnJFHE=w720-h310-rw\"\n" +
                "      ],\n" +
                "      \"interestitial_urls\": [\n" +
                "        \"https://lh3.googleusercontent.com/ggW7Kwh8BLEQKHTY5SubGpy4xTCeW3D4z3sdZ0DI1OurFa9G6zM4M_yL0SxavNnJFHE=w720-h310-rw\",\n" +
                "        \"https://lh3.googleusercontent.com/EPSTC-ME0ghvpToSDtvWw0Fl0cOKIkpUokUcAcW7wMbnYlLZNxlhm3rp4jLT8hZ5Iw=w720-h310-rw\"\n" +
                "      ],\n" +
                "      \"banner_urls\": [\n" +
                "        \"https://lh3.googleusercontent.com/ggW7Kwh8BLEQKHTY5SubGpy4xTCeW3D4z3sdZ0DI1OurFa9G6zM4M_yL0SxavNnJFHE=w720-h310-rw\",\n" +
                "        \"https://lh3.googleusercontent.com/EPSTC-ME0ghvpToSDtvWw0Fl0cOKIkpUokUcAcW7wMbnYlLZNxlhm3rp4jLT8hZ5Iw=w720-h310-rw\"\n" +
                "      ]\n" +
                "    },\n" +
                "    {\n" +
                "      \"id\": 2,\n" +
                "      \"name\": \"Learn to Draw\",\n" +
                "      \"pkg\": \"com.freekidspainting.glowcoloringapp\",\n" +
                "      \"description\": \"Learn How to Draw\"\n" +
                "    }\n" +
                "  ]\n" +
                "}";


    }


    /**
     * Reads the stored custom-ad JSON, or the default when that is null or blank, and parses it.
     * It then stores the parsed object and its sort type, and rebuilds both lists. The lists are
     * cleared only when the parsed object has a list, so a config without one leaves the previous
     * lists in place. Example: with the default JSON and neither package installed, both lists end
     * with two entries; if the second package is installed, customAdsLists keeps only the first.
     */
    public static void getCustAdsList(Context mContext) {
        String mCustAdData = new AdUtils(mContext).getString(Constants.CUSTOM_ADS_KEY);
        if (mCustAdData == null || mCustAdData.trim().isEmpty()) {
            mCustAdData = getDefaultCustomAds();
        }

        CustomAdsList custObj = Global.gson.fromJson(mCustAdData, CustomAdsList.class);
        printLog("==mCustAdData===", "===mCustAdData=== " + custObj);

        if (custObj != null) {
            Constants.mCustAdsObj = custObj;
            Constants.cust_ads_sort_by = Constants.mCustAdsObj.getSort_type();

            if (Constants.mCustAdsObj.getCustomAdsList() != null) {
                Constants.customAdsLists.clear();
                Constants.all_customAdsLists.clear();
                Constants.all_customAdsLists.addAll(Constants.mCustAdsObj.getCustomAdsList());
                //add cust to list

                for (int i = 0; i < Constants.all_customAdsLists.size(); i++) {
                    if (Constants.all_customAdsLists != null) {
                        if (Constants.all_customAdsLists.get(i) != null) {
                            if (Constants.all_customAdsLists.get(i).getPkg() != null) {
                                if (!Global.isPackageInstalled(mContext, Constants.all_customAdsLists.get(i).getPkg())) {

                                    Global.printLog("isPackageInstalled==", "false==" + Constants.all_customAdsLists.get(i).getPkg());
                                    Constants.customAdsLists.add(Constants.all_customAdsLists.get(i));
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Unlike getCustAdsList, this has no default config. For a null or empty stored string Gson
     * yields null, and every Constants field keeps its prior value.
     */
    public static void getScreenAdsList(Context mContext) {

        String mScreenAdsData = new AdUtils(mContext).getString(Constants.SCREEN_ADS_KEY);
        ScreenAdsList screenAdsObj = Global.gson.fromJson(mScreenAdsData, ScreenAdsList.class);
        Global.printLog("screenAdsObj==", "b==" + screenAdsObj);

        if (screenAdsObj != null) {
            Constants.mScreenAdsObj = screenAdsObj;
            Constants.is_live_ads = Constants.mScreenAdsObj.is_live_ads;
            Constants.show_fb_ads = Constants.mScreenAdsObj.show_fb_ads;
            Constants.show_admob_ads = Constants.mScreenAdsObj.show_admob_ads;

            // screenAdsLists is replaced with whatever getScreens returns, so it can become null
            // here.
            Constants.screenAdsLists = Constants.mScreenAdsObj.getScreens();
        }

        Global.printLog("Constants.screenAdsLists==", "b==" + Constants.screenAdsLists);

        if (Constants.screenAdsLists != null) {
            Global.printLog("screenAdsLists==", "==" + Constants.screenAdsLists.size());
        }
    }


    public static void isShowLiveMiddleAdsFor(Context mContext, String screen_type) {
        ArrayList<ScreenAdDetails> all_admob_list = new ArrayList<>();

        // Loads lazily whenever the list is null or empty, so an empty stored config is re-read on
        // every call.
        if (Constants.screenAdsLists == null || Constants.screenAdsLists.isEmpty()) {
            getScreenAdsList(mContext);
        }

        if (Constants.screenAdsLists != null && Constants.screenAdsLists.size() > 0) {
            // Each screen whose name matches screen_type (ignoring case) and has ads is scanned.
            // Fields change only when screen_type is middle. Entries are processed in order, so a
            // later entry of the same type, or a later middle screen, overwrites earlier values:
            // two banner entries with admob_custom_after 2 then 4 leave 4.
            for (int i = 0; i < Constants.screenAdsLists.size(); i++) {
                all_admob_list.clear();
                all_admob_list.addAll(Constants.screenAdsLists.get(i).getAds());

                if (Constants.screenAdsLists.get(i).getScreen_name().equalsIgnoreCase(screen_type) && all_admob_list.size() > 0) {

                    for (int j = 0; j < all_admob_list.size(); j++) {

                        String ad_type = all_admob_list.get(j).getAd_type();

                        if (screen_type.equalsIgnoreCase("middle")) {

                            // An entry without an ad_type matches none of the types below.
                            if (ad_type == null || ad_type.isEmpty()) {
                                ad_type = "";
                            }

                            if (ad_type.equalsIgnoreCase("banner")) {
                                Constants.is_middle_bnr_show_live_admob = all_admob_list.get(j).getShow_live_admob();
                                Constants.middle_bnr_show_admob_custom_after = all_admob_list.get(j).getAdmob_custom_after();
                                Constants.is_middle_bnr_show_live_fb = all_admob_list.get(j).getShow_live_fb();
                                Constants.middle_bnr_show_fb_custom_after = all_admob_list.get(j).getFb_custom_after();
                            }

                            if (ad_type.equalsIgnoreCase("native_banner")) {
                                Constants.is_middle_native_bnr_show_live_admob = all_admob_list.get(j).getShow_live_admob();
                                Constants.middle_native_bnr_show_admob_custom_after = all_admob_list.get(j).getAdmob_custom_after();
                                Constants.is_middle_native_bnr_show_live_fb = all_admob_list.get(j).getShow_live_fb();
                                Constants.middle_native_bnr_show_fb_custom_after = all_admob_list.get(j).getFb_custom_after();
                            }

                            if (ad_type.equalsIgnoreCase("native")) {
                                Constants.is_middle_native_show_live_admob = all_admob_list.get(j).getShow_live_admob();
                                Constants.middle_native_show_admob_custom_after = all_admob_list.get(j).getAdmob_custom_after();
                                Constants.is_middle_native_show_live_fb = all_admob_list.get(j).getShow_live_fb();
                                Constants.middle_native_show_fb_custom_after = all_admob_list.get(j).getFb_custom_after();
                            }

                            if (ad_type.equalsIgnoreCase("full")) {
                                Constants.is_middle_full_show_live_admob = all_admob_list.get(j).getShow_live_admob();
                                Constants.middle_full_show_admob_custom_after = all_admob_list.get(j).getAdmob_custom_after();
                                Constants.is_middle_full_show_live_fb = all_admob_list.get(j).getShow_live_fb();
                                Constants.middle_full_show_fb_custom_after = all_admob_list.get(j).getFb_custom_after();
                            }

                        }
                    }
                }
            }
        }

    }

    /**
     * Returns the result of checkForShowLiveAds for the first screen named screen_type that has
     * ads. When no such screen exists, it returns is_show_splash_live_ads, which starts as true.
     */
    public static boolean isShowLiveAdsFor(Context mContext, String screen_type, String ad_type) {
        ArrayList<ScreenAdDetails> all_admob_list = new ArrayList<>();

        if (Constants.screenAdsLists == null || Constants.screenAdsLists.isEmpty()) {
            getScreenAdsList(mContext);
        }

        if (Constants.screenAdsLists != null && Constants.screenAdsLists.size() > 0) {
            for (int i = 0; i < Constants.screenAdsLists.size(); i++) {
                all_admob_list.clear();
                all_admob_list.addAll(Constants.screenAdsLists.get(i).getAds());

                if (Constants.screenAdsLists.get(i).getScreen_name().equalsIgnoreCase(screen_type) && all_admob_list.size() > 0) {
                    return Global.checkForShowLiveAds(all_admob_list, ad_type, screen_type);
                }
            }
        }

        return Constants.is_show_splash_live_ads;
    }

    /**
     * Walks the entries in order and returns the show_live_admob of the first entry whose ad_type
     * matches, or false if none match. For a splash or exit full request, the custom index is
     * overwritten by each entry visited up to and including the match. Example: with entries
     * [banner after 2, full after 5] and splash/full, the index becomes 2, then 5, and the full
     * entry's flag is returned.
     */
    private static boolean checkForShowLiveAds(ArrayList<ScreenAdDetails> all_admob_list, String ad_type, String screen_type) {
        for (int j = 0; j < all_admob_list.size(); j++) {
            if (screen_type.equalsIgnoreCase("splash") && ad_type.equalsIgnoreCase("full")) {
                Constants.show_splash_custom_index = all_admob_list.get(j).getAdmob_custom_after();
            }

            if (screen_type.equalsIgnoreCase("exit") && ad_type.equalsIgnoreCase("full")) {
                Constants.show_exit_custom_index = all_admob_list.get(j).getAdmob_custom_after();
            }

            // An entry without an ad_type matches no type.
            if (ad_type.equalsIgnoreCase(all_admob_list.get(j).getAd_type())) {
                return all_admob_list.get(j).getShow_live_admob();
            }
        }
        return false;
    }

    /**
     * Returns value only when it is non-null and not blank, and returns it untrimmed. For example,
     * checkNull("  ", "x") gives "x" and checkNull(" a ", "x") gives " a ".
     */
    public static String checkNull( String value, String replaceValue ) {
        if ( value == null ) {
            return replaceValue;
        } else if ( value != null && !value.trim().isEmpty() ) {
            return value;
        }
        return replaceValue;
    }

    /**
     * packagename must be non-null because it is trimmed before both checks. A match with this
     * app's own package returns true without asking PackageManager. Any other name counts as
     * installed when getPackageInfo succeeds, and as missing when it throws NameNotFoundException.
     */
    public static boolean isPackageInstalled(Context mContext, String packagename) {
        if (packagename.trim().equalsIgnoreCase(mContext.getPackageName())) {
            return true;
        }
        PackageManager pm = mContext.getPackageManager();
        try {
            pm.getPackageInfo(packagename.trim(), PackageManager.GET_META_DATA);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }


}
