/*
 * Caches paged post lists on a 15-minute freshness window. One handler serves the feed types and a
 * separate handler serves MY_CLAIMED_POSTS. getInstance reuses the feed handler, and when the type
 * or area changes it clears the handler and sets NEW so callers reload. getObservable picks the
 * REST call for the current type. Its PostCursor result goes to refreshHandler for a first page or
 * to appendPosts for the next one, and getCursorURL gives the link for the following page. Static
 * helpers let other screens change the shared lists: they insert a new post, remove one by ID, or
 * reset the list.
 */
package com.torletor.chitter.chitter.handlers;

import com.torletor.chitter.chitter.models.Post;
import com.torletor.chitter.chitter.models.cursors.PostCursor;
import com.torletor.chitter.chitter.models.gson.ContentCreationReturnGson;
import com.torletor.chitter.chitter.models.lists.PostList;
import com.torletor.chitter.chitter.models.lists.PostList.Type;
import com.torletor.chitter.chitter.services.RestClient;

import retrofit.mime.TypedFile;

import rx.Observable;

public class PostListHandler extends ListHandler<PostList> {

    private static PostListHandler sHandler = null;
    private static PostListHandler sAltHandler = null;

    //15 minute refresh on "current"
    private static final long UPDATE_TIME = 900000;

    private int mAreaID = 0;
    private PostList.Type mType = PostList.Type.EXPLORE_NEW;


    //-----------------CLASS INITIALIZE--------------------
    private PostListHandler(PostList.Type type, int areaID){
        mType = type;
        mAreaID = areaID;
        mApiList = new PostList(UPDATE_TIME);
    }

    /**
     * Claimed posts get their own instance, so switching feeds never clears them. Its area ID
     * comes from the first call and is never updated afterwards.
     */
    public static PostListHandler getInstance(PostList.Type type, int areaID) {

        //If the requested list is a MY_CLAIMED_POSTS,
        if(type == PostList.Type.MY_CLAIMED_POSTS){
            //See if the alternative instance is null, if so, create it
            synchronized (PostListHandler.class){
                if(sAltHandler == null){
                    sAltHandler = new PostListHandler(type, areaID);
                }
            }
            return sAltHandler;
        }

        //If the current instance is null, create it and return it
        if(sHandler == null){
            // The null check is repeated inside the lock, so two threads that both saw null still
            // create only one handler.
            synchronized (PostListHandler.class){
                if(sHandler == null){
                    sHandler = new PostListHandler(type, areaID);
                }
            }
        }else{
            //If the handler exists, check that the type and areaID are the same
            if(type != sHandler.mType || areaID != sHandler.mAreaID){
                //If they are not, update the list
                sHandler.setStatus(Status.NEW);
                // The list is cleared before type and area change, so the previous feed's posts
                // are not shown under the new one.
                sHandler.clearHandler();
                sHandler.mType = type;
                sHandler.mAreaID = areaID;
            }
        }

        //Return the handler, it is ready to go.
        return sHandler;
    }

    public boolean isCurrent(){
        return !mApiList.isOutdated();
    }


    /**
     * A position at or past the end returns null instead of throwing. With 3 posts, getItem(3) is
     * null.
     */
    public Post getItem(int position) {
        if(position >=mApiList.getObjects().size()){
            return null;
        }
        return mApiList.getObjects().get(position);
    }

    //-----------------DATA METHODS-----------------------
    @Override
    public void refreshHandler(Object response) {
        // A response restarts the age and replaces the whole list with the cursor's results. It
        // also stores the cursor for paging and the can-post flag. An empty page gives EMPTY. A
        // null response clears both the list and the cursor and sets NEW, so the next view
        // reloads.
        if(response != null){
            mApiList.updateAge();
            PostCursor postCursor = (PostCursor) response;
            mApiList.setObjects(postCursor.getResults());
            mApiList.setCursor(postCursor);
            mApiList.setCanPost(postCursor.getCanPost());
            if(mApiList.getObjects().size()>0) {
                setStatus(Status.NONE);
            }
            else{
                setStatus(Status.EMPTY);
            }
        }else{
            mApiList.clearList();
            mApiList.setCursor(null);
            setStatus(Status.NEW);
        }
    }



