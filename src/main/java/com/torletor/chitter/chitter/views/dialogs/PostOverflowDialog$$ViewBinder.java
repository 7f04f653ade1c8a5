/*
 * Binds a PostOverflowDialog's four view fields and routes taps on four buttons to its click
 * methods. Each button gets a DebouncingOnClickListener, which ignores clicks that arrive before
 * the previous one has been handled, so one tap triggers one action. onlineButton is looked up
 * only to attach its listener and has no field. unbind nulls the four fields but leaves the
 * listeners on the views.
 */
package com.torletor.chitter.chitter.views.dialogs;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.torletor.chitter.chitter.R;

public class PostOverflowDialog$$ViewBinder<T extends PostOverflowDialog> implements ButterKnife.ViewBinder<T> {
	@Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
		View view;
		view = finder.findRequiredView(source, R.id.dialog_shell, "field 'mDialog'");
		target.mDialog = view;
		view = finder.findRequiredView(source, R.id.deleteButton, "field 'mDeleteView' and method 'clickDelete'");
		target.mDeleteView = view;
		// target is final, so the anonymous listener can call back into the dialog.
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override public void doClick(View p0) {
				target.clickDelete();
			}
		});
		view = finder.findRequiredView(source, R.id.reportButton, "field 'mReportView' and method 'clickReport'");
		target.mReportView = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override public void doClick(View p0) {
				target.clickReport();
			}
		});
		view = finder.findRequiredView(source, R.id.snapChatButton, "field 'mSnapChatButton' and method 'clickSnapchat'");
		target.mSnapChatButton = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override public void doClick(View p0) {
				target.clickSnapchat();
			}
		});
		// Only the method is bound here, because the dialog keeps no field for this button.
		view = finder.findRequiredView(source, R.id.onlineButton, "method 'clickOnline'");
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override public void doClick(View p0) {
				target.clickOnline();
			}
		});
	}

	@Override public void unbind(T target) {
		target.mDialog = null;
		target.mDeleteView = null;
		target.mReportView = null;
		target.mSnapChatButton = null;
	}
}
