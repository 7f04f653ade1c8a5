/*
 * Declares small accessor contracts that each expose one piece of a post's view tree, such as vote
 * text and buttons, tags, domain, overflow menu, reply preview and timestamps. The interactive
 * pieces also hand back the action object that handles them. Larger contracts like PostListView,
 * DetailedPostView and ClaimedPostView are composed from these pieces. A view holder implements
 * one composite, and code that fills a single piece can work against that piece's own interface.
 * The generic getContent and setContent pair lets a holder carry an inner content view typed by
 * BaseContentView.
 */
package com.torletor.chitter.chitter.interfaces.posts;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;

public class PostViewInterfaces {

    /**
     * Count text only; ClaimedPostView uses this without the vote buttons.
     */
    interface VoteText {
        TextView getVoteTextView();
    }

    interface TagView {
        ViewGroup getTagHolderViewGroup();
        TextView getTagView();
    }

    /**
     * Pairs the tappable view with the action to run on a tap, so the two travel together through
     * any composite.
     */
    interface ClickView {
        View getClickView();
        PostActionInterfaces.ItemClick getItemClickAction();
    }

    interface LongClickView {
        View getLongClickView();
        PostActionInterfaces.ItemLongClick getItemLongClickAction();
    }

    interface ChoiceView {
        //listener
        PostActionInterfaces.ItemChoose getChoiceAction();
    }

    interface DomainView {
        ViewGroup getDomainViewGroup();
        TextView getDomainView();
    }

    /**
     * The card view is exposed alongside the overflow icon and its click action, so the handler
     * can work with the whole card.
     */
    interface OverflowView {
        View getCardView();
        ImageView getOverflowView();
        PostActionInterfaces.ClickOverflow getClickOverflowAction();
    }

    /**
     * Extends VoteText so any holder with vote buttons also exposes the count text they update.
     */
    interface VoteView extends VoteText {
        ImageButton getDownvoteButton();
        ImageButton getUpvoteButton();
        PostActionInterfaces.Vote getVoteActions();
    }

    interface PostPictureView {
        ImageView getPictureView();
    }

    /**
     * Adds the view wrapping the picture, separate from the picture itself, so the two can be
     * handled independently.
     */
    interface PostPictureWithWrapper extends PostPictureView {
        View getPostPictureWrapper();
    }

    public interface BaseContentView {
        View getOuterView();
    }

    public interface TimeSinceView {
        TextView getTimeSinceView();
    }

    public interface DateView {
        TextView getDateView();
    }

    /**
     * Anything which extends this interface will have a
     * {@link #getTextView()} method.
     */
    public interface BasePost {
        TextView getTextView();
    }


    /**
     * Combines post text with a picture and its wrapper and adds nothing of its own.
     */
    public interface BasePostWithPicture extends BasePost, PostPictureWithWrapper {}

    /**
     * A poll built on a picture post with exactly two choices, each with its own button, count
     * text and percent text.
     */
    public interface BasePollView extends BasePostWithPicture {
        ImageButton getButton1();
        ImageButton getButton2();
        TextView getChoice1Count();
        TextView getChoice1Percent();
        TextView getChoice2Count();
        TextView getChoice2Percent();
    }

    interface ReplyCountView {

        ViewGroup getReplyCountGroup();
        TextView getReplyCountView();
    }

    /**
     * Inherits the reply count views and adds a preview of one reply with author thumbnail, text,
     * picture and a profile-opening action.
     */
    interface ReplyView extends ReplyCountView {
        ViewGroup getReplyViewGroup();
        TextView getOPThumbView();
        TextView getChallengeAnnotationView();
        SimpleDraweeView getAuthorThumbView();
        TextView getReplyTextView();
        ImageView getReplyPictureView();
        View getReplyPictureViewGroup();
        PostActionInterfaces.OpenProfile getOpenProfileAction();
    }

    /**
     * List-row contract and the broadest composite here: it includes click, long-click, overflow
     * and reply-preview pieces beyond what DetailedPostView requires.
     */
    public interface PostListView<T extends BaseContentView> extends ChoiceView, ClickView, DomainView,
            LongClickView, OverflowView, ReplyView, TagView, TimeSinceView, VoteView,
            getContent<T>, setContent<T>
    {
    }

    /**
     * Same vote, tag, domain, time and choice pieces as the list row, but without click,
     * long-click, overflow or reply views.
     */
    public interface DetailedPostView<T extends BaseContentView>
            extends ChoiceView, DomainView, TagView, TimeSinceView, VoteView,
            getContent<T>, setContent<T> {
    }


    /**
     * Shows a date instead of time-since and vote text without vote buttons, and adds a user name
     * and trophy view.
     */
    public interface ClaimedPostView<T extends BaseContentView>
            extends ClickView, DateView, TagView, VoteText,
            getContent<T>, setContent<T> {

        TextView getUserNameView();
        ImageView getTrophyView();
    }


    public interface getContent<T extends BaseContentView> {
        T getContent();
    }

    public interface setContent<T extends BaseContentView> {
        void setContent(T content);
    }
}
