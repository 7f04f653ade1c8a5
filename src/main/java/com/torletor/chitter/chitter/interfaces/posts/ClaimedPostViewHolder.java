/*
 * View holder for a claimed post. It adds date, vote, user-name, trophy and tag views to the base
 * content holder, plus an optional clickable area, all bound by ButterKnife in the base
 * constructor. It hands these views out through the ClaimedPostView getters, together with the
 * item click action passed in at construction.
 */
package com.torletor.chitter.chitter.interfaces.posts;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;

import com.torletor.chitter.chitter.R;

public class ClaimedPostViewHolder<T extends PostViewInterfaces.BaseContentView> extends BasePostViewHolder<T>
        implements PostViewInterfaces.ClaimedPostView<T> {

    @Bind(R.id.timeText) TextView date;
    @Bind(R.id.voteText) TextView vote;
    @Bind(R.id.userText) TextView userName;
    @Bind(R.id.trophyImageView) ImageView trophyView;
    @Bind(R.id.post_tag) TextView tag;
    @Bind(R.id.tag_holder) LinearLayout tagHolder;

    /**
     * Null when the layout has no clickable_post.
     */
    @Nullable
    @Bind(R.id.clickable_post)
    View clickablePost;

    PostActionInterfaces.ItemClick action;
    T mContent;

    /**
     * The action controller is only stored here; getItemClickAction returns it unchanged.
     */
    public ClaimedPostViewHolder(View view, PostActionInterfaces.ItemClick actionController) {
        super(view);
        this.action = actionController;
    }

    @Override
    public TextView getTagView() {
        return tag;
    }

    @Override
    public ViewGroup getTagHolderViewGroup() {
        return tagHolder;
    }

    @Override
    public TextView getUserNameView() {return userName;}

    @Override
    public ImageView getTrophyView() {
        return trophyView;
    }

    /**
     * May return null when the layout has no clickable_post view.
     */
    @Override
    public View getClickView() {
        return clickablePost;
    }

    @NonNull
    @Override
    public PostActionInterfaces.ItemClick getItemClickAction() {
        return action;
    }

    @NonNull
    @Override
    public TextView getDateView() {
        return date;
    }

    @NonNull
    @Override
    public TextView getVoteTextView() {
        return vote;
    }
}
