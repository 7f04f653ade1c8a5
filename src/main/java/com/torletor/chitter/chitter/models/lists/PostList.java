/*
 * Maps integer indices onto feed types and groups those types by order (newest or popular) and by
 * source (topic, explore, own posts, own comments). Each instance holds one page of posts, a
 * PostCursor for the next page and a flag for whether posting is allowed. Posts arrive by
 * replacement through setObjects, by appending for later pages or by prepending a single new post,
 * and getByID finds one by a linear scan.
 */
package com.torletor.chitter.chitter.models.lists;

import com.torletor.chitter.chitter.models.Post;
import com.torletor.chitter.chitter.models.cursors.PostCursor;

import java.util.ArrayList;

/**
 * A list of posts as the backend pages them, with its cursor and whether the user may post.
 */
public class PostList extends ApiList<Post> {

    private boolean can_post = false;
    private PostCursor cursor;


    public enum Type {
        TOPIC_NEW,
        TOPIC_POPULAR,
        EXPLORE_NEW,
        EXPLORE_POPULAR,
        WORLD,
        MY_POSTS_NEW,
        MY_POSTS_POPULAR,
        MY_COMMENTS_POPULAR,
        MY_COMMENTS_NEW,
        MY_CLAIMED_POSTS,
    }

    /**
     * Indices 0 to 8 follow the enum's order. Any other index, including 9 and negatives, falls
     * back to EXPLORE_NEW, so MY_CLAIMED_POSTS is never returned here.
     */
    public static Type getTypeForInt(int i){
        switch(i){
            case 0:
                return Type.TOPIC_NEW;
            case 1:
                return Type.TOPIC_POPULAR;
            case 2:
                return Type.EXPLORE_NEW;
            case 3:
                return Type.EXPLORE_POPULAR;
            case 4:
                return Type.WORLD;
            case 5:
                return Type.MY_POSTS_NEW;
            case 6:
                return Type.MY_POSTS_POPULAR;
            case 7:
                return Type.MY_COMMENTS_POPULAR;
            case 8:
                return Type.MY_COMMENTS_NEW;
        }
        return Type.EXPLORE_NEW;
    }

    /**
     * WORLD and MY_CLAIMED_POSTS are neither newest nor popular, so this and isPopularType both
     * return false for them.
     */
    public static boolean isNewestType(Type type){
        if(type == Type.TOPIC_NEW ||
                type == Type.EXPLORE_NEW ||
                type == Type.MY_POSTS_NEW ||
                type == Type.MY_COMMENTS_NEW){
            return true;
        }
        return false;
    }

    public static boolean isPopularType(Type type){
        if(type == Type.TOPIC_POPULAR ||
                type == Type.EXPLORE_POPULAR ||
                type == Type.MY_POSTS_POPULAR ||
                type == Type.MY_COMMENTS_POPULAR){
            return true;
        }
        return false;
    }

    public static boolean isTopicType(Type type){
        if(type == Type.TOPIC_NEW ||
                type == Type.TOPIC_POPULAR){
            return true;
        }
        return false;
    }

    public static boolean isExploreType(Type type){
        if(type == Type.EXPLORE_NEW ||
                type == Type.EXPLORE_POPULAR){
            return true;
        }
        return false;
    }

    public static boolean isMyPostsType(Type type){
        if(type == Type.MY_POSTS_NEW ||
                type == Type.MY_POSTS_POPULAR){
            return true;
        }
        return false;
    }

    public static boolean isMyCommentsType(Type type){
        if(type == Type.MY_COMMENTS_NEW ||
                type == Type.MY_COMMENTS_POPULAR){
            return true;
        }
        return false;
    }
    public PostList (long update_time) {
        super(update_time);
    }

    public PostCursor getCursor(){
        return this.cursor;
    }

    public boolean getCanPost() { return this.can_post; }

    /**
     * Null while no cursor is set, unlike ReplyList, which returns an empty string in that case.
     */
    public String getCursorURL(){
        return this.cursor == null ? null : this.cursor.getCursorURL();
    }

    public void setCursor(PostCursor cursor){
        this.cursor = cursor;
    }

    /**
     * Adds at the end without clearing and without calling updateAge, so freshness still dates
     * from the last setObjects.
     */
    public void appendPosts(ArrayList<Post> posts){
        getObjects().addAll(posts);
    }

    public void prependPost(Post post){
        if(post != null){
            getObjects().add(0, post);
        }
    }

    /**
     * Returns the first post whose ID equals post_id, or null if none matches. Every post scanned
     * before a match needs a non-null ID, since equals is called on it.
     */
    protected Post getByID(String post_id) {
        ArrayList<Post> posts = getObjects();
        for(int i = 0; i < posts.size(); i++){
            if(posts.get(i).getID().equals(post_id)){
                return posts.get(i);
            }
        }
        return null;
    }

    public void setCanPost(boolean can_post) {
        this.can_post = can_post;
    }

}
