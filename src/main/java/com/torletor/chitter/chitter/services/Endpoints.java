/*
 * Declares the backend's REST API as a Retrofit 1 interface, which RestClient turns into a working
 * implementation. Each method call builds an HTTP request from its annotations and returns an
 * RxJava Observable that emits the response body, parsed by the Gson converter RestClient
 * installs. Every method except authenticate sends the session token as the Authorization header.
 * Paged feeds pass an opaque string as the cursor query parameter and get back a cursor type such
 * as PostCursor, ReplyCursor or MessagesCursor. Actions whose reply body the app doesn't model
 * return Observable<Object>.
 */
package com.torletor.chitter.chitter.services;

import com.torletor.chitter.chitter.games.Game;
import com.torletor.chitter.chitter.games.GamePage;
import com.torletor.chitter.chitter.leaderboard.models.LeaderboardPage;
import com.torletor.chitter.chitter.models.Author;
import com.torletor.chitter.chitter.models.BlockedUser;
import com.torletor.chitter.chitter.models.Chat;
import com.torletor.chitter.chitter.models.Device;
import com.torletor.chitter.chitter.models.Domain;
import com.torletor.chitter.chitter.models.HighSchool;
import com.torletor.chitter.chitter.models.Notification;
import com.torletor.chitter.chitter.models.Post;
import com.torletor.chitter.chitter.models.SmsContact;
import com.torletor.chitter.chitter.models.Topic;
import com.torletor.chitter.chitter.models.UserEmail;
import com.torletor.chitter.chitter.models.UserProfile;
import com.torletor.chitter.chitter.models.cursors.MessagesCursor;
import com.torletor.chitter.chitter.models.cursors.PostCursor;
import com.torletor.chitter.chitter.models.cursors.ReplyCursor;
import com.torletor.chitter.chitter.models.gson.BugGson;
import com.torletor.chitter.chitter.models.gson.ConnectionsGson;
import com.torletor.chitter.chitter.models.gson.ContentCreationGson;
import com.torletor.chitter.chitter.models.gson.ContentCreationReturnGson;
import com.torletor.chitter.chitter.models.gson.CreateChatGson;
import com.torletor.chitter.chitter.models.gson.EmailGson;
import com.torletor.chitter.chitter.models.gson.FriendsGson;
import com.torletor.chitter.chitter.models.gson.HintGson;
import com.torletor.chitter.chitter.models.gson.MessageCreationGson;
import com.torletor.chitter.chitter.models.gson.NotificationIDsGson;
import com.torletor.chitter.chitter.models.gson.NotificationSettingsGson;
import com.torletor.chitter.chitter.models.gson.PostChoiceGson;
import com.torletor.chitter.chitter.models.gson.ReportGson;
import com.torletor.chitter.chitter.models.gson.TopicRequestGson;
import com.torletor.chitter.chitter.models.gson.UpdateProfileGson;
import com.torletor.chitter.chitter.models.gson.UserLogin;
import com.torletor.chitter.chitter.models.gson.WallGson;

import java.util.ArrayList;

import retrofit.http.Body;
import retrofit.http.DELETE;
import retrofit.http.GET;
import retrofit.http.Header;
import retrofit.http.Multipart;
import retrofit.http.POST;
import retrofit.http.PUT;
import retrofit.http.Part;
import retrofit.http.Path;
import retrofit.http.Query;
import retrofit.mime.TypedFile;

import rx.Observable;

public interface Endpoints {

    @POST("/authenticate/")
    Observable<UserProfile> authenticate(@Body UserLogin user);

    @GET("/users/profile/")
    Observable<Author> getAuthorProfile(@Header("Authorization") String authorizationToken);

    /**
     * Both this call and sendSmsInvite post the same ArrayList<SmsContact> body, serialized as a
     * JSON array; only the path differs.
     */
    @POST("/users/contacts/")
    Observable<Object> sendContacts(@Header("Authorization") String authorizationToken, @Body ArrayList<SmsContact> smsContacts);

    @POST("/users/sms_invite/")
    Observable <Object> sendSmsInvite(@Header("Authorization") String authorizationToken, @Body ArrayList<SmsContact> smsContacts);

    @GET("/highschools/")
    Observable<ArrayList<HighSchool>> getHighSchools(@Header("Authorization") String authorizationToken);

