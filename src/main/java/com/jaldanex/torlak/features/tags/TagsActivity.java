/*
 * Lets the user build a list of tag strings, starting from any passed in the Intent, and returns
 * it as the activity result when the done menu item is chosen. Typing schedules a server tag
 * search 1500 ms after the last change, once the text has at least three characters, and the
 * results replace the suggestion chips. Tags are added from the add button or by tapping a
 * suggestion, and duplicates are refused with an info alert. Tapping a selected chip removes it.
 * Each add and remove path updates both selectedTags and the selected-chips container, which keeps
 * them in step.
 */
package com.jaldanex.torlak.features.tags;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.android.flexbox.FlexboxLayout;
import com.jaldanex.torlak.AlerterManager;
import com.jaldanex.torlak.R;
import com.jaldanex.torlak.activities.BaseActivity;
import com.jaldanex.torlak.data.network.TagsDataSource;
import com.jaldanex.torlak.data.rest.communication_dtos.ZMEventTag;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang.StringUtils;

public class TagsActivity extends BaseActivity {

  public static final String TAG_LIST = "tag_list";

  public static final int ADD_TAGS_REQUEST_CODE = 94;

  /**
   * Minimum length used by addTag. Searches use a separate three-character threshold in
   * afterTextChanged.
   */
  private static final int MIN_TAG_LENGTH = 2;

  /**
   * A list owned by this activity and filled from the Intent extra. The whole list is returned
   * under TAG_LIST when done is chosen.
   */
  private ArrayList<String> selectedTags;

  private Handler handler;
  private Runnable tagSearchRunnable;

  private TextWatcher textWatcher;

  @BindView(R.id.tagEditText)
  EditText tagEditText;

  @BindView(R.id.selectedTagsContainerFlexboxLayout)
  FlexboxLayout selectedTagsContainerFlexboxLayout;
  @BindView(R.id.tagsContainerFlexboxLayout)
  FlexboxLayout tagsContainerFlexboxLayout;

  public static Intent newIntent(Context context, ArrayList<String> selectedTags) {
    Intent intent = new Intent(context, TagsActivity.class);
    intent.putStringArrayListExtra(TAG_LIST, selectedTags);
    return intent;
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    enableClose = true;
    super.onCreate(savedInstanceState);

    selectedTags = new ArrayList<>();
    ArrayList<String> passedTags = getIntent().getStringArrayListExtra(TAG_LIST);
    // If the extra is missing, the screen starts with no selected tags.
    if (passedTags != null) {
      selectedTags.addAll(passedTags);
    }

    fillSelectedTagsView();

    handler = new Handler();
    // The text is read when the runnable runs, not when it is posted, so the search uses whatever
    // the field holds after the delay. A failed response is ignored and the previous suggestions
    // stay.
    tagSearchRunnable = () -> {
      TagsDataSource.searchEventTags(this, tagEditText.getText()
              .toString(), networkResponse -> {
        if (networkResponse.isSucceed()) {
          List<ZMEventTag> tagList = networkResponse.getResponse();
          fillTagsView(tagList);
        }
      });
    };
    textWatcher = new TextWatcher() {
      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {

      }

      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {

      }

      @Override
      public void afterTextChanged(Editable s) {
        // Debounce the search until typing pauses
        handler.removeCallbacks(tagSearchRunnable);

        // For example, typing "con" and then "conc" within 1500 ms cancels the first post, so a
        // single search runs for "conc". Text under three characters leaves no search pending.
        if (s.length() < 3) {
          return;
        }
        // Delay in milliseconds.
        handler.postDelayed(tagSearchRunnable, 1500);
      }
    };
    tagEditText.addTextChangedListener(textWatcher);
  }

  @Override
  public boolean onCreateOptionsMenu(Menu menu) {
    getMenuInflater().inflate(R.menu.menu_tags, menu);
    return super.onCreateOptionsMenu(menu);
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    // Only done sets a result and finishes. Every item, done included, still falls through to the
    // base handler.
    if (item.getItemId() == R.id.menu_done) {
      Intent intent = new Intent();
      intent.putStringArrayListExtra(TAG_LIST, selectedTags);
      setResult(RESULT_OK, intent);
      finish();
    }
    return super.onOptionsItemSelected(item);
  }

  @Override
  protected int getLayout() {
    return R.layout.activity_tags;
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    // Removing the pending callback stops a queued search from running after the activity is
    // destroyed.
    tagEditText.removeTextChangedListener(textWatcher);
    handler.removeCallbacks(tagSearchRunnable);
  }

  @OnClick(R.id.addButton)
  void addTag() {
    String tag = tagEditText.getText()
            .toString();
    // StringUtils.length counts null as 0. A one-character entry such as "a" is dropped with no
    // message.
    if (StringUtils.length(tag) < MIN_TAG_LENGTH) {
      return;
    }
    // contains uses exact String equality, so "Jazz" and "jazz" count as different tags.
    if (selectedTags.contains(tag)) {
      AlerterManager.showInfo(this, R.string.tag_already_added);
      return;
    }
    addSelectedTagView(tag);
    selectedTags.add(tag);
    // Clearing the field fires afterTextChanged, which cancels any pending search and schedules
    // none, since the length is 0.
    tagEditText.setText("");
  }

  private void fillSelectedTagsView() {
    selectedTagsContainerFlexboxLayout.removeAllViews();
    for (String tag : selectedTags) {
      addSelectedTagView(tag);
    }
  }

  private void addSelectedTagView(String tag) {
    TextView tagTextView = (TextView) LayoutInflater.from(this)
            .inflate(R.layout.view_selected_tag_textview, null);
    tagTextView.setText(tag);
    selectedTagsContainerFlexboxLayout.addView(tagTextView);
    // The click removes this chip and the first equal string from the list. Duplicates are refused
    // on add, so there is only one.
    tagTextView.setOnClickListener(view -> {
      selectedTagsContainerFlexboxLayout.removeView(view);
      selectedTags.remove(tag);
    });
  }

  private void fillTagsView(List<ZMEventTag> tagList) {
    // Each successful search replaces all suggestions instead of adding to them.
    tagsContainerFlexboxLayout.removeAllViews();
    for (ZMEventTag eventTag : tagList) {
      addTagView(eventTag.getEventTagName());
    }
  }

  private void addTagView(String tag) {
    TextView tagTextView = (TextView) LayoutInflater.from(this)
            .inflate(R.layout.view_selected_tag_textview, null);
    tagTextView.setText(tag);
    tagsContainerFlexboxLayout.addView(tagTextView);
    tagTextView.setOnClickListener(view -> {
      // A chosen suggestion stays visible, so tapping it again hits this duplicate check.
      if (selectedTags.contains(tag)) {
        AlerterManager.showInfo(this, R.string.tag_already_added);
        return;
      }
      addSelectedTagView(tag);
      selectedTags.add(tag);
    });
  }
}
