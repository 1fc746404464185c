/*
 * Hosts a two-page ViewPager for adjusting the withdrawal limit and keeps a baseDataMap that the
 * hosted fragments read through BaseFragment. onCreate sets the layout and header, creates the
 * fragments in initData, builds the pager in setupPage and then attaches the page listener in
 * addListener. The pager shows fragment1 first and fragment3 second. Moving to the second page
 * runs fragment1's check: on success its data is saved, otherwise the pager is sent back to the
 * first page.
 */
package com.albeza.bpaybox.applyedu;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.albeza.bpaybox.home.cjs.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class ApplyEduMainAct extends BaseFragmentAct implements View.OnClickListener {
    public ViewPager viewPager;
    /**
     * Pager pages in order: index 0 is fragment1 and index 1 is fragment3.
     */
    private ArrayList<Fragment> list = new ArrayList<Fragment>();
    /**
     * The map is shared by reference with BaseFragment subclasses, which pick it up in their
     * onCreate.
     */
    public Map<String, String> baseDataMap = new HashMap<String, String>();
    ApplyEduAct1 fragment1;

    ApplyEduAct2 fragment2;

    ApplyEduAct3 fragment3;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.apply_edu_main_act);
        onViewLeftAndRight(this,"调整提现额度",false);
        bindWidget();
        // initData must run before setupPage. It creates the fragments that setupPage adds to the
        // list.
        initData();
        setWidget();
        setupPage();
        addListener();
    }


    private void setupPage() {
        viewPager = (ViewPager) findViewById(R.id.viewpager);
        list.add(fragment1);
        list.add(fragment3);//只调这两个
        MainFragmentPagerAdapter adapter = new MainFragmentPagerAdapter(getSupportFragmentManager(), list);
        viewPager.setAdapter(adapter);
        // With only two pages and a limit of 1, the page beside the current one is kept, so
        // fragment1 still exists when page 1 is selected and can be checked.
        viewPager.setOffscreenPageLimit(1);
    }


    private void addListener() {
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int position) {
            }
            @Override
            public void onPageScrolled(int position, float positionOffset,
                                       int positionOffsetPixels) {
            }
            @Override
            public void onPageSelected(int fragmentIndex) {
                //当向下一步页面滚动时，保存上一页面的数据
                if(fragmentIndex == 1) {
                    if (fragment1.checkWidget()) {
                        fragment1.saveData();
                    } else {
                        viewPager.setCurrentItem(0);//跳回上个fragment
                    }
                }
            }
        });
    }


    public void bindWidget() {

    }

    public void initData() {
        fragment1 = new ApplyEduAct1();
        fragment2 = new ApplyEduAct2();
        fragment3 = new ApplyEduAct3();
    }

    public void setWidget() {

    }


    public void initListener() {

    }

    // 绑定的点击事件
    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.applyedu_mobiao:

                break;

            default:
                break;
        }
    }

}
