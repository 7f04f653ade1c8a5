/*
 * Turns a list of notifications into list rows, dropping deleted ones on construction and on every
 * refresh. getView reuses row views through a tagged ViewHolder and binds each row's styling and
 * handlers; the read flag picks muted or active colours and icons, and the notification type picks
 * the icon and what a tap does. A tap marks the notification read on the server and locally, then
 * routes by type to another activity or a MainActivity tab, or fetches the challenge or post first
 * and opens it. mSubscription is shared state: it is set while such a fetch is pending, and it
 * blocks further fetches until the success or error callback clears it. Tapping the claim button
 * on a trophy post asks the server to claim it, and on success the adapter marks it claimed, sends
 * an analytics event and grays the button.
 */
package com.torletor.chitter.chitter.adapters;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.drawable.Drawable;
import android.preference.PreferenceManager;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.torletor.chitter.chitter.ChillabitApplication;
import com.torletor.chitter.chitter.R;
import com.torletor.chitter.chitter.constants.ChillabitEvents;
import com.torletor.chitter.chitter.handlers.AuthorTabHandler;
import com.torletor.chitter.chitter.handlers.ProfileHandler;
import com.torletor.chitter.chitter.handlers.RestHandler;
import com.torletor.chitter.chitter.models.AbstractPost;
import com.torletor.chitter.chitter.models.ApiObject;
import com.torletor.chitter.chitter.models.Notification;
import com.torletor.chitter.chitter.models.Post;
import com.torletor.chitter.chitter.services.RestClient;
import com.torletor.chitter.chitter.views.ChatPostActivity;
import com.torletor.chitter.chitter.views.HintActivity;
import com.torletor.chitter.chitter.views.MainActivity;
import com.torletor.chitter.chitter.views.OtherProfileActivity;
import com.torletor.chitter.chitter.views.PostPagerActivity;
import com.torletor.chitter.chitter.views.RequestHintActivity;
import com.torletor.chitter.chitter.views.dialogs.DeleteNotificationDialog;

import java.util.ArrayList;
import java.util.Iterator;

import org.json.JSONObject;

