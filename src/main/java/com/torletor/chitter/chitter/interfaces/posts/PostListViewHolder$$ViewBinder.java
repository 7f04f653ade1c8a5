package com.torletor.chitter.chitter.interfaces.posts;

import android.view.View;

import butterknife.ButterKnife;

import com.torletor.chitter.chitter.R;

/**
 * Binds nineteen views after the superclass's. All are required, so the list layout must contain
 * every one of them, the reply, overflow and challenge views included.
 */
public class PostListViewHolder$$ViewBinder<T extends PostListViewHolder> extends BasePostViewHolder$$ViewBinder<T> {
    public void bind(ButterKnife.Finder finder, T target, Object source) {
        super.bind(finder, target, source);
        View view;
        // The binding order matches neither the field order nor the layout. It matters only for
        // which missing view is reported, since the first failed lookup throws.
        view = (View) finder.findRequiredView(source, R.id.timeText, "field 'date'");
        target.date = (android.widget.TextView) finder.castView(view, R.id.timeText, "field 'date'");
        view = (View) finder.findRequiredView(source, R.id.voteText, "field 'vote'");
        target.vote = (android.widget.TextView) finder.castView(view, R.id.voteText, "field 'vote'");
        view = (View) finder.findRequiredView(source, R.id.upVote, "field 'upVote'");
        target.upVote = (android.widget.ImageButton) finder.castView(view, R.id.upVote, "field 'upVote'");
        view = (View) finder.findRequiredView(source, R.id.downVote, "field 'downVote'");
        target.downVote = (android.widget.ImageButton) finder.castView(view, R.id.downVote, "field 'downVote'");
        view = (View) finder.findRequiredView(source, R.id.postcard_overflow, "field 'overflow'");
        target.overflow = (android.widget.ImageView) finder.castView(view, R.id.postcard_overflow, "field 'overflow'");
        view = (View) finder.findRequiredView(source, R.id.replyItem, "field 'reply'");
        target.reply = (android.widget.LinearLayout) finder.castView(view, R.id.replyItem, "field 'reply'");
        view = (View) finder.findRequiredView(source, R.id.replyCount, "field 'replyCount'");
        target.replyCount = (android.widget.TextView) finder.castView(view, R.id.replyCount, "field 'replyCount'");
        view = (View) finder.findRequiredView(source, R.id.replyText, "field 'replyText'");
        target.replyText = (android.widget.TextView) finder.castView(view, R.id.replyText, "field 'replyText'");
        view = (View) finder.findRequiredView(source, R.id.domainText, "field 'domain'");
        target.domain = (android.widget.TextView) finder.castView(view, R.id.domainText, "field 'domain'");
        // The layout must declare a SimpleDraweeView for facebookThumb. A plain ImageView here
        // fails in castView.
        view = (View) finder.findRequiredView(source, R.id.facebookThumb, "field 'facebookThumb'");
        target.facebookThumb = (com.facebook.drawee.view.SimpleDraweeView) finder.castView(view, R.id.facebookThumb, "field 'facebookThumb'");
        view = (View) finder.findRequiredView(source, R.id.thumbnailImageView, "field 'replyPicture'");
        target.replyPicture = (android.widget.ImageView) finder.castView(view, R.id.thumbnailImageView, "field 'replyPicture'");
        view = (View) finder.findRequiredView(source, R.id.op_thumbnail, "field 'opThumbnail'");
        target.opThumbnail = (android.widget.TextView) finder.castView(view, R.id.op_thumbnail, "field 'opThumbnail'");
        view = (View) finder.findRequiredView(source, R.id.domainViewGroup, "field 'domainGroup'");
        target.domainGroup = (android.widget.LinearLayout) finder.castView(view, R.id.domainViewGroup, "field 'domainGroup'");
        view = (View) finder.findRequiredView(source, R.id.clickable_post, "field 'clickablePost'");
        target.clickablePost = (android.widget.LinearLayout) finder.castView(view, R.id.clickable_post, "field 'clickablePost'");
        // The cast to ViewGroup accepts any layout class. The LinearLayout and RelativeLayout
        // fields need those classes or their subclasses.
        view = (View) finder.findRequiredView(source, R.id.replyCountGroup, "field 'replyCountGroup'");
        target.replyCountGroup = (android.view.ViewGroup) finder.castView(view, R.id.replyCountGroup, "field 'replyCountGroup'");
        view = (View) finder.findRequiredView(source, R.id.post_tag, "field 'tag'");
        target.tag = (android.widget.TextView) finder.castView(view, R.id.post_tag, "field 'tag'");
        view = (View) finder.findRequiredView(source, R.id.tag_holder, "field 'tagHolder'");
        target.tagHolder = (android.widget.LinearLayout) finder.castView(view, R.id.tag_holder, "field 'tagHolder'");
        view = (View) finder.findRequiredView(source, R.id.top_comment_picture_wrapper, "field 'topCommentPictureWrapper'");
        target.topCommentPictureWrapper = (android.widget.RelativeLayout) finder.castView(view, R.id.top_comment_picture_wrapper, "field 'topCommentPictureWrapper'");
        view = (View) finder.findRequiredView(source, R.id.challenge_annotation, "field 'challengeAnnotation'");
        target.challengeAnnotation = (android.widget.TextView) finder.castView(view, R.id.challenge_annotation, "field 'challengeAnnotation'");
    }

    /**
     * Clears all nineteen fields after the superclass's. Any getter called after this returns
     * null, including getClickView and getCardView.
     */
    public void unbind(T target) {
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
