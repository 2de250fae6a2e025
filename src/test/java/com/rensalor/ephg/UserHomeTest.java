/*
 * Exercises the logged-in home screen of MainActivity: the GPS and on-call toggles that post to
 * the backend, the location saved in preferences, the alarm that has LocationService send the
 * location in the background and is set again after boot, and the employee and profile editors.
 * fixAt grants the permissions PermissionsChecker lists, enables GPS and simulates a location.
 * fireAlarm replays an alarm by calling the wakeful receiver and running the service it started.
 * The TextToastWithView shadow, applied to the whole class through @Config, gives each toast a
 * view holding its message.
 */
package com.rensalor.ephg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlarmManager;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.PowerManager;
import android.text.InputType;
import android.os.Looper;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.rensalor.ephg.location.LocationService;
import com.rensalor.ephg.location.LocationWakefulReceiver;
import com.rensalor.ephg.models.EmployeeModel;
import com.rensalor.ephg.permission.PermissionsChecker;
import com.rensalor.ephg.utils.SharedPreference;
import com.rensalor.ephg.utils.Utility;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPowerManager;
import org.robolectric.shadows.ShadowToast;

@Config(shadows = UserHomeTest.TextToastWithView.class)
public class UserHomeTest extends AppTestCase {

    /**
     * Robolectric's toasts have no view, as text toasts of apps that target Android 11 or later;
     * this app targets 28, where Utility.showToastRed styles the view's message.
     */
    @Implements(Toast.class)
    public static class TextToastWithView extends ShadowToast {
        /**
         * Lets ShadowToast build and record the toast as usual, so its text stays readable through
         * ShadowToast. It then sets a FrameLayout holding a TextView with android.R.id.message and
         * the same text, the view a caller can find to restyle the message.
         */
        @Implementation
        protected static Toast makeText(Context context, CharSequence text, int duration) {
            Toast toast = ShadowToast.makeText(context, text, duration);
            TextView message = new TextView(context);
            message.setId(android.R.id.message);
            message.setText(text);
            FrameLayout view = new FrameLayout(context);
            view.addView(message);
            toast.setView(view);
            return toast;
        }
    }

    private static Context app() {
        return RuntimeEnvironment.getApplication();
    }

    /** A GPS fix where the device is, with the permissions the app asks for. */
    private static void fixAt(double latitude, double longitude) {
        // Permissions, the enabled provider and the simulated location sit on the application's
        // shadow and the system LocationManager, so they also hold for activities and services
        // created later.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PermissionsChecker.PERMISSIONS);
        LocationManager locationManager = (LocationManager) app().getSystemService(Context.LOCATION_SERVICE);
        shadowOf(locationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(latitude);
        location.setLongitude(longitude);
        location.setTime(System.currentTimeMillis());
        shadowOf(locationManager).simulateLocation(location);
    }

    /**
     * Casts each item of the lvContacts adapter to EmployeeModel and renders it as name, a space,
     * then number, so a whole list is compared in one assertEquals; an empty adapter gives an
     * empty list.
     */
    private static List<String> employeeRows(Activity activity) {
        ListView list = activity.findViewById(R.id.lvContacts);
        String[] rows = new String[list.getAdapter().getCount()];
        for (int i = 0; i < rows.length; i++) {
            EmployeeModel employee = (EmployeeModel) list.getAdapter().getItem(i);
            rows[i] = employee.getEmployeeName() + " " + employee.getEmployeeContact();
        }
        return Arrays.asList(rows);
    }

    /** Fires the alarm and runs LocationService for the wakeful intent; the wake lock it took. */
    private static PowerManager.WakeLock fireAlarm() {
        // The wake lock is read right after the receiver returns, before the service runs and may
        // release it. The service intent the receiver started is then delivered to a new
        // LocationService with start id 1.
        new LocationWakefulReceiver().onReceive(app(), new Intent());
        PowerManager.WakeLock wakeLock = ShadowPowerManager.getLatestWakeLock();
        Intent service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        Robolectric.buildIntentService(LocationService.class, service).create().startCommand(0, 1);
        return wakeLock;
    }

    @Test
    public void togglesPostTheFixAndTheStateAsThePreference() throws Exception {
        // fixAt comes before launch so the home screen finds the location and stores it as text in
        // lastLatitude and lastLongitude.
        fixAt(53.52, -2.31);
        saveLogin("dan@ephg.example", false);
        MainActivity activity = launch();
        assertEquals("53.52", Utility.getPref(activity, "lastLatitude", ""));
        assertEquals("-2.31", Utility.getPref(activity, "lastLongitude", ""));

        // Each toggle must set its backend flag to 1 for this user, the posted latitude must match
        // the simulated one, and isGPS is saved as true.
        click(activity, R.id.toggleButtonGPS);
        waitFor("GPS on", () -> "1".equals(backend.user("dan@ephg.example").get("GPS")));
        click(activity, R.id.toggleButtonCall);
        waitFor("on call", () -> "1".equals(backend.user("dan@ephg.example").get("oncall")));
        assertEquals("53.52", backend.user("dan@ephg.example").get("latitude"));
        assertTrue(Utility.getPref(activity, "isGPS", false));

        // After the call toggle is pressed again across rotateBeforeTheReply, the backend holds
        // oncall 0 and the returned activity shows the toggle off.
        MainActivity rotated = rotateBeforeTheReply(R.id.toggleButtonCall);
        assertEquals("0", backend.user("dan@ephg.example").get("oncall"));
        assertFalse(((ToggleButton) rotated.findViewById(R.id.toggleButtonCall)).isChecked());
    }

    @Test
    public void grantingTheLocationPermissionReadsTheFix() throws Exception {
        saveLogin("dan@ephg.example", false);
        MainActivity activity = launch();
        ShadowActivity.PermissionsRequest asked = shadowOf(activity).getLastRequestedPermission();
        fixAt(53.52, -2.31);
        // The request made at launch is answered by hand only after the location exists. A new int
        // array is all zeros, and 0 is PERMISSION_GRANTED, so every requested permission reads as
        // granted and the location is read and saved.
        activity.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[asked.requestedPermissions.length]);
        assertEquals("53.52", Utility.getPref(activity, "lastLatitude", ""));
    }