    public void prependPost(Post newPost) {
        mApiList.prependPost(newPost);
    }

    public String getCursorURL() {
        return mApiList.getCursorURL();
    }

    /**
     * Adds the next page after the posts already held and moves the cursor forward. A null result
     * is ignored and the status is left unchanged.
     */
    public void appendPosts(PostCursor result) {
        if(result != null) {
            mApiList.updateAge();
            mApiList.appendPosts(result.getResults());
            mApiList.setCursor(result);
        }
    }

    /**
     * Only the feed handler is cleared. The claimed list is cleared through clearAltList.
     */
    public static void clearLists() {
        if(sHandler != null) {
            sHandler.clearHandler();
        }
    }

    public static void clearAltList(){
        if(sAltHandler != null){
            sAltHandler.clearHandler();
        }
    }

    /**
     * Keeps the posts but sets NEW, so callers reload. prependToList skips a NEW list.
     */
    public static void invalidate() {
        if(sHandler != null) {
            sHandler.setStatus(Status.NEW);
        }
    }

    public Type getType() {
        return mType;
    }

    public int getAreaID() {
        return mAreaID;
    }

    /**
     * Only the explore and topic types map to an image-post endpoint; any other type returns null.
     * Types from getTypeForCreate always map to a call.
     */
    public static Observable<ContentCreationReturnGson> getPictureRestCallForListType(String key, int areaID, Type type, String title, TypedFile imageFile, boolean isAnonymous){
        Observable<ContentCreationReturnGson> observable = null;
        switch (type){
            case EXPLORE_NEW:
            case EXPLORE_POPULAR:
                observable = RestClient.getEndpoints().createDomainPostWithImage(key,areaID,imageFile,title,isAnonymous);
                break;
            case TOPIC_NEW:
            case TOPIC_POPULAR:
                observable = RestClient.getEndpoints().createTopicPostWithImage(key,areaID,imageFile,title,isAnonymous);
        }
        return observable;
    }

    /**
     * A post created from either topic list goes to TOPIC_NEW. Every other list, such as WORLD or
     * the user lists, maps to EXPLORE_NEW.
     */
    public static Type getTypeForCreate(Type listTypeWhereCreated) {
        Type listTypeForCreate;
        switch (listTypeWhereCreated){
            case TOPIC_NEW:
            case TOPIC_POPULAR:
                listTypeForCreate = Type.TOPIC_NEW;
                break;
            //Create type explore
            default:
                listTypeForCreate = Type.EXPLORE_NEW;
        }
        return listTypeForCreate;
    }

