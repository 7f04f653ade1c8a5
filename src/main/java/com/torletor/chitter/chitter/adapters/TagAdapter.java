/*
 * Backs an @-mention drop-down of friends. The constructor and refreshWith build a master list
 * with the app's own entry first, followed by the sorted friends, and copy it into the shown list
 * that getCount, getItem and getView read. The filter narrows the shown list to friends whose
 * names start with the text after "@", leaves out anyone already tagged, and appends the app entry
 * at the end. getView draws the last position as a button row, and every other position as a name
 * and avatar row. The button asks for the friends permission or opens the anonymous invite screen.
 */
package com.torletor.chitter.chitter.adapters;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckedTextView;
import android.widget.Filter;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.login.LoginManager;
import com.torletor.chitter.chitter.ChillabitApplication;
import com.torletor.chitter.chitter.R;
import com.torletor.chitter.chitter.constants.ChillabitEvents;
import com.torletor.chitter.chitter.handlers.ProfileHandler;
import com.torletor.chitter.chitter.models.Domain;
import com.torletor.chitter.chitter.models.Friend;
import com.torletor.chitter.chitter.views.AnonymousInviteActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;

import org.json.JSONObject;

public class TagAdapter extends ArrayAdapter<Friend> {

    /**
     * Master list: the app entry first, then the sorted friends. Filtering reads a copy of this
     * list and never changes it.
     */
    ArrayList<Friend> mFriendsAll = new ArrayList<>();
    /**
     * The list the adapter shows, so positions refer to this list and not the master list.
     * publishResults and refreshWith replace its contents, but the object itself stays the same.
     */
    ArrayList<Friend> mFacebookFriends = new ArrayList<>();
    /**
     * Friends already tagged. They are matched with equals and left out of suggestions.
     */
    ArrayList<Friend> mTagged = new ArrayList<>();
    ArrayList<Friend> mSuggestions = new ArrayList<>();
    private ProfileHandler mHandler;
    private LoginManager mManager;
    private Fragment mFragment;
    private Context mContext;
    Filter mNameFilter = new Filter() {
        @Override
        public String convertResultToString(Object resultValue) {
            return ((Friend) resultValue).getName();
        }

        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            FilterResults filterResults;
            if (constraint == null) {
                filterResults = new FilterResults();
            } else {
                // Line breaks are stripped and case is folded before matching. For example,
                // "@Jo\n" becomes "@jo", which matches names starting with "jo" or "Jo".
                String test = constraint.toString().replaceAll("(\\r|\\n)", "").toLowerCase();
                // Text without a leading "@" gives empty results with count 0, and publishResults
                // then clears the shown list.
                if (!test.startsWith("@")) {
                    filterResults = new FilterResults();
                } else {
                    ArrayList<Friend> allFriends = new ArrayList<>(mFriendsAll);
                    // A new list for each pass, so a pass never changes the list that an earlier
                    // pass handed to publishResults.
                    mSuggestions = new ArrayList<>();
                    // Only the first "@" is removed, so "@@an" searches for names starting with
                    // "@an".
                    test = test.replaceFirst("@", "");
                    for (Friend value : allFriends) {
                        if (value.getName().toLowerCase().startsWith(test) && !mTagged.contains(value))
                            mSuggestions.add(value);
                    }
                    // The app entry is appended after the matches, so any "@" query returns at
                    // least one result. That entry sits at the last position, which getView draws
                    // as the button row.
                    mSuggestions.add(new Friend(mContext.getString(R.string.app_name), "", "https://app.example/images/logos/hero-profile.png", new Domain(0, "Sample Studio", "Sample Studio"), "1234"));
                    filterResults = new FilterResults();
                    filterResults.values = mSuggestions;
                    filterResults.count = mSuggestions.size();
                }
            }

            return filterResults;
        }

        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
            // filtered data is in the results
            mFacebookFriends.clear();

