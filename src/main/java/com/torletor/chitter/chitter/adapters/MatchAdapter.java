/*
 * Feeds match rows to a list. refreshWith loads the non-deleted matches into the full list mTotal
 * and the shown list mMatches, searchFilter rebuilds mMatches from mTotal, and resortList reorders
 * mMatches. Tapping a row fetches its post on an IO thread and handles the result on the main
 * thread, which opens the chat or reports an error. A long press opens the remove dialog, and
 * tapping the picture opens the author's profile.
 */
package com.torletor.chitter.chitter.adapters;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.facebook.drawee.view.SimpleDraweeView;
import com.torletor.chitter.chitter.ChillabitApplication;
import com.torletor.chitter.chitter.R;
import com.torletor.chitter.chitter.constants.ChillabitEvents;
import com.torletor.chitter.chitter.handlers.ProfileHandler;
import com.torletor.chitter.chitter.handlers.RestHandler;
import com.torletor.chitter.chitter.models.ApiObject;
import com.torletor.chitter.chitter.models.Match;
import com.torletor.chitter.chitter.models.Post;
import com.torletor.chitter.chitter.services.RestClient;
import com.torletor.chitter.chitter.views.ChatPostActivity;
import com.torletor.chitter.chitter.views.OtherProfileActivity;
import com.torletor.chitter.chitter.views.dialogs.RemoveMatchDialog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;

import org.json.JSONObject;