    public Observable<PostCursor> getObservable(String key, String cursor, boolean refreshing) {
        Observable<PostCursor> observable = null;
        switch (getType()){
            // When refreshing, EXPLORE_NEW uses the special recent endpoint with no cursor and
            // breaks. Otherwise it falls into default and loads the normal recent page with the
            // cursor. Default also serves any type without its own case, such as MY_CLAIMED_POSTS.
            case EXPLORE_NEW: if(refreshing){
                observable = RestClient.getEndpoints().getSpecialRecentPostsForDomain(key,getAreaID(),null);
                break;
            }
            default:
                observable = RestClient.getEndpoints().getRecentPostsForDomain(key, getAreaID(), cursor);
                break;
            case EXPLORE_POPULAR:
                if(refreshing){
                    observable = RestClient.getEndpoints().getSpecialPopularPostsForDomain(key, getAreaID(),null);
                }else{
                    observable = RestClient.getEndpoints().getPopularPostsForDomain(key, getAreaID(), cursor);
                }
                break;
            // The topic, world and user types ignore the refreshing flag. The world and user calls
            // take no area ID.
            case TOPIC_NEW:
                observable = RestClient.getEndpoints().getRecentPostsForTopic(key, getAreaID(), cursor);
                break;
            case TOPIC_POPULAR:
                observable = RestClient.getEndpoints().getPopularPostsForTopic(key, getAreaID(), cursor);
                break;
            case WORLD:
                observable = RestClient.getEndpoints().getWorldPosts(key, cursor);
                break;
            case MY_POSTS_NEW:
                observable = RestClient.getEndpoints().getUserPostsNewest(key, cursor);
                break;
            case MY_POSTS_POPULAR:
                observable = RestClient.getEndpoints().getUserPostsPopular(key, cursor);
                break;
            case MY_COMMENTS_NEW:
                observable = RestClient.getEndpoints().getUserPostRepliesNewest(key, cursor);
                break;
            case MY_COMMENTS_POPULAR:
                observable = RestClient.getEndpoints().getUserPostRepliesPopular(key, cursor);
                break;
        }
        return observable;
    }

    public boolean canPost() {
        return mApiList.getCanPost();
    }

    public static void prependToList(Type typeWhereSent, int areaID, Post post) {
        // The post is prepended only if the list is already loaded, current and non-empty, and is
        // a newest type of the same type and area as the one sent from. TO_TOP tells the view to
        // scroll to the new post.
        if(sHandler!=null && PostList.isNewestType(typeWhereSent) && sHandler.mType == typeWhereSent && areaID == sHandler.getAreaID() && sHandler.getStatus()!=Status.NO_INTERNET && sHandler.getStatus() != Status.NEW && sHandler.isCurrent() && sHandler.getObjects()!=null && sHandler.getObjects().size()!=0){
            // Only the feed handler is checked, so a new post is never added to the claimed list.
            sHandler.prependPost(post);
            sHandler.setStatus(Status.TO_TOP);
        }
    }

    /**
     * Makes the PostList report itself outdated, so isCurrent returns false until refreshHandler
     * or appendPosts restarts the age.
     */
    public void invalidateAge() {
        mApiList.set_outdated();
    }

    /**
     * Removes the first post with a matching ID and stops. numberOfObjects is the size before
     * removal, so a list of 1 becomes EMPTY, while a list of 3 keeps 2 posts and gets REFRESH.
     * When no post matches, the list and status stay as they were.
     */
    public static void removePost(String globalID) {
        if(sHandler != null && globalID != null && sHandler.mApiList!=null) {
            int numberOfObjects = sHandler.mApiList.getObjects().size();
            for(int i=0;i<sHandler.mApiList.getObjects().size();i++){
                if(sHandler.mApiList.getObjects().get(i).getID().equals(globalID)){
                    sHandler.mApiList.getObjects().remove(i);
                    if (numberOfObjects == 1) {
                        sHandler.setStatus(Status.EMPTY);
                        return;
                    }
                    sHandler.setStatus(Status.REFRESH);
                    return;
                }
            }
        }
    }

    /**
     * Same removal rule as removePost, applied to the claimed-posts handler.
     */
    public static void removeClaimedPost(String globalID){
        if(sAltHandler != null && globalID != null && sAltHandler.mApiList!=null) {
            int numberOfObjects = sAltHandler.mApiList.getObjects().size();
            for(int i=0;i<sAltHandler.mApiList.getObjects().size();i++){
                if(sAltHandler.mApiList.getObjects().get(i).getID().equals(globalID)){
                    sAltHandler.mApiList.getObjects().remove(i);
                    if (numberOfObjects == 1) {
                        sAltHandler.setStatus(Status.EMPTY);
                        return;
                    }
                    sAltHandler.setStatus(Status.REFRESH);
                    return;
                }
            }
        }
    }
}
