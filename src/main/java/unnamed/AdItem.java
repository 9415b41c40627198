/*
 * Holds one advertised app's name, package and icon address. It also keeps one process-wide list
 * of such items. setAdList stores the list it is given, and getAdList returns that same object, so
 * changes made through either reference are shared.
 */
package unnamed;

import java.util.ArrayList;

/**
 * One app of the ad service's list, shown as a tile on the exit screen.
 */
public class AdItem {
    /**
     * Starts as an empty list, so getAdList gives null only if setAdList was passed null.
     */
    private static ArrayList<AdItem> adList = new ArrayList<>();

    private String appName;
    private String packageName;
    private String appIcon;
    private boolean clicked;

    public static void setAdList(ArrayList<AdItem> list) {
        adList = list;
    }

    public static ArrayList<AdItem> getAdList() {
        return adList;
    }

    public String getAppName() {
        return appName;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public String getAppIcon() {
        return appIcon;
    }

    public void setAppIcon(String appIcon) {
        this.appIcon = appIcon;
    }

    public void onClicked() {
        clicked = true;
    }
}
