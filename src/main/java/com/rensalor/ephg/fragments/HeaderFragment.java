/*
 * Top bar that shows either the logo or a text title, with drawer, globe and settings buttons. It
 * is built either with the three-argument constructor or with newInstance, which stores only
 * hideImage and the title in its arguments. onCreate copies those arguments over the fields when
 * they are present. onCreateView chooses between logo and title from hideImage. onClick toggles
 * the drawer and refreshes DrawerFragment's shared adapter, or shows a placeholder toast for the
 * globe and settings buttons.
 */
package com.rensalor.ephg.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.DrawerLayout;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.rensalor.ephg.R;
import com.rensalor.ephg.customviews.CustomTextViewBold;
import com.rensalor.ephg.utils.Utility;

public class HeaderFragment extends Fragment implements View.OnClickListener {
    // the fragment initialization parameters
    private static final String ARG_PARAM1 = "hideImage";
    private static final String ARG_PARAM2 = "headerTitle";
    private static final String ARG_PARAM3 = "drawerLayout";
    private boolean hideImage;
    private String headerTitle;
    /**
     * Set only by the three-argument constructor; with newInstance it stays null, so the drawer
     * icon only refreshes the adapter.
     */
    private DrawerLayout drawer_layout;
    private View rootView;
    private ImageView iv_drawer_icon, iv_logo, iv_globe_icon, iv_setting;
    private CustomTextViewBold n_txt_header;

    /*TODO Mandatory Empty Constructor*/
    public HeaderFragment() {

    }

    public HeaderFragment(boolean hideImage, String headerTitle, DrawerLayout drawer_layout) {
        this.hideImage = hideImage;
        this.headerTitle = headerTitle;
        this.drawer_layout = drawer_layout;
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param hideImage   Parameter 1.
     * @param headerTitle Parameter 2.
     * @return A new instance of fragment HeaderFragment.
     */
    public static HeaderFragment newInstance(boolean hideImage, String headerTitle) {
        HeaderFragment fragment = new HeaderFragment();
        Bundle args = new Bundle();
        args.putBoolean(ARG_PARAM1, hideImage);
        args.putString(ARG_PARAM2, headerTitle);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments exist only on the newInstance path; with the constructor path the fields keep
        // their constructor values.
        if (getArguments() != null) {
            hideImage = getArguments().getBoolean(ARG_PARAM1);
            headerTitle = getArguments().getString(ARG_PARAM2);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        rootView = inflater.inflate(R.layout.fragment_header, container, false);

        iv_drawer_icon = rootView.findViewById(R.id.iv_drawer_icon);
        iv_globe_icon = rootView.findViewById(R.id.iv_globe_icon);
        iv_setting = rootView.findViewById(R.id.iv_setting);

        iv_logo = rootView.findViewById(R.id.iv_logo);
        n_txt_header = rootView.findViewById(R.id.n_txt_header);

        // hideImage true shows the title and hides the logo; false shows the logo and hides the
        // title, so the title value is then unused.
        if (hideImage) {
            iv_logo.setVisibility(View.GONE);
            n_txt_header.setVisibility(View.VISIBLE);
            n_txt_header.setText(headerTitle);
        } else {
            iv_logo.setVisibility(View.VISIBLE);
            n_txt_header.setVisibility(View.GONE);
        }

        iv_drawer_icon.setOnClickListener(this);
        iv_globe_icon.setOnClickListener(this);
        iv_setting.setOnClickListener(this);

        return rootView;
    }

    @Override
    public void onClick(View v) {
        String message = "";
        switch (v.getId()) {

            case R.id.iv_drawer_icon:
                try {
                    if (drawer_layout != null) {
                        // Toggles the drawer: if it is open it closes, otherwise it opens.
                        if (drawer_layout.isDrawerOpen(Gravity.LEFT))
                            drawer_layout.closeDrawer(Gravity.LEFT);
                        else
                            drawer_layout.openDrawer(Gravity.LEFT);
                    }
                    // The shared drawer adapter's setList is called on every tap of the drawer
                    // icon, whichever way the drawer moves; exceptions here are swallowed.
                    if (DrawerFragment.drawer_adapter != null) {
                        DrawerFragment.drawer_adapter.setList();
                    }

                } catch (Exception e) {
                }
                break;
            // There is no break here, so this case falls into the settings case. Because the
            // message is already set, the isEmpty check keeps it, and the globe text is shown
            // once. A settings tap arrives with an empty message and gets the settings text.
            case R.id.iv_globe_icon:
                message = "Globe section is under development";
            case R.id.iv_setting:
                if (TextUtils.isEmpty(message)) {
                    message = "Settings section is under development";
                }
                Utility.showToastInfo(message, getActivity(), getActivity());

                break;
            default:
                break;
        }
    }
}
