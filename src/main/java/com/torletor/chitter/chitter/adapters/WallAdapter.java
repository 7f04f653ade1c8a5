/*
 * Backs a navigation drawer list of Walls entries: World, My Posts and My Comments rows, domain
 * and topic rows, and any other entries, which are drawn as section headers. The constructor
 * copies the items and marks one selected from a list type and ID, and refreshWith does the same
 * from saved preferences. getView picks the header or item layout by view type and reuses recycled
 * views through a holder stored in the view's tag. Tapping a row marks it selected, logs
 * analytics, closes the drawer and posts a ChangeList event on the shared bus so the chosen list
 * is shown.
 */
package com.torletor.chitter.chitter.adapters;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.preference.PreferenceManager;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.torletor.chitter.chitter.ChillabitApplication;
import com.torletor.chitter.chitter.R;
import com.torletor.chitter.chitter.events.ChangeList;
import com.torletor.chitter.chitter.handlers.ProfileHandler;
import com.torletor.chitter.chitter.models.Domain;
import com.torletor.chitter.chitter.models.Topic;
import com.torletor.chitter.chitter.models.Walls;
import com.torletor.chitter.chitter.models.lists.PostList;
import com.torletor.chitter.chitter.services.BusProvider;
import com.squareup.otto.Bus;

import java.util.ArrayList;

import org.json.JSONObject;

public class WallAdapter extends BaseAdapter {

    private Context mContext;
    private LayoutInflater mInflator;
    /**
     * Owned copy of the drawer entries; the reference is final, so refreshWith clears and refills
     * it instead of replacing it.
     */
    private final ArrayList<Walls> mItems = new ArrayList<Walls>();
    private int mSelectedColor;
    private int mNormalColor;
    private Bus mEventBus;
    private DrawerLayout mDrawer;

    /**
     * spaceForItem is the ID matched against domain and topic entries in select, so it only
     * matters when type is a domain or topic list type.
     */
    public WallAdapter(Context context, ArrayList<Walls> items, DrawerLayout drawer, int spaceForItem, PostList.Type type) {
        mContext = context;
        mInflator = (LayoutInflater) context.getSystemService(
                Context.LAYOUT_INFLATER_SERVICE);
        mSelectedColor = ContextCompat.getColor(context, R.color.Purple);
        mNormalColor = ContextCompat.getColor(context, R.color.TopCommentColor);
        mEventBus = BusProvider.getInstance().getBus();
        mDrawer = drawer;

        mItems.addAll(items);
        select(mItems, type, spaceForItem);
    }

    /**
     * Selects the item that the list type names (and, for a domain or topic, the ID), and clears
     * every other.
     */
    private static void select(ArrayList<Walls> items, PostList.Type type, int id) {
        // Every branch either sets or clears the flag, so no selection left from an earlier call
        // survives. For example, with a topic type and id 7, only the Topic entry whose getItemID
        // is 7 stays selected.
        for (Walls item : items) {
            // Fixed entries are matched by their display name against literal labels, so a changed
            // label would no longer be selected.
            if ( item.getItemName().equals("World") && type == PostList.Type.WORLD) {
                item.setSelected(true);
            }
            else if ( item.getItemName().equals("My Posts") && PostList.isMyPostsType(type)) {
                item.setSelected(true);
            }
            else if ( item.getItemName().equals("My Comments") && PostList.isMyCommentsType(type)) {
                item.setSelected(true);
            }
            else if ( item.getItem() instanceof Domain && PostList.isExploreType(type) && item.getItemID() == id) {
                item.setSelected(true);
            }
            else if ( item.getItem() instanceof Topic && PostList.isTopicType(type) && item.getItemID() == id) {
                item.setSelected(true);
            }
            else {
                item.setSelected(false);
            }
        }
    }

    @Override
    public int getCount() {
        return mItems.size();
    }

    @Override
    public Walls getItem(int i) {
        return mItems.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The position doubles as the ID, so IDs are not stable once refreshWith replaces the
        // items.
        return i;
    }

    /**
     * ListView uses these values as indices into its recycling pools, so they must stay within 0
     * to getViewTypeCount() minus 1.
     */
    private static final int TYPE_TOPIC = 0;
    private static final int TYPE_EXPLORE = 1;
    private static final int TYPE_WORLD = 2;
    private static final int TYPE_DIVIDER = 3;
    private static final int TYPE_MY_POSTS = 4;
    private static final int TYPE_MY_COMMENTS = 5;

