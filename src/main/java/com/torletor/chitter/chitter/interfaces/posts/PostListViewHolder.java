/*
 * Exposes the views of a post card, and the callbacks that act on it, to the code that fills the
 * card in. The fields are bound by PostListViewHolder$$ViewBinder, and setContent attaches a
 * separately built content view inside mPostContent. The PostActions object given to the
 * constructor is returned by all five action getters, each time typed as the narrower interface
 * its caller needs. One clickablePost layout serves as the card, the click target and the
 * long-click target.
 */
package com.torletor.chitter.chitter.interfaces.posts;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;

import com.facebook.drawee.view.SimpleDraweeView;
import com.torletor.chitter.chitter.R;

/**
 * View holder for a post shown in a list. The post's content is supplied separately through
 * {@link #setContent}.
 *
 * See also {@link PostViewInterfaces}, {@link PostContent}, {@link DetailedPostViewHolder}.
 **/
public class PostListViewHolder<T extends PostViewInterfaces.BaseContentView> extends BasePostViewHolder<T> implements PostViewInterfaces.PostListView<T> {
    @Bind(R.id.clickable_post)
    LinearLayout clickablePost;
    @Bind(R.id.voteText)
    TextView vote;
    @Bind(R.id.timeText)
    TextView date;
    @Bind(R.id.replyText)
    TextView replyText;
    @Bind(R.id.domainText)
    TextView domain;
    @Bind(R.id.upVote)
    ImageButton upVote;
    @Bind(R.id.downVote)
    ImageButton downVote;
    @Bind(R.id.post_tag)
    TextView tag;
    @Bind(R.id.tag_holder)
    LinearLayout tagHolder;

    @Bind(R.id.replyItem)
    LinearLayout reply;
    @Bind(R.id.replyCountGroup)
    ViewGroup replyCountGroup;
    @Bind(R.id.replyCount)
    TextView replyCount;
    @Bind(R.id.facebookThumb)
    SimpleDraweeView facebookThumb;
    @Bind(R.id.postcard_overflow)
    ImageView overflow;
    @Bind(R.id.thumbnailImageView)
    ImageView replyPicture;
    @Bind(R.id.top_comment_picture_wrapper)
    RelativeLayout topCommentPictureWrapper;
    @Bind(R.id.op_thumbnail)
    TextView opThumbnail;
    @Bind(R.id.challenge_annotation)
    TextView challengeAnnotation;

    @Bind(R.id.domainViewGroup)
    LinearLayout domainGroup;

    /**
     * Stored as given, and each action getter returns this one reference.
     */
    PostActionInterfaces.PostActions postActions;
    /**
     * Null until setContent runs.
     */
    T mContent;

    public PostListViewHolder(View itemView, PostActionInterfaces.PostActions actions) {
        super(itemView);
        this.postActions = actions;
    }

    /**
     * Appends the content's outer view to mPostContent. addView throws if that view already has a
     * parent. Calling this twice leaves both views in the container, while getContent returns only
     * the newer one.
     */
    @Override
    public void setContent(T content) {
        this.mContent = content;
        this.mPostContent.addView(this.mContent.getOuterView());
    }

    public T getContent() {
        return mContent;
    }

    public View getCardView() {
        return clickablePost;
    }

    // The card view for this holder is also treated as the click target.
    public View getClickView() {
        return clickablePost;
    }

    public TextView getDomainView() {
        return domain;
    }

    public ViewGroup getDomainViewGroup() { return domainGroup; }

    /**
     * Returns the same view as getCardView and getClickView, so click and long-click listeners set
     * by callers land on one LinearLayout.
     */
    public View getLongClickView() {
        return clickablePost;
    }

    public ImageView getOverflowView() {
        return overflow;
    }

    public TextView getReplyCountView() {
        return replyCount;
    }

    public ViewGroup getReplyCountGroup() {
        return replyCountGroup;
    }

    public ViewGroup getReplyViewGroup() {
        return reply;
    }

    public SimpleDraweeView getAuthorThumbView() {
        return facebookThumb;
    }

    /**
     * Returns a TextView bound from op_thumbnail, not an image view.
     */
    public TextView getOPThumbView() {
        return opThumbnail;
    }

    public TextView getReplyTextView() {
        return replyText;
    }

    /**
     * Backed by the thumbnailImageView id. Its wrapper, from getReplyPictureViewGroup, is the
     * RelativeLayout at top_comment_picture_wrapper.
     */
    public ImageView getReplyPictureView() {
        return replyPicture;
    }

    public View getReplyPictureViewGroup() {
        return topCommentPictureWrapper;
    }

    public TextView getChallengeAnnotationView() {
        return challengeAnnotation;
    }

    public TextView getTagView() {
        return tag;
    }

    public ViewGroup getTagHolderViewGroup() {
        return tagHolder;
    }

    public TextView getTimeSinceView() {
        return date;
    }

    public ImageButton getUpvoteButton() {
        return upVote;
    }

    public ImageButton getDownvoteButton() {
        return downVote;
    }

    /**
     * PostActions extends Vote, so postActions is returned without a cast and callers reach only
     * upvote and downvote.
     */
    public PostActionInterfaces.Vote getVoteActions() {
        return postActions;
    }

    public TextView getVoteTextView() {
        return vote;
    }

    public PostActionInterfaces.ItemClick getItemClickAction() {
        return postActions;
    }

    public PostActionInterfaces.OpenProfile getOpenProfileAction() {
        return postActions;
    }

    public PostActionInterfaces.ClickOverflow getClickOverflowAction() {
        return postActions;
    }

    public PostActionInterfaces.ItemLongClick getItemLongClickAction() {
        return postActions;
    }

    /**
     * PostActions includes ItemChoose, so list cards and detailed views route poll choices through
     * the same itemChoose signature.
     */
    public PostActionInterfaces.ItemChoose getChoiceAction() {
        return postActions;
    }

}
