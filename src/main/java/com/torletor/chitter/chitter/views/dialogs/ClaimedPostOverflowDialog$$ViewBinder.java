/*
 * Connects a ClaimedPostOverflowDialog to its layout. It stores the shell, delete and report views
 * as plain Views without casting, and sends clicks on delete, report and the online button to
 * clickDelete, clickReport and clickOnline.
 */
package com.torletor.chitter.chitter.views.dialogs;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.torletor.chitter.chitter.R;

public class ClaimedPostOverflowDialog$$ViewBinder<T extends ClaimedPostOverflowDialog> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.dialog_shell, "field 'mDialog'");
    target.mDialog = view;
    // The delete and report views are kept as fields so the dialog can hide one of them; the
    // online button only gets a listener.
    view = finder.findRequiredView(source, R.id.deleteButton, "field 'mDeleteView' and method 'clickDelete'");
    target.mDeleteView = view;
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
    view = finder.findRequiredView(source, R.id.onlineButton, "method 'clickOnline'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.clickOnline();
      }
    });
  }

  /**
   * Clears the three stored views so the dialog no longer holds the layout.
   */
  @Override public void unbind(T target) {
    target.mDialog = null;
    target.mDeleteView = null;
    target.mReportView = null;
  }
}
