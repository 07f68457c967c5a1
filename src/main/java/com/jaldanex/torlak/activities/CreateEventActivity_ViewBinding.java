/*
 * Puts the views of a CreateEventActivity layout into the activity's fields and sends clicks on
 * four buttons to its handler methods. The constructor looks up each view by id under the given
 * root view. It keeps the four clickable views in its own fields so that unbind can remove their
 * listeners. unbind clears target first, so it can run only once and throws on a second call.
 */
package com.jaldanex.torlak.activities;

import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.airbnb.lottie.LottieAnimationView;
import com.jaldanex.torlak.R;
import com.jaldanex.torlak.views.EventDateInputView;
import com.jaldanex.torlak.views.EventLocationInputView;
import com.jaldanex.torlak.views.EventNameInputView;

import io.victoralbertos.breadcumbs_view.BreadcrumbsView;

public class CreateEventActivity_ViewBinding implements Unbinder {
  private CreateEventActivity target;

  private View nextButtonView;
  private View backButtonView;
  private View actionButtonView;
  private View publicityButtonView;

  public CreateEventActivity_ViewBinding(CreateEventActivity target) {
    // Uses the window's decor view as the root, so every id is searched for across the whole view
    // tree. The activity must already have set its content view.
    this(target, target.getWindow().getDecorView());
  }

  public CreateEventActivity_ViewBinding(final CreateEventActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is missing or the view is not the stated type. The
    // quoted text only names the field in that error message.
    target.eventNameInputView = Utils.findRequiredViewAsType(source, R.id.eventNameView, "field 'eventNameInputView'", EventNameInputView.class);
    target.eventDateInputView = Utils.findRequiredViewAsType(source, R.id.eventDateInputView, "field 'eventDateInputView'", EventDateInputView.class);
    target.eventLocationInputView = Utils.findRequiredViewAsType(source, R.id.eventLocationInputView, "field 'eventLocationInputView'", EventLocationInputView.class);
    // Each clickable view is first fetched without a type. The same instance is then cast into the
    // activity's field and also kept here so its listener can be removed later.
    view = Utils.findRequiredView(source, R.id.nextButton, "field 'nextButton' and method 'onNextClick'");
    target.nextButton = Utils.castView(view, R.id.nextButton, "field 'nextButton'", Button.class);
    nextButtonView = view;
    // DebouncingOnClickListener stops rapid repeat taps from each running onNextClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onNextClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.backButton, "field 'backButton' and method 'onBackClick'");
    target.backButton = Utils.castView(view, R.id.backButton, "field 'backButton'", Button.class);
    backButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onBackClick();
      }
    });
    // These views only fill fields and get no listener, so they need no entry among the view
    // fields kept here.
    target.breadcrumbsView = Utils.findRequiredViewAsType(source, R.id.breadcrumbsView, "field 'breadcrumbsView'", BreadcrumbsView.class);
    target.createLoadingView = Utils.findRequiredViewAsType(source, R.id.createLoadingView, "field 'createLoadingView'", RelativeLayout.class);
    // Uses the same find, cast and keep steps as the next and back buttons. A click calls
    // goToEventDetail.
    view = Utils.findRequiredView(source, R.id.actionButton, "field 'actionButton' and method 'goToEventDetail'");
    target.actionButton = Utils.castView(view, R.id.actionButton, "field 'actionButton'", Button.class);
    actionButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.goToEventDetail();
      }
    });
    // The publicity button follows the same pattern, and a click calls demandPublicity.
    view = Utils.findRequiredView(source, R.id.publicityButton, "field 'publicityButton' and method 'demandPublicity'");
    target.publicityButton = Utils.castView(view, R.id.publicityButton, "field 'publicityButton'", Button.class);
    publicityButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.demandPublicity();
      }
    });
    target.publicityExplanationTextView = Utils.findRequiredViewAsType(source, R.id.publicityExplanationTextView, "field 'publicityExplanationTextView'", TextView.class);
    target.animationView = Utils.findRequiredViewAsType(source, R.id.animationView, "field 'animationView'", LottieAnimationView.class);
    target.animationDoneView = Utils.findRequiredViewAsType(source, R.id.animationDoneView, "field 'animationDoneView'", LottieAnimationView.class);
    target.explanationTextView = Utils.findRequiredViewAsType(source, R.id.explanationTextView, "field 'explanationTextView'", TextView.class);
  }

  @Override
  public void unbind() {
    CreateEventActivity target = this.target;
    // target is read and then set to null before anything else, so a repeated unbind fails here
    // instead of touching fields that are already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.eventNameInputView = null;
    target.eventDateInputView = null;
    target.eventLocationInputView = null;
    target.nextButton = null;
    target.backButton = null;
    target.breadcrumbsView = null;
    target.createLoadingView = null;
    target.actionButton = null;
    target.publicityButton = null;
    target.publicityExplanationTextView = null;
    target.animationView = null;
    target.animationDoneView = null;
    target.explanationTextView = null;

    // Each anonymous listener holds target. Removing them stops the buttons from keeping the
    // activity reachable after unbind.
    nextButtonView.setOnClickListener(null);
    nextButtonView = null;
    backButtonView.setOnClickListener(null);
    backButtonView = null;
    actionButtonView.setOnClickListener(null);
    actionButtonView = null;
    publicityButtonView.setOnClickListener(null);
    publicityButtonView = null;
  }
}
