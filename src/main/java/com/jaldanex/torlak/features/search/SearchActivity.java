/*
 * Hosts the search screen: newIntent builds the launch intent, and onCreate places a fresh
 * SearchFragment into the contentView container of the activity_search layout.
 */
package com.jaldanex.torlak.features.search;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.FragmentTransaction;

import com.jaldanex.torlak.R;
import com.jaldanex.torlak.activities.BaseActivity;

public class SearchActivity extends BaseActivity {

    public static Intent newIntent(Context context) {
        return new Intent(context, SearchActivity.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only on first creation; after recreation the fragment manager restores the existing
        // fragment, and replacing here would discard it and lose its state.
        if (savedInstanceState == null) {
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.replace(R.id.contentView, SearchFragment.newInstance());
            transaction.commit();
        }
    }

    @Override
    protected int getLayout() {
        return R.layout.activity_search;
    }
}
