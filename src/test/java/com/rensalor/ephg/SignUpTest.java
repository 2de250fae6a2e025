/*
 * Fills MainActivity's sign-up form against the test backend and checks what the backend stores.
 * openSignUp opens the form and keeps clicking the category field until a dialog appears, since
 * the list is there only once the backend has replied. Each test then picks a category and
 * subcategory, types the form with fillForm and submits. The first test covers country and town
 * suggestions and the checks that refuse values outside those lists. The second covers photo
 * upload, verification with the code the backend issued, and the user home that follows.
 */
package com.rensalor.ephg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.widget.AutoCompleteTextView;
import android.widget.ListAdapter;

import com.rensalor.ephg.fragments.UserHomeFragment;
import com.rensalor.ephg.fragments.VerificationFragment;

import java.io.File;
import java.io.FileOutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

public class SignUpTest extends AppTestCase {

    private MainActivity openSignUp() throws Exception {
        MainActivity activity = launch();
        click(activity, R.id.n_txt_sign_up);
        assertTrue(texts(activity).contains("Sign Up"));
        // the category list comes from the backend
        waitFor("categories", () -> {
            activity.findViewById(R.id.et_category).performClick();
            return ShadowAlertDialog.getLatestAlertDialog() != null;
        });
        return activity;
    }

