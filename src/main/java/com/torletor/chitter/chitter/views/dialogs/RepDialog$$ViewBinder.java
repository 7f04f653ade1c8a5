/*
 * Binds RepDialog's shell view, title and three count text views into its fields, and unbind sets
 * each back to null. No click listeners are attached here, since RepDialog registers itself on the
 * shell view in onCreate.
 */
package com.torletor.chitter.chitter.views.dialogs;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.torletor.chitter.chitter.R;

public class RepDialog$$ViewBinder<T extends RepDialog> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The shell is stored as a plain View with no cast, because it serves only as a click target.
    view = finder.findRequiredView(source, R.id.dialog_shell, "field 'mView'");
    target.mView = view;
    view = finder.findRequiredView(source, R.id.dialog_title, "field 'mTitle'");
    target.mTitle = finder.<TextView>castView(view, R.id.dialog_title, "field 'mTitle'");
    view = finder.findRequiredView(source, R.id.dialog_text_posts, "field 'mPostPoints'");
    target.mPostPoints = finder.<TextView>castView(view, R.id.dialog_text_posts, "field 'mPostPoints'");
    view = finder.findRequiredView(source, R.id.dialog_text_comments, "field 'mCommentPoints'");
    target.mCommentPoints = finder.<TextView>castView(view, R.id.dialog_text_comments, "field 'mCommentPoints'");
    view = finder.findRequiredView(source, R.id.dialog_text_top_comments, "field 'mTopComment'");
    target.mTopComment = finder.<TextView>castView(view, R.id.dialog_text_top_comments, "field 'mTopComment'");
  }

  @Override public void unbind(T target) {
    target.mView = null;
    target.mTitle = null;
    target.mPostPoints = null;
    target.mCommentPoints = null;
    target.mTopComment = null;
  }
}
