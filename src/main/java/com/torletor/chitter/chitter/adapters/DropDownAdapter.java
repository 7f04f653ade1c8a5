/*
 * Supplies the rows of a popup list that switches the main wall between newest and trending posts.
 * getView fills each row from a SimpleRow and gives it a click handler. That handler records an
 * analytics event, swaps the icon on the tab view passed to the constructor, posts a list-change
 * event on the shared Otto bus, and then closes the popup. Both tab icons are loaded once in the
 * constructor and reused on every click.
 */
package com.torletor.chitter.chitter.adapters;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.ListPopupWindow;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.torletor.chitter.chitter.ChillabitApplication;
import com.torletor.chitter.chitter.R;
import com.torletor.chitter.chitter.constants.ChillabitEvents;
import com.torletor.chitter.chitter.events.ChangeListNewest;
import com.torletor.chitter.chitter.events.ChangeListTrending;
import com.torletor.chitter.chitter.models.SimpleRow;
import com.torletor.chitter.chitter.services.BusProvider;
import com.torletor.chitter.chitter.views.MainActivity;
import com.squareup.otto.Bus;

import java.util.ArrayList;

import org.json.JSONObject;

/**
 * Custom adapter for the tab dropdown.
 */
public class DropDownAdapter extends BaseAdapter {

    private MainActivity mContext;
    private ArrayList<SimpleRow> mItems;
    private ListPopupWindow mPopup;
    private Drawable mNewestIcon;
    private Drawable mTrendingIcon;
    private View mTab;
    private ImageView mTabIcon;
    private Bus mEventBus;

    public DropDownAdapter(MainActivity context, ArrayList<SimpleRow> list, View tab, ListPopupWindow
            popup) {
        mContext = context;
        mItems = list;
        mTab = tab;
        mPopup = popup;
        // The tab view must contain an imageViewTab child, whose image is replaced on each
        // selection.
        mTabIcon = (ImageView) tab.findViewById(R.id.imageViewTab);
        mNewestIcon = ContextCompat.getDrawable(mContext, R.drawable.lightning_tab);
        mTrendingIcon = ContextCompat.getDrawable(mContext, R.drawable.fire_tab);
        mEventBus = BusProvider.getInstance().getBus();
    }

    public int getCount() {
        return mItems.size();
    }

    public Object getItem(int position) {
        return mItems.get(position);
    }

    /**
     * Every row reports id 0, so ids cannot tell rows apart.
     */
    public long getItemId(int position) {
        return 0;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        View rowView = convertView;
        LayoutInflater layoutInflater = (LayoutInflater) mContext.getSystemService(Context
                .LAYOUT_INFLATER_SERVICE);
        ViewHolder holder;
        // A holder is inflated and bound only for a fresh row; a recycled row already carries its
        // holder in the tag set here.
        if (convertView == null) {
            rowView = layoutInflater.inflate(R.layout.item_dropdown, null);
            holder = new ViewHolder(rowView);
            rowView.setTag(holder);
        } else {
            holder = (ViewHolder) rowView.getTag();
        }
        final SimpleRow item = mItems.get(position);
        holder.mText.setText(item.getText());
        holder.mIcon.setImageDrawable(ContextCompat.getDrawable(mContext, item.getIcon()));
        // The listener is replaced on every bind, so a recycled row always acts for the item it
        // currently shows.
        holder.mRow.setOnClickListener(v -> {
            // Only the exact text "Newest" selects the newest wall; any other row, whatever its
            // text, selects trending.
            if (item.getText().equals("Newest")) {
                sendAnalytics(ChillabitEvents.WallTypes.NEWEST.toString());
                mTabIcon.setImageDrawable(mNewestIcon);
                mEventBus.post(new ChangeListNewest());
            } else {
                sendAnalytics(ChillabitEvents.WallTypes.TRENDING.toString());
                mTabIcon.setImageDrawable(mTrendingIcon);
                mEventBus.post(new ChangeListTrending());
            }
            // The popup closes on either branch, after the event has been posted.
            mPopup.dismiss();
        });
        return rowView;
    }

    /**
     * Wraps the wall type in a JSON property map and passes it, with fixed category and action
     * names, to the application's analytics method. The application context must be a
     * ChillabitApplication or the cast throws.
     */
    private void sendAnalytics(String wallType) {
        JSONObject props = new JSONObject();
        // If put fails, the exception is ignored and the event is still sent, without the
        // property.
        try {
            props.put("Wall Type", wallType);
        } catch (Exception e) {
            // analytics exception
        }
        ((ChillabitApplication) mContext.getApplicationContext()).sendAnalytics("Navigation",
                "Switch To Wall Type", wallType, props);
    }

    /**
     * Holds the row, text and icon views of one inflated row; ButterKnife fills them when the
     * holder is constructed.
     */
    public class ViewHolder {
        @Bind(R.id.dropdown_row)
        protected View mRow;
        @Bind(R.id.dropdown_text)
        protected TextView mText;
        @Bind(R.id.dropdown_icon)
        protected ImageView mIcon;

        public ViewHolder(View row) {
            ButterKnife.bind(this, row);
        }
    }
}