    /**
     * Each adapter item is a Map whose first value, in the map's iteration order, is taken as the
     * suggestion text. A missing adapter gives an empty list, so a field that never filtered
     * compares as having no suggestions.
     */
    private static List<String> suggestions(AutoCompleteTextView field) {
        List<String> items = new ArrayList<>();
        ListAdapter adapter = field.getAdapter();
        for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
            items.add(((Map<?, ?>) adapter.getItem(i)).values().iterator().next().toString());
        }
        return items;
    }

    /**
     * Types matching valid values into the form and leaves country and town to the caller, so each
     * test can make those two checks pass or fail.
     */
    private static void fillForm(Activity activity, String country, String town) {
        type(activity, R.id.et_name, "Eve");
        type(activity, R.id.et_surname, "Engineer");
        type(activity, R.id.et_email_id, "eve@ephg.example");
        type(activity, R.id.et_mobile, "+447700900999");
        type(activity, R.id.et_address, "2 Canal Street");
        type(activity, R.id.et_post_code, "M1 3HE");
        type(activity, R.id.auto_txt_country, country);
        type(activity, R.id.auto_txt_town, town);
        type(activity, R.id.et_insurance_cover, "500000");
        type(activity, R.id.et_password, "secret123");
        type(activity, R.id.et_confirm_password, "secret123");
    }

    @Test
    public void countryAndTownComeFromTheDatabaseAndAreChecked() throws Exception {
        MainActivity activity = openSignUp();
        choose(0);
        click(activity, R.id.et_sub_category);
        choose(0);
        assertEquals("Gas", ((android.widget.TextView) activity.findViewById(R.id.et_category)).getText().toString());
        assertEquals("Boiler", ((android.widget.TextView) activity.findViewById(R.id.et_sub_category)).getText().toString());
        // a pick that was cancelled is not what a later OK keeps
        click(activity, R.id.et_category);
        AlertDialog categories = ShadowAlertDialog.getLatestAlertDialog();
        // Row 1 is selected and then cancelled, so the later choose() with no index must still
        // leave Gas, and the subcategory must not be reset.
        categories.getListView().performItemClick(categories.getListView(), 1, 1);
        categories.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        click(activity, R.id.et_category);
        choose();
        assertEquals("Gas", ((android.widget.TextView) activity.findViewById(R.id.et_category)).getText().toString());
        assertEquals("Boiler", ((android.widget.TextView) activity.findViewById(R.id.et_sub_category)).getText().toString());

        // Part of a name narrows the country list to one entry; the town is typed only after the
        // full country name is in place.
        type(activity, R.id.auto_txt_country, "King");
        assertEquals(java.util.Arrays.asList("United Kingdom"), suggestions(activity.findViewById(R.id.auto_txt_country)));
        type(activity, R.id.auto_txt_country, "United Kingdom");
        type(activity, R.id.auto_txt_town, "Bol");
        assertEquals(java.util.Arrays.asList("Bolton"), suggestions(activity.findViewById(R.id.auto_txt_town)));

        // Atlantis fails the country check; Paris, which is not a listed town, fails the town
        // check.
        fillForm(activity, "Atlantis", "Bolton");
        click(activity, R.id.n_txt_submit);
        waitForText(activity, "Please select a valid Country");
        fillForm(activity, "United Kingdom", "Paris");
        click(activity, R.id.n_txt_submit);
        waitForText(activity, "Please select a valid Town");

        fillForm(activity, "United Kingdom", "Bolton");
        // The activity rotateBeforeTheReply hands back must still show the sign-up screen, and the
        // backend keeps Bolton as the town.
        assertTrue(texts(rotateBeforeTheReply(R.id.n_txt_submit)).contains("Sign Up"));
        assertEquals("Bolton", backend.user("eve@ephg.example").get("town"));
    }

    @Test
    public void signUpWithAPhotoThenVerificationLogsTheUserIn() throws Exception {
        MainActivity activity = openSignUp();
        choose(1);
        click(activity, R.id.et_sub_category);
        choose(0);
        fillForm(activity, "United Kingdom", "Manchester");
        // Seven digits are refused with the mobile message; the valid number is typed back before
        // the photo step.
        type(activity, R.id.et_mobile, "0770090");
        click(activity, R.id.n_txt_submit);
        waitForText(activity, "Please enter a valid Mobile Number");
        type(activity, R.id.et_mobile, "+447700900999");

        // Storage and camera are granted up front so the upload click reaches the photo chooser
        // dialog.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        click(activity, R.id.et_upload_photo);
        ShadowAlertDialog.getLatestDialog().findViewById(R.id.dialog_choose_photo).performClick();
        ShadowActivity.IntentForResult chooser = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_OPEN_DOCUMENT, chooser.intent.getAction());
        // A real 40 by 30 PNG is written and returned as the picked file's Uri; idling lets the
        // activity handle that result before submit.
        File picked = File.createTempFile("card", ".png");
        try (FileOutputStream out = new FileOutputStream(picked)) {
            android.graphics.Bitmap.createBitmap(40, 30, android.graphics.Bitmap.Config.ARGB_8888)
                    .compress(android.graphics.Bitmap.CompressFormat.PNG, 100, out);
        }
        shadowOf(activity).receiveResult(chooser.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        shadowOf(Looper.getMainLooper()).idle();

        click(activity, R.id.n_txt_submit);
        waitFor("verification", () -> activity.getSupportFragmentManager().findFragmentById(R.id.ll_home_container) instanceof VerificationFragment);
        // The stored user must carry the chosen names, isVerified 0 and a photoOfGasCard URL that
        // answers 200 with a positive Content-Length.
        Map<String, String> eve = backend.user("eve@ephg.example");
        assertEquals("Plumbing", eve.get("category"));
        assertEquals("Leaks", eve.get("subcategory"));
        assertEquals("0", eve.get("isVerified"));
        HttpURLConnection photo = (HttpURLConnection) new URL(eve.get("photoOfGasCard")).openConnection();
        assertEquals(200, photo.getResponseCode());
        assertTrue(photo.getContentLength() > 0);

        // verified with the code the backend gave, the new user is the one logged in
        type(activity, R.id.et_verification_code, eve.get("varificationcode"));
        click(activity, R.id.n_txt_submit);
        waitFor("user home", () -> activity.getSupportFragmentManager().findFragmentById(R.id.ll_home_container) instanceof UserHomeFragment);
        // The call toggle must set oncall to 1 for this user, and a new launch that opens on the
        // user home shows the login was kept.
        click(activity, R.id.toggleButtonCall);
        waitFor("on call", () -> "1".equals(backend.user("eve@ephg.example").get("oncall")));
        assertTrue(launch().getSupportFragmentManager().findFragmentById(R.id.ll_home_container) instanceof UserHomeFragment);
    }
}
