/*
 * Supplies contact rows to a list view from three parallel arrays in Constants, so the name,
 * number and email at one index belong to one contact. getView reuses recycled row views through a
 * ViewHolder kept in each view's tag and sets a background chosen by position.
 */
package com.rensalor.ephg.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.rensalor.ephg.R;
import com.rensalor.ephg.customviews.CustomTextViewLight;
import com.rensalor.ephg.customviews.CustomTextViewNormal;
import com.rensalor.ephg.utils.Constants;

public class ContactsAdapter extends BaseAdapter {
    private Context context;
    /**
     * getCount uses this array's length, and getView indexes all three arrays by the same
     * position, so the number and email arrays must be at least as long as this one.
     */
    private String[] item_name = new String[]{};
    private String[] item_contact_number = new String[]{};
    private String[] item_email_id = new String[]{};
    private LayoutInflater inflater;
    /**
     * pos % 2 alternates between the two entries (position 3 gives index 1); both are the same
     * drawable, so every row currently looks alike.
     */
    int[] backgrounds = new int[]{R.drawable.drawer_list_background_contact,
            R.drawable.drawer_list_background_contact};

    public ContactsAdapter(Context context) {
        this.context = context;
        item_name = Constants.CONTACT_NAME;
        item_contact_number = Constants.CONTACT_NUMBER;
        item_email_id = Constants.CONTACT_EMAIL;
        inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }


    @Override
    public int getCount() {
        return item_name.length;
    }

    @Override
    public Object getItem(int arg0) {
        // Neither getItem nor getItemId maps a position to data; callers get null and 0 for every
        // row.
        return null;
    }

    @Override
    public long getItemId(int arg0) {
        return 0;
    }

    @Override
    public View getView(int pos, View vi, ViewGroup parent) {
        ViewHolder viewHolder;
        // A new row is inflated only when there is no view to recycle; otherwise the holder saved
        // in the tag is reused.
        if (vi == null) {
            // inflate the layout
            vi = inflater.inflate(R.layout.row_contacts, null);
            // well set up the ViewHolder
            viewHolder = new ViewHolder(vi);
            // store the holder with the view.
            vi.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) vi.getTag();
        }

        viewHolder.nameView.setText(item_name[pos]);
        viewHolder.contactNumberView.setText(item_contact_number[pos]);
        viewHolder.emailView.setText(item_email_id[pos]);

        vi.setBackgroundResource(backgrounds[pos % backgrounds.length]);

        return vi;
    }

    /**
     * Caches the three view lookups so findViewById runs once per inflated row rather than on
     * every bind.
     */
    private class ViewHolder {
        CustomTextViewNormal nameView;
        CustomTextViewLight contactNumberView;
        CustomTextViewLight emailView;

        public ViewHolder(View v) {
            nameView = v.findViewById(R.id.n_txt_person_name);
            contactNumberView = v.findViewById(R.id.l_txt_contact_number);
            emailView = v.findViewById(R.id.l_txt_email);
        }
    }

}
