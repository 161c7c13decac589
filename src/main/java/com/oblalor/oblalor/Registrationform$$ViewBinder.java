/*
 * ButterKnife view binder for Registrationform. bind looks up each view by its id in the source
 * and assigns it to the matching field of the activity, and unbind sets those fields back to null.
 * ButterKnife.bind(this) in Registrationform reaches this class, so the field names and ids here
 * must match its @Bind annotations.
 */
package com.oblalor.oblalor;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;

import butterknife.ButterKnife;

public class Registrationform$$ViewBinder<T extends Registrationform> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws if the id is absent, naming the quoted field in its message.
    // castView then casts the view to the field's type, so a view of another type also fails here.
    view = finder.findRequiredView(source, R.id.input_name, "field '_nameText'");
    target._nameText = finder.castView(view, R.id.input_name, "field '_nameText'");
    view = finder.findRequiredView(source, R.id.input_blood, "field '_bloodText'");
    target._bloodText = finder.castView(view, R.id.input_blood, "field '_bloodText'");
    view = finder.findRequiredView(source, R.id.input_date, "field '_dateText'");
    target._dateText = finder.castView(view, R.id.input_date, "field '_dateText'");
    view = finder.findRequiredView(source, R.id.input_mobile, "field '_mobileText'");
    target._mobileText = finder.castView(view, R.id.input_mobile, "field '_mobileText'");
    view = finder.findRequiredView(source, R.id.input_mobile1, "field '_mobile1Text'");
    target._mobile1Text = finder.castView(view, R.id.input_mobile1, "field '_mobile1Text'");
    view = finder.findRequiredView(source, R.id.input_city, "field '_cityText'");
    target._cityText = finder.castView(view, R.id.input_city, "field '_cityText'");
    view = finder.findRequiredView(source, R.id.btn_signup, "field '_signupButton'");
    target._signupButton = finder.castView(view, R.id.btn_signup, "field '_signupButton'");
  }

  @Override public void unbind(T target) {
    target._nameText = null;
    target._bloodText = null;
    target._dateText = null;
    target._mobileText = null;
    target._mobile1Text = null;
    target._cityText = null;
    target._signupButton = null;
  }
}
