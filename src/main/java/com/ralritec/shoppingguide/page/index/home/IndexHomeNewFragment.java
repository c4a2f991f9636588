/*
 * Runs the home screen: a top bar with search, sign-in and message entries, a category tab strip
 * over a paged content area, a category grid popup, and floating buttons. initContentView inflates
 * the layout and stores many of its views in static fields, which other code reads through the
 * static getters. ButterKnife then fills the instance fields in onCreateView, and initView wires
 * the listeners and starts IndexHomePresenter, which is given this fragment as its IndexHomeView.
 * togglePopup opens and closes the category popup, keeping popState, popShown and the floating
 * views in step. onDestroyView unbinds the instance fields and sets every static view reference to
 * null.
 */
package com.ralritec.shoppingguide.page.index.home;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.cunoraz.gifview.library.GifView;
import com.dataoke.shoppingguide.app417545.R;
import com.ralritec.shoppingguide.manager.UserManager;
import com.ralritec.shoppingguide.page.index.home.presenter.IndexHomePresenter;
import com.ralritec.shoppingguide.page.personal.login.LoginActivity;
import com.ralritec.shoppingguide.page.personal.msg.MessageActivity;
import com.ralritec.shoppingguide.page.point.SignInActivity;
import com.ralritec.shoppingguide.push.channel.PushChannelManager;
import com.ralritec.shoppingguide.util.display.DensityUtil;
import com.ralritec.shoppingguide.util.stat.track.PageStatUtil;
import com.ralritec.shoppingguide.util.stat.track.event.ClickEventModel;
import com.ralritec.shoppingguide.util.stat.track.event.EventReporter;
import com.ralritec.shoppingguide.widget.HackyViewPager;
import com.ralritec.shoppingguide.widget.MyGridView;
import com.dtk.lib_base.entity.IntentDataBean;
import com.dtk.lib_base.log.LogUtils;
import com.dtk.lib_base.mvp.BaseChildFragment;
import com.dtk.lib_view.imageview.SuperDraweeView;
import com.dtk.lib_view.tablayout.CustomTabLayout;

/**
 * 首页
 */

public class IndexHomeNewFragment extends BaseChildFragment implements View.OnClickListener, IndexHomeView {
    /**
     * Static flags readable from other classes. This class sets pageVisible only in onDestroyView,
     * to false, and popShown always holds the last value passed to togglePopup.
     */
    public static boolean pageVisible = false;
    public static boolean popShown = false;//是否显示弹层
    private IndexHomePresenter presenter;
    private CustomTabLayout categoryTab;
    private int statusBarHeight;
    /**
     * 0 means the category popup is closed and 1 means it is open. The category button's click
     * handler reads it to choose between opening and closing, and only togglePopup and the reset
     * in initView write it.
     */
    private int popState;
    private VisibilityListener visibilityListener;
    /**
     * Static references to views of the most recently inflated layout. They are filled in
     * initContentView, exposed through the static getters below, and set to null in onDestroyView,
     * so callers of the getters must expect null after that.
     */
    public static View bannerView;
    public static View norBgView;
    public static View norBgView1;
    public static View norBgView2;
    public static LinearLayout pickFixationBase1;
    public static LinearLayout pickFixationBase2;
    public static LinearLayout pickFixationBase3;
    public static LinearLayout pickFixationBase4;
    private static View lineSnapTop;
    private static View lineSnapBottom;
    private static LinearLayout strategyBase;
    private static LinearLayout floatNumBase;
    private static LinearLayout floatToTopBase;
    private static RelativeLayout floatBtnBase;
    private static TextView currentNumText;
    private static TextView totalNumText;
    /**
     * Keeps the last show or dismiss animation so that a listener can be attached to the dismiss
     * animation after it starts.
     */
    private Animation popAnimation;
    static LinearLayout dragFloatView;
    public static LinearLayout floatBase;

    public static View getBannerView() {
        return bannerView;
    }

    public static View getNorBgView() {
        return norBgView;
    }

    public static View getPickFixationBase1() {
        return pickFixationBase1;
    }