import retrofit.RetrofitError;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class MatchAdapter extends CustomBaseAdapter {

    /**
     * Keys for the extras that openProfile puts on the profile Intent.
     */
    private static final String USERID = "USERID";
    private static final String ISUSER = "ISUSER";


    /**
     * The shown rows; getList exposes this same instance, so it is changed in place and never
     * reassigned.
     */
    public final ArrayList<Match> mMatches;
    /**
     * Unfiltered non-deleted matches from the last refreshWith; searchFilter always starts from
     * here, so a search can be widened again.
     */
    private ArrayList<Match> mTotal;
    /**
     * The only post request in flight for the whole adapter, not one per row; it is non-null from
     * a tap until redirectToDetailedView or error sets it back to null.
     */
    private Subscription mSubscription;
    private ProfileHandler mProfileHandler;

    public MatchAdapter(FragmentActivity ctx, ProfileHandler profileHandler) {
        super(ctx);
        mMatches = new ArrayList<>();
        mTotal = new ArrayList<>();
        mProfileHandler = profileHandler;
    }

    @Override
    protected ArrayList<? extends ApiObject> getList() {
        return mMatches;
    }
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // A new row is inflated only when there is no recycled view; the ViewHolder travels in the
        // view's tag, so the lookups run once per inflated view.
        if(convertView == null) {
            LayoutInflater inflater = (LayoutInflater) mActivity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.item_match, null);
            ViewHolder holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        }
        ViewHolder holder = (ViewHolder) convertView.getTag();

        Match chat = mMatches.get(position);

        // Both branches set the dot and the colour because a recycled row still shows the previous
        // match's state.
        if (chat.hasNew()) {
            holder.mSeenDot.setVisibility(View.VISIBLE);
            holder.mBackground.setBackgroundColor(mActivity.getResources().getColor(R.color.NewItem));
        } else {
            holder.mSeenDot.setVisibility(View.GONE);
            holder.mBackground.setBackgroundColor(mActivity.getResources().getColor(R.color.white));
        }

        // Listeners are set again on every call so each lambda refers to this position's match and
        // not to the row's earlier one.
        holder.mBackground.setOnClickListener(v -> {
            //double tap protection
            if (mSubscription == null) {
                mSubscription = RestClient.getEndpoints().getPostIfNotDeleted(mProfileHandler.getToken(), chat.getPostID())
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(result -> redirectToDetailedView(result, chat),
                                e -> error(e));
            }
        });

        holder.mBackground.setOnLongClickListener(v -> {
            RemoveMatchDialog.showDialog(mActivity, mProfileHandler, this, chat);
            return true;
        });

        holder.mMatchName.setText(chat.getAuthor().getName());
        holder.mMatchSchool.setText(chat.getDomainName());


        holder.mProfilePicture.setImageURI(Uri.parse(chat.getAuthor().getAvatarURL()));

        holder.mProfilePicture.setOnClickListener(v -> openProfile(chat.getAuthor().getFacebookID()));


        return convertView;
    }


    /**
     * Sends a navigation analytics event tagged with the chats location, then opens the profile as
     * another user's (ISUSER false).
     */
    private void openProfile(String facebookID) {
        //analytics
        String event = "Open Commenter Profile";

        JSONObject properties = new JSONObject();
        try {
            properties.put("Location", ChillabitEvents.Location.CHATS.toString());
        } catch (Exception ex) {

        }
        ((ChillabitApplication) mActivity.getApplication()).sendAnalytics("Navigation", event, null, properties);

        Intent startProfile = new Intent(mActivity, OtherProfileActivity.class);
        startProfile.putExtra(USERID, facebookID);
        startProfile.putExtra(ISUSER, false);
        mActivity.startActivity(startProfile);
    }

    /**
     * Marks the match as seen and frees the tap guard before starting the chat screen with the
     * fetched post.
     */
    private void redirectToDetailedView(Post post, Match chat) {
        // Set it to seen
        chat.clearHasNew();
        mSubscription = null;

        mActivity.startActivity(new Intent(mActivity, ChatPostActivity.class)
                .putExtra("POSTSERIALIZABLE",post));
        mActivity.overridePendingTransition(R.anim.slide_left_in, R.anim.slide_left_out );
    }

    /**
     * The guard is cleared first so the user can tap again. A network failure or an HTTP 404 gets
     * its own toast; other failures go to RestHandler. For example, an HTTP 500 matches neither
     * case and falls through to it.
     */
    private void error(Throwable e) {
        mSubscription = null;
        if (e instanceof RetrofitError) {
            RetrofitError error = (RetrofitError) e;
            RetrofitError.Kind kind = error.getKind();
            if (kind == RetrofitError.Kind.NETWORK) {
                Toast.makeText(mActivity, "Unable to connect to internet.", Toast.LENGTH_SHORT).show();
                return;
            } else if (kind == RetrofitError.Kind.HTTP) {
                if (error.getResponse() != null && error.getResponse().getStatus() == 404) {
                    Toast.makeText(mActivity, "This conversation has been deleted.", Toast.LENGTH_SHORT).show();
                    return;
                }
            }
        }
        RestHandler.error(mActivity, e);
    }

    /**
     * Works on a copy, so the caller's list is left as it is; removing through the iterator avoids
     * a concurrent modification during the loop. Example: [A, B(deleted), C] returns [A, C].
     */
    public ArrayList<Match> getAllNotDeleted(ArrayList<Match> matches) {
        ArrayList<Match> copy = new ArrayList<Match>(matches);
        Iterator<Match> itr = copy.iterator();
        while (itr.hasNext()) {
            if (itr.next().isDeleted()){
                itr.remove();
            }
        }
        return copy;
    }

    /**
     * The match is a case-insensitive substring test on the author name. "Ann" matches "Joanne".
     * An empty query matches every non-deleted match, which brings back the full list.
     */
    public void searchFilter(CharSequence seq) {
        String text = seq.toString().toLowerCase();
        ArrayList<Match> newList = new ArrayList<Match>();

        for(int i = 0; i < mTotal.size(); i++){

            Match item = mTotal.get(i);
            if(!item.isDeleted() && item.getAuthorName().toLowerCase().contains(text)){
                newList.add(item);
            }
        }
        filterList(newList);
    }

    /**
     * Replaces the shown rows but leaves mTotal untouched.
     */
    public void filterList(ArrayList<Match> items) {
        mMatches.clear();
        mMatches.addAll(items);
        notifyDataSetChanged();
    }

    @Override
    public void refreshWith(ArrayList<? extends ApiObject> chats) {
        mMatches.clear();
        mTotal.clear();
        mMatches.addAll(getAllNotDeleted((ArrayList<Match>) chats));
        mTotal.addAll(mMatches);
        notifyDataSetChanged();
    }

    /**
     * Sorts only the shown list; a later searchFilter rebuilds from mTotal in that list's own
     * order.
     */
    public void resortList() {
        Collections.sort(mMatches, new Match.MatchComparator());
        notifyDataSetChanged();
    }
    /**
     * Holds the row's views, which ButterKnife looks up once when the holder is built.
     */
    public class ViewHolder {
        @Bind(R.id.match_card_background)
        RelativeLayout mBackground;
        @Bind(R.id.seen_dot)
        ImageView mSeenDot;
        @Bind(R.id.profile_picture)
        SimpleDraweeView mProfilePicture;
        @Bind(R.id.user_name)
        TextView mMatchName;
        @Bind(R.id.school_name)
        TextView mMatchSchool;

        public ViewHolder(View v) {
            ButterKnife.bind(this, v);
        }
    }
}
