/*
 * Sends analytics events to Firebase Analytics, one public method per user action such as a banner
 * tap, a menu tap, an order, a login or an app start. Every method builds a fresh Bundle and
 * stores each argument as a string parameter. Each parameter key is the event name, an underscore
 * and the argument's role, and the bundle is logged under the event name through the analytics
 * instance for the given context. Callers reach the methods through the single object from
 * getInstance; no method keeps state between calls, so they can be called in any order.
 */
package com.lannorel.amindpdf.utils;

import android.content.Context;
import android.os.Bundle;

import com.google.firebase.analytics.FirebaseAnalytics;

public class AddPointTool {

    /**
     * Private so that the holder's instance is the only one ever created.
     */
    private AddPointTool(){

    }

    /**
     * 单例对象
     */
    private static class AddPointToolHolder {
        /**
         * Created when the holder class is first initialized, which happens on the first
         * getInstance call; Java runs class initialization once, so concurrent first calls still
         * share one object.
         */
        public static final AddPointTool instance = new AddPointTool();
    }

    /**
     * Returns the same object on every call.
     */
    public static AddPointTool getInstance() {
        return AddPointTool.AddPointToolHolder.instance;
    }
    /**
     * A null banner or user ID is stored in the bundle as a null string value rather than being
     * skipped.
     */
    public void clickBanner(Context context, String banner, String userID) {
        Bundle bundle = new Bundle();
        bundle.putString("clickBanner_banner", banner);
        bundle.putString("clickBanner_userID", userID);
        // FirebaseAnalytics.getInstance returns the app's shared analytics object, so fetching it
        // on each event reuses that object.
        FirebaseAnalytics.getInstance(context).logEvent("clickBanner", bundle);;
    }

    public void clickMainMenu(Context context, String menuName, String userID) {
        Bundle bundle = new Bundle();
        bundle.putString("clickMainMenu_menuName", menuName);
        bundle.putString("clickMainMenu_userID", userID);
        FirebaseAnalytics.getInstance(context).logEvent("clickMainMenu", bundle);;
    }

    public void clickNavigation(Context context, String name, String userID) {
        Bundle bundle = new Bundle();
        bundle.putString("clickNavigation_name", name);
        bundle.putString("clickNavigation_userID", userID);
        FirebaseAnalytics.getInstance(context).logEvent("clickNavigation", bundle);;
    }
    /**
     * clickOrder records only the product chosen; the result of a payment is logged separately by
     * orderSuccess with the order ID and amount.
     */
    public void clickOrder(Context context, String productID, String userID) {
        Bundle bundle = new Bundle();
        bundle.putString("clickOrder_productID", productID);
        bundle.putString("clickOrder_userID", userID);
        FirebaseAnalytics.getInstance(context).logEvent("clickOrder", bundle);;
    }
    public void clickPDFMenu(Context context, String menuName, String userID) {
        Bundle bundle = new Bundle();
        bundle.putString("clickPDFMenu_menuName", menuName);
        bundle.putString("clickPDFMenu_userID", userID);
        FirebaseAnalytics.getInstance(context).logEvent("clickPDFMenu", bundle);;
    }
    public void clickSearch(Context context, String searchLocation, String userID) {
        Bundle bundle = new Bundle();
        bundle.putString("clickSearch_searchLocation", searchLocation);
        bundle.putString("clickSearch_userID", userID);
        FirebaseAnalytics.getInstance(context).logEvent("clickSearch", bundle);;
    }
    /**
     * Logs five device and build fields under firstStart; startApp sends the same five fields with
     * a startApp_ prefix, so the two events stay apart in reports. How often this one is called is
     * left to the caller.
     */
    public void firstStart(Context context, String AndroidID, String PhoneType, String androidVersion, String appVersion, String channel) {
        Bundle bundle = new Bundle();
        bundle.putString("firstStart_AndroidID", AndroidID);
        bundle.putString("firstStart_PhoneType", PhoneType);
        bundle.putString("firstStart_androidVersion", androidVersion);
        bundle.putString("firstStart_appVersion", appVersion);
        bundle.putString("firstStart_channel", channel);
        FirebaseAnalytics.getInstance(context).logEvent("firstStart", bundle);;
    }
    public void login(Context context, String loginType, String userID) {
        Bundle bundle = new Bundle();
        bundle.putString("login_loginType", loginType);
        bundle.putString("login_userID", userID);
        FirebaseAnalytics.getInstance(context).logEvent("login", bundle);;
    }
    /**
     * payValue is sent as a string, so the amount arrives as text, not as a number.
     */
    public void orderSuccess(Context context, String orderID, String userID, String payValue) {
        Bundle bundle = new Bundle();
        bundle.putString("orderSuccess_orderID", orderID);
        bundle.putString("orderSuccess_userID", userID);
        bundle.putString("orderSuccess_payValue", payValue);
        FirebaseAnalytics.getInstance(context).logEvent("orderSuccess", bundle);;
    }
    public void register(Context context, String registerType, String userID) {
        Bundle bundle = new Bundle();
        bundle.putString("register_registerType", registerType);
        bundle.putString("register_userID", userID);
        FirebaseAnalytics.getInstance(context).logEvent("register", bundle);;
    }
    /**
     * The event and its text parameter share the name searchContent, giving the key
     * searchContent_searchContent.
     */
    public void searchContent(Context context, String searchContent, String userID) {
        Bundle bundle = new Bundle();
        bundle.putString("searchContent_searchContent", searchContent);
        bundle.putString("searchContent_userID", userID);
        FirebaseAnalytics.getInstance(context).logEvent("searchContent", bundle);;
    }
    public void startApp(Context context, String AndroidID, String PhoneType, String androidVersion, String appVersion, String channel) {
        Bundle bundle = new Bundle();
        bundle.putString("startApp_AndroidID", AndroidID);
        bundle.putString("startApp_PhoneType", PhoneType);
        bundle.putString("startApp_androidVersion", androidVersion);
        bundle.putString("startApp_appVersion", appVersion);
        bundle.putString("startApp_channel", channel);
        FirebaseAnalytics.getInstance(context).logEvent("startApp", bundle);;
    }

}
