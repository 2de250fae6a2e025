/*
 * Drives the admin home screen with an engineer tree read from a file named by a system property,
 * checking the map markers, the category filter, the online count and each marker's actions. The
 * markers helper reads the map view's rows and maps each title's first word to the hue of its
 * background, so 120 means green and 0 red. The property is cleared after every test, so a later
 * test runs with no tree.
 */
package com.rensalor.ephg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import java.util.LinkedHashMap;
import java.util.Map;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;

public class AdminHomeTest extends AppTestCase {

    @After
    public void noFirebaseTree() {
        // Without this, later tests in the same JVM would still read the tree file.
        System.clearProperty("ephg.firebase.data");
    }

    /** The map stand-in's marker rows: title → hue. */
    private static Map<String, Float> markers(Activity activity) {
        Map<String, Float> markers = new LinkedHashMap<>();
        // The rows sit under the map's first child's first child; row 0 is not a marker, which is
        // why the loop starts at 1 and markerRow adds one to the index.
        ViewGroup rows = (ViewGroup) ((ViewGroup) ((ViewGroup) activity.findViewById(R.id.map)).getChildAt(0)).getChildAt(0);
        for (int i = 1; i < rows.getChildCount(); i++) {
            float[] hsv = new float[3];
            Color.colorToHSV(((ColorDrawable) rows.getChildAt(i).getBackground()).getColor(), hsv);
            // Keyed by the text before the first space, so a row reading "2 ..." keys as "2"; a
            // repeated key keeps only the last hue.
            markers.put(((TextView) rows.getChildAt(i)).getText().toString().split(" ")[0], hsv[0]);
        }
        return markers;
    }

    private static View markerRow(Activity activity, int index) {
        return ((ViewGroup) ((ViewGroup) ((ViewGroup) activity.findViewById(R.id.map)).getChildAt(0)).getChildAt(0)).getChildAt(index + 1);
    }

    @Test
    public void mapShowsVerifiedEngineersByCategoryAndOpensTheirDetails() throws Exception {
        System.setProperty("ephg.firebase.data", getClass().getResource("/firebase-test.json").getPath());
        saveLogin("admin@ephg.example", true);
        MainActivity activity = launch();
        // Replies arrive on other threads, so the markers are polled until both engineers show.
        waitFor("markers", () -> markers(activity).size() == 2);
        assertEquals(120f, markers(activity).get("2"), 1f);
        assertEquals(0f, markers(activity).get("4"), 1f);
        assertTrue(texts(activity).contains("\t\tStatus: 2 online users"));

        click(activity, R.id.et_category);
        // Picking the second category leaves one marker and lowers the online count to match.
        choose(1);
        assertEquals("[2]", markers(activity).keySet().toString());
        assertTrue(texts(activity).contains("\t\tStatus: 1 online users"));

        markerRow(activity, 0).performClick();
        // The first action in a marker's dialog starts a dial intent for the engineer's number.
        choose(0);
        ShadowActivity.IntentForResult dial = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_DIAL, dial.intent.getAction());
        assertEquals("tel:+447700900201", dial.intent.getDataString());

        markerRow(activity, 0).performClick();
        choose(1);
        ShadowActivity.IntentForResult details = shadowOf(activity).getNextStartedActivityForResult();
        // The details intent is replayed into a real EngineerDetailsActivity to check the form it
        // fills and its back button.
        EngineerDetailsActivity engineer = Robolectric.buildActivity(EngineerDetailsActivity.class, details.intent).setup().get();
        assertEquals("Ben", ((TextView) engineer.findViewById(R.id.et_name)).getText().toString());
        assertEquals("Bolton", ((TextView) engineer.findViewById(R.id.auto_txt_town)).getText().toString());
        assertEquals("NA", ((TextView) engineer.findViewById(R.id.et_second_number)).getText().toString());
        assertTrue(((CheckBox) engineer.findViewById(R.id.cb_commercial)).isChecked());
        assertFalse(((CheckBox) engineer.findViewById(R.id.cb_domestic)).isChecked());
        assertFalse(engineer.findViewById(R.id.et_email_id).isEnabled());
        click(engineer, R.id.ivBack);
        assertTrue(engineer.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(engineer).getResultCode());
    }

    @Test
    public void withoutAFirebaseTreeNoEngineerIsMarked() throws Exception {
        saveLogin("admin@ephg.example", true);
        MainActivity activity = launch();
        waitForText(activity, "\t\tStatus: 2 online users");
        assertTrue(markers(activity).isEmpty());
    }
}
