/*
 * Footer bar with two image buttons that open the organisation's social media pages. onCreateView
 * registers the fragment itself as the click listener for both images. onClick maps the view id to
 * a fixed URL and passes it to openBrowser.
 */
package com.rensalor.ephg.fragments;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.rensalor.ephg.R;
import com.rensalor.ephg.utils.Utility;

public class FooterFragment extends Fragment implements View.OnClickListener {

    private View rootView;
    private ImageView iv_fb, iv_twitter;

    /*TODO Mandatory Empty Constructor*/
    public FooterFragment() {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        rootView = inflater.inflate(R.layout.fragment_footer, container, false);

        iv_fb = rootView.findViewById(R.id.iv_fb);
        iv_twitter = rootView.findViewById(R.id.iv_twitter);

        iv_fb.setOnClickListener(this);
        iv_twitter.setOnClickListener(this);
        return rootView;
    }

    /**
     * Fires an ACTION_VIEW intent; when no installed app can open the URL, the fragment shows a
     * failure toast instead of crashing.
     */
    private void openBrowser(String url) {
        try {
            Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            startActivity(browserIntent);
        } catch (ActivityNotFoundException e) {
            Utility.showToastFail("No application can handle this request."
                    + " Please install a webbrowser", getActivity(), getActivity());
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {
        // Only the two image ids registered in onCreateView reach this method, and each maps to
        // its own URL.
        switch (v.getId()) {
            case R.id.iv_fb:
                openBrowser("https://www.facebook.com/ephglimited");
                break;
            case R.id.iv_twitter:
                openBrowser("https://twitter.com/ephglimited");
                break;
            default:
                break;
        }
    }
}