    @Test
    public void theAlarmSendsTheFixInTheBackgroundAndBootRearmsIt() throws Exception {
        saveLogin("dan@ephg.example", false);
        // isGPS is set before launch so the app schedules its location alarm; the saved intent of
        // that alarm's PendingIntent is then handed to the receiver by hand.
        Utility.setPref(app(), "isGPS", true);
        launch();
        fixAt(51.5, -0.12);
        AlarmManager alarmManager = (AlarmManager) app().getSystemService(Context.ALARM_SERVICE);
        ShadowAlarmManager alarms = shadowOf(alarmManager);
        Intent broadcast = shadowOf(alarms.getNextScheduledAlarm().operation).getSavedIntent();
        new LocationWakefulReceiver().onReceive(app(), broadcast);
        Intent service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        // The receiver must start LocationService, and running it posts the location, which the
        // backend keeps as the text 51.5 and -0.12.
        assertEquals(LocationService.class.getName(), service.getComponent().getClassName());
        Robolectric.buildIntentService(LocationService.class, service).create().startCommand(0, 1);
        waitFor("the fix posted", () -> "51.5".equals(backend.user("dan@ephg.example").get("latitude")));
        assertEquals("-0.12", backend.user("dan@ephg.example").get("longitude"));

        // Once the alarm is cancelled nothing is scheduled; the boot broadcast, delivered when the
        // looper idles, must schedule one again.
        alarmManager.cancel(alarms.getNextScheduledAlarm().operation);
        assertEquals(null, alarms.getNextScheduledAlarm());
        app().sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(alarms.getNextScheduledAlarm());
    }

    @Test
    public void theAlarmsWakeLockIsReleasedWhenNothingIsSent() throws Exception {
        saveLogin("dan@ephg.example", false);
        Utility.setPref(app(), "isGPS", true);
        launch();
        shadowOf((LocationManager) app().getSystemService(Context.LOCATION_SERVICE)).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        // The first run has GPS enabled before fixAt grants any permission; the second has a
        // location but every network marked disconnected. waitFor gives the release time to happen
        // after fireAlarm returns.
        PowerManager.WakeLock withoutPermission = fireAlarm();
        waitFor("released without the permission", () -> !withoutPermission.isHeld());

        fixAt(51.5, -0.12);
        for (NetworkInfo network : ((ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE)).getAllNetworkInfo()) {
            shadowOf(network).setConnectionStatus(NetworkInfo.State.DISCONNECTED);
        }
        PowerManager.WakeLock offline = fireAlarm();
        waitFor("released offline", () -> !offline.isHeld());
    }

