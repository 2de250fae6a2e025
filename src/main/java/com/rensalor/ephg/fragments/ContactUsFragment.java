/*
 * Shows a list of contacts and, when a row is tapped, offers a dialog to call or email that
 * person. onCreateView inflates the layout, attaches a ContactsAdapter and wires the row click to
 * showDialog. The click handler reads the name, phone number and email from the tapped row's own
 * text views. It passes the values and their labels as two parallel arrays, so index 0 is always
 * the number with "Call" and index 1 the email with "Email".
 */
package com.rensalor.ephg.fragments;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.rensalor.ephg.R;
import com.rensalor.ephg.adapters.ContactsAdapter;
import com.rensalor.ephg.customviews.CustomTextViewLight;
import com.rensalor.ephg.customviews.CustomTextViewNormal;
import com.rensalor.ephg.utils.Utility;

public class ContactUsFragment extends Fragment implements View.OnClickListener {

    /**
     * Holds the inflated layout between onCreateView and the fragment's later use; it is replaced
     * each time the view is recreated.
     */
    private View rootView;
    private ListView list_view_contact;
     ContactsAdapter contactsAdapter;

    /*TODO Mandatory Empty Constructor*/
    public ContactUsFragment() {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        rootView = inflater.inflate(R.layout.fragment_contact_us, container,
                false);

        list_view_contact = rootView.findViewById(R.id.list_view_contact);
         // A new adapter is built on every onCreateView, so the list is refilled whenever the view
         // is recreated.
         contactsAdapter = new ContactsAdapter(getActivity());
        list_view_contact.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Values come from the row's displayed text rather than the adapter's data, so the
                // dialog acts on exactly what the row shows, including any formatting the adapter
                // applied.
                String contactNumber = ((CustomTextViewLight) view.findViewById(R.id.l_txt_contact_number)).getText().toString();
                String email = ((CustomTextViewLight) view.findViewById(R.id.l_txt_email)).getText().toString();
                String name = ((CustomTextViewNormal) view.findViewById(R.id.n_txt_person_name)).getText().toString();
                // The order of the two arrays must stay aligned: showDialog treats index 0 as the
                // phone number and any other index as an email address.
                showDialog(new String[]{contactNumber, email}, new String[]{"Call", "Email"}, name);
            }
        });
        // The click listener is set before the adapter; either order works because clicks only
        // arrive after rows are laid out.
        list_view_contact.setAdapter(contactsAdapter);

        return rootView;
    }


    /**
     * Single-choice dialog. Index 0 opens the dialer prefilled with values[0], which places no
     * call itself; with no dialer it says so. Any other index opens the mail client for
     * values[item]. An exception while building or showing the dialog is only printed, and no
     * dialog appears.
     */
    public void showDialog(final String values[], final String[] items, String name) {

        try {
            AlertDialog.Builder builder = new AlertDialog.Builder(
                    getActivity());
            // The tapped person's name is appended to the title, e.g. a row named "Ann" gives
            // "Select Option to contact Ann".
            builder.setTitle("Select Option to contact " + name);
            // A checked index of -1 means no option is preselected, so the first tap is the user's
            // actual choice.
            builder.setSingleChoiceItems(items, -1,
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int item) {

                            if (item == 0) {
                                // The number is prefixed with "tel:" so the dialer receives a
                                // telephone URI; an empty number still opens the dialer with
                                // nothing filled in.
                                Intent callIntent = new Intent(Intent.ACTION_DIAL, Uri
                                        .parse("tel:" + values[item]));
                                try {
                                    startActivity(callIntent);
                                } catch (ActivityNotFoundException e) {
                                    Utility.showToastFail("No application can handle this request. Please install a dialer", getActivity(), getActivity());
                                }
                            } else {
                                Utility.openMailClient(getActivity(), getActivity(), "Sent from Android...", values[item]);
                            }
                            // The dialog is cancelled after either choice, so one tap both picks
                            // and closes it.
                            dialog.cancel();

                        }
                    });
            builder.setNegativeButton("Cancel",
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Cancel only dismisses the dialog and starts no intent.
                            dialog.cancel();
                        }
                    });

            // create() and show() run inside the try, so a failure here, for example with no
            // attached activity, is caught by the handler below.
            builder.create().show();
        } catch (Exception E) {
            E.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            default:
                break;
        }
    }
}
