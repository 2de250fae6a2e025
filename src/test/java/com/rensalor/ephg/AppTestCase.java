/*
 * Base for the Robolectric app tests: before each test it makes sure the backend server is
 * running, points the app at it through a system property and resets it to its seed. Helpers
 * launch MainActivity, click, type, pick dialog items and run the main looper until a condition
 * holds, since replies arrive on other threads. launch must come before rotateBeforeTheReply,
 * which works on the controller launch stores.
 */
package com.rensalor.ephg;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.rensalor.ephg.utils.Utility;

import backend.BackendServer;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * Runs the app against one backend stand-in for the whole test JVM, reset to the test seed before
 * each test.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestCase {
    /**
     * Static so the one server outlives each test instance, as JUnit makes a new instance per
     * test.
     */
    protected static BackendServer backend;
    /** The activity that launch() started last, to rotate it. */
    protected static ActivityController<MainActivity> main;

    @Before
    public void resetBackend() throws Exception {
        // Only the first test in the JVM starts the server and sets the URL property; later tests
        // just reset its data.
        if (backend == null) {
            backend = new BackendServer(0, getClass().getResource("/test-seed.json").getPath());
            System.setProperty("ephg.api.url", backend.baseUrl());
        }
        backend.reset();
    }

    protected static MainActivity launch() {
        main = Robolectric.buildActivity(MainActivity.class).setup();
        // Runs work posted to the main thread so the first screen is fully built before the test
        // reads it.
        shadowOf(Looper.getMainLooper()).idle();
        return main.get();
    }

    /**
     * Clicks a button that sends a request, rotates the screen while the backend holds back its
     * reply, then lets the reply come to the screen that is gone.
     */
    protected static MainActivity rotateBeforeTheReply(int button) throws Exception {
        // The click, the wait for the request and the recreate all happen while this thread holds
        // the backend object's lock; the reply is waited for only once the lock is released.
        synchronized (backend) {
            main.get().findViewById(button).performClick();
            waitFor("the request at the backend", AppTestCase::backendIsAnswering);
            main.recreate();
        }
        waitFor("the reply", () -> !backendIsAnswering());
        // The pause gives the late reply's callback time to be posted before the looper runs, so
        // the returned activity shows whatever that reply did.
        Thread.sleep(200);
        shadowOf(Looper.getMainLooper()).idle();
        return main.get();
    }

    private static boolean backendIsAnswering() {
        // A request counts as in progress while any live thread has BackendServer's handle method
        // on its stack.
        for (StackTraceElement[] stack : Thread.getAllStackTraces().values()) {
            for (StackTraceElement frame : stack) {
                if (frame.getClassName().equals(BackendServer.class.getName()) && frame.getMethodName().equals("handle")) {
                    return true;
                }
            }
        }
        return false;
    }

    protected static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    /** Picks items of the latest list dialog, then presses its OK button when it has one. */
    protected static void choose(int... positions) {
        android.app.AlertDialog dialog = (android.app.AlertDialog) org.robolectric.shadows.ShadowAlertDialog.getLatestDialog();
        for (int position : positions) {
            dialog.getListView().performItemClick(dialog.getListView(), position, position);
        }
        if (dialog.getButton(android.app.AlertDialog.BUTTON_POSITIVE) != null) {
            dialog.getButton(android.app.AlertDialog.BUTTON_POSITIVE).performClick();
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Logs in as the app does after a successful Login reply. */
    protected static void saveLogin(String email, boolean isAdmin) {
        android.content.Context context = RuntimeEnvironment.getApplication();
        com.google.gson.JsonObject reply = new com.google.gson.JsonObject();
        reply.addProperty("status", "true");
        // Result wraps the seeded user record in a one-element array, and the JSON is stored as
        // APIResponse.withoutPassword returns it.
        reply.add("Result", new com.google.gson.Gson().toJsonTree(new Object[]{backend.user(email)}));
        Utility.setPref(context, "loginJson", com.rensalor.ephg.serverUtils.APIResponse.withoutPassword(reply));
        Utility.setPref(context, "userID", backend.user(email).get("ID"));
        Utility.setPref(context, "isSomeOneLogin", true);
        Utility.setPref(context, "isAdmin", isAdmin);
    }

    /** Runs the main looper until the condition holds: replies arrive on OkHttp's threads. */
    protected static void waitFor(String what, Callable<Boolean> condition) throws Exception {
        // Fails with an assertion naming what was awaited once ten seconds pass, checking about
        // every 20 ms.
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
            assertTrue("timed out waiting for " + what, System.currentTimeMillis() < end);
            Thread.sleep(20);
        }
    }

    /** The texts of the shown TextViews under the activity's window, Crouton messages included. */
    protected static List<String> texts(Activity activity) {
        List<String> texts = new ArrayList<>();
        collect(activity.getWindow().getDecorView(), texts);
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        // A hidden view prunes its whole subtree, so text under a GONE parent is never collected.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }

    /** The labels the drawer's list shows. */
    protected static List<String> drawerItems(Activity activity) {
        android.widget.ListView list = activity.findViewById(R.id.list_view_drawer);
        List<String> items = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // Rows are built fresh from the adapter rather than read from the list, so items
            // scrolled out of view are included too.
            View row = list.getAdapter().getView(i, null, list);
            items.add(((TextView) row.findViewById(R.id.txt_drawer_item)).getText().toString());
        }
        return items;
    }

    protected static void waitForText(final Activity activity, final String text) throws Exception {
        // The description is built once, from the texts shown when waiting starts, so a timeout
        // message lists that earlier state.
        waitFor("\"" + text + "\" in " + texts(activity), new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return texts(activity).contains(text);
            }
        });
    }
}