    /**
     * This call and registerHighSchoolNoID hit the same register path for the numeric school id.
     * Here the student ID image is uploaded as the multipart file part "student_id"; the other
     * variant carries no file at all.
     */
    @Multipart
    @POST("/highschools/{id}/register/")
    Observable<ArrayList<UserEmail>> registerHighSchool(@Header("Authorization") String authorizationToken, @Path("id") int id, @Part("student_id") TypedFile studentId);

    @POST("/highschools/{id}/register/")
    Observable<ArrayList<UserEmail>> registerHighSchoolNoID(@Header("Authorization") String authorizationToken, @Path("id") int id);

    /**
     * The reply is the full list of the user's emails, the same type the high school registration
     * calls return.
     */
    @POST("/users/emails/")
    Observable<ArrayList<UserEmail>> setUserEmail(@Header("Authorization") String authorizationToken, @Body EmailGson email);

    @GET("/users/hearts/")
    Observable<ConnectionsGson> requestMatches(@Header("Authorization") String authorizationToken);

    @GET("/users/facebook_friends/")
    Observable<FriendsGson> getFriends(@Header("Authorization") String authorizationToken);

    @GET("/users/blocks/")
    Observable<ArrayList<BlockedUser>> getBlockedUsers(@Header("Authorization") String authorizationToken);

    @GET("/users/notification_settings/")
    Observable<NotificationSettingsGson> getNotificationSettings(@Header("Authorization") String authorizationToken);

    @PUT("/users/notification_settings/")
    Observable<Object> putNotificationSettings(@Header("Authorization") String authorizationToken, @Body NotificationSettingsGson settings);

    /**
     * Relationship ids are strings, while domain and topic ids elsewhere are ints. A hint is
     * provided with a HintGson body, while requesting one needs only the id.
     */
    @POST("/relationships/{id}/provide_hint/")
    Observable<Object> sendHint(@Header("Authorization") String authorizationToken, @Path("id") String id, @Body HintGson hint);

    @POST("/relationships/{id}/request_hint/")
    Observable<Object> requestHint(@Header("Authorization") String authorizationToken, @Path("id") String id);

    @POST("/relationships/{id}/report/")
    Observable<Object> reportRelationship(@Header("Authorization") String authorizationToken, @Path("id") String id);

    /**
     * The remove_hearted and remove_blocked actions use DELETE on their own sub-paths rather than
     * on the relationship itself.
     */
    @DELETE("/relationships/{id}/remove_hearted/")
    Observable<Object> removeRelationship(@Header("Authorization") String authorizationToken, @Path("id") String id);

    @DELETE("/relationships/{id}/remove_blocked/")
    Observable<Object> deleteBlock(@Header("Authorization") String authorizationToken, @Path("id") String id);

    @POST("/relationships/{id}/block/")
    Observable<Object> blockRelationship(@Header("Authorization") String authorizationToken, @Path("id") String id);

    /**
     * heartUser and unheartUser share one path; POST adds the heart and DELETE removes it.
     */
    @POST("/profiles/{id}/heart/")
    Observable<Object> heartUser(@Header("Authorization") String authorizationToken, @Path("id") String id);

    @DELETE("/profiles/{id}/heart/")
    Observable<Object> unheartUser(@Header("Authorization") String authorizationToken, @Path("id") String id);

    @GET("/users/wall/")
    Observable<WallGson> getUsersWall(@Header("Authorization") String authorizationToken);

    @GET("/users/friend_chats/")
    Observable<ArrayList<Chat>> getChats(@Header("Authorization") String authorizationToken);

    /**
     * The cursor string from the previous page is passed back as the cursor query parameter to
     * fetch the next page of messages.
     */
    @GET("/chats/{id}/messages/")
    Observable<MessagesCursor> getMessages(@Header("Authorization") String authorizationToken, @Path("id") String id, @Query("cursor") String nextOffset);

    @POST("/chats/")
    Observable<Chat> createChat(@Header("Authorization") String authorizationToken, @Body CreateChatGson createChatGson);

    /**
     * This path also serves createMessageWithImage. Here the message is a JSON body, while the
     * image variant sends a multipart request whose file part is named "image_url", plus a "text"
     * part.
     */
    @POST("/chats/{id}/messages/")
    Observable<ContentCreationReturnGson> createMessage(@Header("Authorization") String authorizationToken, @Path("id") String id, @Body MessageCreationGson message);

