/*
 * Toggles a user's upvote or downvote on a post, a challenge submission or any other post kind.
 * upvote and downvote first check the post's votable flag. When the flag is false, they hand off
 * to the matching remove method. Otherwise they change the local count, build analytics
 * properties, report an "Interaction" event and fire the matching REST call on the IO scheduler.
 * Every request's result is ignored and failures are only logged, so the local count changed
 * beforehand stays as it is. The list type given at construction is shared by both analytics
 * helpers.
 */
package com.torletor.chitter.chitter.handlers;

import android.content.Context;
import android.util.Log;

import com.torletor.chitter.chitter.ChillabitApplication;
import com.torletor.chitter.chitter.models.AbstractPost;
import com.torletor.chitter.chitter.models.ChallengeSubmission;
import com.torletor.chitter.chitter.models.Post;
import com.torletor.chitter.chitter.models.lists.PostList;
import com.torletor.chitter.chitter.services.RestClient;

import org.json.JSONException;
import org.json.JSONObject;

import rx.Observable;
import rx.schedulers.Schedulers;

public class VoteHandler {

    private final static String LOG = "POSTHANDLER";
    private Context mContext;
    /**
     * May be null; buildJson and sendAnalytics then leave the list type out.
     */
    private PostList.Type mListType;

    public VoteHandler(Context context, PostList.Type type) {
        mContext = context;
        mListType = type;
    }

    /**
     * Each property is put in its own try block, so a JSONException on one key still keeps the
     * others. With a null list type and a non-Post argument, the result is an empty object.
     */
    private JSONObject buildJson(AbstractPost post) {
        // Build properties list for analytics
        JSONObject properties = new JSONObject();

        try {
            if (mListType != null) {
                String listType = mListType.toString();
                properties.put("List Type", listType);
            }
        } catch (JSONException e) {}
        // Tags and game type come only from Post, so submissions and comments carry at most the
        // list type.
        if (post instanceof Post) {
            if (((Post) post).getStringTags() != null) {
                try {
                    properties.put("Tags", ((Post) post).getStringTags());
                } catch (JSONException e) {}
            }
            if (((Post) post).getGameAnalyticString() != null) {
                try {
                    properties.put("Game Type", ((Post) post).getGameAnalyticString());
                } catch (JSONException e) {}
            }
        }
        return properties;
    }

    /**
     * Requires that the application context is a ChillabitApplication, otherwise the cast throws
     * ClassCastException; the list type is passed as its string or as null.
     */
    private void sendAnalytics(String type, JSONObject properties) {
        String listType = null;
        if (mListType != null) {
            listType = mListType.toString();
        }
        ((ChillabitApplication) mContext.getApplicationContext())
                .sendAnalytics("Interaction",type, listType, properties);
    }

    /**
     * The flag is read before anything changes: a post that reports it is not upvoteable is
     * treated as already upvoted, and this call undoes that vote instead of adding one.
     */
    public void upvote(AbstractPost post, String userID) {
        // Add or remove upvote based on current isUpvotable state
        if (!post.isUpvoteable()) {
            removeUpvote(post, userID);
        } else {
            // Update number in interface
            post.addUpvote();

            // Build properties list for analytics
            JSONObject properties = buildJson(post);

            // Send analytic information and update post on server
            final Observable<Object> upvoteObservable;
            // Post is tested before ChallengeSubmission, and any other AbstractPost subtype falls
            // through to the comment endpoint; submissions report the same "Upvote Comment" event
            // name as comments.
            if (post instanceof Post) {
                upvoteObservable = RestClient.getEndpoints().upvotePost(userID, post.getID());
                sendAnalytics("Upvote Post", properties);

            } else if (post instanceof ChallengeSubmission) {
                upvoteObservable = RestClient.getEndpoints().upvoteSubmission(userID, post.getID());
                sendAnalytics("Upvote Comment", properties);

            } else {
                upvoteObservable = RestClient.getEndpoints().upvoteComment(userID, post.getID());
                sendAnalytics("Upvote Comment", properties);
            }

            // subscribeOn runs the request on the IO scheduler; the subscription is not kept, so
            // the call cannot be cancelled from here.
            upvoteObservable
                    .subscribeOn(Schedulers.io())
                    .subscribe(result -> pass(), e -> error(e));
        }
    }

    /**
     * Unlike the add path, removal sends no analytics event.
     */
    private void removeUpvote(AbstractPost post, String userID) {
        // Update number in interface
        post.removeUpvote();

        final Observable<Object> removeUpvoteObservable;
        if (post instanceof Post) {
            removeUpvoteObservable = RestClient.getEndpoints().removePostUpvote(userID, post.getID());
        } else if (post instanceof ChallengeSubmission) {
            removeUpvoteObservable =
                    RestClient.getEndpoints().removeUpvoteSubmission(userID, post.getID());
        } else {
            removeUpvoteObservable =
                    RestClient.getEndpoints().removeCommentUpvote(userID, post.getID());
        }

        removeUpvoteObservable
                .subscribeOn(Schedulers.io())
                .subscribe(result -> pass(), e -> error(e));
    }

    /**
     * Mirrors upvote: a post that reports it is not downvoteable has its downvote removed rather
     * than another one added.
     */
    public void downvote(AbstractPost post, String userID) {
        // Add or remove downvote based on current isDownvotable state
        if (!post.isDownvoteable()) {
            removeDownvote(post, userID);
        } else {
            // Update number in interface
            post.addDownvote();

            // Build properties list for analytics
            JSONObject properties = buildJson(post);

            // Send analytic information and update post on server
            final Observable<Object> downvoteObservable;
            // Same type order as upvote, so any unmatched subtype uses the comment downvote
            // endpoint.
            if (post instanceof Post) {
                downvoteObservable = RestClient.getEndpoints().downvotePost(userID, post.getID());
                sendAnalytics("Downvote Post", properties);

            } else if (post instanceof ChallengeSubmission) {
                downvoteObservable =
                        RestClient.getEndpoints().downvoteSubmission(userID, post.getID());
                sendAnalytics("Downvote Comment", properties);

            } else {
                downvoteObservable =
                        RestClient.getEndpoints().downvoteComment(userID, post.getID());
                sendAnalytics("Downvote Comment", properties);
            }

            // Fire-and-forget on the IO scheduler; success goes to pass and failure to error.
            downvoteObservable
                    .subscribeOn(Schedulers.io())
                    .subscribe(result -> pass(), e -> error(e));

        }
    }

    /**
     * Like removeUpvote, this changes the local count and calls the server without reporting
     * analytics.
     */
    private void removeDownvote(AbstractPost post, String userID) {
        // Update number in interface
        post.removeDownvote();

        final Observable<Object> removeDownvoteObservable;
        if (post instanceof Post) {
            removeDownvoteObservable =
                    RestClient.getEndpoints().removePostDownvote(userID, post.getID());
        } else if (post instanceof ChallengeSubmission) {
            removeDownvoteObservable =
                    RestClient.getEndpoints().removeDownvoteSubmission(userID, post.getID());
        } else {
            removeDownvoteObservable =
                    RestClient.getEndpoints().removeCommentDownvote(userID, post.getID());
        }

        removeDownvoteObservable
                .subscribeOn(Schedulers.io())
                .subscribe(result -> pass(), e -> error(e));
    }

    /**
     * String.valueOf turns a null exception message into the text "null" before logging at debug
     * level.
     */
    public void error(Throwable e) {
        Log.d(LOG, String.valueOf(e.getMessage()));
    }

    /**
     * Success callback for every vote request; it does nothing.
     */
    public void pass() {

    }
}
