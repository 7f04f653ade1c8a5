/*
 * Defines single-method callback interfaces for what a user can do to a post, and groups them into
 * the sets each holder needs. PostListViewHolder takes PostActions and DetailedPostViewHolder
 * takes DetailedPostActions. Each holder then hands out that one object under each narrower
 * interface.
 */
package com.torletor.chitter.chitter.interfaces.posts;

import android.view.View;

import com.torletor.chitter.chitter.models.PollPost;
import com.torletor.chitter.chitter.models.Post;

public class PostActionInterfaces {

    public interface PostActions extends ClickOverflow, ItemChoose, ItemClick, ItemLongClick, OpenProfile, Overflow, Vote {}

    /**
     * The detailed view needs only poll choices and votes, so implementers here supply just
     * itemChoose, upvote and downvote.
     */
    public interface DetailedPostActions extends ItemChoose, Vote {}

    public interface Vote extends Downvote, Upvote {}

    public interface Downvote {
        void downvote(Post post);
    }

    public interface Upvote {
        void upvote(Post post);
    }

    public interface ClickOverflow {
        void clickOverflow(Post post, View anchor);
    }

    public interface ItemChoose {
        void itemChoose(PollPost pollPost, int itemChoice);
    }

    public interface ItemClick {
        void itemClick(Post post, View anchor);
    }

    public interface ItemLongClick {
        void itemLongClick(Post post);
    }

    public interface OpenProfile {
        void openProfile(Post post);
    }

    public interface Overflow {
        void deletePost(Post post);
        void reportPost(Post post);
        void screenshot(View view, Post post);
        void snapshare(View view);
    }

    /**
     * Has the same delete, report and screenshot methods as Overflow, but no snapshare, and
     * PostActions does not extend it.
     */
    public interface ClaimedOverflow {

        void deletePost(Post post);

        void reportPost(Post post);

        void screenshot(View view, Post post);

    }
}
