package com.rensalor.ephg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.rensalor.ephg.fragments.AdminHomeFragment;
import com.rensalor.ephg.fragments.HomeFragment;
import com.rensalor.ephg.fragments.UserHomeFragment;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

public class MainActivityTest extends AppTestCase {

    private MainActivity launch() throws Exception {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        waitFor("start", () -> true);
        return controller.get();
    }

    @Test
    public void guestSeesLogoHeaderFooterDrawerAndHomeButtons() throws Exception {
        MainActivity activity = launch();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.iv_logo).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.n_txt_header).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.ll_footer_container).getVisibility());
        List<String> texts = texts(activity);
        assertTrue(texts.toString(), texts.containsAll(Arrays.asList("Sign Up", "Login", "Admin Login")));
        assertEquals(Arrays.asList("Home", "Sign Up", "Login", "Rate Us", "About Us", "Contact Us", "Terms and Conditions"),
                drawerItems(activity));
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.ll_home_container) instanceof HomeFragment);
    }

    @Test
    public void savedLoginOpensTheUserOrAdminHomeWithoutFooter() throws Exception {
        saveLogin("ben@ephg.example", false);
        MainActivity activity = launch();
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.ll_home_container) instanceof UserHomeFragment);
        assertTrue(texts(activity).contains("User Profile"));
        assertEquals(View.GONE, activity.findViewById(R.id.ll_footer_container).getVisibility());
        assertTrue(drawerItems(activity).contains("LogOut"));

        saveLogin("admin@ephg.example", true);
        activity = launch();
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.ll_home_container) instanceof AdminHomeFragment);
        assertTrue(texts(activity).contains("Admin Profile"));
        assertEquals(View.GONE, activity.findViewById(R.id.ll_footer_container).getVisibility());
    }
}
