/*
 * Holds a global flag, set true when the class loads, and the promo server's base string with two
 * endpoint strings built by appending paths to it.
 */
package com.dorririx.with.name;

public class My_Ads_link {
    public static boolean is_active;

    static {
        is_active = true;
    }

    public static final String MY_URL = "http://promo.example/";
    public static final String ADS_URL = MY_URL + "promo/ads.php";
    public static final String LIKE_URL = MY_URL + "promo/count.php";


}
