/*
 * Robolectric tests for the English-learning scene screen. A plain host activity calls the scene's
 * static launcher, and the intent it records is used to build the scene itself. One test follows a
 * topic tile into its sentence list and checks the title, the row count, the first row and the
 * back button. The other checks that back taps are debounced through the static click timestamp in
 * ViewHelper.
 */
package com.raldator.learn_english.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.sentence.ViewHelper;

@RunWith(RobolectricTestRunner.class)
public class LearnEnglishTest {

    /**
     * Going through the public static starter, not building the scene directly, means the extras
     * the starter puts on the intent are tested too. Robolectric only records the start, so the
     * recorded intent is turned into a live activity here.
     */
    private LearnEnglishSceneActivity openScene() {
        Activity host = Robolectric.setupActivity(Activity.class);
        LearnEnglishSceneActivity.startActivity(host, "key");
        Intent started = shadowOf(host).getNextStartedActivity();
        return Robolectric.buildActivity(LearnEnglishSceneActivity.class, started).setup().get();
    }

    @Test
    public void topicTileOpensItsSentenceList() {
        LearnEnglishSceneActivity scene = openScene();
        assertEquals(View.VISIBLE, scene.findViewById(R.id.tvSecurity).getVisibility());

        // The second tile must start the list activity with the topic name in the "type" extra,
        // and the same string must then show as the list's title.
        scene.findViewById(R.id.iv_learn_english_scene_item2).performClick();
        Intent topic = shadowOf(scene).getNextStartedActivity();
        assertEquals(EnglishListActivity.class.getName(), topic.getComponent().getClassName());
        assertEquals("谈论三餐", topic.getStringExtra("type"));

        EnglishListActivity list = Robolectric.buildActivity(EnglishListActivity.class, topic).setup().get();
        assertEquals("谈论三餐", ((TextView) list.findViewById(R.id.iv_title)).getText().toString());
        RecyclerView rows = list.findViewById(R.id.rv_english_item);
        assertEquals(22, rows.getAdapter().getItemCount());
        // getChildAt(0) works only because setup() laid the list out, so the first row is
        // attached.
        View first = rows.getChildAt(0);
        assertEquals("1", ((TextView) first.findViewById(R.id.tv_serial_number)).getText().toString());
        assertFalse(((TextView) first.findViewById(R.id.tv_english)).getText().toString().isEmpty());
        assertFalse(((TextView) first.findViewById(R.id.tv_chinese)).getText().toString().isEmpty());

        list.findViewById(R.id.iv_back).performClick();
        assertTrue(list.isFinishing());
    }

    @Test
    public void backIgnoresATapWithin500msOfTheLastOne() {
        LearnEnglishSceneActivity scene = openScene();
        // A timestamp of now puts the tap inside the debounce window, so back is ignored. Setting
        // it to 0 puts the last tap far in the past, so the next tap finishes the activity. The
        // timestamp is static and shared, so each test must set it itself.
        ViewHelper.lastClickTime = System.currentTimeMillis();
        scene.findViewById(R.id.iv_back).performClick();
        assertFalse(scene.isFinishing());

        ViewHelper.lastClickTime = 0;
        scene.findViewById(R.id.iv_back).performClick();
        assertTrue(scene.isFinishing());
    }
}