    @Multipart
    @POST("/chats/{id}/messages/")
    Observable<ContentCreationReturnGson> createMessageWithImage(@Header("Authorization") String authorizationToken, @Path("id") String id, @Part("image_url") TypedFile image, @Part("text") String text);

    @PUT("/users/profile/")
    Observable<Object> updateAuthorProfile(@Header("Authorization") String authorizationToken, @Body UpdateProfileGson updateProfileGson);

    @POST("/messages/{id}/read/")
    Observable<Object> readMessage(@Header("Authorization") String authorizationToken, @Path("id") String id);

    @GET("/comments/{comment_id}/profile/")
    Observable<Author> getCommenterProfile(@Header("Authorization") String authorizationToken, @Path("comment_id") String commentID);

    /**
     * This call and getPopularPostsForTopic use the same trending path; they differ only in
     * filtering by the domain or the topic query key.
     */
    @GET("/posts/trending/")
    Observable<PostCursor> getPopularPostsForDomain(@Header("Authorization") String authorizationToken, @Query("domain") int id, @Query("cursor") String nextOffset);

    @GET("/posts/?special=True&show_deleted=False&min_votes=0")
    Observable<PostCursor> getSpecialRecentPostsForDomain(@Header("Authorization") String authorizationToken, @Query("domain") int id, @Query("cursor") String nextOffset);

    @GET("/posts/trending/?special=True")
    Observable<PostCursor> getSpecialPopularPostsForDomain(@Header("Authorization") String authorizationToken, @Query("domain") int id, @Query("cursor") String nextOffset);

    @GET("/posts/trending/")
    Observable<PostCursor> getPopularPostsForTopic(@Header("Authorization") String authorizationToken, @Query("topic") int id, @Query("cursor") String nextOffset);

    @GET("/posts/world/")
    Observable<PostCursor> getWorldPosts(@Header("Authorization") String authorizationToken, @Query("cursor") String nextOffset);

    /**
     * The Domain and Topic variants of the recent feed share the path and the show_deleted=False
     * filter, and differ only in the query key that carries the id.
     */
    @GET("/posts/?show_deleted=False")
    Observable<PostCursor> getRecentPostsForDomain(@Header("Authorization") String authorizationToken, @Query("domain") int id, @Query("cursor") String nextOffset);

    @GET("/posts/?show_deleted=False")
    Observable<PostCursor> getRecentPostsForTopic(@Header("Authorization") String authorizationToken, @Query("topic") int id, @Query("cursor") String nextOffset);

    /**
     * getPost and getPostIfNotDeleted differ only in the show_deleted flag baked into the path, so
     * deleted posts are returned only by getPost.
     */
    @GET("/posts/{id}/?show_deleted=True")
    Observable<Post> getPost(@Header("Authorization") String authorizationToken, @Path("id") String id);

    @GET("/posts/{id}/?show_deleted=False")
    Observable<Post> getPostIfNotDeleted(@Header("Authorization") String authorizationToken, @Path("id") String id);

    /**
     * The response type is Post, but RestClient's type adapter picks the concrete subclass from
     * the JSON thing_type field. For example, "challenge" yields a SnapshotChallenge.
     */
    @GET("/challenges/{id}/")
    Observable<Post> getSnapshotChallenge(@Header("Authorization") String authorizationToken, @Path("id") String id);

    /**
     * Submissions are paged like comments, as a ReplyCursor. Its entries can be read as
     * ChallengeSubmission when thing_type is "challenge_submission".
     */
    @GET("/challenges/{id}/submissions/")
    Observable<ReplyCursor> getSubmissions(@Header("Authorization") String authorizationToken, @Path("id") String id, @Query("cursor") String nextOffset);

    /**
     * Votes on submissions follow the same pattern as posts and comments: POST to the upvote or
     * downvote sub-path casts the vote, and DELETE on that same sub-path withdraws it.
     */
    @POST("/challenge-submissions/{id}/downvote/")
    Observable<Object> downvoteSubmission(@Header("Authorization") String authorizationToken, @Path("id") String id);

    @POST("/challenge-submissions/{id}/upvote/")
    Observable<Object> upvoteSubmission(@Header("Authorization") String authorizationToken, @Path("id") String id);

