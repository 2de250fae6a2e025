/*
 * Checks MainActivity's start-up: the guest home with its logo, footer buttons and drawer labels,
 * loading the country and town tables, backing up the database, the exit question on back, and
 * opening the user or admin home from a saved login. Each test launches through AppTestCase, so
 * the backend is reset first.
 */
package com.rensalor.ephg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.Environment;
import android.view.View;

import com.rensalor.ephg.externaldatabase.DatabaseAccess;
import com.rensalor.ephg.fragments.AdminHomeFragment;
import com.rensalor.ephg.fragments.HomeFragment;
import com.rensalor.ephg.fragments.UserHomeFragment;
import com.rensalor.ephg.utils.DBHelper;
import com.rensalor.ephg.utils.MyDatabaseTools;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

public class MainActivityTest extends AppTestCase {

    @Test
    public void guestSeesLogoHeaderFooterDrawerAndHomeButtons() throws Exception {
        MainActivity activity = launch();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.iv_logo).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.n_txt_header).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.ll_footer_container).getVisibility());
        List<String> texts = texts(activity);
        // texts() collects only visible views, so the footer's three buttons must be shown; the
        // list is printed if the check fails.
        assertTrue(texts.toString(), texts.containsAll(Arrays.asList("Sign Up", "Login", "Admin Login")));
        // A guest's drawer labels are compared in full and in order.
        assertEquals(Arrays.asList("Home", "Sign Up", "Login", "Rate Us", "About Us", "Contact Us", "Terms and Conditions"),
                drawerItems(activity));
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.ll_home_container) instanceof HomeFragment);
    }

    @Test
    public void firstLaunchLoadsTheCountriesOnceAndTheDatabaseBacksUp() throws Exception {
        DatabaseAccess database = DatabaseAccess.getInstance(RuntimeEnvironment.getApplication());
        // Before any launch there is no database file at the device path, so backup reports
        // failure.
        assertFalse(new MyDatabaseTools(RuntimeEnvironment.getApplication(), "EPHG").backup());
        launch();
        // Launching twice must not load the tables twice: the counts below are those of a single
        // load, four countries and eight United Kingdom towns.
        launch();
        database.open();
        assertEquals(4, database.selectCountryLike("").size());
        assertEquals(8, database.selectCitiesLike("", "United Kingdom").size());
        database.close();

        // backup() reads the database where a device keeps it, under Environment.getDataDirectory()
        // (the pom points ANDROID_DATA into target/); Robolectric keeps it in a folder of its own
        File file = RuntimeEnvironment.getApplication().getDatabasePath(DBHelper.DBNAME);
        File onDevice = new File(Environment.getDataDirectory(), "data/com.rensalor.ephg/databases/" + DBHelper.DBNAME);
        onDevice.getParentFile().mkdirs();
        Files.copy(file.toPath(), onDevice.toPath(), StandardCopyOption.REPLACE_EXISTING);
        assertTrue(new MyDatabaseTools(RuntimeEnvironment.getApplication(), "EPHG").backup());
        // The backup in external storage's EPHG/backup folder must be the same size as the source
        // file.
        assertEquals(file.length(), new File(Environment.getExternalStorageDirectory(), "EPHG/backup/" + DBHelper.DBNAME).length());
        // The copy is removed so the first backup check of a later run again finds no file.
        onDevice.delete();
    }

    @Test
    public void backOnTheHomeScreenAsksBeforeExiting() throws Exception {
        MainActivity activity = launch();
        activity.onBackPressed();
        // The exit question is a support-library AlertDialog, read through Robolectric's latest
        // dialog.
        android.support.v7.app.AlertDialog question = (android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(question.isShowing());
        question.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        // Confirming finishes the activity; it is polled because the finish may be posted.
        waitFor("exit", activity::isFinishing);
    }

    @Test
    public void savedLoginOpensTheUserOrAdminHomeWithoutFooter() throws Exception {
        // A saved non-admin login skips the guest home: the user home opens and the footer is
        // hidden.
        saveLogin("ben@ephg.example", false);
        MainActivity activity = launch();
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.ll_home_container) instanceof UserHomeFragment);
        assertTrue(texts(activity).contains("User Profile"));
        assertEquals(View.GONE, activity.findViewById(R.id.ll_footer_container).getVisibility());
        assertTrue(drawerItems(activity).contains("LogOut"));

        // Overwriting the saved login with the admin flag and launching again opens the admin home
        // instead.
        saveLogin("admin@ephg.example", true);
        activity = launch();
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.ll_home_container) instanceof AdminHomeFragment);
        assertTrue(texts(activity).contains("Admin Profile"));
        assertEquals(View.GONE, activity.findViewById(R.id.ll_footer_container).getVisibility());
    }
}
