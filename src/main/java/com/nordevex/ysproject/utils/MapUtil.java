/*
 * Launches driving directions in the Baidu, AMap or Tencent map app by building that app's own URI
 * scheme string and sending an ACTION_VIEW intent locked to its package. The isBaiduMapInstalled,
 * isGdMapInstalled and isTencentMapInstalled methods ask PackageManager whether the package
 * exists. open does not catch ActivityNotFoundException, so the target app must be installed
 * before a navigation call. Place names always pass through encode before they enter a query.
 */
package com.nordevex.ysproject.utils;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;

/**
 *    desc   : 调起百度、高德、腾讯地图导航（坐标按国测局 GCJ-02 传入；起点经纬度为 0 时由地图 App 使用当前位置）
 */
public final class MapUtil {

    private static final String PACKAGE_BAIDU = "com.baidu.BaiduMap";
    private static final String PACKAGE_GAODE = "com.autonavi.minimap";
    private static final String PACKAGE_TENCENT = "com.tencent.map";

    public static boolean isBaiduMapInstalled(Context context) {
        return isInstalled(context, PACKAGE_BAIDU);
    }

    public static boolean isGdMapInstalled(Context context) {
        return isInstalled(context, PACKAGE_GAODE);
    }

    public static boolean isTencentMapInstalled(Context context) {
        return isInstalled(context, PACKAGE_TENCENT);
    }

    /**
     * 百度地图驾车路线
     */
    public static void openBaiDuNavi(Context context, double slat, double slon, String sname,
                                     double dlat, double dlon, String dname) {
        StringBuilder uri = new StringBuilder("baidumap://map/direction?");
        // Only both values at 0 drop the origin; a start of (0, 116.4) is still sent.
        if (slat != 0 || slon != 0) {
            uri.append("origin=latlng:").append(slat).append(',').append(slon)
                    .append("|name:").append(encode(sname)).append('&');
        }
        // A null destination name becomes empty, leaving name: with nothing after it.
        uri.append("destination=latlng:").append(dlat).append(',').append(dlon)
                .append("|name:").append(encode(dname))
                .append("&coord_type=gcj02&mode=driving&src=").append(context.getPackageName());
        open(context, PACKAGE_BAIDU, uri.toString());
    }

    /**
     * 高德地图驾车路线
     */
    public static void openGaoDeNavi(Context context, double slat, double slon, String sname,
                                     double dlat, double dlon, String dname) {
        StringBuilder uri = new StringBuilder("amapuri://route/plan/?sourceApplication=")
                .append(context.getPackageName());
        if (slat != 0 || slon != 0) {
            uri.append("&slat=").append(slat).append("&slon=").append(slon)
                    .append("&sname=").append(encode(sname));
        }
        uri.append("&dlat=").append(dlat).append("&dlon=").append(dlon)
                .append("&dname=").append(encode(dname)).append("&dev=0&t=0");
        open(context, PACKAGE_GAODE, uri.toString());
    }

    /**
     * 腾讯地图驾车路线
     */
    public static void openTencentMap(Context context, double slat, double slon, String sname,
                                      double dlat, double dlon, String dname) {
        StringBuilder uri = new StringBuilder("qqmap://map/routeplan?type=drive");
        if (slat != 0 || slon != 0) {
            uri.append("&from=").append(encode(sname))
                    .append("&fromcoord=").append(slat).append(',').append(slon);
        } else {
            // Tencent always gets a fromcoord, so CurrentLocation is sent when no start is given.
            uri.append("&fromcoord=CurrentLocation");
        }
        uri.append("&to=").append(encode(dname))
                .append("&tocoord=").append(dlat).append(',').append(dlon)
                .append("&referer=").append(context.getPackageName());
        open(context, PACKAGE_TENCENT, uri.toString());
    }

    /**
     * 打开应用市场的 App 详情页
     */
    public static void openApplicationMarket(Context context, String packageName) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException ignored) {
            // 手机上没有应用市场
        }
    }

    private static boolean isInstalled(Context context, String packageName) {
        try {
            // getPackageInfo throws NameNotFoundException when the package is absent; from Android
            // 11 it also throws for installed packages the app cannot see unless the manifest
            // lists them in its queries.
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    private static void open(Context context, String packageName, String uri) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(uri));
        // setPackage keeps any other app from answering the intent; without the target app,
        // startActivity throws.
        intent.setPackage(packageName);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    private static String encode(String text) {
        // Uri.encode percent-encodes characters such as &, | and spaces, so a place name cannot
        // split the query.
        return text == null ? "" : Uri.encode(text);
    }
}
