// Stand-in for the host's analytics SDK UmsAnalytics: records every event in EVENTS and logs it, sends nothing.
package com.calbedor.mainlib.business.analysis;

import android.content.Context;
import android.provider.Settings;
import android.util.Log;

import com.calbedor.mainlib.common.user.UserHelper;
import com.calbedor.mainlib.core.AHBaseApplication;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class UmsAnalytics {

    /** One recorded event: kind is pvBegin, pvEnd, event, showEvent or specialEvent. */
    public static class Event {
        public final String kind;
        public final String name;
        public final UmsParams params;

        Event(String kind, String name, UmsParams params) {
            this.kind = kind;
            this.name = name;
            this.params = params;
        }

        @Override
        public String toString() {
            return kind + " " + name + " " + params;
        }
    }

    /** Every event since the start (tests read and clear it). */
    public static final List<Event> EVENTS = Collections.synchronizedList(new ArrayList<Event>());

    private static void record(String kind, String name, UmsParams params) {
        Event event = new Event(kind, name, params);
        EVENTS.add(event);
        Log.i("UmsAnalytics", event.toString());
    }

    /** The signed-in user's id; 0 when signed out. */
    public static int getUserId() {
        return UserHelper.isLogin() ? UserHelper.getUser().getUserId() : 0;
    }

    public static String getDeviceID() {
        Context context = AHBaseApplication.getContext();
        String id = context == null ? null
                : Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return id == null ? "" : id;
    }

    public static void pvBegin(String label, UmsParams params) {
        record("pvBegin", label, params);
    }

    public static void pvEnd(String label) {
        record("pvEnd", label, null);
    }

    public static void postEventWithParams(String name, UmsParams params) {
        record("event", name, params);
    }

    public static void postEventWithShowParams(String name, UmsParams params) {
        record("showEvent", name, params);
    }

    public static void postSpecialEventWithParams(String name, UmsParams params) {
        record("specialEvent", name, params);
    }
}
