package com.bralerix.autolinker;

import android.widget.RadioGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.bralerix.autolinker.base.BaseActivity;
import com.bralerix.autolinker.fragment.AboutFragment;
import com.bralerix.autolinker.fragment.ClickFragment;

/**
 * Bottom tabs: rb_click shows ClickFragment, rb_about shows AboutFragment. Each fragment is made
 * once and then hidden or shown.
 */
public class MainActivity extends BaseActivity implements RadioGroup.OnCheckedChangeListener {
    private final Fragment clickFragment = new ClickFragment();
    private Fragment aboutFragment;

    @Override
    protected int initLayout() {
        return R.layout.activity_main;
    }

    @Override
    protected void initView() {
        RadioGroup rgTab = findViewById(R.id.rg_tab_bottom);
        rgTab.setOnCheckedChangeListener(this);
        getSupportFragmentManager().beginTransaction().add(R.id.content, clickFragment).commit();
    }

    @Override
    protected void initData() {

    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        if (checkedId == R.id.rb_about) {
            if (aboutFragment == null) {
                aboutFragment = new AboutFragment();
                transaction.add(R.id.content, aboutFragment);
            }
            transaction.hide(clickFragment).show(aboutFragment);
        } else if (aboutFragment != null) {
            transaction.hide(aboutFragment).show(clickFragment);
        }
        transaction.commit();
    }
}
