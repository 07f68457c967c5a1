/*
 * Lets the user write a question and choose whether their name is shown. The switch only changes a
 * hint label. The ask button checks the text length and, if it is long enough, returns the text
 * and the switch state to the caller as the activity result before finishing.
 */
package com.jaldanex.torlak.features.questions;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.Switch;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnCheckedChanged;
import butterknife.OnClick;

import com.jaldanex.torlak.AlerterManager;
import com.jaldanex.torlak.R;
import com.jaldanex.torlak.activities.BaseActivity;

public class AskQuestionActivity extends BaseActivity {

    public static Intent newIntent(Context context) {
        return new Intent(context, AskQuestionActivity.class);
    }


    @BindView(R.id.editText)
    EditText editText;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @BindView(R.id.switch1)
    Switch switchView;

    @BindView(R.id.swithTextView)
    TextView swithTextView;

    @OnCheckedChanged(R.id.switch1)
    void onSwitchChanged(boolean isChecked ){
        // The label updates only on a switch change, so before the first toggle it shows whatever
        // the layout sets.
        swithTextView.setText(isChecked ? R.string.name_will_be_shown : R.string.name_will_be_hidden);
    }

    @OnClick(R.id.askButton)
    void askQuestion(){
        String content = editText.getText().toString();
        // The length is measured on the raw text, spaces included. An 11-character entry such as
        // "Who speaks?" is rejected with an info message, while 12 characters are accepted.
        if (content.length() < 12){
            AlerterManager.showInfo(this, R.string.long_question_content);
        }else {
            Intent intent = new Intent();
            // The "content" and "visible" keys must match the keys the calling screen reads in
            // onActivityResult.
            intent.putExtra("content", content);
            intent.putExtra("visible", switchView.isChecked());
            setResult(RESULT_OK, intent);
            finish();
        }

    }

    @Override
    protected int getLayout() {
        return R.layout.activity_ask_question;
    }
}
