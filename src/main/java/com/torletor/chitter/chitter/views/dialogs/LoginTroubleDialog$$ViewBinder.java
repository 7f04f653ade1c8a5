/*
 * Binds a LoginTroubleDialog's title, body and shell fields to views in its content, raising an
 * error if any id is absent, and clears all three on unbind. It matches the tutorial dialog's
 * binder because both dialogs inflate the same dialog_got_it layout.
 */
package com.torletor.chitter.chitter.views.dialogs;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.torletor.chitter.chitter.R;

public class LoginTroubleDialog$$ViewBinder<T extends LoginTroubleDialog> implements ButterKnife.ViewBinder<T> {
	@Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
		View view;
		view = finder.findRequiredView(source, R.id.dialog_title, "field 'mTitle'");
		target.mTitle = finder.castView(view, R.id.dialog_title, "field 'mTitle'");
		view = finder.findRequiredView(source, R.id.dialog_text, "field 'mText'");
		target.mText = finder.castView(view, R.id.dialog_text, "field 'mText'");
		view = finder.findRequiredView(source, R.id.dialog_shell, "field 'mView'");
		target.mView = view;
	}

	@Override public void unbind(T target) {
		target.mTitle = null;
		target.mText = null;
		target.mView = null;
	}
}