    @Override
    public int getViewTypeCount() {
        // Six, one for each TYPE_ constant above.
        return 6;
    }

    @Override
    public int getItemViewType(int position) {
        Walls item = getItem(position);
        // Domain and Topic are checked first; any String other than the three labels, or any other
        // object, falls through to the divider type.
        if (item.getItem() instanceof Domain) {
            return TYPE_EXPLORE;
        } else if (item.getItem() instanceof Topic) {
            return TYPE_TOPIC;
        } else if (item.getItem() instanceof String && item.getItem().equals("World")) {
            return TYPE_WORLD;
        } else if (item.getItem() instanceof String && item.getItem().equals("My Comments")) {
            return TYPE_MY_COMMENTS;
        } else if (item.getItem() instanceof String && item.getItem().equals("My Posts")) {
            return TYPE_MY_POSTS;
        } else {
            return TYPE_DIVIDER;
        }
    }

    @Override
    public boolean isEnabled(int position) {
        // Dividers are reported as disabled, so ListView does not treat header rows as clickable.
        return getItemViewType(position) != TYPE_DIVIDER;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        // ListView only hands back a recycled view of the same type, so the holder cast in each
        // setUp method matches the layout it was inflated with.
        int type = getItemViewType(i);
        View v;
        Walls item = getItem(i);
        switch (type) {
            case TYPE_DIVIDER:
                // A divider's item is cast to String and shown as the header text.
                v = setUpHeaderView(view, (String) item.getItem());
                break;

            default:
                v = setUpItemView(view, type, item);
                break;
        }
        return v;
    }

    // VIEWS
    public View setUpHeaderView(View view, String item) {

        ViewHolderHeader viewHolder;
        // A new view gets its holder stored in the tag so later reuse skips the view lookups.
        if (view == null) {
            view = mInflator.inflate(R.layout.header_drawer, null);
            viewHolder = new ViewHolderHeader(view);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolderHeader) view.getTag();
        }

