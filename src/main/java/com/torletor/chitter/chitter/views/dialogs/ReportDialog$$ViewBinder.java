/*
 * Attaches a ReportDialog to its inflated layout. bind looks up each view by id and stores it in
 * the matching dialog field. It also routes taps on the six reason views to the dialog's click
 * methods, and unbind clears the same fields. Every lookup is required, so bind must run after the
 * dialog's layout has been set.
 */
package com.torletor.chitter.chitter.views.dialogs;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.torletor.chitter.chitter.R;

// Generated code from Butter Knife. Do not modify!
public class ReportDialog$$ViewBinder<T extends com.torletor.chitter.chitter.views.dialogs.ReportDialog> implements ButterKnife.ViewBinder<T> {
  /**
   * source is the object whose view tree finder searches; ReportDialog passes itself, so the views
   * come from the dialog's own content.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws an exception quoting this description when the id is absent, so a
    // layout missing any of these views fails at binding instead of leaving a null field.
    view = finder.findRequiredView(source, R.id.yesButton, "field 'mYes'");
    // castView converts the found View to the field's declared type, here Button; the description
    // string is used only in the error if that cast fails.
    target.mYes = finder.castView(view, R.id.yesButton, "field 'mYes'");
    view = finder.findRequiredView(source, R.id.noButton, "field 'mNo'");
    target.mNo = finder.castView(view, R.id.noButton, "field 'mNo'");
    view = finder.findRequiredView(source, R.id.bullyingButton, "field 'mCheckBullying' and method 'clickBullying'");
    target.mCheckBullying = view;
    // The debouncing listener drops further taps until the current one has been handled, so a
    // quick double tap cannot select a reason and straight away clear it again through setButton.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.clickBullying();
      }
    });
    view = finder.findRequiredView(source, R.id.adultButton, "field 'mCheckAdult' and method 'clickAdult'");
    target.mCheckAdult = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.clickAdult();
      }
    });
    view = finder.findRequiredView(source, R.id.suicideButton, "field 'mCheckSuicide' and method 'clickSuicide'");
    target.mCheckSuicide = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.clickSuicide();
      }
    });
    view = finder.findRequiredView(source, R.id.otherButton, "field 'mCheckOther' and method 'clickOther'");
    target.mCheckOther = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.clickOther();
      }
    });
    view = finder.findRequiredView(source, R.id.harassmentButton, "field 'mCheckHarassment' and method 'clickHarassment'");
    target.mCheckHarassment = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.clickHarassment();
      }
    });
    view = finder.findRequiredView(source, R.id.threatButton, "field 'mCheckThreat' and method 'clickThreat'");
    target.mCheckThreat = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.clickThreat();
      }
    });
    // mCheckboxText only gets its label later in the dialog's onCreate, which writes either a
    // block-user or a block-post prompt.
    view = finder.findRequiredView(source, R.id.block_text, "field 'mCheckboxText'");
    target.mCheckboxText = finder.castView(view, R.id.block_text, "field 'mCheckboxText'");
    view = finder.findRequiredView(source, R.id.checkBlock, "field 'mCheckbox'");
    target.mCheckbox = finder.castView(view, R.id.checkBlock, "field 'mCheckbox'");
    // mCheckboxLayout is kept as a plain View because the dialog only hides it and reads its
    // visibility before opening the block flow.
    view = finder.findRequiredView(source, R.id.checkBoxLayout, "field 'mCheckboxLayout'");
    target.mCheckboxLayout = view;
  }

  /**
   * Nulls exactly the fields assigned in bind so the dialog stops referencing its views; the click
   * listeners stay set on the views themselves.
   */
  @Override public void unbind(T target) {
    target.mYes = null;
    target.mNo = null;
    target.mCheckBullying = null;
    target.mCheckAdult = null;
    target.mCheckSuicide = null;
    target.mCheckOther = null;
    target.mCheckHarassment = null;
    target.mCheckThreat = null;
    target.mCheckboxText = null;
    target.mCheckbox = null;
    target.mCheckboxLayout = null;
  }
}