            // Results are copied item by item into the shown list, so the adapter keeps reading
            // the same list object.
            if (results != null && results.count > 0) {
                ArrayList<Friend> filtered = (ArrayList<Friend>) results.values;

                for (int i = 0; i < filtered.size(); i++) {
                    mFacebookFriends.add(filtered.get(i));
                }

                notifyDataSetChanged();
            } else if (results != null && constraint != null && constraint.toString().startsWith("@")) {

                notifyDataSetChanged();
            }
        }
    };

    public TagAdapter(ArrayList<Friend> facebookFriends, ProfileHandler handler, LoginManager manager, Fragment fragment) {
        super(fragment.getContext(), R.layout.item_tag);
        mContext = fragment.getContext();
        Friend chillabit = new Friend(mContext.getString(R.string.app_name), "", "https://app.example/images/logos/hero-profile.png", new Domain(0, "Sample Studio", "Sample Studio"), "1234");
        mFriendsAll.add(chillabit);

        // Sorts the caller's list in place by Friend's natural order, then appends it after the
        // app entry.
        Collections.sort(facebookFriends);

        mFriendsAll.addAll(facebookFriends);
        mFacebookFriends.addAll(mFriendsAll);
        mHandler = handler;
        mManager = manager;
        mFragment = fragment;
    }

    public ArrayList<Friend> getTagged() {
        // Returns the live list, so a caller's changes affect which friends the filter leaves out.
        return mTagged;
    }

    public void setTagged(Friend tagged) {
        // Adds without checking, so tagging the same friend twice keeps two entries.
        mTagged.add(tagged);
    }

    public void removeTag(Friend tagged) {
        mTagged.remove(tagged);
    }

    @Override
    public int getCount() {
        return mFacebookFriends.size();
    }


    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        // Only the last position is type 0, the button row. For example, with 5 items position 4
        // is the button and positions 0 to 3 are friend rows.
        return position == getCount() - 1 ? 0 : 1;
    }

    @Override
    public Friend getItem(int position) {
        return mFacebookFriends.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so an id changes whenever filtering changes the list.
        return position;
    }

    protected void sendAnonInvite(View v) {
        sendAnalytics();
        Intent intent = new Intent(mContext, AnonymousInviteActivity.class);
        mContext.startActivity(intent);
    }

    protected void sendAnalytics() {
        JSONObject props = new JSONObject();
        try {
            // If put fails, the exception is ignored and the event is still sent with whatever
            // props holds.
            props.put("Location", ChillabitEvents.Location.TAG_LIST);
        } catch (Exception e) {
        }
        ((ChillabitApplication) mContext.getApplicationContext()).sendAnalytics("Share", "Click Anonymous Invite", null, props);
    }

    protected void enableFriendPermission(View v) {
        // The login flow is started from the fragment, asking only for the user_friends read
        // permission.
        mManager.logInWithReadPermissions(mFragment, Arrays.asList("user_friends"));
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        if (getItemViewType(position) == 0) {
            // The text and click listener are set only when the row is inflated, so a recycled
            // button row keeps the ones chosen at that time.
            if (convertView == null) {
                LayoutInflater layoutInflator = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                convertView = layoutInflator.inflate(R.layout.item_button, null);
                TextView button = (TextView) convertView.findViewById(R.id.invite_friends_button);
                // A friend count of -1 selects the permission prompt; any other count selects the
                // anonymous invite.
                if (mHandler.getFriendCount() == -1) {
                    Spannable WordtoSpan = new SpannableString("Can't tag your friend? Enable Facebook permissions.");
                    // Characters 22 to 50 of the 51-character text are colored. That is " Enable
                    // Facebook permissions", from the space after the question mark up to, but not
                    // including, the final period.
                    WordtoSpan.setSpan(new ForegroundColorSpan(mContext.getResources().getColor(R.color.Links)), 22, 50, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    button.setText(WordtoSpan);
                    button.setOnClickListener(v -> this.enableFriendPermission(v));
                } else {
                    Spannable WordtoSpan = new SpannableString("Can't tag your friend? Send them an anonymous invite.");
                    // Characters 35 to 52 of the 53-character text are colored. That is "
                    // anonymous invite", stopping before the final period.
                    WordtoSpan.setSpan(new ForegroundColorSpan(mContext.getResources().getColor(R.color.Links)), 35, 52, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    button.setText(WordtoSpan);
                    button.setOnClickListener(v -> this.sendAnonInvite(v));
                }
            }
        } else {
            Friend friend = mFacebookFriends.get(position);
            ViewHolder holder;
            if (convertView == null) {
                convertView = LayoutInflater.from(mContext)
                        .inflate(R.layout.item_tag, null);
                holder = new ViewHolder(convertView);
                convertView.setTag(holder);
            } else {
                // Recycled friend rows carry their holder as the tag, which was set when they were
                // inflated.
                holder = (ViewHolder) convertView.getTag();
            }

            holder.mName.setText(friend.getName());
            holder.mPicture.setImageURI(Uri.parse(friend.getAvatarURL()));
        }

        return convertView;
    }

    public void refreshWith(ArrayList<Friend> friends) {
        mFriendsAll.clear();
        mFacebookFriends.clear();
        Friend chillabit = new Friend(mContext.getString(R.string.app_name), "", "https://app.example/images/logos/hero-profile.png", new Domain(0, "Sample Studio", "Sample Studio"), "1234");
        mFriendsAll.add(chillabit);

        // Sorts the caller's list in place by Friend's natural order.
        Collections.sort(friends);

        mFriendsAll.addAll(friends);
        mFacebookFriends.addAll(mFriendsAll);
        // Unlike the constructor, refreshing tells attached views to redraw.
        notifyDataSetChanged();
    }

    @Override
    public Filter getFilter() {
        return mNameFilter;
    }

    public class ViewHolder {
        @Bind(R.id.dropDownText)
        CheckedTextView mName;
        @Bind(R.id.anon_profile_picture)
        SimpleDraweeView mPicture;

        public ViewHolder(View view) {
            // Fills mName and mPicture from the row view through the generated binder.
            ButterKnife.bind(this, view);
        }
    }
}