        viewHolder.mText.setText(item);
        return view;
    }

    public View setUpItemView(View view, final int type, final Walls item) {
        ViewHolderItem viewHolder;

        if (view == null) {
            view = mInflator.inflate(R.layout.item_drawer_list, null);
            viewHolder = new ViewHolderItem(view);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolderItem) view.getTag();
        }

        // The listener is reassigned on every bind, so a recycled row always acts on the item it
        // now shows rather than the one it last showed.
        if (type == TYPE_TOPIC) {
            final Topic topic = ((Topic) item.getItem());
            viewHolder.mText.setText(topic.getName());
            viewHolder.mRow.setOnClickListener(v -> {
                setActive(item);
                sendAnalytics(type, topic.getName());
                mDrawer.closeDrawer(Gravity.END);
                // Topics open with the TOPIC_POPULAR list type, keyed by the topic's name and ID.
                mEventBus.post(new ChangeList(topic.getName(), topic.getID(), PostList.Type.TOPIC_POPULAR));
            });
        } else if (type == TYPE_EXPLORE) {
            final Domain area = ((Domain) item.getItem());
            // The row shows getFullName, but the event and analytics use getName.
            viewHolder.mText.setText(area.getFullName());
            viewHolder.mRow.setOnClickListener(v -> {
                setActive(item);
                mDrawer.closeDrawer(Gravity.END);
                sendAnalytics(type, area.getName());
                mEventBus.post(new ChangeList(area.getName(), area.getID(), PostList.Type.EXPLORE_POPULAR));
            });
        } else if (type == TYPE_MY_POSTS) {
            final String myPosts = (String) item.getItem();
            viewHolder.mText.setText(myPosts);
            viewHolder.mRow.setOnClickListener(v -> {
                setActive(item);
                sendAnalytics(type, "");
                mDrawer.closeDrawer(Gravity.END);
                // Fixed entries carry no domain or topic, so their events pass ID 0.
                mEventBus.post(new ChangeList(myPosts, 0, PostList.Type.MY_POSTS_POPULAR));
            });
        } else if (type == TYPE_MY_COMMENTS) {
            final String myCommments = (String) item.getItem();
            viewHolder.mText.setText(myCommments);
            viewHolder.mRow.setOnClickListener(v -> {
                setActive(item);
                sendAnalytics(type, "");
                mDrawer.closeDrawer(Gravity.END);
                mEventBus.post(new ChangeList(myCommments, 0, PostList.Type.MY_COMMENTS_POPULAR));
            });
        } else if (type == TYPE_WORLD) {
            final String theWorld = (String) item.getItem();
            viewHolder.mText.setText(theWorld);
            viewHolder.mRow.setOnClickListener(v -> {
                setActive(item);
                sendAnalytics(type, "");
                mDrawer.closeDrawer(Gravity.END);
                mEventBus.post(new ChangeList(theWorld, 0, PostList.Type.WORLD));
            });
        }

        // Styling is applied on every bind, so a recycled row does not keep the colour or italics
        // of a previously selected item.
        if (item.isSelected()) {
            viewHolder.mText.setTextColor(mSelectedColor);
            viewHolder.mText.setTypeface(null, Typeface.ITALIC);
        } else {
            viewHolder.mText.setTextColor(mNormalColor);
            viewHolder.mText.setTypeface(null, Typeface.NORMAL);
        }
        return view;
    }

    /**
     * Clears every flag before setting one, leaving exactly one selected item;
     * notifyDataSetChanged then rebinds the rows so the styling in setUpItemView is refreshed.
     */
    public void setActive(Walls selected) {
        for (Walls item : mItems) {
            item.setSelected(false);
        }
        selected.setSelected(true);
        notifyDataSetChanged();
    }

    /**
     * Maps the view type to an event name; the fixed entries pass an empty itemName and send no
     * extra properties.
     */
    private void sendAnalytics(int type, String itemName) {
        JSONObject props = new JSONObject();
        String screen = null;
        if (type == TYPE_MY_POSTS) {
            screen = "Open My Posts";
        }
        else if (type == TYPE_MY_COMMENTS) {
            screen = "Open My Comments";
        }
        else if (type == TYPE_WORLD) {
            screen = "Open World";
        }
        else if (type == TYPE_EXPLORE) {
            screen = "Open Domain";
            // A failure adding the property is ignored, and the event is still sent without it.
            try {
                props.put("Domain Name", itemName);
            } catch (Exception e) {
                // do nothing
            }
        } else if (type == TYPE_TOPIC) {
            screen = "Open Topic";
            try {
                props.put("Topic Name", itemName);
            } catch (Exception e) {
                // do nothing
            }
        }
        // Only the five clickable types set a screen, so any other type sends nothing.
        if (screen != null) {
            ((ChillabitApplication) mContext.getApplicationContext())
                .sendAnalytics(
                    "Navigation", screen,
                    itemName, props
                );
        }
    }

    /**
     * Selection comes from the saved preferences, not from the current items. The saved ID is
     * checked against both domains and topics. Selection is set on the new items before they
     * replace mItems.
     */
    public void refreshWith(ArrayList<Walls> drawerItems, ProfileHandler profileHandler) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(mContext);

        // When nothing is saved, 3 is passed to getTypeForInt and the saved domain ID falls back
        // to the profile's current domain ID.
        PostList.Type type = PostList.getTypeForInt(prefs.getInt("SAVED_LIST_TYPE", 3));
        int domainID = prefs.getInt("SAVED_DOMAIN_ID", profileHandler.getCurrentDomainID());
        select(drawerItems, type, domainID);

        // Selection is applied to the incoming list first, so the adapter never shows the new
        // items unselected.
        mItems.clear();
        mItems.addAll(drawerItems);
        notifyDataSetChanged();
    }

    /**
     * Holder for header rows; its fields are filled by ButterKnife.bind through the matching view
     * binder and are read in setUpHeaderView.
     */
    public class ViewHolderHeader {

        @Bind(R.id.drawerHeaderRow) protected View mRow;
        @Bind(R.id.drawerHeaderText) protected TextView mText;

        public ViewHolderHeader(View view) {
            ButterKnife.bind(this, view);
        }
    }

    /**
     * Holder for clickable rows; mRow receives the click listener and mText shows the label and
     * selection styling.
     */
    public class ViewHolderItem {

        @Bind(R.id.drawerRow) protected View mRow;
        @Bind(R.id.drawerText) protected TextView mText;

        public ViewHolderItem(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
