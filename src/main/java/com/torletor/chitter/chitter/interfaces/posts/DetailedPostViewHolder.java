/*
 * Holds the views of a post shown in detail and hands them, with one action object, to the code
 * that fills them in. The content part of the post is built separately. setContent attaches it by
 * putting its outer view inside the base holder's mPostContent container. The DetailedPostActions
 * instance given to the constructor answers both the poll-choice getter and the vote getter,
 * because that interface combines ItemChoose and Vote.
 */
package com.torletor.chitter.chitter.interfaces.posts;

import android.support.annotation.NonNull;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;

import com.torletor.chitter.chitter.R;

public class DetailedPostViewHolder<T extends PostViewInterfaces.BaseContentView> extends BasePostViewHolder<T> implements PostViewInterfaces.DetailedPostView<T> {
    @Bind(R.id.post_tag)
    TextView tag;
    @Bind(R.id.tag_holder)
    LinearLayout tagHolder;
    @Bind(R.id.voteText)
    TextView vote;
    @Bind(R.id.timeText)
    TextView date;
    @Bind(R.id.upVote)
    ImageButton upVote;
    @Bind(R.id.downVote)
    ImageButton downVote;
    @Bind(R.id.domainText)
    TextView domain;
    @Bind(R.id.domainViewGroup)
    LinearLayout domainGroup;
    PostActionInterfaces.DetailedPostActions actions;
    /**
     * Null until setContent is called, so getContent returns null before then.
     */
    T mContent;

    public DetailedPostViewHolder(View itemView, PostActionInterfaces.DetailedPostActions actions) {
        super(itemView);
        this.actions = actions;
    }

    public T getContent() {
        return mContent;
    }

    /**
     * addView appends the outer view to mPostContent. Android rejects a view that already has a
     * parent, so the content's outer view must be unattached. A second call adds another child
     * beside the first rather than replacing it.
     */
    public void setContent(T content) {
        mContent = content;
        mPostContent.addView(mContent.getOuterView());
    }

    @Override
    public PostActionInterfaces.ItemChoose getChoiceAction() {
        return actions;
    }

    /**
     * These view getters return fields that the binder fills through findRequiredView, so the
     * values are set only between bind and unbind.
     */
    @NonNull
    public TextView getDomainView() {
        return domain;
    }

    @NonNull
    public ViewGroup getDomainViewGroup() {
        return domainGroup;
    }

    @NonNull
    public TextView getTagView() {
        return tag;
    }

    @NonNull
    public ViewGroup getTagHolderViewGroup() {
        return tagHolder;
    }

    @NonNull
    public TextView getTimeSinceView() {
        return date;
    }

    @NonNull
    public ImageButton getUpvoteButton() {
        return upVote;
    }

    @NonNull
    public ImageButton getDownvoteButton() {
        return downVote;
    }

    @NonNull
    public PostActionInterfaces.Vote getVoteActions() {
        return actions;
    }

    @NonNull
    public TextView getVoteTextView() {
        return vote;
    }

}
