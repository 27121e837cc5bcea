/*
 * Shows the current date, a three-page image carousel, and a caption and bottom image that follow
 * the selected page. finishCreateView fills in the date, builds the page list and then hands that
 * list to the carousel, so initData must run before initBanner. Page changes update the title,
 * content and bottom image. Tapping a page opens either an image-and-text activity or a long-image
 * activity, with values passed as Intent extras.
 */
package com.vr9.cv62.tvl.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;

import com.ms.banner.Banner;
import com.vr9.cv62.tvl.EveryDayImageContentActivity;
import com.vr9.cv62.tvl.EveryDayLongActivity;
import com.vr9.cv62.tvl.R;
import com.vr9.cv62.tvl.base.BaseFragment;
import com.vr9.cv62.tvl.bean.FragmentC7Banner;

import app.shared.common.core.ui.banner.BannerImageAdapter;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

@SuppressLint("NonConstantResourceId")
public class TabThreeFragment extends BaseFragment {
    @BindView(R.id.iv_screen)
    public ImageView iv_screen;
    @BindView(R.id.tv_date)
    public TextView tv_date;
    @BindView(R.id.banner)
    public Banner banner;
    @BindView(R.id.tv_title)
    public TextView tv_title;
    @BindView(R.id.tv_content)
    public TextView tv_content;
    @BindView(R.id.iv_bottom)
    public ImageView iv_bottom;
    /**
     * Filled by addBanner in insertion order. That order fixes the page positions that both switch
     * statements below map by hand, so reordering the addBanner calls means changing both
     * switches.
     */
    public List<FragmentC7Banner> banners = new ArrayList<>();
    public BannerImageAdapter bannerAdapter;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_tab_three;
    }

    @Override
    public void finishCreateView(Bundle savedInstanceState) {
        setStatusHeight(iv_screen);
        initDate();
        initData();
        initBanner();
        iv_bottom.setImageResource(R.mipmap.ic_geography_cold_poster);
    }

    public final void initDate() {
        // The pattern gives a four-digit year, then a two-digit month and a two-digit day, joined
        // by slashes and taken from the current device time.
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy/MM/dd");
        tv_date.setText(dateFormat.format(new Date()));
    }

    public final void initData() {
        addBanner(R.mipmap.ic_geography_cold_poster, "地理冷知识", "出乎你的意料");
        addBanner(R.mipmap.ic_olympic_poster, "历届奥运举办城市", "看近现代世界政治经济格局的演变");
        addBanner(R.mipmap.ic_interview_poster, "面试常见问题及回答技巧", "不可错过的面试技巧");
        // The caption starts with the first page's text so that it matches the start page before
        // any page change fires.
        if (banners.size() > 0) {
            tv_title.setText(banners.get(0).getTitle());
            tv_content.setText(banners.get(0).getContent());
        }
    }

    public final void initBanner() {
        bannerAdapter = new BannerImageAdapter();
        banner.setPages(banners, bannerAdapter);
        banner.setStartPage(0);
        // With the three pages added in initData, the limit passed here is 2.
        banner.setOffscreenPageLimit(banners.size() - 1);
        banner.start();
        banner.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // The callback can arrive after the views are unbound and their fields set to
                // null; returning early then avoids touching a null TextView.
                if (tv_title == null) return;
                tv_title.setText(banners.get(position).getTitle());
                tv_content.setText(banners.get(position).getContent());
                switch (position) {
                    case 0:
                        iv_bottom.setImageResource(R.mipmap.ic_geography_cold_poster);
                        break;
                    case 1:
                        iv_bottom.setImageResource(R.mipmap.ic_olympic_poster);
                        break;
                    case 2:
                        iv_bottom.setImageResource(R.mipmap.ic_interview_poster);
                        break;
                }
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        // The adapter reports the tapped page position; positions outside 0 to 2 fall through the
        // switch and do nothing.
        bannerAdapter.setOnItemClickListener(position -> {
            switch (position) {
                case 0:
                    startImageContent(R.mipmap.ic_geography_cold_title, getString(R.string.geography_cold_title), getString(R.string.geography_cold_content));
                    break;
                case 1:
                    // Passes 1125 and 5547 unchanged as the width and height extras, together with
                    // the image resource.
                    startLongContent(1125, 5547, R.mipmap.ic_olympic_content);
                    break;
                case 2:
                    startImageContent(R.mipmap.ic_interview_title, getString(R.string.interview_title), getString(R.string.interview_content));
                    break;
            }
        });
    }

    public final void addBanner(int src, String title, String content) {
        FragmentC7Banner page = new FragmentC7Banner();
        page.setSrc(src);
        page.setTitle(title);
        page.setContent(content);
        banners.add(page);
    }

    /**
     * The receiving activity must read these extras under the same keys: src, title and text here,
     * and width, height and src in startLongContent.
     */
    public final void startImageContent(int src, String title, String text) {
        Intent intent = new Intent(requireContext(), EveryDayImageContentActivity.class);
        intent.putExtra("src", src);
        intent.putExtra("title", title);
        intent.putExtra("text", text);
        startActivity(intent);
    }

    public final void startLongContent(int width, int height, int src) {
        Intent intent = new Intent(requireContext(), EveryDayLongActivity.class);
        intent.putExtra("width", width);
        intent.putExtra("height", height);
        intent.putExtra("src", src);
        startActivity(intent);
    }
}
