/*
 * Schedules one wake-up alarm that fires LocationWakefulReceiver after
 * Constants.INTERVAL_TIME_IN_MILLIS, whatever broadcast arrives. LocationWakefulReceiver schedules
 * its own next alarm each time it fires, so this receiver only has to start the chain. onReceive
 * must store the context in the field before calling the scheduling method, which reads it.
 */
package com.rensalor.ephg.location;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.util.Log;

import com.rensalor.ephg.utils.Constants;

import java.util.Calendar;

public class BootCompleteReceiver extends BroadcastReceiver {
    private Context context;

    private void startRepeatingAlarmForBackGroundServiceForAllVersion() {

        // Set the alarm here.
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        Intent intent = new Intent(context, LocationWakefulReceiver.class);
        // Same target class, request code 0 and no extras as LocationWakefulReceiver uses, so both
        // build a matching PendingIntent and the alarm manager replaces any pending alarm instead
        // of adding a second one.
        PendingIntent alarmIntent = PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        // Wall-clock time to match RTC_WAKEUP; with an interval of 60000 the alarm is due one
        // minute after now.
        long millis = Calendar.getInstance().getTimeInMillis() + Constants.INTERVAL_TIME_IN_MILLIS;
        Log.i("Time>>>", "" + millis);
        // From M, setExactAndAllowWhileIdle lets the alarm fire during Doze. From KitKat, plain
        // set may be deferred, so setExact is used. Before KitKat, set is already exact.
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
        startRepeatingAlarmForBackGroundServiceForAllVersion();
        Log.i("BOOT COMPLETED", "YES>>>>>>>>>>>>>");
    }
}
