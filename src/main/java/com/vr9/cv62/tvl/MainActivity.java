/*
 * Builds the five tab fragments and reuses any that the fragment manager restored under the tags
 * "tab0" to "tab4". Only new fragments are added, all in one transaction. The fragments and tabs
 * arrays share their index, so showTab(i) acts on the pair at i. initBaseView must run before
 * showTab, since showTab reads both arrays.
 */
package com.vr9.cv62.tvl;

import android.os.Bundle;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.raldator.zh.bafenyilib.base.BFYBaseActivity;
import com.vr9.cv62.tvl.copy.tab3fragment.FragmentC8;
import com.vr9.cv62.tvl.copy.tab3fragment.FragmentC9;
import com.vr9.cv62.tvl.fragment.HomeFragment;
import com.vr9.cv62.tvl.fragment.SettingFragment;
import com.vr9.cv62.tvl.fragment.TabThreeFragment;

/**
 * The start screen: a bottom tab bar over the five fragments; Home is shown first and a tab tap
 * shows its fragment and hides the others.
 */
public class MainActivity extends BFYBaseActivity {
    /**
     * Index i holds the fragment for tabIds[i], and tabs[i] holds that tab's view. Both arrays are
     * filled in initBaseView.
     */
    public final Fragment[] fragments = new Fragment[5];
    public final TextView[] tabs = new TextView[5];

    @Override
    public int getBaseLayout() {
        return R.layout.activity_main;
    }

    @Override
    public void initBaseView(Bundle savedInstanceState) {
        int[] tabIds = {R.id.tv_tab_home, R.id.tv_tab_knowledge, R.id.tv_tab_c8, R.id.tv_tab_c9, R.id.tv_tab_setting};
        // All five fragments are constructed each time, but any that the manager restored are used
        // instead and these are dropped.
        Fragment[] created = {new HomeFragment(), new TabThreeFragment(), new FragmentC8(), new FragmentC9(), new SettingFragment()};
        FragmentManager manager = getSupportFragmentManager();
        FragmentTransaction transaction = manager.beginTransaction();
        for (int i = 0; i < fragments.length; i++) {
            // A recreated activity gets its fragments back from the manager.
            fragments[i] = manager.findFragmentByTag("tab" + i);
            if (fragments[i] == null) {
                fragments[i] = created[i];
                // Tagged with its index so that a recreated activity finds the fragment again by
                // the same tag.
                transaction.add(R.id.fl_main_container, fragments[i], "tab" + i);
            }
            // The lambda needs an effectively final copy of the loop index.
            int index = i;
            tabs[i] = findViewById(tabIds[i]);
            tabs[i].setOnClickListener(v -> showTab(index));
        }
        // commitNow applies the adds immediately, so the show and hide in showTab act on fragments
        // that are already attached.
        transaction.commitNow();
        showTab(0);
    }

    public final void showTab(int index) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        for (int i = 0; i < fragments.length; i++) {
            if (i == index) {
                transaction.show(fragments[i]);
            } else {
                transaction.hide(fragments[i]);
            }
            tabs[i].setSelected(i == index);
        }
        // commit only schedules the transaction; repeated taps queue their transactions in order.
        transaction.commit();
    }

    @Override
    public void initAnylayerShow() {
    }

    @Override
    public void onPrepareCreate() {
    }
}
