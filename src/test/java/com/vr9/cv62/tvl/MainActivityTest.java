/*
 * Tests the main activity's five-tab shell: which fragment each tab shows, the knowledge tab's
 * banner and the articles its pages open, the settings texts, and the function cards' click guard.
 * tap is the shared way to click: it clears GlUtils.lastClickTime and then idles the main looper,
 * so fragment transactions and other posted work finish before assertions run. tab taps a tab and
 * returns the content root, which holds the shown fragment. The fragments array order tested first
 * (home, knowledge, C8, C9, settings) is what later tests rely on when they index fragments[2] and
 * fragments[3].
 */
package com.vr9.cv62.tvl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.vr9.cv62.tvl.copy.tab3fragment.FragmentC8;
import com.vr9.cv62.tvl.copy.tab3fragment.FragmentC9;
import com.vr9.cv62.tvl.fragment.HomeFragment;
import com.vr9.cv62.tvl.fragment.SettingFragment;
import com.vr9.cv62.tvl.fragment.TabThreeFragment;

import gl.render.GlUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Date;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private MainActivity activity;

    @Before
    public void setUp() {
        // Cleared before the activity is built, just as tap clears it before each click.
        GlUtils.lastClickTime = 0;
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /** A user's tap: the fast-click window and ButterKnife's debounce are over before it. */
    static void tap(View view) {
        GlUtils.lastClickTime = 0;
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private View tab(int id) {
        tap(activity.findViewById(id));
        // Returns the window's content root instead of the tab view, since later lookups search
        // the shown fragment's views.
        return activity.findViewById(android.R.id.content);
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    @Test
    public void homeIsShownFirstAndEachTabShowsItsFragmentOnly() {
        Class<?>[] types = {HomeFragment.class, TabThreeFragment.class, FragmentC8.class, FragmentC9.class, SettingFragment.class};
        int[] tabs = {R.id.tv_tab_home, R.id.tv_tab_knowledge, R.id.tv_tab_c8, R.id.tv_tab_c9, R.id.tv_tab_setting};
        // shown = 0 checks the state right after launch with no tap; each later round taps one
        // tab. In every round, all five slots must hold the expected type, and only the shown
        // fragment may be visible and only its tab selected.
        for (int shown = 0; shown < 5; shown++) {
            if (shown > 0) tab(tabs[shown]);
            for (int i = 0; i < 5; i++) {
                assertTrue(types[i].isInstance(activity.fragments[i]));
                assertEquals(i == shown, activity.fragments[i].isVisible());
                assertEquals(i == shown, activity.findViewById(tabs[i]).isSelected());
            }
        }
    }

    @Test
    public void knowledgeBannerPagesUpdateTheTextAndOpenTheirArticles() {
        View root = tab(R.id.tv_tab_knowledge);
        // Expects today's date, formatted in the default locale and time zone.
        assertEquals(new SimpleDateFormat("yyyy/MM/dd").format(new Date()), text(root, R.id.tv_date));
        assertEquals("地理冷知识", text(root, R.id.tv_title));
        // Banner keeps its ViewPager as its first child, so this reaches the pager behind the
        // banner.
        ViewPager pager = (ViewPager) ((ViewGroup) root.findViewById(R.id.banner)).getChildAt(0);
        assertEquals(3, pager.getAdapter().getCount());

        // A jump without smooth scrolling reports the page selection at once, so title, content
        // and bottom picture are already updated by the next line.
        pager.setCurrentItem(2, false);
        assertEquals("面试常见问题及回答技巧", text(root, R.id.tv_title));
        assertEquals("不可错过的面试技巧", text(root, R.id.tv_content));
        ImageView bottom = root.findViewById(R.id.iv_bottom);
        // getCreatedFromResId tells which drawable resource the ImageView was loaded from.
        assertEquals(R.mipmap.ic_interview_poster, shadowOf(bottom.getDrawable()).getCreatedFromResId());

        pager.setCurrentItem(0, false);
        // Page 0 must open EveryDayImageContentActivity with its title, text and picture, while
        // page 1 opens EveryDayLongActivity.
        tap(currentPage(pager));
        Intent article = shadowOf(activity).getNextStartedActivity();
        assertEquals(EveryDayImageContentActivity.class.getName(), article.getComponent().getClassName());
        EveryDayImageContentActivity content = Robolectric.buildActivity(EveryDayImageContentActivity.class, article).setup().get();
        assertEquals("地理冷知识", text(content.getWindow().getDecorView(), R.id.tv_every_day_title));
        assertTrue(text(content.getWindow().getDecorView(), R.id.tv_every_day_text).contains("贝加尔湖"));
        ImageView picture = content.findViewById(R.id.iv_every_day_image);
        assertEquals(R.mipmap.ic_geography_cold_title, shadowOf(picture.getDrawable()).getCreatedFromResId());
        tap(content.findViewById(R.id.tv_every_day_back));
        // Tapping back must finish only the article screen.
        assertTrue(content.isFinishing());

        pager.setCurrentItem(1, false);
        assertEquals("历届奥运举办城市", text(root, R.id.tv_title));
        tap(currentPage(pager));
        Intent longIntent = shadowOf(activity).getNextStartedActivity();
        EveryDayLongActivity longPage = Robolectric.buildActivity(EveryDayLongActivity.class, longIntent).setup().get();
        ImageView image = longPage.findViewById(R.id.iv_every_day_long);
        int width = longPage.getResources().getDisplayMetrics().widthPixels;
        // Integer arithmetic truncates: on a 320-pixel-wide screen, 320 × 5547 / 1125 = 1577.8, so
        // the expected height is 1577.
        assertEquals(width * 5547 / 1125, image.getMeasuredHeight());
        assertEquals(R.mipmap.ic_olympic_content, shadowOf(image.getDrawable()).getCreatedFromResId());
    }

    /** The page the pager shows: the child scrolled into view. */
    private static View currentPage(ViewPager pager) {
        // Lets pending layout and scrolling settle first, so that child positions and scrollX
        // agree.
        shadowOf(Looper.getMainLooper()).idle();
        for (int i = 0; i < pager.getChildCount(); i++) {
            // Once settled, the page in view is the child whose left edge equals the pager's
            // scroll offset; kept-alive neighbours sit one page width away.
            if (pager.getChildAt(i).getLeft() == pager.getScrollX()) return pager.getChildAt(i);
        }
        throw new AssertionError("no page in view");
    }

    @Test
    public void settingsShowTheAppAndItsVersion() {
        View root = tab(R.id.tv_tab_setting);
        StringBuilder texts = new StringBuilder();
        ViewGroup settings = root.findViewById(R.id.settingView);
        // Only direct TextView children are collected, each followed by '|', so nested texts are
        // ignored and order matters.
        for (int i = 0; i < settings.getChildCount(); i++) {
            if (settings.getChildAt(i) instanceof TextView) texts.append(((TextView) settings.getChildAt(i)).getText()).append('|');
        }
        assertEquals("百宝工具箱|版本 1.0|保活文案|", texts.toString());
    }

    @Test
    public void cardsToastTheirFunctionAndATapWithinTheGuardIsDropped() {
        tab(R.id.tv_tab_c8);
        tap(activity.fragments[2].getView().findViewById(R.id.cl_function_three));
        assertEquals("点击功能3", ShadowToast.getTextOfLatestToast());
        tab(R.id.tv_tab_c9);
        View c9 = activity.fragments[3].getView();
        tap(c9.findViewById(R.id.cl_function_two));
        assertEquals("点击功能2", ShadowToast.getTextOfLatestToast());

        int shown = ShadowToast.shownToastCount();
        // Marks a click as just happened. The next click is then inside the guard window, and it
        // goes through performClick directly so that tap does not clear the guard.
        GlUtils.lastClickTime = System.currentTimeMillis();
        c9.findViewById(R.id.cl_function_one).performClick();
        // The dropped click must show no toast at all, so the count must not change.
        assertEquals(shown, ShadowToast.shownToastCount());
    }
}
