/*
 * Looks up the event-detail content views in an inflated layout, stores them in the fragment's
 * fields, and sends clicks on five of them to the fragment's handler methods. The constructor does
 * all lookups at once. A missing id or a view of the wrong class makes the library throw there, so
 * a layout change fails as soon as the binding is created. The five clicked views are also kept in
 * this object's own fields. unbind can run only once after construction: it clears the fragment's
 * view fields and detaches every listener.
 */
package com.jaldanex.torlak.features.event_detail.fragments;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dmallcott.dismissibleimageview.DismissibleImageView;
import com.jaldanex.torlak.R;

public class DetailContentFragment_ViewBinding implements Unbinder {
  /**
   * Holds the fragment until unbind; null afterwards, which is how a second unbind is detected.
   */
  private DetailContentFragment target;

  /**
   * This and the next four click views are kept here because unbind must clear their listeners.
   * actionLayoutClickView has no matching fragment field to reach the view through.
   */
  private View demonstrationClickView;

  private View addPhotoClickView;

  private View externalLinkClickView;

  private View creatorLayoutClickView;

  private View actionLayoutClickView;

  /**
   * source is the root of the inflated layout. Each required lookup below throws if its id is
   * absent, so every listed id must exist in the layout.
   */
  public DetailContentFragment_ViewBinding(final DetailContentFragment target, View source) {
    this.target = target;

    target.coverImageView = Utils.findRequiredViewAsType(source, R.id.coverImageView, "field 'coverImageView'", DismissibleImageView.class);
    target.titleTextView = Utils.findRequiredViewAsType(source, R.id.titleTextView, "field 'titleTextView'", TextView.class);
    target.descriptionTextView = Utils.findRequiredViewAsType(source, R.id.descriptionTextView, "field 'descriptionTextView'", TextView.class);
    target.descriptionContainer = Utils.findRequiredViewAsType(source, R.id.descriptionContainer, "field 'descriptionContainer'", CardView.class);
    target.dateContainer = Utils.findRequiredViewAsType(source, R.id.dateContainer, "field 'dateContainer'", RelativeLayout.class);
    target.dateTextView = Utils.findRequiredViewAsType(source, R.id.dateTextView, "field 'dateTextView'", TextView.class);
    target.locationContainer = Utils.findRequiredViewAsType(source, R.id.locationContainer, "field 'locationContainer'", RelativeLayout.class);
    target.locationTextView = Utils.findRequiredViewAsType(source, R.id.locationTextView, "field 'locationTextView'", TextView.class);
    target.participantContainer = Utils.findRequiredViewAsType(source, R.id.participantContainer, "field 'participantContainer'", RelativeLayout.class);
    target.participantTextView = Utils.findRequiredViewAsType(source, R.id.participantTextView, "field 'participantTextView'", TextView.class);
    target.questionsContainer = Utils.findRequiredViewAsType(source, R.id.questionsContainer, "field 'questionsContainer'", RelativeLayout.class);
    // One lookup serves both the field and the click handler. The description names both so a
    // lookup failure reports what needed the view.
    View view = Utils.findRequiredView(source, R.id.demonstrationView, "field 'demonstrationView' and method 'openDemonstration'");
    // castView checks the found view against CardView. A layout that uses another class for this
    // id fails here rather than at first use.
    target.demonstrationView = Utils.castView(view, R.id.demonstrationView, "field 'demonstrationView'", CardView.class);
    demonstrationClickView = view;
    // The listener calls the final constructor parameter, not this.target, so it keeps working
    // however this.target changes. It stays attached until unbind removes it.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.openDemonstration();
      }
    });
    target.demonstrationTextView = Utils.findRequiredViewAsType(source, R.id.demonstrationTextView, "field 'demonstrationTextView'", TextView.class);
    // Same pattern as the demonstration view: the image button is stored in the fragment and its
    // clicks go to addPhoto.
    view = Utils.findRequiredView(source, R.id.addPhotoImageButton, "field 'addPhotoImageButton' and method 'addPhoto'");
    target.addPhotoImageButton = Utils.castView(view, R.id.addPhotoImageButton, "field 'addPhotoImageButton'", ImageView.class);
    addPhotoClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.addPhoto();
      }
    });
    target.galleryContainer = Utils.findRequiredViewAsType(source, R.id.galleryContainer, "field 'galleryContainer'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.externalLinkContainer, "field 'externalLinkContainer' and method 'openInWebPage'");
    target.externalLinkContainer = Utils.castView(view, R.id.externalLinkContainer, "field 'externalLinkContainer'", RelativeLayout.class);
    externalLinkClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.openInWebPage();
      }
    });
    target.actionTextView = Utils.findRequiredViewAsType(source, R.id.actionTextView, "field 'actionTextView'", TextView.class);
    target.creatorImageView = Utils.findRequiredViewAsType(source, R.id.creatorImageView, "field 'creatorImageView'", ImageView.class);
    target.creatorTextView = Utils.findRequiredViewAsType(source, R.id.creatorTextView, "field 'creatorTextView'", TextView.class);
    // The creator layout is both a field and a click source. openCreatorPage runs on every
    // debounced click of the whole layout.
    view = Utils.findRequiredView(source, R.id.creatorLayout, "field 'creatorLayout' and method 'openCreatorPage'");
    target.creatorLayout = Utils.castView(view, R.id.creatorLayout, "field 'creatorLayout'", ConstraintLayout.class);
    creatorLayoutClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.openCreatorPage();
      }
    });
    // actionLayout is bound only to InvitationAction, with no fragment field. The view is
    // therefore looked up without a cast, and actionLayoutClickView is the only reference to it.
    view = Utils.findRequiredView(source, R.id.actionLayout, "method 'InvitationAction'");
    actionLayoutClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.InvitationAction();
      }
    });
  }

  @Override
  public void unbind() {
    DetailContentFragment target = this.target;
    // Calling unbind twice throws instead of clearing already-cleared state.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The field is cleared before the rest of the cleanup, so even a partial run marks the binding
    // as spent.
    this.target = null;

    target.coverImageView = null;
    target.titleTextView = null;
    target.descriptionTextView = null;
    target.descriptionContainer = null;
    target.dateContainer = null;
    target.dateTextView = null;
    target.locationContainer = null;
    target.locationTextView = null;
    target.participantContainer = null;
    target.participantTextView = null;
    target.questionsContainer = null;
    target.demonstrationView = null;
    target.demonstrationTextView = null;
    target.addPhotoImageButton = null;
    target.galleryContainer = null;
    target.externalLinkContainer = null;
    target.actionTextView = null;
    target.creatorImageView = null;
    target.creatorTextView = null;
    target.creatorLayout = null;

    // Removing each listener drops the views' references to the anonymous listeners, which capture
    // the fragment. Nulling the click fields releases the views themselves.
    demonstrationClickView.setOnClickListener(null);
    demonstrationClickView = null;
    addPhotoClickView.setOnClickListener(null);
    addPhotoClickView = null;
    externalLinkClickView.setOnClickListener(null);
    externalLinkClickView = null;
    creatorLayoutClickView.setOnClickListener(null);
    creatorLayoutClickView = null;
    actionLayoutClickView.setOnClickListener(null);
    actionLayoutClickView = null;
  }
}
