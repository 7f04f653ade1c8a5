/*
 * ButterKnife binder for claimed posts. It first calls the base binder for post_content, then
 * looks up the date, vote, user name, trophy, tag and tag-holder views as required fields, and
 * clickable_post as an optional one. unbind clears the base field first and then the same fields
 * set here.
 */
package com.torletor.chitter.chitter.interfaces.posts;

import android.view.View;

import butterknife.ButterKnife;

import com.torletor.chitter.chitter.R;

public class ClaimedPostViewHolder$$ViewBinder<T extends ClaimedPostViewHolder> extends BasePostViewHolder$$ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // The base binder runs first, so mPostContent is bound along with the fields below.
    super.bind(finder, target, source);

    View view;
    // Each required lookup fails with the named field when its id is missing from the layout.
    view = finder.findRequiredView(source, R.id.timeText, "field 'date'");
    target.date = finder.castView(view, R.id.timeText, "field 'date'");
    view = finder.findRequiredView(source, R.id.voteText, "field 'vote'");
    target.vote = finder.castView(view, R.id.voteText, "field 'vote'");
    view = finder.findRequiredView(source, R.id.userText, "field 'userName'");
    target.userName = finder.castView(view, R.id.userText, "field 'userName'");
    view = finder.findRequiredView(source, R.id.trophyImageView, "field 'trophyView'");
    target.trophyView = finder.castView(view, R.id.trophyImageView, "field 'trophyView'");
    view = finder.findRequiredView(source, R.id.post_tag, "field 'tag'");
    target.tag = finder.castView(view, R.id.post_tag, "field 'tag'");
    view = finder.findRequiredView(source, R.id.tag_holder, "field 'tagHolder'");
    target.tagHolder = finder.castView(view, R.id.tag_holder, "field 'tagHolder'");

    // An optional lookup gives null when the layout has no clickable_post, so clickablePost can
    // stay null.
    view = finder.findOptionalView(source, R.id.clickable_post, null);
    target.clickablePost = view;
  }

  @Override public void unbind(T target) {
    super.unbind(target);

    target.date = null;
    target.vote = null;
    target.userName = null;
    target.trophyView = null;
    target.tag = null;
    target.tagHolder = null;
    target.clickablePost = null;
  }
}
