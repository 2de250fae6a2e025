/*
 * Drives MainActivity under Robolectric through its header icons, navigation drawer, contact list
 * and footer. It checks which fragment fills ll_home_container, whether the footer shows, which
 * URL each web screen loads and which intents are started. openItem clicks a row found by its text
 * and idles the main looper, so the screen has changed before the asserts run. settle steps the
 * drawer's slide by hand. nextStarted pops intents one at a time, so each call must follow the
 * click whose intent it checks.
 */
package com.rensalor.ephg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;

import com.rensalor.ephg.fragments.AboutUsFragment;
import com.rensalor.ephg.fragments.ContactUsFragment;
import com.rensalor.ephg.fragments.HomeFragment;
import com.rensalor.ephg.fragments.LoginFragment;
import com.rensalor.ephg.fragments.SignUpFragment;
import com.rensalor.ephg.fragments.TermsAndConditionFragment;
import com.rensalor.ephg.models.EmployeeModel;
import com.rensalor.ephg.utils.SharedPreference;
import com.rensalor.ephg.utils.Utility;

import java.time.Duration;
import java.util.Arrays;

import org.junit.Test;

public class NavigationTest extends AppTestCase {

    /**
     * Every row is built fresh from the adapter, with no recycled view, and matched on its
     * txt_drawer_item text; a null label takes the first row. The row's index serves as both
     * position and id in performItemClick. If no text matches, an empty adapter included, the
     * AssertionError names the label.
     */
    private static void openItem(Activity activity, int listId, String label) {
        ListView list = activity.findViewById(listId);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            // A row lacking txt_drawer_item throws a NullPointerException here rather than being
            // skipped, except when label is null, which short-circuits before the lookup.
            if (label == null || label.equals(((android.widget.TextView) row.findViewById(R.id.txt_drawer_item)).getText().toString())) {
                list.performItemClick(row, i, i);
                shadowOf(Looper.getMainLooper()).idle();
                return;
            }
        }
        throw new AssertionError("no item " + label);
    }

    /** Runs the drawer's slide: it moves when drawn, and Robolectric draws no frames. */
    private static void settle(DrawerLayout drawer) {
        // Sixty steps of 20 ms give the slide 1.2 s of looper time: computeScroll lets the drawer
        // go on settling, and idleFor advances the clock it measures against.
        for (int frame = 0; frame < 60; frame++) {
            drawer.computeScroll();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
    }

    private static Object home(MainActivity activity) {
        // Returns whatever fragment holds the home container, or null; callers test it with
        // instanceof, so null simply fails those checks.
        return activity.getSupportFragmentManager().findFragmentById(R.id.ll_home_container);
    }

    private static int footer(MainActivity activity) {
        return activity.findViewById(R.id.ll_footer_container).getVisibility();
    }

    private static Intent nextStarted(Activity activity) {
        // Each call removes the intent it returns from Robolectric's record and gives null when
        // none remain.
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void headerIconsToggleTheDrawerAndItsItemsOpenTheirScreens() throws Exception {
        MainActivity activity = launch();
        DrawerLayout drawer = activity.findViewById(R.id.drawer_layout);
        click(activity, R.id.iv_drawer_icon);
        settle(drawer);
        assertTrue(drawer.isDrawerOpen(GravityCompat.START));
        click(activity, R.id.iv_drawer_icon);
        settle(drawer);
        assertFalse(drawer.isDrawerOpen(GravityCompat.START));

        click(activity, R.id.iv_globe_icon);
        waitForText(activity, "Globe section is under development");
        click(activity, R.id.iv_setting);
        waitForText(activity, "Settings section is under development");

        // The footer is GONE on the sign-up screen and VISIBLE again once the login screen
        // replaces it.
        openItem(activity, R.id.list_view_drawer, "Sign Up");
        assertTrue(home(activity) instanceof SignUpFragment);
        assertTrue(texts(activity).contains("Sign Up"));
        assertEquals(View.GONE, footer(activity));
        openItem(activity, R.id.list_view_drawer, "Login");
        assertTrue(home(activity) instanceof LoginFragment);
        assertEquals(View.VISIBLE, footer(activity));

        openItem(activity, R.id.list_view_drawer, "About Us");
        assertTrue(home(activity) instanceof AboutUsFragment);
        assertTrue(texts(activity).contains("About Us"));
        WebView page = activity.findViewById(R.id.mWebView);
        assertEquals("https://ephg.limited", shadowOf(page).getLastLoadedUrl());
        // No page loads under Robolectric, so progress is fed to the WebChromeClient the fragment
        // installed: 100 hides the progress bar, and 40 further down leaves it showing.
        shadowOf(page).getWebChromeClient().onProgressChanged(page, 100);
        assertEquals(View.GONE, activity.findViewById(R.id.progressBar).getVisibility());

        openItem(activity, R.id.list_view_drawer, "Terms and Conditions");
        assertTrue(home(activity) instanceof TermsAndConditionFragment);
        // The WebView is looked up again because a new fragment now fills the container.
        page = activity.findViewById(R.id.mWebView);
        assertEquals("https://ephg.limited/terms.html", shadowOf(page).getLastLoadedUrl());
        shadowOf(page).getWebChromeClient().onProgressChanged(page, 40);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.progressBar).getVisibility());

        openItem(activity, R.id.list_view_drawer, "Rate Us");
        assertEquals("market://details?id=com.rensalor.ephg", nextStarted(activity).getDataString());

        openItem(activity, R.id.list_view_drawer, "Home");
        assertTrue(home(activity) instanceof HomeFragment);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.iv_logo).getVisibility());
    }

    @Test
    public void contactUsOffersACallOrAMailToEachContact() throws Exception {
        MainActivity activity = launch();
        openItem(activity, R.id.list_view_drawer, "Contact Us");
        assertTrue(home(activity) instanceof ContactUsFragment);
        ListView contacts = activity.findViewById(R.id.list_view_contact);
        // Four contacts are listed; for a contact, option 0 leads to ACTION_DIAL with a tel: Uri
        // and option 1 to ACTION_SEND with the address as the first EXTRA_EMAIL entry.
        assertEquals(4, contacts.getAdapter().getCount());

        contacts.performItemClick(contacts.getAdapter().getView(0, null, contacts), 0, 0);
        choose(0);
        Intent call = nextStarted(activity);
        assertEquals(Intent.ACTION_DIAL, call.getAction());
        assertEquals("tel:07700900001", call.getDataString());

        contacts.performItemClick(contacts.getAdapter().getView(1, null, contacts), 1, 1);
        choose(1);
        Intent mail = nextStarted(activity);
        assertEquals(Intent.ACTION_SEND, mail.getAction());
        assertEquals("contact2@mail.example", mail.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);

        // a device with no dialer
        shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).checkActivities(true);
        // With checkActivities(true) Robolectric throws ActivityNotFoundException for an intent
        // nothing resolves, so dialing fails and the app has to show its install-a-dialer message.
        contacts.performItemClick(contacts.getAdapter().getView(0, null, contacts), 0, 0);
        choose(0);
        waitForText(activity, "No application can handle this request. Please install a dialer");
    }

    @Test
    public void footerIconsOpenTheSocialPagesInABrowser() throws Exception {
        MainActivity activity = launch();
        click(activity, R.id.iv_fb);
        Intent facebook = nextStarted(activity);
        assertEquals(Intent.ACTION_VIEW, facebook.getAction());
        assertEquals("https://www.facebook.com/ephglimited", facebook.getDataString());
        click(activity, R.id.iv_twitter);
        assertEquals("https://twitter.com/ephglimited", nextStarted(activity).getDataString());
    }

    @Test
    public void logOutClearsTheLoginAndEmployeesAndShowsTheGuestHome() throws Exception {
        // A saved login and one stored employee give LogOut state to clear; afterwards userID
        // reads empty, isSomeOneLogin false and the employee list empty, while the guest home,
        // logo and footer show.
        saveLogin("ben@ephg.example", false);
        new SharedPreference().storeEmployees(activityContext(), Arrays.asList(new EmployeeModel("Gus", "07700900661")));
        MainActivity activity = launch();
        openItem(activity, R.id.list_view_drawer, "LogOut");
        assertTrue(home(activity) instanceof HomeFragment);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.iv_logo).getVisibility());
        assertEquals(View.VISIBLE, footer(activity));
        assertEquals("", Utility.getPref(activity, "userID", ""));
        assertFalse(Utility.getPref(activity, "isSomeOneLogin", false));
        assertTrue(new SharedPreference().loadEmployees(activity).isEmpty());
    }

    private static android.content.Context activityContext() {
        return org.robolectric.RuntimeEnvironment.getApplication();
    }
}