    @DELETE("/challenge-submissions/{id}/upvote/")
    Observable<Object> removeUpvoteSubmission(@Header("Authorization") String authorizationToken, @Path("id") String id);

    @DELETE("/challenge-submissions/{id}/downvote/")
    Observable<Object> removeDownvoteSubmission(@Header("Authorization") String authorizationToken, @Path("id") String id);

    /**
     * Deleting uses DELETE on the resource path itself. The same pattern applies to posts and
     * comments just below.
     */
    @DELETE("/challenge-submissions/{id}/")
    Observable<Object> deleteSubmission(@Header("Authorization") String authorizationToken, @Path("id") String id);

    @DELETE("/posts/{id}/")
    Observable<Object> deletePost(@Header("Authorization") String authorizationToken, @Path("id") String id);

    @DELETE("/comments/{id}/")
    Observable<Object> deleteComment(@Header("Authorization") String authorizationToken, @Path("id") String id);

    /**
     * The file part here is named "image", whereas the message, post and reply uploads name it
     * "image_url". The name must match what the server expects for each path.
     */
    @Multipart
    @POST("/challenges/{id}/submissions/")
    Observable<ContentCreationReturnGson> submitSubmission(@Header("Authorization") String authorizationToken, @Path("id") String id, @Part("image") TypedFile image, @Part("text") String text);

    /**
     * An annotation is edited by PUT with a JSON ContentCreationGson body on the submission path,
     * not as a multipart upload.
     */
    @PUT("/challenge-submissions/{id}/")
    Observable<ContentCreationReturnGson> updateAnnotation(@Header("Authorization") String authorizationToken, @Path("id") String id, @Body ContentCreationGson annotationGson);

    /**
     * Text game posts go as a JSON body to the same domain and topic posts paths that the
     * multipart image and poll calls below use. The request shape alone distinguishes them.
     */
    @POST("/domains/{id}/posts/")
    Observable<ContentCreationReturnGson> createTextGamePostForDomain(@Header("Authorization") String authorizationToken, @Path("id") int id, @Body Game.TextGameGson textPostGson);

    @POST("/topics/{id}/posts/")
    Observable<ContentCreationReturnGson> createTextGamePostForTopic(@Header("Authorization") String authorizationToken, @Path("id") int id, @Body Game.TextGameGson textPostGson);

    @POST("/comments/{id}/block/")
    Observable<Object> blockComment(@Header("Authorization") String authorizationToken, @Path("id") String id);

    @POST("/posts/{id}/block/")
    Observable<Object> blockPost(@Header("Authorization") String authorizationToken, @Path("id") String id);

    /**
     * Reports on comments, posts and submissions all carry the reason as a ReportGson body. The
     * block calls above send only the id.
     */
    @POST("/comments/{id}/report/")
    Observable<Object> reportComment(@Header("Authorization") String authorizationToken, @Path("id") String id, @Body ReportGson reason);

    @POST("/posts/{id}/report/")
    Observable<Object> reportPost(@Header("Authorization") String authorizationToken, @Path("id") String id, @Body ReportGson reason);

    @POST("/challenge-submissions/{id}/report/")
    Observable<Object> reportChallenge(@Header("Authorization") String authorizationToken, @Path("id") String id, @Body ReportGson reason);

    @GET("/users/notifications/")
    Observable<ArrayList<Notification>> getNotifications(@Header("Authorization") String authorizationToken);

    /**
     * A single notification is marked read by its id in the path. The seen and read calls below
     * take a batch of ids in a NotificationIDsGson body.
     */
    @POST("/notifications/{id}/mark_read/")
    Observable<Object> markSingleNotificationsRead(@Header("Authorization") String authorizationToken, @Path("id") String id);

    @POST("/notifications/seen/")
    Observable<Object> markNotificationsSeen(@Header("Authorization") String authorizationToken, @Body NotificationIDsGson ids);

    @POST("/notifications/read/")
    Observable<Object> markNotificationsRead(@Header("Authorization") String authorizationToken, @Body NotificationIDsGson ids);

    /**
     * In these multipart calls the TypedFile goes as a file part and String values as text parts.
     * The Boolean, int and list parts are converted through the configured Gson converter.
     */
    @Multipart
    @POST("/domains/{id}/posts/")
    Observable<ContentCreationReturnGson> createDomainPostWithImage(@Header("Authorization") String authorizationToken, @Path("id") int id, @Part("image_url") TypedFile image, @Part("text") String text, @Part("friend_tag") Boolean friendTagged);