    public static View getPickFixationBase2() {
        return pickFixationBase2;
    }

    /**
     * The tag is stored in the arguments bundle under "tag". Nothing in this class reads it back.
     */
    public static IndexHomeNewFragment newInstance(String tag) {
        Bundle bundle = new Bundle();
        bundle.putString("tag", tag);
        IndexHomeNewFragment fragment = new IndexHomeNewFragment();
        fragment.setArguments(bundle);
        return fragment;

    }

    public static View getLineSnapTop() {
        return lineSnapTop;
    }

    public static View getLineSnapBottom() {
        return lineSnapBottom;
    }

    public static View getStrategyBase() {
        return strategyBase;
    }

    public static LinearLayout getDragFloatView() {
        return dragFloatView;
    }

    public static RelativeLayout getFloatBtnBase() {
        return floatBtnBase;
    }

    public static LinearLayout getFloatNumBase() {
        return floatNumBase;
    }

    public static TextView getCurrentNumText() {
        return currentNumText;
    }

    public static TextView getTotalNumText() {
        return totalNumText;
    }

    public static LinearLayout getFloatToTopBase() {
        return floatToTopBase;
    }

    /**
     * Applies alpha to the first overlay pair, norBgView1 and pickFixationBase3. Only the exact
     * values 1 and 0 change visibility, so a value such as 0.5 leaves visibility as it was and
     * changes only transparency. Exceptions are swallowed, so a call after onDestroyView has
     * nulled these views has no visible effect.
     */
    private static void setAlphaGroup1(float alpha) {
        try {
            if (alpha == 1) {
                norBgView1.setVisibility(View.VISIBLE);
                pickFixationBase3.setVisibility(View.VISIBLE);
            } else if (alpha == 0) {
                norBgView1.setVisibility(View.GONE);
                pickFixationBase3.setVisibility(View.GONE);
            }
            norBgView1.setAlpha(alpha);
            pickFixationBase3.setAlpha(alpha);
        } catch (Exception ignored) {
        }
    }

