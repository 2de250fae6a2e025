/*
 * Walks the login flows against the seeded backend: user login with a wrong then a right password,
 * field checks, admin login, the verification code step and forgotten password. openLogin launches
 * MainActivity, taps a login button and fills both fields; home reports the fragment in the home
 * container, which tests poll because replies arrive off the main thread. One test rotates before
 * replies come and checks that the late replies leave the recreated screen on the home fragment.
 */
package com.rensalor.ephg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.rensalor.ephg.fragments.AdminHomeFragment;
import com.rensalor.ephg.fragments.HomeFragment;
import com.rensalor.ephg.fragments.LoginFragment;
import com.rensalor.ephg.fragments.UserHomeFragment;
import com.rensalor.ephg.fragments.VerificationFragment;
import com.rensalor.ephg.utils.Utility;

import org.junit.Test;

public class LoginTest extends AppTestCase {

    private MainActivity openLogin(int button, String email, String password) {
        MainActivity activity = launch();
        click(activity, button);
        type(activity, R.id.et_email_id, email);
        type(activity, R.id.et_password, password);
        return activity;
    }

    private static Object home(MainActivity activity) {
        // The fragment now in ll_home_container tells which screen is showing.
        return activity.getSupportFragmentManager().findFragmentById(R.id.ll_home_container);
    }

    @Test
    public void userLoginRefusesAWrongPasswordThenOpensTheUserHome() throws Exception {
        MainActivity activity = openLogin(R.id.n_txt_login, "ben@ephg.example", "wrong-pass");
        click(activity, R.id.n_txt_log_in);
        // A refused password keeps the login fragment and shows the server's message.
        waitForText(activity, "Invalid email or password");
        assertTrue(home(activity) instanceof LoginFragment);

        type(activity, R.id.et_password, "secret12");
        click(activity, R.id.n_txt_log_in);
        waitFor("user home", () -> home(activity) instanceof UserHomeFragment);
        waitForText(activity, "Ben Boiler");
        assertTrue(texts(activity).contains("User Profile"));
        assertTrue(texts(activity).contains("Boiler,Cooker"));
        // The saved login stores the user's ID and the reply JSON, with the password left out of
        // it.
        assertEquals("2", Utility.getPref(activity, "userID", ""));
        assertTrue(Utility.getPref(activity, "loginJson", "").contains("ben@ephg.example"));
        assertFalse(Utility.getPref(activity, "loginJson", "").contains("secret12"));
    }

    @Test
    public void aReplyThatComesAfterARotationIsDropped() throws Exception {
        openLogin(R.id.n_txt_login, "ben@ephg.example", "secret12");
        // After the rotation the recreated activity stays on the home fragment, since the reply to
        // the login is not acted on.
        MainActivity activity = rotateBeforeTheReply(R.id.n_txt_log_in);
        assertTrue(home(activity) instanceof HomeFragment);

        click(activity, R.id.n_txt_login);
        click(activity, R.id.l_txt_forgot_password);
        type(activity, R.id.et_email_id, "ben@ephg.example");
        // Forgot-password follows the same path: its reply after a rotation leaves the new screen
        // on home.
        assertTrue(home(rotateBeforeTheReply(R.id.n_txt_submit)) instanceof HomeFragment);

        MainActivity unverified = openLogin(R.id.n_txt_login, "cara@ephg.example", "secret12");
        click(unverified, R.id.n_txt_log_in);
        waitFor("verification", () -> home(unverified) instanceof VerificationFragment);
        type(unverified, R.id.et_verification_code, "4321");
        // The verification request still reaches the server, which marks the user verified, though
        // its reply is dropped on screen.
        rotateBeforeTheReply(R.id.n_txt_submit);
        assertEquals("1", backend.user("cara@ephg.example").get("isVerified"));
    }

    @Test
    public void loginChecksTheFieldsBeforeAsking() throws Exception {
        MainActivity activity = openLogin(R.id.n_txt_login, "not-an-email", "secret12");
        click(activity, R.id.n_txt_log_in);
        // A malformed email is refused first; once the email is valid, the five-character "abc12"
        // is refused as a password.
        waitForText(activity, "Please enter a valid Email");
        type(activity, R.id.et_email_id, "ben@ephg.example");
        type(activity, R.id.et_password, "abc12");
        click(activity, R.id.n_txt_log_in);
        waitForText(activity, "Please enter a valid password");
    }

    @Test
    public void adminLoginSignsInToFirebaseAndOpensTheAdminHome() throws Exception {
        MainActivity activity = openLogin(R.id.n_txt_admin_log_in, "ben@ephg.example", "secret12");
        // A valid user without admin rights is refused by the admin login.
        click(activity, R.id.n_txt_log_in);
        waitForText(activity, "This account is not an admin account");

        type(activity, R.id.et_email_id, "admin@ephg.example");
        type(activity, R.id.et_password, "admin123");
        click(activity, R.id.n_txt_log_in);
        waitFor("admin home", () -> home(activity) instanceof AdminHomeFragment);
        assertTrue(texts(activity).contains("Admin Profile"));
        // A successful admin login records the admin flag in preferences.
        assertTrue(Utility.getPref(activity, "isAdmin", false));
    }

    @Test
    public void unverifiedUserEntersTheCodeOrHasItSentAgain() throws Exception {
        MainActivity activity = openLogin(R.id.n_txt_login, "cara@ephg.example", "secret12");
        click(activity, R.id.n_txt_log_in);
        waitFor("verification", () -> home(activity) instanceof VerificationFragment);

        click(activity, R.id.l_txt_resend_code);
        // Resending reports the number the code went to.
        waitForText(activity, "Verification code sent to +447700900301");

        type(activity, R.id.et_verification_code, "1111");
        click(activity, R.id.n_txt_submit);
        // A wrong code keeps the verification screen with an error; the right one opens the user
        // home and marks the user verified on the server.
        waitForText(activity, "Verification Code is wrong.");

        type(activity, R.id.et_verification_code, "4321");
        click(activity, R.id.n_txt_submit);
        waitFor("user home", () -> home(activity) instanceof UserHomeFragment);
        assertEquals("1", backend.user("cara@ephg.example").get("isVerified"));
    }

    @Test
    public void forgotPasswordRefusesAnUnknownEmailAndAcceptsAKnownOne() throws Exception {
        MainActivity activity = openLogin(R.id.n_txt_login, "", "");
        click(activity, R.id.l_txt_forgot_password);
        // The forgot-password screen reuses the et_email_id field id.
        assertTrue(texts(activity).contains("Forgot Password"));
        type(activity, R.id.et_email_id, "nobody@ephg.example");
        click(activity, R.id.n_txt_submit);
        waitForText(activity, "Email is not registered");

        type(activity, R.id.et_email_id, "ben@ephg.example");
        click(activity, R.id.n_txt_submit);
        waitForText(activity, "Your password has been sent to ben@ephg.example");
        // Once the password is sent, the flow returns to the login fragment.
        waitFor("back to login", () -> home(activity) instanceof LoginFragment);
    }
}