    @Multipart
    @POST("/topics/{id}/posts/")
    Observable<ContentCreationReturnGson> createTopicPostWithImage(@Header("Authorization") String authorizationToken, @Path("id") int id, @Part("image_url") TypedFile image, @Part("text") String text, @Part("friend_tag") Boolean friendTagged);

    /**
     * Replies are posts to the parent post's comments path. The tagged friend ids go as a single
     * "tagged_friends" part holding the whole list.
     */
    @Multipart
    @POST("/posts/{id}/comments/")
    Observable<ContentCreationReturnGson> createReplyWithImage(@Header("Authorization") String authorizationToken, @Path("id") String id, @Part("image_url") TypedFile image, @Part("text") String text, @Part("tagged_friends") ArrayList<String> taggedFriends);

    /**
     * Poll posts send a "caption" part rather than "text", plus a numeric "game_type"; domain and
     * topic versions differ only in path.
     */
    @Multipart
    @POST("/domains/{id}/posts/")
    Observable<ContentCreationReturnGson> createPollPostForDomain(@Header("Authorization") String authorizationToken, @Path("id") int id, @Part("image_url") TypedFile image, @Part("caption") String caption, @Part("game_type") int gameType);

    @Multipart
    @POST("/topics/{id}/posts/")
    Observable<ContentCreationReturnGson> createPollPostForTopic(@Header("Authorization") String authorizationToken, @Path("id") int id, @Part("image_url") TypedFile image, @Part("caption") String caption, @Part("game_type") int gameType);

    @POST("/contact/bug/")
    Observable<Object> reportBug(@Header("Authorization") String authorizationToken, @Body BugGson reason);

    @POST("/users/logout/")
    Observable<Object> logout(@Header("Authorization") String authorizationToken);

    /**
     * Making a choice returns a GamePage, the same type getGameList returns, rather than a bare
     * acknowledgement.
     */
    @POST("/posts/{id}/choose/")
    Observable<GamePage> makeChoice(@Header("Authorization") String authorizationToken, @Path("id") String id, @Body PostChoiceGson choice);

    @GET("/games/")
    Observable<GamePage> getGameList(@Header("Authorization") String authorizationToken);

    @GET("/profiles/{user_id}/")
    Observable<Author> getOtherProfile(@Header("Authorization") String authorizationToken, @Path("user_id") String id);

    /**
     * The q value is sent as the search text for domains; getDomainTopics uses the same parameter
     * to search topics within one domain.
     */
    @GET("/domains/")
    Observable<ArrayList<Domain>> getDomains(@Header("Authorization") String authorizationToken, @Query("q") String queryString);

    @GET("/domains/{id}/topics/")
    Observable<ArrayList<Topic>> getDomainTopics(@Header("Authorization") String authorizationToken, @Path("id") int id, @Query("q") String queryString);

    /**
     * Comments on a post are paged with the same cursor parameter as the post feeds.
     */
    @GET("/posts/{id}/comments/")
    Observable<ReplyCursor> getReplies(@Header("Authorization") String authorizationToken, @Path("id") String id, @Query("cursor") String nextOffset);

    /**
     * The path spells "favourite" while the method names use "favorite". Only the path string is
     * matched by the server. POST adds the favourite and DELETE removes it.
     */
    @POST("/topics/{id}/favourite/")
    Observable<Object> favoriteTopic(@Header("Authorization") String authorizationToken, @Path("id") int id);

    @DELETE("/topics/{id}/favourite/")
    Observable<Object> unfavoriteTopic(@Header("Authorization") String authorizationToken, @Path("id") int id);

    /**
     * A group suggestion is posted to a domain with its details in a TopicRequestGson body.
     */
    @POST("/domains/{id}/suggest_group/")
    Observable<Object> requestGroup(@Header("Authorization") String authorizationToken, @Path("id") int id, @Body TopicRequestGson requestGson);

    @POST("/comments/{id}/read/")
    Observable<Object> readReply(@Header("Authorization") String authorizationToken, @Path("id") String id);