    @Test
    public void addEmployeeChecksTheFieldsAndKeepsTheEmployee() throws Exception {
        saveLogin("ben@ephg.example", false);
        MainActivity activity = launch();
        // Apply with empty fields gets the name message, a four-digit phone gets the mobile
        // message, and a full number closes the dialog and adds the row.
        click(activity, R.id.ivAddEmployee);
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.txt_apply).performClick();
        assertEquals("Enter valid name", ShadowToast.getTextOfLatestToast());
        ((TextView) dialog.findViewById(R.id.et_employee_name)).setText("Fay");
        ((TextView) dialog.findViewById(R.id.et_employee_phone)).setText("0770");
        dialog.findViewById(R.id.txt_apply).performClick();
        assertEquals("Enter valid mobile number", ShadowToast.getTextOfLatestToast());
        ((TextView) dialog.findViewById(R.id.et_employee_phone)).setText("07700900555");
        dialog.findViewById(R.id.txt_apply).performClick();
        assertTrue(!dialog.isShowing());
        assertEquals(Arrays.asList("Fay 07700900555"), employeeRows(activity));

        // A second launch lists the same row, so the employee was stored and not only held by the
        // first activity.
        assertEquals(Arrays.asList("Fay 07700900555"), employeeRows(launch()));
    }

    @Test
    public void editEmployeesSavesChangedRowsAndRefusesABlankOne() throws Exception {
        new SharedPreference().storeEmployees(app(), Arrays.asList(new EmployeeModel("Gus", "07700900661"), new EmployeeModel("Hal", "07700900662")));
        saveLogin("ben@ephg.example", false);
        MainActivity activity = launch();
        click(activity, R.id.ivEditEmployee);
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        EditEmployeesActivity edit = Robolectric.buildActivity(EditEmployeesActivity.class, started.intent).setup().get();
        android.view.ViewGroup rows = edit.findViewById(R.id.ll_dynamic_edit_texts);
        // The name field's input class is plain text; a name of a single space counts as blank and
        // is refused with the required-fields message.
        assertEquals(InputType.TYPE_CLASS_TEXT, ((TextView) rows.getChildAt(0).findViewById(R.id.editTextName)).getInputType() & InputType.TYPE_MASK_CLASS);
        ((TextView) rows.getChildAt(1).findViewById(R.id.editTextName)).setText(" ");
        click(edit, R.id.txtSave);
        waitForText(edit, "All fields are required");
        ((TextView) rows.getChildAt(1).findViewById(R.id.editTextName)).setText("Hank");
        click(edit, R.id.txtSave);
        assertTrue(edit.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(edit).getResultCode());

        // The result comes back with null data, so the renamed second row cannot come from the
        // result itself; the first row stays as stored.
        shadowOf(activity).receiveResult(started.intent, Activity.RESULT_OK, null);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList("Gus 07700900661", "Hank 07700900662"), employeeRows(activity));
    }

    @Test
    public void editProfileUpdatesTheUser() throws Exception {
        saveLogin("ben@ephg.example", false);
        MainActivity activity = launch();
        click(activity, R.id.ivEditProfile);
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        EditProfileActivity edit = Robolectric.buildActivity(EditProfileActivity.class, started.intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("ben@ephg.example", ((TextView) edit.findViewById(R.id.et_email_id)).getText().toString());
        // no password is kept on the device, so the form asks for it
        assertEquals("", ((TextView) edit.findViewById(R.id.et_password)).getText().toString());
        type(edit, R.id.et_address, "3 New Road");
        type(edit, R.id.et_password, "secret12");
        type(edit, R.id.et_confirm_password, "secret12");
        // Submit must finish the activity once the backend holds the new address, and the typed
        // password must not appear in the loginJson preference.
        click(edit, R.id.n_txt_submit);
        waitFor("saved", edit::isFinishing);
        assertEquals("3 New Road", backend.user("ben@ephg.example").get("address"));
        assertFalse(Utility.getPref(edit, "loginJson", "").contains("secret12"));

        // Handing RESULT_OK back to MainActivity makes it show the update message.
        shadowOf(activity).receiveResult(started.intent, Activity.RESULT_OK, null);
        waitForText(activity, "Profile info updated successfully");
    }
}
