/*
 * Fires from the repeating alarm. Each time, it first schedules its own next firing, which keeps
 * the alarm repeating every interval. Then, when the "isGPS" pref is true and GPSService reports
 * GPS enabled, it starts LocationService under a wake lock through startWakefulService.
 * LocationService must release that lock with completeWakefulIntent.
 */
package com.rensalor.ephg.location;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.support.v4.content.WakefulBroadcastReceiver;
import android.util.Log;

import com.rensalor.ephg.services.GPSService;
import com.rensalor.ephg.utils.Constants;
import com.rensalor.ephg.utils.Utility;

import java.util.Calendar;

public class LocationWakefulReceiver extends WakefulBroadcastReceiver {
    private Context context;

    private void startRepeatingAlarmForBackGroundServiceForAllVersion() {

        // Set the alarm here.
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        Intent intent = new Intent(context, LocationWakefulReceiver.class);
        // Matches BootCompleteReceiver's PendingIntent, so rescheduling replaces the pending alarm
        // rather than stacking another.
        PendingIntent alarmIntent = PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        long millis = Calendar.getInstance().getTimeInMillis() + Constants.INTERVAL_TIME_IN_MILLIS;
        Log.i("Time>>>", "" + millis);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            alarmManager.setExactAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, millis, alarmIntent);
        } else {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                alarmManager.setExact(AlarmManager.RTC_WAKEUP, millis, alarmIntent);
            } else {
                alarmManager.set(AlarmManager.RTC_WAKEUP, millis, alarmIntent);
            }
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        this.context = context;
        // Rescheduling comes before the GPS checks, so the chain continues even when the pref is
        // off or GPS is disabled. If it came after them, an early return would end the repeats.
        startRepeatingAlarmForBackGroundServiceForAllVersion();
        // A missing pref reads as false, and then no service is started.
        if (Utility.getPref(context, "isGPS", false)) {
            GPSService gpsService = new GPSService(context);
            // check if GPS enabled
            System.out.println("Gps Enabled>>>>>>" + gpsService.isGPSEnable());
            if (gpsService.isGPSEnable()) {
                Intent sendLocation = new Intent(context, LocationService.class);
                // Acquires a wake lock keyed to sendLocation. It stays held until LocationService
                // calls completeWakefulIntent on that intent.
                startWakefulService(context, sendLocation);
            }
        }
    }
}
