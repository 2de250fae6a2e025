/*
 * Navigation drawer menu. It lists entries from DrawerAdapter and, on a tap, matches the entry's
 * visible text to swap the main content, rebuild the header and show or hide the footer, then
 * closes the drawer. Content swaps go through openFragment into ll_home_container. The header is
 * replaced in ll_header_container by a new HeaderFragment that carries the same DrawerLayout. The
 * footer is toggled through the static container held by MainActivity. The adapter sits in a
 * static field so HeaderFragment can refresh it when the drawer icon is pressed.
 */
package com.rensalor.ephg.fragments;

import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.widget.DrawerLayout;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.rensalor.ephg.MainActivity;
import com.rensalor.ephg.R;
import com.rensalor.ephg.adapters.DrawerAdapter;
import com.rensalor.ephg.customviews.CustomTextViewNormal;
import com.rensalor.ephg.utils.SharedPreference;
import com.rensalor.ephg.utils.Utility;

@SuppressLint("DrawerFragment")
public class DrawerFragment extends Fragment {

    private ListView list_view_drawer;
    /**
     * Static so HeaderFragment can reach the current adapter; it is overwritten on every
     * onCreateView, so it points to the most recently built drawer list.
     */
    public static DrawerAdapter drawer_adapter;
    /**
     * Set only by the one-argument constructor; with the empty constructor it stays null, and the
     * header built by setHeaderTitle then gets a null drawer too.
     */
    private DrawerLayout drawer;

    /*TODO Mandatory Empty Constructor*/
    public DrawerFragment() {

    }

    public DrawerFragment(DrawerLayout drawer) {
        this.drawer = drawer;
    }

    /**
     * Clears the stored preferences, which include the login flags read in the Home case, and the
     * stored employee list.
     */
    private void doLogout() {
        Utility.clearPreference(getActivity());
        new SharedPreference().clearEmployees(getActivity());
    }

    private void openBrowser(String url) {
        try {
            Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            startActivity(browserIntent);
        } catch (ActivityNotFoundException e) {
            Utility.showToastFail("No application can handle this request."
                    + " Please install a web browser", getActivity(), getActivity());
            e.printStackTrace();
        }
    }

    /**
     * Both footer helpers check for null because the container is a static field on MainActivity
     * that may not be assigned yet.
     */
    public static void setFooterVisibilityGone() {
        if (MainActivity.ll_footer_container != null) {
            MainActivity.ll_footer_container.setVisibility(View.GONE);
        }
    }

    public static void setFooterVisibilityVisible() {
        if (MainActivity.ll_footer_container != null) {
            MainActivity.ll_footer_container.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Commits a fresh HeaderFragment each time rather than updating the existing one; hideImage
     * true shows the title text, false shows the logo instead.
     */
    private void setHeaderTitle(String title, boolean hideImage) {
        getActivity().getSupportFragmentManager().beginTransaction().replace(R.id.ll_header_container, new HeaderFragment(hideImage, title, drawer)).commit();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_drawer, container, false);

        list_view_drawer = view.findViewById(R.id.list_view_drawer);
        drawer_adapter = new DrawerAdapter(getActivity());
        list_view_drawer.setAdapter(drawer_adapter);
        list_view_drawer.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Dispatch is on the row's displayed label, so a label in the adapter must match a
                // case string exactly; an unmatched label falls to default and only closes the
                // drawer.
                String title = ((CustomTextViewNormal) view.findViewById(R.id.txt_drawer_item)).getText().toString();
                switch (title) {
                    case "Home":
                        // A logged-in user gets the admin or user profile depending on the isAdmin
                        // flag, and both hide the footer; a logged-out user gets the public home
                        // with the logo and the footer.
                        if (Utility.getPref(getActivity(), "isSomeOneLogin", false)) {
                            if (Utility.getPref(getActivity(), "isAdmin", false)) {
                                setHeaderTitle("Admin Profile", true);
                                openFragment(new AdminHomeFragment());
                            } else {
                                setHeaderTitle("User Profile", true);
                                openFragment(new UserHomeFragment());
                            }
                            setFooterVisibilityGone();
                        } else {
                            setHeaderTitle(title, false);
                            openFragment(new HomeFragment());
                            setFooterVisibilityVisible();
                        }
                        break;
                    case "Login":
                        openFragment(new LoginFragment());
                        // The login title comes from a shared string on MainActivity rather than
                        // the row label.
                        setHeaderTitle(MainActivity.loginString, true);
                        setFooterVisibilityVisible();
                        break;
                    case "Sign Up":
                        openFragment(new SignUpFragment(false));
                        setHeaderTitle(title, true);
                        setFooterVisibilityGone();
                        break;
                    case "About Us":
                        setHeaderTitle(title, true);
                        openFragment(AboutUsFragment.newInstance("https://ephg.limited"));
                        setFooterVisibilityGone();
                        break;
                    case "Rate Us":
                        // Rate Us leaves the content, header and footer unchanged.
                        Utility.rateOurApp(getActivity());
                        break;
                    case "Terms and Conditions":
                        setHeaderTitle(title, true);
                        openFragment(TermsAndConditionFragment.newInstance("https://ephg.limited/terms.html"));
                        setFooterVisibilityGone();
                        break;
                    case "LogOut":
                        // The content and header are switched before doLogout clears the stored
                        // login state.
                        openFragment(new HomeFragment());
                        // An empty title with hideImage false shows the logo, so the empty title
                        // text is never displayed.
                        setHeaderTitle("", false);
                        setFooterVisibilityVisible();
                        doLogout();
                        break;
                    case "Contact Us":
                        setHeaderTitle(title, true);
                        openFragment(new ContactUsFragment());
                        setFooterVisibilityVisible();
                        break;

                    default:
                        break;
                }
                Log.i("View Value>>", title);
                // closeDrawer is wrapped in a try because the drawer field can be null when the
                // fragment was built with the empty constructor.
                try {
                    drawer.closeDrawer(Gravity.LEFT);

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        return view;
    }

    public void openFragment(Fragment fragment) {
        // Looks up what currently fills the content container; if the container is empty, the
        // method commits nothing.
        Fragment currentFragment = getFragmentManager().findFragmentById(R.id.ll_home_container);
        if (currentFragment != null) {
            String currentFragmentName = currentFragment.getClass().getSimpleName();
            // Classes are compared by simple name, ignoring case, so tapping the entry for the
            // screen already shown does nothing. For example, choosing Home while HomeFragment is
            // displayed returns here, although the header was already replaced by the caller.
            if (currentFragmentName.equalsIgnoreCase(fragment.getClass().getSimpleName())) {
                return;
            }
            FragmentTransaction fragmentTransaction = getActivity()
                    .getSupportFragmentManager()
                    .beginTransaction();
            // Replace removes the previous fragment, and nothing is added to the back stack.
            fragmentTransaction.replace(R.id.ll_home_container, fragment);
            fragmentTransaction.commit();
            Log.i("Which Fragment>", currentFragment.getClass().getSimpleName());
        }
    }
}
