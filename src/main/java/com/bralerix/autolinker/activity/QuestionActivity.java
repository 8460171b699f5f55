package com.bralerix.autolinker.activity;

import com.bralerix.autolinker.R;

/**
 * Static FAQ screen, shown and closed like the tutorial.
 */
public class QuestionActivity extends TeachingActivity {

    @Override
    protected int initLayout() {
        return R.layout.activity_question;
    }
}