    /**
     * Deletion is a POST to a mark_deleted action, not an HTTP DELETE on the notification.
     */
    @POST("/notifications/{id}/mark_deleted/")
    Observable<Object> deleteNotification(@Header("Authorization") String authorizationToken, @Path("id") String id);

    @GET("/profiles/{id}/leaderboard/")
    Observable<LeaderboardPage> getLeaderboard(@Header("Authorization") String authorizationToken, @Path("id") String id);

    /**
     * The Device sent as the body is also the declared response type, so the server's stored copy
     * comes back.
     */
    @POST("/devices/gcm/")
    Observable<Device> activatePushNotifications(@Header("Authorization") String authorizationToken, @Body Device device);

    /**
     * Post and comment votes share the sub-path scheme of submission votes: POST casts a vote and
     * DELETE on the same sub-path removes it.
     */
    @DELETE("/posts/{id}/upvote/")
    Observable<Object> removePostUpvote(@Header("Authorization") String authorizationToken, @Path("id") String id);

    @DELETE("/posts/{id}/downvote/")
    Observable<Object> removePostDownvote(@Header("Authorization") String authorizationToken, @Path("id") String id);

    @POST("/posts/{id}/upvote/")
    Observable<Object> upvotePost(@Header("Authorization") String authorizationToken, @Path("id") String id);

    @POST("/posts/{id}/downvote/")
    Observable<Object> downvotePost(@Header("Authorization") String authorizationToken, @Path("id") String id);

    @DELETE("/comments/{id}/upvote/")
    Observable<Object> removeCommentUpvote(@Header("Authorization") String authorizationToken, @Path("id") String id);

    @DELETE("/comments/{id}/downvote/")
    Observable<Object> removeCommentDownvote(@Header("Authorization") String authorizationToken, @Path("id") String id);

    @POST("/comments/{id}/upvote/")
    Observable<Object> upvoteComment(@Header("Authorization") String authorizationToken, @Path("id") String id);

    @POST("/comments/{id}/downvote/")
    Observable<Object> downvoteComment(@Header("Authorization") String authorizationToken, @Path("id") String id);

    /**
     * Claim, unclaim, subscribe and unsubscribe are each separate POST actions, not a POST/DELETE
     * pair on one path.
     */
    @POST("/posts/{id}/claim/")
    Observable<Object> claimPost(@Header("Authorization") String authorizationToken, @Path("id") String id);

    @POST("/posts/{id}/subscribe/")
    Observable<Object> subscribeToPost(@Header("Authorization") String authorizationToken, @Path("id") String id);

    @POST("/posts/{id}/unsubscribe/")
    Observable<Object> unsubscribeToPost(@Header("Authorization") String authorizationToken, @Path("id") String id);

    @POST("/posts/{id}/unclaim/")
    Observable<Object> unclaimPost(@Header("Authorization") String authorizationToken, @Path("id") String id);

    /**
     * Claimed posts of any profile are paged by cursor, keyed by the profile's string id.
     */
    @GET("/profiles/{id}/claimed")
    Observable<PostCursor> getUserClaimedPosts(@Header("Authorization") String authorizationToken, @Path("id") String id, @Query("cursor") String nextOffset);

    @GET("/users/comments/")
    Observable<ReplyCursor> getUserReplies(@Header("Authorization") String authorizationToken, @Query("cursor") String nextOffset);

    /**
     * The Newest and Popular variants of the user's posts and comments differ only in the
     * ordering=-votes query the Popular ones add.
     */
    @GET("/users/comments/?show_deleted=False")
    Observable<PostCursor> getUserPostRepliesNewest(@Header("Authorization") String authorizationToken, @Query("cursor") String nextOffset);

    @GET("/users/posts/?show_deleted=False")
    Observable<PostCursor> getUserPostsNewest(@Header("Authorization") String authorizationToken, @Query("cursor") String nextOffset);

    @GET("/users/comments/?show_deleted=False&ordering=-votes")
    Observable<PostCursor> getUserPostRepliesPopular(@Header("Authorization") String authorizationToken, @Query("cursor") String nextOffset);

    @GET("/users/posts/?show_deleted=False&ordering=-votes")
    Observable<PostCursor> getUserPostsPopular(@Header("Authorization") String authorizationToken, @Query("cursor") String nextOffset);

    @GET("/users/notifications")
    Observable<ArrayList<Notification>> getUserNotifications(@Header("Authorization") String authorizationToken);

}
