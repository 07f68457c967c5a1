/*
 * Fills a BreadcrumbsView's colour and size fields by writing them directly. The one-argument init
 * uses only the library's default colour and dimension resources. The overload that takes an
 * AttributeSet reads the view's XML attributes, and any attribute that is not set falls back to
 * the same defaults. That overload also requires a step count and throws if none is given. The
 * TypedArray it obtains is always recycled, even when that check fails.
 */
package io.victoralbertos.breadcumbs_view;

import android.content.res.TypedArray;
import android.util.AttributeSet;

import androidx.core.content.ContextCompat;

final class PropertiesHelper {
  /**
   * This path sets no step count, so nSteps keeps whatever value it already has.
   */
  static void init(BreadcrumbsView self) {
    self.visitedStepBorderDotColor = ContextCompat.getColor(self.getContext(), R.color.def_visited_step_border_dot_color);
    self.visitedStepFillDotColor = ContextCompat.getColor(self.getContext(), R.color.def_visited_step_fill_dot_color);
    self.nextStepBorderDotColor = ContextCompat.getColor(self.getContext(), R.color.def_next_step_border_dot_color);
    self.nextStepFillDotColor = ContextCompat.getColor(self.getContext(), R.color.def_next_step_fill_dot_color);
    self.visitedStepSeparatorColor = ContextCompat.getColor(self.getContext(), R.color.def_visited_step_separator_color);
    self.nextStepSeparatorColor = ContextCompat.getColor(self.getContext(), R.color.def_next_step_separator_color);
    self.radius = self.getResources().getDimensionPixelSize(R.dimen.def_radius_dot);
    self.sizeDotBorder = self.getResources().getDimensionPixelSize(R.dimen.def_size_dot_border);
    self.heightSeparator = self.getResources().getDimensionPixelSize(R.dimen.def_height_separator);
  }

  static void init(BreadcrumbsView self, AttributeSet attrs) {
    // Passing 0 for both the default style attribute and resource means values come only from the
    // attributes and the theme.
    TypedArray customAttributes =
        self.getContext().getTheme().obtainStyledAttributes(attrs, R.styleable.BreadcrumbsView, 0, 0);

    try {
      // A missing attribute gives the default of 0, so the check below catches both an absent
      // value and an explicit 0. Only 0 is rejected here.
      self.nSteps = customAttributes.getInt(R.styleable.BreadcrumbsView_numberOfSteps, 0);
      if (self.nSteps == 0)
        throw new IllegalStateException("You must set a number of steps. " +
            "Use 'numberOfSteps' attribute to supply a value greater than 1");

      // Each fallback is the same resource the one-argument init uses, so leaving out an attribute
      // matches the no-attribute result. The default is looked up even when the attribute is
      // present.
      self.visitedStepBorderDotColor = customAttributes.getColor(R.styleable.BreadcrumbsView_visitedStepBorderDotColor, ContextCompat.getColor(self.getContext(), R.color.def_visited_step_border_dot_color));
      self.visitedStepFillDotColor = customAttributes.getColor(R.styleable.BreadcrumbsView_visitedStepFillDotColor, ContextCompat.getColor(self.getContext(), R.color.def_visited_step_fill_dot_color));
      self.nextStepBorderDotColor = customAttributes.getColor(R.styleable.BreadcrumbsView_nextStepBorderDotColor, ContextCompat.getColor(self.getContext(), R.color.def_next_step_border_dot_color));
      self.nextStepFillDotColor = customAttributes.getColor(R.styleable.BreadcrumbsView_nextStepFillDotColor, ContextCompat.getColor(self.getContext(), R.color.def_next_step_fill_dot_color));
      self.visitedStepSeparatorColor = customAttributes.getColor(R.styleable.BreadcrumbsView_visitedStepSeparatorColor, ContextCompat.getColor(self.getContext(), R.color.def_visited_step_separator_color));
      self.nextStepSeparatorColor = customAttributes.getColor(R.styleable.BreadcrumbsView_nextStepSeparatorColor, ContextCompat.getColor(self.getContext(), R.color.def_next_step_separator_color));
      // getDimensionPixelSize turns the dimension into whole pixels, and a non-zero size is never
      // rounded down to 0.
      self.radius = customAttributes.getDimensionPixelSize(R.styleable.BreadcrumbsView_radiusDot, self.getResources().getDimensionPixelSize(R.dimen.def_radius_dot));
      self.sizeDotBorder = customAttributes.getDimensionPixelSize(R.styleable.BreadcrumbsView_sizeDotBorder, self.getResources().getDimensionPixelSize(R.dimen.def_size_dot_border));
      self.heightSeparator = customAttributes.getDimensionPixelSize(R.styleable.BreadcrumbsView_heightSeparator, self.getResources().getDimensionPixelSize(R.dimen.def_height_separator));
    } finally {
      // Runs in finally so the TypedArray is returned to the pool even when the missing-steps
      // exception is thrown.
      customAttributes.recycle();
    }
  }
}
