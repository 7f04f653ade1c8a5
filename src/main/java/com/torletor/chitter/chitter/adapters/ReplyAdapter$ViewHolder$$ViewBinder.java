/*
 * Fills each view field of a ReplyAdapter.ViewHolder from an inflated row and later clears them
 * again. bind looks up every view by its resource ID in the source and casts it to the field's
 * type. unbind sets all sixteen of those fields back to null, so the holder stops referencing the
 * row's views.
 */
package com.torletor.chitter.chitter.adapters;

import android.view.View;

import butterknife.ButterKnife;

import com.torletor.chitter.chitter.R;

public class ReplyAdapter$ViewHolder$$ViewBinder<T extends ReplyAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  /**
   * findRequiredView fails with an error naming the quoted field when the ID is missing from the
   * source, and castView does the same when the view's class does not match the field. A layout
   * change that drops or retypes one of these views therefore breaks binding at once rather than
   * leaving a null field.
   */
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.reply_picture_wrapper, "field 'mPictureWrapper'");
    target.mPictureWrapper = finder.castView(view, R.id.reply_picture_wrapper, "field 'mPictureWrapper'");
    view = finder.findRequiredView(source, R.id.replyText, "field 'text'");
    target.text = finder.castView(view, R.id.replyText, "field 'text'");
    view = finder.findRequiredView(source, R.id.facebookName, "field 'name'");
    target.name = finder.castView(view, R.id.facebookName, "field 'name'");
    view = finder.findRequiredView(source, R.id.timeText, "field 'date'");
    target.date = finder.castView(view, R.id.timeText, "field 'date'");
    view = finder.findRequiredView(source, R.id.voteText, "field 'vote'");
    target.vote = finder.castView(view, R.id.voteText, "field 'vote'");
    view = finder.findRequiredView(source, R.id.card_view, "field 'cardView'");
    // cardView is declared as a plain View, so the found view is assigned without a cast.
    target.cardView = view;
    view = finder.findRequiredView(source, R.id.upVote, "field 'upVote'");
    target.upVote = finder.castView(view, R.id.upVote, "field 'upVote'");
    view = finder.findRequiredView(source, R.id.downVote, "field 'downVote'");
    target.downVote = finder.castView(view, R.id.downVote, "field 'downVote'");
    view = finder.findRequiredView(source, R.id.thumbnailImageView, "field 'thumbnail'");
    target.thumbnail = finder.castView(view, R.id.thumbnailImageView, "field 'thumbnail'");
    view = finder.findRequiredView(source, R.id.hiddenReply, "field 'hiddenReply'");
    target.hiddenReply = finder.castView(view, R.id.hiddenReply, "field 'hiddenReply'");
    view = finder.findRequiredView(source, R.id.reply_content, "field 'replyWrapper'");
    target.replyWrapper = finder.castView(view, R.id.reply_content, "field 'replyWrapper'");
    view = finder.findRequiredView(source, R.id.facebook_thumbnail, "field 'facebookThumbnail'");
    target.facebookThumbnail = finder.castView(view, R.id.facebook_thumbnail, "field 'facebookThumbnail'");
    view = finder.findRequiredView(source, R.id.op_thumbnail, "field 'opThumbnail'");
    target.opThumbnail = finder.castView(view, R.id.op_thumbnail, "field 'opThumbnail'");
    view = finder.findRequiredView(source, R.id.votesLayout, "field 'votesLayout'");
    target.votesLayout = finder.castView(view, R.id.votesLayout, "field 'votesLayout'");
    view = finder.findRequiredView(source, R.id.colorBarLeft, "field 'colorBar'");
    // colorBar is also a plain View and needs no cast.
    target.colorBar = view;
    view = finder.findRequiredView(source, R.id.challenge_annotation, "field 'mChallengeAnnotation'");
    target.mChallengeAnnotation = finder.castView(view, R.id.challenge_annotation, "field 'mChallengeAnnotation'");
  }

  /**
   * Must mirror bind: any field added there has to be cleared here as well, or the holder keeps a
   * reference to that view.
   */
  @Override
  public void unbind(T target) {
    target.mPictureWrapper = null;
    target.text = null;
    target.name = null;
    target.date = null;
    target.vote = null;
    target.cardView = null;
    target.upVote = null;
    target.downVote = null;
    target.thumbnail = null;
    target.hiddenReply = null;
    target.replyWrapper = null;
    target.facebookThumbnail = null;
    target.opThumbnail = null;
    target.votesLayout = null;
    target.colorBar = null;
    target.mChallengeAnnotation = null;
  }
}
