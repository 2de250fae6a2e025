/*
 * Supplies the navigation drawer's titles, choosing the logged-in or guest array from Constants by
 * the isSomeOneLogin preference. The choice is made in the constructor and made again only when
 * setList is called, which re-reads the preference and asks the list to redraw. Rows are recycled
 * through a ViewHolder stored in the view tag.
 */
package com.rensalor.ephg.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.rensalor.ephg.R;
import com.rensalor.ephg.customviews.CustomTextViewNormal;
import com.rensalor.ephg.utils.Constants;
import com.rensalor.ephg.utils.Utility;

public class DrawerAdapter extends BaseAdapter {
    private Context context;
    private String[] item_name = new String[]{};
    private LayoutInflater inflater;
    int[] backgrounds = new int[]{R.drawable.drawer_list_background,
            R.drawable.drawer_list_background};

    public DrawerAdapter(Context context) {
        this.context = context;
        item_name = Constants.NAV_DRAWER_ITEMS;
        // A missing preference defaults to false, so the guest menu is shown until the flag is
        // saved as true.
        if (Utility.getPref(this.context, "isSomeOneLogin", false)) {
            item_name = Constants.NAV_DRAWER_ITEMS_LOGIN;
        }
        inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return item_name.length;
    }

    @Override
    public Object getItem(int arg0) {
        return null;
    }

    @Override
    public long getItemId(int arg0) {
        return 0;
    }

    @Override
    public View getView(int pos, View vi, ViewGroup parent) {
        ViewHolder viewHolder;
        if (vi == null) {
            // inflate the layout
            vi = inflater.inflate(R.layout.row_drawer, null);
            // well set up the ViewHolder
            viewHolder = new ViewHolder(vi);
            // store the holder with the view.
            vi.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) vi.getTag();
        }

        viewHolder.titleView.setText(item_name[pos]);

        // Both background entries are the same drawable, so the modulo alternation has no visible
        // effect on the rows.
        vi.setBackgroundResource(backgrounds[pos % backgrounds.length]);

        return vi;
    }

    /**
     * Holds the single title view so each recycled row skips the findViewById lookup.
     */
    private class ViewHolder {
        CustomTextViewNormal titleView;

        public ViewHolder(View v) {
            titleView = v.findViewById(R.id.txt_drawer_item);
        }
    }

    /**
     * Must be called after the login flag changes; otherwise the menu keeps the array chosen at
     * construction.
     */
    public void setList(){
        item_name = Constants.NAV_DRAWER_ITEMS;
        if (Utility.getPref(context, "isSomeOneLogin", false)) {
            item_name = Constants.NAV_DRAWER_ITEMS_LOGIN;
        }
        notifyDataSetChanged();
    }

}
