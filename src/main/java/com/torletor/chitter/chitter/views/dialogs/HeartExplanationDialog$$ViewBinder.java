/*
 * Wires a HeartExplanationDialog's annotated fields to views found in its content and clears them
 * again on unbind. bind looks up each id in the given source and fails if any is absent. It casts
 * the four text views to their field types and stores the dialog_shell view uncast. unbind nulls
 * the same five fields so the dialog stops holding those views.
 */
package com.torletor.chitter.chitter.views.dialogs;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.torletor.chitter.chitter.R;

public class HeartExplanationDialog$$ViewBinder<T extends HeartExplanationDialog> implements ButterKnife.ViewBinder<T> {
	@Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
		View view;
		// The quoted string only names the field in the error raised when this id is missing or
		// has the wrong type.
		view = finder.findRequiredView(source, R.id.dialogLikesCount, "field 'mLikeCount'");
		target.mLikeCount = finder.castView(view, R.id.dialogLikesCount, "field 'mLikeCount'");
		view = finder.findRequiredView(source, R.id.dialogConnectionsCount, "field 'mConnectionCount'");
		target.mConnectionCount = finder.castView(view, R.id.dialogConnectionsCount, "field 'mConnectionCount'");
		view = finder.findRequiredView(source, R.id.titleViewLikes, "field 'mLikesTitle'");
		target.mLikesTitle = finder.castView(view, R.id.titleViewLikes, "field 'mLikesTitle'");
		view = finder.findRequiredView(source, R.id.titleViewConnections, "field 'mConnectionsTitle'");
		target.mConnectionsTitle = finder.castView(view, R.id.titleViewConnections, "field 'mConnectionsTitle'");
		// mView is declared as a plain View, so no cast step is needed.
		view = finder.findRequiredView(source, R.id.dialog_shell, "field 'mView'");
		target.mView = view;
	}

	@Override public void unbind(T target) {
		target.mLikeCount = null;
		target.mConnectionCount = null;
		target.mLikesTitle = null;
		target.mConnectionsTitle = null;
		target.mView = null;
	}
}
