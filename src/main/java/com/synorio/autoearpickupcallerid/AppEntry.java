/*
 * Immutable record read by MoreAppsAdapter: name is the shown label, packageName goes into the
 * store link, and icon is a drawable resource id.
 */
package com.synorio.autoearpickupcallerid;

/**
 * One app of the "more apps" lists: its name, its store package and its icon drawable.
 */
public class AppEntry {

    public final String name;
    public final String packageName;
    public final int icon;

    public AppEntry(String name, String packageName, int icon) {
        this.name = name;
        this.packageName = packageName;
        this.icon = icon;
    }
}
