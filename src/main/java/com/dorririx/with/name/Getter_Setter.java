/*
 * Carries two strings fixed at construction and read through getters; Start_Activity's Load_Apps
 * builds one from each JSON object of the app list.
 */
package com.dorririx.with.name;

/**
 * One app of the maker's list: its name and its icon path, relative to My_Ads_link.MY_URL.
 */
public class Getter_Setter {
    private String appname;
    private String icon;

    public Getter_Setter(String appname, String icon) {
        this.appname = appname;
        this.icon = icon;
    }

    public String getAppname() {
        return appname;
    }

    public String getIcon() {
        return icon;
    }
}