    /**
     * Same rule for the second pair, norBgView2 and pickFixationBase4. togglePopup shows this pair
     * with the popup and hides it when the popup closes.
     */
    private static void setAlphaGroup2(float alpha) {
        try {
            if (alpha == 1) {
                norBgView2.setVisibility(View.VISIBLE);
                pickFixationBase4.setVisibility(View.VISIBLE);
            } else if (alpha == 0) {
                norBgView2.setVisibility(View.GONE);
                pickFixationBase4.setVisibility(View.GONE);
            }
            norBgView2.setAlpha(alpha);
            pickFixationBase4.setAlpha(alpha);
        } catch (Exception ignored) {
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view from the base class must exist before ButterKnife.bind runs, because the binder
        // looks up every @Bind id inside it and fails on any that is missing.
        View view = super.onCreateView(inflater, container, savedInstanceState);
        ButterKnife.bind(this, view);
        floatBase = view.findViewById(R.id.linear_float_base);
        // Gives the floating container a 10dp right margin. If its params already carry margins,
        // only the right margin changes. Otherwise the width and height are copied into new
        // MarginLayoutParams with left, top and bottom margins of 0, and wrap_content is used when
        // the view had no params at all.
        ViewGroup.LayoutParams layoutParams = floatBase.getLayoutParams();
        if (layoutParams == null) {
            layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        ViewGroup.MarginLayoutParams marginLayoutParams;
        if (layoutParams instanceof ViewGroup.MarginLayoutParams) {
            marginLayoutParams = (ViewGroup.MarginLayoutParams) layoutParams;
            marginLayoutParams.rightMargin = DensityUtil.dpToPx(10d);
        } else {
            marginLayoutParams = new ViewGroup.MarginLayoutParams(layoutParams);
            marginLayoutParams.setMargins(0, 0, DensityUtil.dpToPx(10d), 0);
        }
        floatBase.setLayoutParams(marginLayoutParams);
        return view;
    }

    /**
     * 加载布局文件
     */
    @Override
    protected void initContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout is inflated without attaching it to container, and the result is kept in
        // rootView.
        rootView = inflater.inflate(R.layout.fragment_index_home_new, container, false);
        //查找控件
        bannerView = rootView.findViewById(R.id.v_home_all_bac_banner);
        norBgView = rootView.findViewById(R.id.v_home_all_bac_nor);
        norBgView1 = rootView.findViewById(R.id.v_home_all_bac_nor1);
        norBgView2 = rootView.findViewById(R.id.v_home_all_bac_nor2);
        pickFixationBase1 = rootView.findViewById(R.id.linear_index_home_pick_fixation_base1);
        pickFixationBase2 = rootView.findViewById(R.id.linear_index_home_pick_fixation_base2);
        pickFixationBase3 = rootView.findViewById(R.id.linear_index_home_pick_fixation_base3);
        pickFixationBase4 = rootView.findViewById(R.id.linear_index_home_pick_fixation_base4);
        // Both overlay groups start GONE with alpha 0. These calls must come after the four
        // lookups above, because with null views they do nothing.
        setAlphaGroup1(0);
        setAlphaGroup2(0);
        lineSnapTop = rootView.findViewById(R.id.index_home_line_snap_top);
        lineSnapBottom = rootView.findViewById(R.id.index_home_line_snap_bottom);
        // index_home_strategy_base is also bound by ButterKnife into index_home_strategy_base.
        // getStrategyContainer returns this static reference, not the bound one.
        strategyBase = rootView.findViewById(R.id.index_home_strategy_base);
        currentNumText = rootView.findViewById(R.id.tv_float_btn_num_current);
        totalNumText = rootView.findViewById(R.id.tv_float_btn_num_total);
        floatNumBase = rootView.findViewById(R.id.linear_float_btn_num);
        floatToTopBase = rootView.findViewById(R.id.linear_float_btn_to_top);
        floatBtnBase = rootView.findViewById(R.id.relative_float_btn);
        dragFloatView = rootView.findViewById(R.id.drag_float_view_index_ad);
    }

    /**
     * 初始化presenter
     */
    @Override
    public void initPresenter() {
        presenter = new IndexHomePresenter(this);
    }

    /**
     * 初始化页面
     */
    @Override
    protected void initView() {
        statusBarHeight = DensityUtil.getStatusBarHeight();
        // Top padding equal to the status bar height places the top bar's content below the status
        // bar.
        indexHomeNewTopBase.setPadding(0, statusBarHeight, 0, 0);
        //加载分类title布局文件
        frame_index_home_tab_base.addView(LayoutInflater.from(getContext()).inflate(R.layout.layout_index_home_indicator_tab, frame_index_home_tab_base, false));
        categoryTab = frame_index_home_tab_base.findViewById(R.id.index_home_custom_tab);
        categoryTab.setTextSize(14, 14);//设置字体大小
        // The scroll offset is 28dp converted to pixels and then negated.
        int offSet = -DensityUtil.dpToPx(28);
        categoryTab.setScrollOffset(offSet);
        // The presenter is started and asked to fill the tabs, the search hint and the floating ad
        // before any click listener is attached.
        presenter.start();
        presenter.initTabs();
        presenter.loadSearchHint();
        presenter.loadFloatAd();
        linear_index_home_search_base.setOnClickListener(this);
        relative_index_home_sign_base.setOnClickListener(this);
        linear_index_home_msg_base.setOnClickListener(this);
        imgIndexHomeDeploy.setBackgroundResource(R.drawable.icon_index_home_category_btn);
        // The popup starts in the closed state. togglePopup is not called here, so the popup views
        // keep the visibility the layout gives them.
        popState = 0;
        // Tapping either the close area or the popup base closes the popup.
        viewIndexHomePopClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                togglePopup(false);
            }
        });
        linearIndexHomePopBase.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                togglePopup(false);
            }
        });
        linear_index_home_category_pick_open.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opening reloads the category grid through initCategoryPop every time. Closing
                // also makes the pager not focusable.
                if (popState == 0) {
                    initCategoryPop();
                    togglePopup(true);
                } else if (popState == 1) {
                    togglePopup(false);
                    indexHomeViewPager.setFocusable(false);
                }
            }
        });
        indexHomeViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Page 0 shows the fixed pick label in full white and hides the first overlay
                // group. Any other page dims the label to the 70% white color and shows the group.
                // For example, moving from page 2 to page 0 calls setAlphaGroup1(0), which sets
                // both views GONE.
                if (position == 0) {
                    tv_index_home_pick_fixation.setTextColor(getContext().getResources().getColor(R.color.color_white));
                    setAlphaGroup1(0);
                } else {
                    tv_index_home_pick_fixation.setTextColor(getContext().getResources().getColor(R.color.color_white_70));
                    setAlphaGroup1(1);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // Resets the tab strip's scroll to its start and returns to page 0. scrollToPage also
        // closes the popup on the way.
        linear_index_home_pick_fixation_base.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                categoryTab.scrollTo(0, 0);
                scrollToPage(0);
            }
        });
        //gif动画
        gf_index_home_sign_pic.setGifResource(R.drawable.icon_index_home_sign_gif);
    }

    /**
     * 控制分类弹层的显示与隐藏
     */
    private void togglePopup(boolean show) {
        // 保存变量
        popShown = show;
        // popShown is set before either branch, so it becomes false even when the popup was
        // already closed. Opening shows the second overlay group, switches the icon to the close
        // drawable, shows the popup base and its hint row, plays the show animation on the grid,
        // hides the floating buttons and the draggable ad, and sets popState to 1.
        if (show) {
            setAlphaGroup2(1);
            //切换到打开状态
            imgIndexHomeDeploy.setBackgroundResource(R.drawable.icon_index_home_category_close);
            linearIndexHomePopBase.setVisibility(View.VISIBLE);
            popAnimation = AnimationUtils.loadAnimation(activity, R.anim.anim_pop_rdgp_show);
            gridViewIndexHomePop.startAnimation(popAnimation);
            linearIndexHomeCategoryPickRemind.setVisibility(View.VISIBLE);
            popState = 1;
            floatBtnBase.setVisibility(View.INVISIBLE);
            dragFloatView.setVisibility(View.GONE);
        } else {
            //切换到关闭状态
            imgIndexHomeDeploy.setBackgroundResource(R.drawable.icon_index_home_category_btn);
            // The close work runs only while the popup base is on screen. Otherwise only the icon
            // changes and popState stays as it was. Closing does not touch floatBtnBase.
            if (linearIndexHomePopBase.isShown()) {
                setAlphaGroup2(0);
                dragFloatView.setVisibility(View.VISIBLE);
                //隐藏动画
                popAnimation = AnimationUtils.loadAnimation(activity, R.anim.anim_pop_rdgp_dismiss);
                gridViewIndexHomePop.startAnimation(popAnimation);
                // The popup base stays visible until the dismiss animation ends, so the grid
                // animates out over it. The hint row disappears as soon as the animation starts.
                popAnimation.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {
                        linearIndexHomeCategoryPickRemind.setVisibility(View.GONE);
                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        viewIndexHomePopClose.setClickable(true);
                        linearIndexHomePopBase.setVisibility(View.GONE);
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {
                    }
                });
                // popState becomes 0 right away rather than when the dismiss animation ends.
                popState = 0;
            }
        }
    }

    @Override
    protected void onUserVisible() {
        super.onUserVisible();
        // The visit is recorded with an empty channel id.
        String channelId = "";
        PageStatUtil.recordVisit(activity.getApplicationContext(), channelId);
        // Failures from refresh or resume are ignored, so the visibility listener below is still
        // notified.
        try {
            presenter.refresh();
            presenter.resume();
        } catch (Exception ignored) {
        }
        if (visibilityListener != null) {
            visibilityListener.onVisibilityChanged(true);
        }
    }

    @Override
    protected void onUserInvisible() {
        // When the page is hidden, the listener is told first and the presenter is paused
        // afterwards. A failing pause is ignored.
        super.onUserInvisible();
        if (visibilityListener != null) {
            visibilityListener.onVisibilityChanged(false);
        }
        try {
            presenter.pause();
        } catch (Exception ignored) {
        }
    }

    /**
     * Tells the host when this page becomes visible to the user (true) or hidden (false). Only one
     * listener is kept, so setting a new one replaces the old one.
     */
    public interface VisibilityListener {
        void onVisibilityChanged(boolean visible);
    }

    public void setVisibilityListener(VisibilityListener visibilityListener) {
        this.visibilityListener = visibilityListener;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void hideLoading() {

    }

    /**
     * Both helpers do nothing until initPresenter has created the presenter.
     */
    public void startPresenter() {
        if (presenter != null) {
            presenter.start();
        }
    }

    public void stopPresenter() {
        if (presenter != null) {
            presenter.stop();
        }
    }

    /**
     * 监听物理返回键
     */
    public boolean onBackKey(int keyCode, KeyEvent event) {
        // The back key returns true when it closed an open popup and false when no popup was
        // showing, so the caller can handle it. Any other key returns true. For example,
        // KEYCODE_BACK with the grid showing closes the grid and returns true.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (linearIndexHomePopBase.isShown()) {
                togglePopup(false);
                return true;
            }
            return false;
        }
        return true;
    }

    /**
     * 处理接收到的意图
     */
    @Override
    public void onNewIntent(Intent intent) {
        LogUtils.debug("IndexHomeNewFragment---onNewIntent--push--intent-->" + intent);
        // Acts only when both the "INTENT_FROM_TYPE" extra and the serialized "intentBean" are
        // present. Bean types other than 6 and 13 are ignored.
        String fromType = intent.getStringExtra("INTENT_FROM_TYPE");
        IntentDataBean intentBean = (IntentDataBean) intent.getSerializableExtra("intentBean");
        LogUtils.debug("IndexHomeNewFragment--onNewIntent-push-intent_from_type-->" + fromType);
        if (fromType != null && intentBean != null) {
            int type = intentBean.getType();
            // Type 6 closes the popup and hands the bean's url to the presenter. Type 13 jumps to
            // page 0 without animation and passes the same intent on to the fragment the presenter
            // returns for page 0.
            if (type == 6) {
                // 普通网页消息
                String wapUrl = intentBean.getUrl();
                togglePopup(false);
                presenter.openUrl(wapUrl);
            } else if (type == 13) {
                // APP首页消息
                indexHomeViewPager.setCurrentItem(0, false);
                presenter.getPageFragment(0).onNewIntent(intent);
            }
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unbinding nulls every @Bind field, so nothing may use them after this point.
        ButterKnife.unbind(this);
        // Sets the push type to "-1" and clears pageVisible.
        PushChannelManager.setPushType("-1");
        pageVisible = false;
        // 释放静态持有的视图，避免泄漏已销毁的页面
        bannerView = norBgView = norBgView1 = norBgView2 = lineSnapTop = lineSnapBottom = null;
        pickFixationBase1 = pickFixationBase2 = pickFixationBase3 = pickFixationBase4 = null;
        strategyBase = floatNumBase = floatToTopBase = dragFloatView = floatBase = null;
        // floatBtnBase gets its own statement because it is a RelativeLayout and cannot join the
        // chained assignment typed as LinearLayout above. The two TextViews are cleared separately
        // for the same reason.
        floatBtnBase = null;
        currentNumText = totalNumText = null;
    }

    @Override
    protected void lazyLoad() {
    }

    /**
     * 滚动到第几页
     */
    private void scrollToPage(int position) {
        // The popup is closed before the animated page change starts.
        togglePopup(false);
        indexHomeViewPager.setCurrentItem(position, true);
    }

    /**
     * Every opening asks the presenter to load the popup's categories and registers the item click
     * handler again. A tapped grid position is used directly as the pager page, so grid item n
     * must match page n.
     */
    private void initCategoryPop() {
        presenter.loadCategoryPop();
        gridViewIndexHomePop.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                scrollToPage(position);
                floatBtnBase.setVisibility(View.INVISIBLE);
            }
        });
    }

    /**
     * ButterKnife fills these fields in onCreateView and nulls them in onDestroyView, so they are
     * usable only between those two calls.
     */
    @Bind(R.id.index_home_new_top_base)
    LinearLayout indexHomeNewTopBase;
    @Bind(R.id.linear_index_home_search_base)
    LinearLayout linear_index_home_search_base;
    @Bind(R.id.tv_index_home_search_recommend)
    TextView tv_index_home_search_recommend;
    @Bind(R.id.relative_index_home_sign_base)
    RelativeLayout relative_index_home_sign_base;
    @Bind(R.id.linear_index_home_not_sign_base)
    LinearLayout linear_index_home_not_sign_base;
    @Bind(R.id.img_index_home_not_sign_pic)
    ImageView img_index_home_not_sign_pic;
    @Bind(R.id.tv_index_home_not_sign_remind)
    TextView tv_index_home_not_sign_remind;
    @Bind(R.id.linear_index_home_sign_base)
    LinearLayout linear_index_home_sign_base;
    @Bind(R.id.gf_index_home_sign_pic)
    GifView gf_index_home_sign_pic;
    @Bind(R.id.linear_index_home_msg_base)
    LinearLayout linear_index_home_msg_base;
    @Bind(R.id.v_index_home_msg_point)
    View v_index_home_msg_point;
    @Bind(R.id.index_home_strategy_base)
    LinearLayout index_home_strategy_base;
    @Bind(R.id.linear_index_home_strategy_btn)
    LinearLayout linear_index_home_strategy_btn;
    @Bind(R.id.linear_index_home_pick_fixation_base)
    LinearLayout linear_index_home_pick_fixation_base;
    @Bind(R.id.frame_index_home_tab_base)
    FrameLayout frame_index_home_tab_base;
    @Bind(R.id.linear_index_home_category_pick_open)
    LinearLayout linear_index_home_category_pick_open;
    @Bind(R.id.index_home_view_pager)
    HackyViewPager indexHomeViewPager;
    @Bind(R.id.image_float_index_ad)
    SuperDraweeView imageFloatContent;
    @Bind(R.id.linear_index_home_category_pick_remind)
    LinearLayout linearIndexHomeCategoryPickRemind;
    @Bind(R.id.img_index_home_category_pick_pic)
    ImageView imgIndexHomeDeploy;
    @Bind(R.id.index_home_category_pop_base)
    LinearLayout linearIndexHomePopBase;
    @Bind(R.id.index_home_grid_pop_category)
    MyGridView gridViewIndexHomePop;
    @Bind(R.id.index_home_v_pop_close)
    View viewIndexHomePopClose;
    @Bind(R.id.v_p_holder)
    View v_p_holder;
    @Bind(R.id.tv_index_home_pick_fixation1)
    TextView tv_index_home_pick_fixation1;
    @Bind(R.id.tv_index_home_pick_fixation2)
    TextView tv_index_home_pick_fixation2;
    @Bind(R.id.tv_index_home_pick_fixation)
    TextView tv_index_home_pick_fixation;
    @Bind(R.id.linear_float_close)
    LinearLayout linearFloatClose;

    @Override
    public LinearLayout getFloatBase() {
        return floatBase;
    }

    @Override
    public Activity getHostActivity() {
        return activity;
    }

    @Override
    public LinearLayout getStrategyBtn() {
        return linear_index_home_strategy_btn;
    }

    @Override
    public LinearLayout getStrategyContainer() {
        // Returns the static strategyBase found in initContentView rather than the bound
        // index_home_strategy_base, even though both use the same id.
        return strategyBase;
    }

    @Override
    public View getMsgPoint() {
        return v_index_home_msg_point;
    }

    @Override
    public LinearLayout getMsgBase() {
        return linear_index_home_msg_base;
    }

    @Override
    public View getPlaceHolder() {
        return v_p_holder;
    }

    @Override
    public LinearLayout getSignedBase() {
        return linear_index_home_sign_base;
    }

    @Override
    public RelativeLayout getSignBase() {
        return relative_index_home_sign_base;
    }

    @Override
    public LinearLayout getNotSignBase() {
        return linear_index_home_not_sign_base;
    }

    @Override
    public TextView getSearchRecommendText() {
        return tv_index_home_search_recommend;
    }

    @Override
    public Fragment getFragment() {
        return this;
    }

    @Override
    public HackyViewPager getViewPager() {
        return indexHomeViewPager;
    }

    @Override
    public CustomTabLayout getTabLayout() {
        return categoryTab;
    }

    @Override
    public MyGridView getPopGridView() {
        return gridViewIndexHomePop;
    }

    @Override
    public LinearLayout getFloatCloseBase() {
        return linearFloatClose;
    }

    @Override
    public SuperDraweeView getFloatImage() {
        return imageFloatContent;
    }

    @Override
    public void onClick(View v) {
        // Only the search, sign-in and message bases are registered with this listener in
        // initView. Any other id falls through to default and does nothing.
        switch (v.getId()) {
            case R.id.linear_index_home_search_base:
                // 搜索
                openSearch();
                break;
            case R.id.relative_index_home_sign_base:
                // 签到
                openSignIn();
                break;
            case R.id.linear_index_home_msg_base:
                // 消息
                openMessage();
                break;
            default:
                break;
        }
    }

    /**
     * 打开搜索  首页
     */
    private void openSearch() {
        //关闭分类
        togglePopup(false);
        //跳转到搜索
        presenter.toSearch();
    }

    /**
     * 打开消息
     */
    private void openMessage() {
        // The category popup is closed first. The click event is reported with an empty event name
        // and page name, and the route built from those values is what the message screen
        // receives.
        togglePopup(false);
        ClickEventModel clickEventModel = new ClickEventModel();
        clickEventModel.setEventType("click");
        clickEventModel.setEventName("");
        clickEventModel.setPageName("");
        clickEventModel.setEventStyle("normal");
        EventReporter.report(getContext().getApplicationContext(), clickEventModel.getEventType(), clickEventModel.getEventName(), clickEventModel.getPageName(), clickEventModel.getEventStyle(), clickEventModel.getExtra());
        String currentE_route = EventReporter.buildRoute(false, clickEventModel.getPageName(), clickEventModel.getEventName());
        // A logged-in user goes to MessageActivity with the route inside an IntentDataBean under
        // "intentBean". Otherwise the login screen opens, and the route is not passed on.
        if (UserManager.getInstance().isLogin(getContext().getApplicationContext())) {
            // 登录了
            Intent intent = new Intent(getActivity(), MessageActivity.class);
            IntentDataBean entity = new IntentDataBean();
            entity.setEventRoute(currentE_route);
            Bundle bundle = new Bundle();
            bundle.putSerializable("intentBean", entity);
            intent.putExtras(bundle);
            activity.startActivity(intent);
        } else {
            // 未登录
            activity.startActivity(LoginActivity.createIntent(activity));
        }
    }

    /**
     * 打开签到
     */
    private void openSignIn() {
        // Reports the click the same way as openMessage, but the route returned by buildRoute is
        // thrown away. A logged-in user goes to SignInActivity with no extras, and anyone else
        // goes to the login screen.
        togglePopup(false);
        ClickEventModel clickEventModel = new ClickEventModel();
        clickEventModel.setEventType("click");
        clickEventModel.setEventName("");
        clickEventModel.setPageName("");
        clickEventModel.setEventStyle("normal");
        EventReporter.report(getContext().getApplicationContext(), clickEventModel.getEventType(), clickEventModel.getEventName(), clickEventModel.getPageName(), clickEventModel.getEventStyle(), clickEventModel.getExtra());
        EventReporter.buildRoute(false, clickEventModel.getPageName(), clickEventModel.getEventName());
        if (UserManager.getInstance().isLogin(getContext().getApplicationContext())) {
            Intent intent = new Intent(getActivity(), SignInActivity.class);
            activity.startActivity(intent);
        } else {
            activity.startActivity(LoginActivity.createIntent(activity));
        }
    }
}
