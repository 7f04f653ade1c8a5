/*
 * Fills the list post holder's view fields from a post card layout, and clears them again. bind
 * lets the BasePostViewHolder binder run first. It then looks up each of the nineteen ids in
 * source and casts the view to the declared field type. unbind nulls the same fields after the
 * parent has cleared its own.
 */
package com.torletor.chitter.chitter.interfaces.posts;

import android.view.View;

import butterknife.ButterKnife;

import com.torletor.chitter.chitter.R;

/**
 * T is bounded by PostListViewHolder so that the binder can assign the holder's package-private
 * fields directly.
 */
public class PostListViewHolder$$ViewBinder<T extends PostListViewHolder> extends BasePostViewHolder$$ViewBinder<T> {
    public void bind(ButterKnife.Finder finder, T target, Object source) {
        super.bind(finder, target, source);
        View view;
        // Every lookup here is required. A card layout missing any one of these ids, including the
        // top-comment and challenge views, makes bind throw rather than leave a field null.
        view = finder.findRequiredView(source, R.id.timeText, "field 'date'");
        target.date = finder.castView(view, R.id.timeText, "field 'date'");
        view = finder.findRequiredView(source, R.id.voteText, "field 'vote'");
        target.vote = finder.castView(view, R.id.voteText, "field 'vote'");
        view = finder.findRequiredView(source, R.id.upVote, "field 'upVote'");
        target.upVote = finder.castView(view, R.id.upVote, "field 'upVote'");
        view = finder.findRequiredView(source, R.id.downVote, "field 'downVote'");
        target.downVote = finder.castView(view, R.id.downVote, "field 'downVote'");
        view = finder.findRequiredView(source, R.id.postcard_overflow, "field 'overflow'");
        target.overflow = finder.castView(view, R.id.postcard_overflow, "field 'overflow'");
        view = finder.findRequiredView(source, R.id.replyItem, "field 'reply'");
        target.reply = finder.castView(view, R.id.replyItem, "field 'reply'");
        view = finder.findRequiredView(source, R.id.replyCount, "field 'replyCount'");
        target.replyCount = finder.castView(view, R.id.replyCount, "field 'replyCount'");
        view = finder.findRequiredView(source, R.id.replyText, "field 'replyText'");
        target.replyText = finder.castView(view, R.id.replyText, "field 'replyText'");
        view = finder.findRequiredView(source, R.id.domainText, "field 'domain'");
        target.domain = finder.castView(view, R.id.domainText, "field 'domain'");
        // facebookThumb is cast to SimpleDraweeView, so the layout must use that Fresco view
        // class, or a subclass of it, at this id.
        view = finder.findRequiredView(source, R.id.facebookThumb, "field 'facebookThumb'");
        target.facebookThumb = finder.castView(view, R.id.facebookThumb, "field 'facebookThumb'");
        // The thumbnailImageView id feeds the replyPicture field, and op_thumbnail is bound to a
        // TextView. castView checks against the type of the field, not anything implied by the id.
        view = finder.findRequiredView(source, R.id.thumbnailImageView, "field 'replyPicture'");
        target.replyPicture = finder.castView(view, R.id.thumbnailImageView, "field 'replyPicture'");
        view = finder.findRequiredView(source, R.id.op_thumbnail, "field 'opThumbnail'");
        target.opThumbnail = finder.castView(view, R.id.op_thumbnail, "field 'opThumbnail'");
        view = finder.findRequiredView(source, R.id.domainViewGroup, "field 'domainGroup'");
        target.domainGroup = finder.castView(view, R.id.domainViewGroup, "field 'domainGroup'");
        view = finder.findRequiredView(source, R.id.clickable_post, "field 'clickablePost'");
        target.clickablePost = finder.castView(view, R.id.clickable_post, "field 'clickablePost'");
        // The ViewGroup field accepts any layout class. The LinearLayout and RelativeLayout
        // fields need those classes or their subclasses.
        view = finder.findRequiredView(source, R.id.replyCountGroup, "field 'replyCountGroup'");
        target.replyCountGroup = finder.castView(view, R.id.replyCountGroup, "field 'replyCountGroup'");
        view = finder.findRequiredView(source, R.id.post_tag, "field 'tag'");
        target.tag = finder.castView(view, R.id.post_tag, "field 'tag'");
        view = finder.findRequiredView(source, R.id.tag_holder, "field 'tagHolder'");
        target.tagHolder = finder.castView(view, R.id.tag_holder, "field 'tagHolder'");
        view = finder.findRequiredView(source, R.id.top_comment_picture_wrapper, "field 'topCommentPictureWrapper'");
        target.topCommentPictureWrapper = finder.castView(view, R.id.top_comment_picture_wrapper, "field 'topCommentPictureWrapper'");
        view = finder.findRequiredView(source, R.id.challenge_annotation, "field 'challengeAnnotation'");
        target.challengeAnnotation = finder.castView(view, R.id.challenge_annotation, "field 'challengeAnnotation'");
    }

    public void unbind(T target) {
        // Once this returns, every field the binders set is null, the parent's included, so the
        // holder's getters return null until the next bind.
        super.unbind(target);
        target.date = null;
        target.vote = null;
        target.upVote = null;
        target.downVote = null;
        target.overflow = null;
        target.reply = null;
        target.replyCount = null;
        target.replyText = null;
        target.domain = null;
        target.facebookThumb = null;
        target.replyPicture = null;
        target.opThumbnail = null;
        target.domainGroup = null;
        target.clickablePost = null;
        target.replyCountGroup = null;
        target.tag = null;
        target.tagHolder = null;
        target.topCommentPictureWrapper = null;
        target.challengeAnnotation = null;
    }
}