import retrofit.RetrofitError;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class NotificationAdapter extends CustomBaseAdapter {
    /**
     * This list is final and is refilled in place by refreshWith, so the reference returned by
     * getList always points at the current contents.
     */
    private final ArrayList<Notification> mNotifications = new ArrayList<>();
    /**
     * Supplies the auth token for every server call here, and the analytics ID compared against a
     * commenter's id when opening a profile.
     */
    private ProfileHandler mProfileHandler;
    /**
     * This is non-null while a challenge or post fetch started by a tap is pending. The fetch
     * branches and the commenter-profile branch all require it to be null, so taps on those kinds
     * of rows do nothing until the callback resets it.
     */
    private Subscription mSubscription;

    /**
     * getAllNotDeleted filters a copy of the given list, so the caller's list is left unchanged.
     */
    public NotificationAdapter(FragmentActivity activity, ProfileHandler profileHandler, ArrayList<Notification> notifications) {
        super(activity);
        mNotifications.addAll(getAllNotDeleted(notifications));
        mProfileHandler = profileHandler;
    }

    @Override
    protected ArrayList<? extends ApiObject> getList() {
        // Returns the live backing list, not a copy.
        return mNotifications;
    }

    /**
     * Builds one row on each call. Listeners and every visibility-dependent view are reset each
     * time, because a recycled row may still show the previous notification's state.
     */
    @Override
    public View getView(final int position, View convertView, ViewGroup viewGroup) {
        final ViewHolder holder;
        final View result;
        if (convertView == null) {
            convertView = mLayoutInflater.inflate(R.layout.item_notification, null);
            holder = new ViewHolder(convertView);
            result = convertView;
            // Storing the holder as the tag lets a recycled row skip the view lookups in the
            // branch below.
            convertView.setTag(holder);
        } else {
            result = convertView;
            holder = (ViewHolder) convertView.getTag();
        }

        // position must be a valid index into the filtered list.
        final Notification notification = mNotifications.get(position);

        // Only trophy notifications show the claim button, and the background shows whether the
        // post is already claimed: gray if claimed, padded if not.
        if (notification.isPostTrophyNotification()) {
            holder.mClaimPostButton.setVisibility(View.VISIBLE);

            if (notification.isClaimed())
                holder.mClaimPostText.setBackground(ContextCompat.getDrawable(mActivity, R.drawable.rectangle_button_gray));
            else
                holder.mClaimPostText.setBackground(ContextCompat.getDrawable(mActivity, R.drawable.rectangle_button_padded));
        } else
            holder.mClaimPostButton.setVisibility(View.GONE);

        // A new listener is attached on every bind, so a recycled button always acts on the final
        // notification captured for the current position.
        holder.mClaimPostButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The notification is marked claimed once the server accepts the claim, so later
                // taps skip this block; a failure is reported and leaves it unclaimed.
                if (!notification.isClaimed()) {
                    // The claim request runs on an IO thread and its result is handled on the main
                    // thread, where views and toasts may be touched.
                    RestClient.getEndpoints().claimPost(mProfileHandler.getToken(), notification.getPostId())
                            .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                            .subscribe(result -> {
                                sendClaimPostEvent(notification);

                                notification.setIsClaimed(true);
                                Toast.makeText(mActivity, "Post claimed! Check it out on your profile!", Toast.LENGTH_LONG).show();
                                AuthorTabHandler.getInstanceForUser().invalidateAge();
                                holder.mClaimPostText.setBackground(ContextCompat.getDrawable(mActivity, R.drawable.rectangle_button_gray));
                            }, e -> RestHandler.error(mActivity, e));
                }
            }
        });

        // Returning true consumes the long press, so the click listener below does not also fire
        // for it.
        holder.mNotificationCard.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                DeleteNotificationDialog.showDialog(mActivity, notification);
                return true;
            }
        });

        holder.mNotificationCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The local read flag is set at once without waiting for the server. A failed
                // request is only reported, and the row stays read. notifyDataSetChanged redraws
                // the row with the muted colours and icon.
                if (!notification.isRead()) {
                    RestClient.getEndpoints()
                            .markSingleNotificationsRead(mProfileHandler.getToken(), notification.getID())
                            .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                            .subscribe(result -> {}, e -> RestHandler.error(mActivity, e));
                    notification.setIsRead();
                    notifyDataSetChanged();
                }
                // Type checks come first, then challenge id before post id. For example, a
                // NEW_COMMENT notification carrying both a challenge id and a post id fetches the
                // challenge.
                if (notification.getType() == Notification.Type.MUTUAL_LIKE) {
                    redirectToMatchView(notification);
                } else if (notification.getType() == Notification.Type.SOMEONE_LIKES) {
                    Intent intent = new Intent(mActivity, HintActivity.class);
                    intent.putExtra("NOTIFICATION_EXTRA", notification);
                    mActivity.startActivity(intent);
                } else if (notification.getType() == Notification.Type.HINT) {
                    Intent intent = new Intent(mActivity, RequestHintActivity.class);
                    intent.putExtra("NOTIFICATION_EXTRA", notification);
                    mActivity.startActivity(intent);
                } else if (notification.getType() == Notification.Type.REFERRAL_ANNOUNCEMENT) {
                    redirectToProfileView();
                } else if (mSubscription == null
                        && notification.getChallengeID() != null
                        && !notification.getChallengeID().isEmpty()) {
                    // Results are observed on the main thread, so the callback runs after this
                    // assignment and its reset to null is not overwritten.
                    mSubscription = RestClient.getEndpoints()
                            .getSnapshotChallenge(mProfileHandler.getToken(), notification.getChallengeID())
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(new Action1() {
                                @Override
                                public void call(Object o) {
                                    // These raw Action1 callbacks receive Object, so the result is
                                    // cast to Post and the failure to Throwable.
                                    redirectToDetailedView(notification, (Post) o);
                                }
                            }, new Action1() {
                                @Override
                                public void call(Object o) {
                                    error(notification, (Throwable) o);
                                }
                            });
                } else if (mSubscription == null
                        && notification.getPostId() != null
                        && !notification.getPostId().isEmpty()) {
                    // A 404 from this request is reported by error() as a deleted post.
                    mSubscription = RestClient.getEndpoints()
                            .getPostIfNotDeleted(mProfileHandler.getToken(), notification.getPostId())
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(new Action1() {
                                @Override
                                public void call(Object o) {
                                    redirectToDetailedView(notification, (Post) o);
                                }
                            }, new Action1() {
                                @Override
                                public void call(Object o) {
                                    error(notification, (Throwable) o);
                                }
                            });
                } else if (mSubscription == null
                        && notification.getFacebookID() != null
                        && !notification.getFacebookID().isEmpty()
                        && notification.getType() == Notification.Type.OTHER) {
                    // The commenter-profile branch applies only to OTHER notifications that carry
                    // a non-empty Facebook id.
                    final String event = "Open Commenter Profile";
                    JSONObject props = new JSONObject();
                    // put can throw JSONException. It is swallowed, so the analytics event is
                    // still sent, just without the Location property.
                    try {
                        props.put("Location", ChillabitEvents.Location.NOTIFICATION.toString());
                    } catch (Exception ex) {

                    }
                    ((ChillabitApplication)mActivity.getApplication()).sendAnalytics("Navigation", event, null, props);
                    Intent intent = new Intent(mActivity, OtherProfileActivity.class);
                    intent.putExtra("USERID", notification.getFacebookID());
                    // ISUSER is true when the notification's Facebook id equals the user's own
                    // analytics id.
                    intent.putExtra("ISUSER", notification.getFacebookID().equals(mProfileHandler.getAnalyticsID()));
                    mActivity.startActivity(intent);
                }
            }
        });

        // The time text uses the same light gray for read and unread rows.
        int text_inactive_color = mActivity.getResources().getColor(R.color.LightestGray);

        holder.mTimeText.setTextColor(text_inactive_color);
        // A saturation of 0 turns the filter grayscale. It is applied only to read VOTES trophies.
        ColorMatrix matrix = new ColorMatrix();
        matrix.setSaturation(0);

        ColorMatrixColorFilter filter = new ColorMatrixColorFilter(matrix);

        if (notification.isRead()) {
            holder.mNotificationTitle.setTextColor(mActivity.getResources().getColor(R.color.IconGray));
            holder.mNotificationText.setTextColor(mActivity.getResources().getColor(R.color.IconGray));
        } else {
            holder.mNotificationTitle.setTextColor(mActivity.getResources().getColor(R.color.TextColor));
            holder.mNotificationText.setTextColor(mActivity.getResources().getColor(R.color.TopCommentColor));
        }

        // An empty title moves the preview into the title view and hides the second line. getTitle
        // must not return null, or isEmpty throws.
        String title = notification.getTitle();
        if (title.isEmpty()) {
            holder.mNotificationText.setVisibility(View.GONE);
            holder.mNotificationTitle.setText(notification.getPreview());
        } else {
            holder.mNotificationText.setVisibility(View.VISIBLE);
            holder.mNotificationTitle.setText(title);
            holder.mNotificationText.setText(notification.getPreview());
        }

        holder.mTimeText.setText(notification.timeSincePost());
        // The trophy is hidden by default and shown again only in the VOTES branch, so a recycled
        // row cannot keep an old trophy.
        holder.mTrophy.setVisibility(View.GONE);

        // Each branch picks an active or inactive icon for the type from the read flag.
        if (notification.getType() == Notification.Type.NEW_COMMENT) {
            if (notification.isRead())
                holder.mNotificationImage.setImageResource(R.mipmap.new_replies_inactive);
            else
                holder.mNotificationImage.setImageResource(R.mipmap.new_replies);
        } else if (notification.getType() == Notification.Type.OTHERS_COMMENTED) {
            if (notification.isRead())
                holder.mNotificationImage.setImageResource(R.mipmap.others_replied_notification_inactive);
            else
                holder.mNotificationImage.setImageResource(R.mipmap.others_replied_notification);
        } else if (notification.getType() == Notification.Type.VOTES) {
            Drawable drawable;
            if (notification.isRead()) {
                // Drawables loaded from the same resource share state. mutate gives this one its
                // own copy, so the gray filter and alpha of 100 out of 255 do not dim other rows
                // showing the same unread trophy.
                drawable = mActivity.getResources().getDrawable(notification.getUpVoteTrophy()).mutate();
                drawable.setColorFilter(filter);
                drawable.setAlpha(100);
            } else
                drawable = mActivity.getResources().getDrawable(notification.getUpVoteTrophy());

            holder.mTrophy.setImageDrawable(drawable);
            holder.mTrophy.setVisibility(View.VISIBLE);

            if (notification.isRead()) {
                holder.mNotificationImage.setImageResource(R.mipmap.trophy_notification_inactive);
            } else
                holder.mNotificationImage.setImageResource(R.mipmap.trophy_notification);
        } else if (notification.getType() == Notification.Type.TAGGED) {
            if (notification.isRead())
                holder.mNotificationImage.setImageResource(R.mipmap.tag_notification_inactive);
            else
                holder.mNotificationImage.setImageResource(R.mipmap.tag_notification);
        } else if (notification.getType() == Notification.Type.SOMEONE_LIKES) {
            if (notification.isRead())
                holder.mNotificationImage.setImageResource(R.mipmap.like_notification_inactive);
            else
                holder.mNotificationImage.setImageResource(R.mipmap.like_notification);
        } else if (notification.getType() == Notification.Type.MUTUAL_LIKE) {
            if (notification.isRead())
                holder.mNotificationImage.setImageResource(R.mipmap.match_notification_inactive);
            else
                holder.mNotificationImage.setImageResource(R.mipmap.match_notification);
        } else if (notification.getType() == Notification.Type.HINT) {
            if (notification.isRead())
                holder.mNotificationImage.setImageResource(R.mipmap.notification_hint_inactive);
            else
                holder.mNotificationImage.setImageResource(R.mipmap.notification_hint_active);
        } else if (notification.getType() == Notification.Type.SNAPSHOT_OPEN) {
            if (notification.isRead())
                holder.mNotificationImage.setImageResource(R.drawable.snapshot_notification_inactive);
            else
                holder.mNotificationImage.setImageResource(R.drawable.snapshot_notification_active);
        } else if (notification.getType() == Notification.Type.CHAT_REPLY) {
            // Chat replies reuse the others-commented icons.
            if (notification.isRead())
                holder.mNotificationImage.setImageResource(R.mipmap.others_replied_notification_inactive);
            else
                holder.mNotificationImage.setImageResource(R.mipmap.others_replied_notification);
        } else {
            // Any other type, including OTHER and REFERRAL_ANNOUNCEMENT, gets the generic icon.
            if (notification.isRead())
                holder.mNotificationImage.setImageResource(R.mipmap.other_notification_inactive);
            else
                holder.mNotificationImage.setImageResource(R.mipmap.other_notification);
        }

        return result;
    }

    /**
     * The unchecked cast requires items to hold Notification objects. The backing list is cleared
     * and refilled rather than replaced, and deleted entries are filtered out as in the
     * constructor.
     */
    @Override
    public void refreshWith(ArrayList<? extends ApiObject> items) {
        mNotifications.clear();
        mNotifications.addAll(getAllNotDeleted((ArrayList<Notification>) items));
        notifyDataSetChanged();
    }

    /**
     * Clearing mSubscription first lets the next tap start a new fetch. CHAT_REPLY notifications
     * open ChatPostActivity and all others open PostPagerActivity, with the fetched post passed as
     * a serializable extra.
     */
    private void redirectToDetailedView(Notification notification, AbstractPost result) {
        mSubscription = null;
        Class next = PostPagerActivity.class;
        if (notification.getType() == Notification.Type.CHAT_REPLY)
            next = ChatPostActivity.class;
        Intent intent = new Intent(mActivity, next);
        intent.putExtra("POSTSERIALIZABLE", result);
        mActivity.startActivity(intent);
        mActivity.overridePendingTransition(R.anim.slide_left_in, R.anim.slide_left_out);
    }

    /**
     * This stores preferences for MainActivity: messages tab 1, and HOP_MATCHES for mutual likes
     * or HOP_LIKES for someone-likes. mActivity must be a MainActivity, or the cast throws
     * ClassCastException. The tab switches only once its pager exists.
     */
    private void redirectToMatchView(Notification notification) {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(mActivity);
        // Each edit is a separate apply, which writes to disk asynchronously.
        preferences.edit().putInt("MESSAGES_TAB", 1).apply();
        if (Notification.Type.SOMEONE_LIKES == notification.getType())
            preferences.edit().putBoolean("HOP_LIKES", true).apply();
        if (Notification.Type.MUTUAL_LIKE == notification.getType())
            preferences.edit().putBoolean("HOP_MATCHES", true).apply();
        mSubscription = null;
        if (((MainActivity) mActivity).mPager != null)
            ((MainActivity) mActivity).setTab(MainActivity.CHATS);
    }

    /**
     * This works like redirectToMatchView: it stores profile bottom tab 1, then switches to the
     * profile tab when the pager exists, and it needs the same MainActivity cast.
     */
    private void redirectToProfileView() {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(mActivity);
        preferences.edit().putInt("PROFILE_TAB_BOTTOM", 1).apply();
        mSubscription = null;
        if (((MainActivity) mActivity).mPager != null)
            ((MainActivity) mActivity).setTab(MainActivity.PROFILE);
    }

    /**
     * The fetch is finished, so the subscription is cleared first. Network failures and HTTP 404s
     * get their own short toasts. Everything else falls through to RestHandler.error; for example,
     * an HTTP 500, or an HTTP error with no response, goes there.
     */
    private void error(Notification notification, Throwable throwable) {
        mSubscription = null;
        if (throwable instanceof RetrofitError) {
            RetrofitError error = (RetrofitError) throwable;
            RetrofitError.Kind kind = error.getKind();
            if (kind == RetrofitError.Kind.NETWORK) {
                Toast.makeText(mActivity, "Unable to connect to internet.", Toast.LENGTH_SHORT).show();
                return;
            } else if (kind == RetrofitError.Kind.HTTP && error.getResponse() != null) {
                if (error.getResponse().getStatus() == 404) {
                    Toast.makeText(mActivity, "This post has been deleted.", Toast.LENGTH_SHORT).show();
                    return;
                }
            }
        }
        RestHandler.error(mActivity, throwable);
    }

    /**
     * Filters a copy, so the argument is never modified. Entries are removed through the iterator,
     * which avoids ConcurrentModificationException. An empty input gives an empty list, and a null
     * input throws NullPointerException from the ArrayList copy constructor.
     */
    public ArrayList<Notification> getAllNotDeleted(ArrayList<Notification> items) {
        ArrayList<Notification> temp = new ArrayList<>(items);
        for (Iterator<Notification> iterator = temp.iterator(); iterator.hasNext(); ) {
            Notification notif = iterator.next();
            if (notif.isDeleted())
                iterator.remove();
        }

        return temp;
    }

    /**
     * Sends a Claim Post interaction event with the notification's value as Votes. A JSONException
     * from put is swallowed, so the event is sent without Votes.
     */
    private void sendClaimPostEvent(Notification notification) {
        final String event = "Claim Post";
        JSONObject props = new JSONObject();
        try {
            props.put("Votes", notification.getValue());
        } catch (Exception ex) {

        }

        ((ChillabitApplication)mActivity.getApplication()).sendAnalytics("Interaction", event, null, props);
    }

    /**
     * Not static, so setColors can reach the adapter's mActivity.
     */
    public class ViewHolder {
        @Bind(R.id.notification_card) RelativeLayout mNotificationCard;
        @Bind(R.id.notificationPreviewText) TextView mNotificationText;
        @Bind(R.id.notificationTitleText) TextView mNotificationTitle;
        @Bind(R.id.trophy_image) ImageView mTrophy;
        @Bind(R.id.timeText) TextView mTimeText;
        @Bind(R.id.notificationImage) ImageView mNotificationImage;
        @Bind(R.id.claim_post_button) View mClaimPostButton;
        @Bind(R.id.claim_post_text) TextView mClaimPostText;

        /**
         * Fills the annotated fields from view, and throws if any required view id is missing from
         * the layout.
         */
        public ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }

        /**
         * The id argument is not used. Only the drawable resource is applied, as the icon's
         * background.
         */
        public void setColors(int id, int drawable) {
            mNotificationImage.setBackground(mActivity.getResources().getDrawable(drawable));
        }
    }
}
