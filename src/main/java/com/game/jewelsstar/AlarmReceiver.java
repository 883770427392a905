/*
 * Schedules one wake-up alarm a configurable number of hours ahead and handles it when it fires.
 * Every setting is held in a static field and read from the app manifest's "alarm" meta-data by
 * initAlarmData. cancelAlarmManager and onReceive store the Context that scheduleNotif and
 * initAlarmData use, so one of them must run first; before that, initAlarmData throws inside its
 * try, bOpen stays false, and scheduleNotif schedules nothing. The alarm's intent carries the data
 * "Start", the only data onReceive acts on.
 */
package com.game.jewelsstar;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;

import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

public class AlarmReceiver extends BroadcastReceiver {
    private static final String TAG = AlarmReceiver.class.getSimpleName();
    /**
     * Hours added to the current time when scheduling; the "timer" setting overrides the default
     * of 24.
     */
    private static int hour = 24;
    private static final int NOTIFICATION_ID = 12345;
    private static Context context;
    private static String title = "Good News";
    private static String content = "I am coming back";

    /**
     * False by default, so no alarm is set until the meta-data sets "open" to on or 1.
     */
    private static boolean bOpen;
    /**
     * Kept so cancelAlarmManager can cancel the alarm; null until scheduleNotif runs in this
     * process.
     */
    private static PendingIntent pending1 ;

    /**
     * dismiss and notify share NOTIFICATION_ID, so a new notification replaces the earlier one and
     * dismiss removes it.
     */
    private static final void dismiss(Context context) {
        NotificationManager nm = (NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (nm != null) {
            nm.cancel(NOTIFICATION_ID);
        }
    }

    private static final void notify(Context context, Notification notification) {
        NotificationManager nm = (NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (nm != null) {
            nm.notify(NOTIFICATION_ID, notification);
        }
    }

    /**
     * Reads brace-wrapped key=value pairs. Example: " {open=on}{timer=12} " is trimmed, the first
     * pair spans indexes 1 to 7 and maps open to on, the remainder "{timer=12}" maps timer to 12,
     * and the empty remainder after that ends the loop. Text outside braces is ignored, a pair
     * with no '=' or with '=' first is skipped, keys and values are trimmed, and a repeated key
     * keeps its last value.
     */
    public static Map<String, String> parseParams(String data) {
        Map<String, String> data1 = new HashMap<String, String>();
        // Null or blank input gives an empty map.
        if (data == null || "".equals(data.trim())) {
            return data1;
        }

        data = data.trim();
        int idx1 , idx2;
        while (true) {
            idx1 = data.indexOf('{');
            if (idx1 < 0)
            {
                break;
            }

            idx2 = data.indexOf('}');
            if (idx2 <= 0) {
                break;
            }

            String pair = data.substring(idx1 + 1, idx2);
            if (pair != null) {
                if (pair.indexOf("=") > 0) {
                    int idx = pair.indexOf("=");

                    String key = pair.substring(0, idx);
                    String value = pair.substring(idx+1);
                    data1.put(key.trim(), value.trim());
                }
            }

            // Drops everything up to and including this closing brace, so the next pass sees the
            // following pair.
            data = data.substring(idx2 + 1);
        }

        return data1;
    }

    /**
     * Settings come from the manifest's "alarm" meta-data, in the form parseParams reads, and are
     * taken only from a non-empty map. An unparsable timer throws inside the try, so
     * the values read before it are kept and the later ones are skipped.
     */
    private static void initAlarmData() {
        try {
            // An application with no meta-data has a null metaData bundle; the resulting exception
            // is caught below, and all settings keep their previous values.
            Map<String, String> data1 = parseParams(context.getPackageManager().getApplicationInfo(context.getPackageName(),
                    PackageManager.GET_META_DATA).metaData.getString("alarm"));
            if (data1.size() > 0) {
                String tempOpen = data1.get("open");
                if (tempOpen != null) {
                    // Any other value, in any letter case, turns the alarm off; a missing key
                    // leaves bOpen unchanged.
                    if (tempOpen.equalsIgnoreCase("on") || tempOpen.equalsIgnoreCase("1")) {
                        bOpen = true;
                    } else {
                        bOpen = false;
                    }
                }

                String tempTimer = data1.get("timer");
                if (tempTimer != null) {
                    hour = Integer.parseInt(tempTimer);
                }

                String tempTitle = data1.get("title");
                if (tempTitle != null) {
                    title = new String(tempTitle);
                }

                String tempContent = data1.get("content");
                if (tempContent != null) {
                    content = new String(tempContent);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * Settings are reloaded on each call. Example: with hour 24, a call at 10:00 sets the alarm
     * for 10:00 the next day, and RTC_WAKEUP lets it fire while the device sleeps. The fixed
     * request code 0 and identical intent make repeated calls yield the same PendingIntent, and
     * AlarmManager.set replaces the earlier alarm.
     */
    public static final void scheduleNotif() {
        initAlarmData();
        if (bOpen == false) {
            return;
        }

        // Create PendingIntent
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(System.currentTimeMillis());
        calendar.add(Calendar.HOUR, hour);
        Intent intent1 = new Intent(context, AlarmReceiver.class);
        intent1.setData(Uri.parse("Start"));
        pending1 = PendingIntent.getBroadcast(context, 0, intent1, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

        // Schedule notification
        AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        am.set(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), pending1);
    }

    /**
     * Cancels every notification this app has posted, not only NOTIFICATION_ID, and cancels the
     * alarm only if this process scheduled it.
     */
    public static void cancelAlarmManager(Context context1) {
        context = context1;
        NotificationManager nm = (NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE);
        nm.cancelAll();

        if (pending1 != null) {
            AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
            am.cancel(pending1);
        }
    }

    /**
     * Null intents are ignored; otherwise the context is stored for the static helpers before the
     * data is checked.
     */
    @Override
    public void onReceive(Context context1, Intent intent) {
        if (intent != null) {
            context = context1;
            Uri data = intent.getData();
            if (data != null
                    && "Start".equals(data.toString())) {
                showNotification();
            }
        }
    }

    /**
     * Reloads the settings and returns early when bOpen is false.
     */
    private void showNotification() {
        initAlarmData();

        if (bOpen == false) {
            return;
        }
    }

}
