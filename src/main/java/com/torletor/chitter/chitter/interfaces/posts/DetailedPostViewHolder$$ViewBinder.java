/*
 * Fills the detailed post holder's view fields from its item layout, and clears them again. bind
 * first lets the BasePostViewHolder binder fill the inherited fields. It then looks up each id in
 * source and casts the view to the field's declared type. unbind undoes this in the same
 * parent-first order.
 */
package com.torletor.chitter.chitter.interfaces.posts;

import android.view.View;

import butterknife.ButterKnife;

import com.torletor.chitter.chitter.R;

/**
 * T is bounded by DetailedPostViewHolder so that the binder can write that holder's
 * package-private fields directly.
 */
public class DetailedPostViewHolder$$ViewBinder<T extends DetailedPostViewHolder> extends BasePostViewHolder$$ViewBinder<T> {
    public void bind(ButterKnife.Finder finder, T target, Object source) {
        // Parent fields are bound before this class's own fields, and unbind keeps the same order.
        super.bind(finder, target, source);
        View view;
        // findRequiredView throws, naming the field, if the layout lacks the id, so all eight ids
        // here must exist in the inflated detailed layout.
        view = finder.findRequiredView(source, R.id.voteText, "field 'vote'");
        target.vote = finder.castView(view, R.id.voteText, "field 'vote'");
        view = finder.findRequiredView(source, R.id.timeText, "field 'date'");
        target.date = finder.castView(view, R.id.timeText, "field 'date'");
        view = finder.findRequiredView(source, R.id.upVote, "field 'upVote'");
        target.upVote = finder.castView(view, R.id.upVote, "field 'upVote'");
        view = finder.findRequiredView(source, R.id.downVote, "field 'downVote'");
        target.downVote = finder.castView(view, R.id.downVote, "field 'downVote'");
        view = finder.findRequiredView(source, R.id.post_tag, "field 'tag'");
        target.tag = finder.castView(view, R.id.post_tag, "field 'tag'");
        view = finder.findRequiredView(source, R.id.tag_holder, "field 'tagHolder'");
        target.tagHolder = finder.castView(view, R.id.tag_holder, "field 'tagHolder'");
        view = finder.findRequiredView(source, R.id.domainText, "field 'domain'");
        target.domain = finder.castView(view, R.id.domainText, "field 'domain'");
        view = finder.findRequiredView(source, R.id.domainViewGroup, "field 'domainGroup'");
        target.domainGroup = finder.castView(view, R.id.domainViewGroup, "field 'domainGroup'");
    }

    public void unbind(T target) {
        super.unbind(target);
        // Once these are null, the holder's getters return null until bind runs again.
        target.vote = null;
        target.date = null;
        target.upVote = null;
        target.downVote = null;
        target.tag = null;
        target.tagHolder = null;
        target.domain = null;
        target.domainGroup = null;
    }
}
