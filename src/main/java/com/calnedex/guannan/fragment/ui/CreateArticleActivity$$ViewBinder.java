/*
 * Connects six EditText fields of a CreateArticleActivity to views found by resource id, and later
 * releases them. bind looks up each required view in the source, then casts it into the matching
 * field on the target. unbind sets those same six fields back to null, so it has to mirror bind
 * field for field.
 */
package com.calnedex.guannan.fragment.ui;

import android.view.View;
import android.widget.EditText;

import butterknife.ButterKnife;

import com.calnedex.guannan.R;

public class CreateArticleActivity$$ViewBinder<T extends CreateArticleActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The quoted field name is only the label ButterKnife uses when it reports a missing view or a
    // failed cast. Each lookup reuses the single view variable.
    view = finder.findRequiredView(source, R.id.et_introduction, "field 'etIntroduction'");
    target.etIntroduction = finder.castView(view, R.id.et_introduction, "field 'etIntroduction'");
    view = finder.findRequiredView(source, R.id.et_title, "field 'etTitle'");
    target.etTitle = finder.castView(view, R.id.et_title, "field 'etTitle'");
    view = finder.findRequiredView(source, R.id.et_subtitle, "field 'etSubtitle'");
    target.etSubtitle = finder.castView(view, R.id.et_subtitle, "field 'etSubtitle'");
    view = finder.findRequiredView(source, R.id.et_author, "field 'etAuthor'");
    target.etAuthor = finder.castView(view, R.id.et_author, "field 'etAuthor'");
    view = finder.findRequiredView(source, R.id.et_theme, "field 'etTheme'");
    target.etTheme = finder.castView(view, R.id.et_theme, "field 'etTheme'");
    view = finder.findRequiredView(source, R.id.et_content, "field 'etContent'");
    target.etContent = finder.castView(view, R.id.et_content, "field 'etContent'");
  }

  @Override public void unbind(T target) {
    target.etIntroduction = null;
    target.etTitle = null;
    target.etSubtitle = null;
    target.etAuthor = null;
    target.etTheme = null;
    target.etContent = null;
  }
}
