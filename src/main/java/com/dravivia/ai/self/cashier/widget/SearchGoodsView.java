/*
 * Lets a cashier find goods by typing a keyword on an on-screen keyboard or by browsing first- and
 * second-level categories, and shows the matching goods in a grid. The constructor inflates the
 * layout and restores saved preferences from SPUtils. It then loads categories through
 * CommodityPresenter. CategoryHandler filters them, and its filter callback fills both category
 * rows and queries goods for the current selection. Category taps update the handler's current
 * first and second category and query again, while keyword changes query by key. A settings panel
 * with two tag layouts lets the user pick which categories appear; saving it filters again and
 * rebuilds everything. Selection state is shared between the handler, the adapters' selectIndex
 * fields and the count views' tags.
 */
package com.dravivia.ai.self.cashier.widget;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.blankj.utilcode.util.SPUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.xuexiang.xui.adapter.recyclerview.DividerItemDecoration;
import com.xuexiang.xui.utils.CollectionUtils;
import com.xuexiang.xui.utils.WidgetUtils;
import com.xuexiang.xui.widget.flowlayout.BaseTagAdapter;
import com.xuexiang.xui.widget.flowlayout.FlowTagLayout;
import com.dravivia.ai.self.cashier.R;
import com.dravivia.ai.self.cashier.common.Dimen;
import com.dravivia.ai.self.cashier.common.ImageTool;
import com.dravivia.ai.self.cashier.common.ValueChangedCallback;
import com.dravivia.ai.self.cashier.common.YgLog;
import com.dravivia.ai.self.cashier.manager.CategoryHandler;
import com.dravivia.ai.self.cashier.model.CommodityCategoryModel;
import com.dravivia.ai.self.cashier.presenter.CommodityPresenter;
import com.dravivia.ai.self.cashier.store.YgCache;
import com.dravivia.common.service.CurrencyUnitManager;
import com.dravivia.network.http.Http;
import com.dravivia.pos.domain.model.model.cashier.CashierCommodityModel;
import com.dravivia.pos.main.utils.StringUtil;
import com.dravivia.pos.presentation.view.business.callback.ICommonCallback;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * Serves as its own keyword callback, click listener and radio-group listener, and tells sources
 * apart by view id.
 */
public class SearchGoodsView extends FrameLayout implements ValueChangedCallback<String>, View.OnClickListener, RadioGroup.OnCheckedChangeListener {

    private TextView tvSearchText;
    private View backArrow;
    private boolean isForceSingleCheck;
    private View settingCategoryView;
    private TextView oneCateCountView;
    private FlowTagLayout oneCateFlowView;
    private TextView twoCateCountView;
    private FlowTagLayout twoCateFlowView;

    private RadioGroup checkGroup;
    /**
     * Saved under "is_single_check", default true; this view only stores it and exposes it through
     * isSingleCheck().
     */
    private boolean isSingleCheck;
    /**
     * When false, every grid item's label is made invisible at bind time.
     */
    private boolean isShowLearnLabelFlag;
    private RadioButton singleCheckRadioButton;
    private RadioButton multiCheckRadioButton;
    /**
     * Saved under "show_big_image", default true; decides at bind time whether a grid item loads
     * its image or shows the empty placeholder.
     */
    private boolean isDatouCheck;
    private RadioGroup checkImageGroup;
    private SearchKeyBoardView keyBoardView;
    private SwipeRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private InnerAdapter adapter;
    private RecyclerView oneCateRvList;
    private RecyclerView twoCateRvList;
    private InnerOneCateAdapter oneCateAdapter;
    private InnerTwoCateAdapter twoCateAdapter;
    /**
     * Holds the category data and the current first/second selection; it is passed to the
     * commodity query, so it decides which goods are fetched.
     */
    private CategoryHandler categoryHandler;
    private CommodityPresenter presenter;
    /**
     * Receives the filtered first-level list each time filtering finishes with a non-empty list.
     */
    private ICommonCallback<List<CommodityCategoryModel>> cateCallBack;
    /**
     * 商品类型，默认为 1
     */
    private int commodityType = 1;
    /**
     * Copied into the handler when the category response arrives, passed to getFirst/getSecond,
     * and decides whether the "+" entry is appended to the first-level row.
     */
    private boolean isUseCategoryCache;

    public SearchGoodsView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SearchGoodsView(Context context, AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    /**
     * Everything is wired before query() runs, so the handler, its filter callback and all
     * adapters exist when the asynchronous category response arrives.
     */
    public SearchGoodsView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        LayoutInflater.from(context).inflate(R.layout.view_search_goods, this, true);
        tvSearchText = findViewById(R.id.search_text);
        tvSearchText.setOnClickListener(this);
        backArrow = findViewById(R.id.back_arrow);
        settingCategoryView = findViewById(R.id.setting_category);
        settingCategoryView.setOnClickListener(this);
        settingCategoryView.setVisibility(GONE);
        findViewById(R.id.setting_done).setOnClickListener(this);
        oneCateCountView = findViewById(R.id.check_one_count);
        oneCateFlowView = findViewById(R.id.setting_one_cate);
        twoCateCountView = findViewById(R.id.check_two_count);
        twoCateFlowView = findViewById(R.id.setting_two_cate);
        checkGroup = findViewById(R.id.check_group);
        // Both radio buttons are set before the listener is attached, so restoring the saved value
        // does not call onCheckedChanged and write it back.
        isSingleCheck = SPUtils.getInstance().getBoolean("is_single_check", true);
        singleCheckRadioButton = checkGroup.findViewById(R.id.single_check);
        singleCheckRadioButton.setChecked(isSingleCheck);
        multiCheckRadioButton = checkGroup.findViewById(R.id.multi_check);
        multiCheckRadioButton.setChecked(!isSingleCheck);
        checkGroup.setOnCheckedChangeListener(this);

        isDatouCheck = SPUtils.getInstance().getBoolean("show_big_image", true);
        checkImageGroup = findViewById(R.id.check_image_group);
        RadioButton datouCheckButton = checkImageGroup.findViewById(R.id.datou_check);
        datouCheckButton.setChecked(isDatouCheck);
        RadioButton xiaotuCheckButton = checkImageGroup.findViewById(R.id.xiaotu_check);
        xiaotuCheckButton.setChecked(!isDatouCheck);
        checkImageGroup.setOnCheckedChangeListener(this);

        // Visibility is saved by onClick when the keyboard is shown or hidden, so a new instance
        // restores the last state.
        boolean isShowKeyBoard = SPUtils.getInstance().getBoolean("isShowKeyBoard", true);
        keyBoardView = findViewById(R.id.keyboard);
        keyBoardView.setVisibility(isShowKeyBoard ? VISIBLE : GONE);
        // The keyboard writes typed text into tvSearchText and reports each keyword change to
        // onValueChanged.
        keyBoardView.setTextView(tvSearchText);
        keyBoardView.setKeywordChangedCallback(this);
        keyBoardView.setOnHideKbClickListener(this);
        refreshLayout = findViewById(R.id.refresh_layout);
        refreshLayout.setOnRefreshListener(this::onRefresh);
        recyclerView = findViewById(R.id.recycler_view);
        // Grid with a span count of 5.
        WidgetUtils.initGridRecyclerView(recyclerView, 5, 10);
        adapter = new InnerAdapter();
        // The adapter is created now but attached 400 ms later; setList calls that arrive earlier
        // still fill its data.
        postDelayed(this::bindAdapter, 400);

        oneCateRvList = findViewById(R.id.one_category_list);
        twoCateRvList = findViewById(R.id.two_category_list);
        // Horizontal spacing of 10 dp between category chips.
        oneCateRvList.addItemDecoration(new DividerItemDecoration(getContext(), LinearLayoutManager.HORIZONTAL, Dimen.dpToPx(10), 0));
        twoCateRvList.addItemDecoration(new DividerItemDecoration(getContext(), LinearLayoutManager.HORIZONTAL, Dimen.dpToPx(10), 0));
        oneCateAdapter = new InnerOneCateAdapter();
        twoCateAdapter = new InnerTwoCateAdapter();
        oneCateRvList.setAdapter(oneCateAdapter);
        twoCateRvList.setAdapter(twoCateAdapter);
        presenter = new CommodityPresenter(this);
        initCategoryHandler();
        initListener();
        // Goods are not queried here; the first goods query happens in onFilterFinish after the
        // categories are filtered.
        query();
    }

    /**
     * Read in InnerAdapter.convert, so the change only shows on rows bound afterwards.
     */
    public void setShowLearnLabelFlag(boolean showLearnLabelFlag) {
        isShowLearnLabelFlag = showLearnLabelFlag;
    }

    /**
     * Must be set before the category response arrives for the handler to use it, because it is
     * copied in query's onSuccess.
     */
    public void setUseCategoryCache(boolean useCache) {
        this.isUseCategoryCache = useCache;
    }

    /**
     * Only success is handled here; on success the handler gets the cache flag and the models,
     * then startFilter leads to onFilterFinish.
     */
    private void query() {
        presenter.queryCommodityCategory(new Http.Callback<List<CommodityCategoryModel>>() {
            @Override
            public void onSuccess(List<CommodityCategoryModel> models) {
                categoryHandler.isUseCache = isUseCategoryCache;
                categoryHandler.setMultiModels(models);
                categoryHandler.startFilter();
            }
        });
    }

    private void initCategoryHandler() {
        categoryHandler = new CategoryHandler();
        categoryHandler.setOnFilterCallback(new CategoryHandler.OnFilterCallback() {
            @Override
            public void onFilterFinish() {
                // With a non-empty list of, say, 3 categories, the row shows the count 3,
                // highlights index 0, clears the second-level selection and loads the children of
                // the first category. With an empty list, both rows are hidden and the grid is
                // cleared.
                final boolean isUseCache = isUseCategoryCache;
                List<CommodityCategoryModel> first = categoryHandler.getFirst(isUseCache);
                YgLog.d("onFilterFinish >> " + first);
                if (!CollectionUtils.isEmpty(first)) {
                    if (cateCallBack != null) {
                        cateCallBack.callback(first);
                    }
                    oneCateCountView.setText(String.format("已选%s", first.size()));
                    // The tag keeps the count as an Integer; the settings panel's tag listener
                    // reads it back and adjusts it.
                    oneCateCountView.setTag(first.size());
                    // Set before setList so the rows bind with index 0 already highlighted.
                    oneCateAdapter.selectIndex = 0;
                    categoryHandler.setCurFirst(first.get(0));
                    categoryHandler.setCurSecond(null);
                    twoCateAdapter.selectIndex = -1;
                    oneCateAdapter.setList(first);
                    List<CommodityCategoryModel> secondList = categoryHandler.getSecond(first.get(0).getId(), isUseCache);
                    if (CollectionUtils.isEmpty(secondList)) {
                        twoCateRvList.setVisibility(GONE);
                    } else {
                        twoCateCountView.setText(String.format("已选%s", secondList.size()));
                        twoCateCountView.setTag(secondList.size());
                        twoCateAdapter.setList(secondList);
                    }
                } else {
                    oneCateRvList.setVisibility(GONE);
                    twoCateRvList.setVisibility(GONE);
                    adapter.setList(null);
                }

                // Runs in both branches, so goods are always queried again with the loading UI
                // after filtering.
                onRefreshCommodity(true);
            }
        });
    }

    private void initListener() {
        oneCateAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int i) {
                CommodityCategoryModel cateModel = oneCateAdapter.getItem(i);
                // Id -1 marks the "+" entry that InnerOneCateAdapter.setList appends; it opens the
                // settings panel and changes no selection.
                if (cateModel.getId() == -1) {
                    /* 点击了 +，可进行选择品类显示个数 */
                    showSettingCategory();
                } else {
                    oneCateAdapter.selectIndex = i;
                    oneCateAdapter.notifyDataSetChanged();
                    categoryHandler.setCurFirst(cateModel);
                    // The second-level selection is cleared so the next query filters by the first
                    // level alone.
                    categoryHandler.setCurSecond(null);

                    twoCateAdapter.selectIndex = -1;
                    // A category with subclasses shows its children; otherwise the second row is
                    // hidden and emptied.
                    if (cateModel.isHaveSubclass()) {
                        twoCateRvList.setVisibility(VISIBLE);
                        twoCateAdapter.setList(categoryHandler.getSecond(cateModel.getId(), isUseCategoryCache));
                    } else {
                        twoCateRvList.setVisibility(GONE);
                        twoCateAdapter.setList(null);
                    }

                    onRefreshCommodity(true);
                }
            }
        });

        twoCateAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int i) {
                // The first-level selection is kept; only the second level changes before querying
                // again.
                twoCateAdapter.selectIndex = i;
                categoryHandler.setCurSecond(twoCateAdapter.getItem(i));
                twoCateAdapter.notifyDataSetChanged();
                onRefreshCommodity(true);
            }
        });
    }

    /**
     * Builds fresh tag adapters each time it is opened. One listener serves both flow layouts and
     * tells them apart by parent. Selection lives in each model's select flag, which
     * SettingCateAdapter.isSelectedPosition reports.
     */
    private void showSettingCategory() {
        final SettingCateAdapter onceAdapter = new SettingCateAdapter(getContext());
        final SettingCateAdapter subAdapter = new SettingCateAdapter(getContext());
        FlowTagLayout.OnTagSelectListener onTagSelectListener = (parent, position, selectedList) -> {
            if (parent == oneCateFlowView) {
                oneCateCountView.setText(String.format("已选%s", selectedList.size()));
                oneCateCountView.setTag(selectedList.size());
                List<CommodityCategoryModel> categories = onceAdapter.getItems();
                // Copies the layout's selected indices into the models' select flags so model
                // state matches what is shown.
                for (int i = 0; i < categories.size(); i++) {
                    categories.get(i).setSelect(selectedList.contains(i));
                }
                CommodityCategoryModel data = onceAdapter.getItem(position);// 点击中的数据项
                onceAdapter.convert(parent.getChildAt(position), data, position); // 更新当前数据项
                boolean isSelected = selectedList.contains(position);// 点击的项是否在选中列表中
                // Starts from the second-level count kept in the tag, or 0 if no tag has been set
                // yet.
                int count = twoCateCountView.getTag() != null ? (int) twoCateCountView.getTag() : 0;
                List<CommodityCategoryModel> items = categoryHandler.getSecond(data.getId(), false);
                if (items != null) {
                    // Deselecting a parent also deselects its selected children, one count each: a
                    // tag of 5 with two selected children under the tapped parent ends at 3.
                    if (!isSelected) {
                        for (int i = 0; i < items.size(); i++) {
                            if (items.get(i).getParentId() == data.getId() && items.get(i).isSelect()) {
                                items.get(i).setSelect(false);
                                count--;
                            }
                        }
                    }
                } else {
                    items = new ArrayList<>();
                }
                // The second panel switches to the children of the tapped first-level category, or
                // to an empty list when the handler returns none.
                subAdapter.setData(items);
                // The count is clamped so it never shows a negative number.
                count = count < 0 ? 0 : count;
                twoCateCountView.setText(String.format("已选%s", count));
                twoCateCountView.setTag(count);
            } else {
                // Any tap on a child, whether it selects or deselects, marks the child's parent
                // selected if it was not, adding one to the first-level count: a count of 2 with
                // an unselected parent becomes 3.
                twoCateCountView.setText(String.format("已选%s", selectedList.size()));
                twoCateCountView.setTag(selectedList.size());
                List<CommodityCategoryModel> categories = subAdapter.getItems();
                for (int i = 0; i < categories.size(); i++) {
                    categories.get(i).setSelect(selectedList.contains(i));
                }
                CommodityCategoryModel data = subAdapter.getItem(position);// 点击中的数据项
                subAdapter.convert(parent.getChildAt(position), data, position); // 更新当前数据项
                int count = twoCateCountView.getTag() != null ? (int) oneCateCountView.getTag() : 0;
                List<CommodityCategoryModel> items = onceAdapter.getItems();
                for (int i = 0; i < items.size(); i++) {
                    if (data.getParentId() == items.get(i).getId()) {
                        if (!items.get(i).isSelect()) {
                            items.get(i).setSelect(true);
                            count++;
                        }
                    }
                }
                // The whole first-level panel is refreshed because a parent's flag may have
                // changed.
                onceAdapter.notifyDataSetChanged();
                count = count < 0 ? 0 : count;
                oneCateCountView.setText(String.format("已选%s", count));
                oneCateCountView.setTag(count);
            }
        };
        oneCateFlowView.setOnTagSelectListener(onTagSelectListener);
        oneCateFlowView.setAdapter(onceAdapter);
        twoCateFlowView.setOnTagSelectListener(onTagSelectListener);
        twoCateFlowView.setAdapter(subAdapter);
        onceAdapter.addTags(categoryHandler.getFirst());
        // The second panel starts with the children of the first first-level category, so
        // getFirst() must not be empty here.
        subAdapter.addTags(categoryHandler.getSecond(categoryHandler.getFirst().get(0).getId(), false));
        // The panel stays open until setting_category closes it without saving, or setting_done
        // saves and filters again.
        settingCategoryView.setVisibility(VISIBLE);
    }

    /**
     * Pull-to-refresh passes false for the loading UI; the swipe indicator is cleared in the
     * callback.
     */
    private void onRefresh() {
        onRefreshCommodity(false);
    }

    /**
     * Queries by the handler's current first/second category and commodityType. Both success and
     * error stop the swipe indicator; on error the default handling runs next.
     */
    private void onRefreshCommodity(boolean isShowLoadingUI) {
        presenter.queryCommodityByCategory(isShowLoadingUI, categoryHandler, commodityType, new Http.Callback<List<CashierCommodityModel>>() {
            @Override
            public void onSuccess(List<CashierCommodityModel> models) {
                refreshLayout.setRefreshing(false);
                adapter.setList(models);
            }

            @Override
            public void onError(int code, String msg) {
                refreshLayout.setRefreshing(false);
                super.onError(code, msg);
            }
        });
    }

    public void showBackArrow() {
        backArrow.setVisibility(VISIBLE);
    }

    public void hideCloseButton() {
        findViewById(R.id.close_button).setVisibility(GONE);
    }

    public void setBackClickListener(OnClickListener clickListener) {
        backArrow.setOnClickListener(clickListener);
    }

    /**
     * Runs from the delayed post in the constructor.
     */
    private void bindAdapter() {
        recyclerView.setAdapter(adapter);
    }

    /**
     * The keyword result replaces the grid content but leaves the category selection and the
     * refresh indicator untouched.
     */
    @Override
    public void onValueChanged(String searchKeyWord) {
        presenter.queryCommodityByKey(searchKeyWord, new Http.Callback<List<CashierCommodityModel>>() {
            @Override
            public void onSuccess(List<CashierCommodityModel> models) {
                adapter.setList(models);
            }
        });
    }

    @Override
    public void onClick(View v) {
        // The checks are independent ifs; each id matches at most one of them.
        final int id = v.getId();
        if (id == R.id.search_text) {
            keyBoardView.setVisibility(VISIBLE);
            SPUtils.getInstance().put("isShowKeyBoard", true);
        }
        if (id == R.id.hide_keyboard) {
            keyBoardView.setVisibility(GONE);
            SPUtils.getInstance().put("isShowKeyBoard", false);
        }
        if (id == R.id.setting_category) {
            settingCategoryView.setVisibility(GONE);
        }
        if (id == R.id.setting_done) {
            // Saves first, then startFilter ends in onFilterFinish, which rebuilds both rows and
            // queries goods again.
            categoryHandler.saveSelectedToCache();
            categoryHandler.startFilter();
            settingCategoryView.setVisibility(GONE);
        }
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Both choices are saved; changing the image mode also rebinds every grid row so convert
        // reads the new isDatouCheck.
        if (group.getId() == R.id.check_group) {
            isSingleCheck = checkedId == R.id.single_check;
            SPUtils.getInstance().put("is_single_check", isSingleCheck);
        } else if (group.getId() == R.id.check_image_group) {
            isDatouCheck = checkedId == R.id.datou_check;
            SPUtils.getInstance().put("show_big_image", isDatouCheck);
            adapter.notifyDataSetChanged();
        }
    }

    public void setCheckGroupVisible(boolean isShow) {
        if (isShow) {
            checkGroup.setVisibility(VISIBLE);
        } else {
            checkGroup.setVisibility(GONE);
        }
    }

    /**
     * Passing true hides the radio group and reports single check. Passing false sets
     * isSingleCheck to false and leaves the group's visibility as it was.
     */
    public void setForceSingleCheck(boolean forceSingleCheck) {
        isForceSingleCheck = forceSingleCheck;
        isSingleCheck = forceSingleCheck;
        checkGroup.setVisibility(forceSingleCheck ? GONE : checkGroup.getVisibility());
    }

    public boolean isSingleCheck() {
        return isSingleCheck;
    }

    /**
     * The position refers to the current grid list, such as the one given to the goods click
     * listener.
     */
    public CashierCommodityModel goodsAt(int pos) {
        return adapter.getItem(pos);
    }

    public List<CashierCommodityModel> goodsList() {
        return adapter.getData();
    }

    public void setOnGoodsClickListener(OnItemClickListener clickListener) {
        adapter.setOnItemClickListener(clickListener);
    }

    /**
     * Clears both the shown text and the keyboard's own keyword.
     */
    public void clearSearchKeyWored() {
        tvSearchText.setText("");
        keyBoardView.clearKeyword();
    }

    /**
     * Grid items; outer fields isDatouCheck and isShowLearnLabelFlag are read each time a row is
     * bound.
     */
    private class InnerAdapter extends BaseQuickAdapter<CashierCommodityModel, BaseViewHolder> {

        final ColorMatrixColorFilter colorFilter;

        public InnerAdapter() {
            super(R.layout.item_replace_goods, new ArrayList<>());
            // A saturation of 0 gives a greyscale filter, built once and reused for black-listed
            // goods.
            ColorMatrix cm = new ColorMatrix();
            cm.setSaturation(0);
            colorFilter = new ColorMatrixColorFilter(cm);
        }

        @Override
        protected void convert(@NonNull BaseViewHolder holder, CashierCommodityModel cashierCommodityModel) {
            // Every model that gets bound has its count set to 1, so goods read via goodsAt or
            // goodsList after display carry that count.
            cashierCommodityModel.count = 1;
            ImageView imageView = holder.getView(R.id.goods_image);
            View emptyImage = holder.getView(R.id.empty_view);
            if (isDatouCheck) {
                emptyImage.setVisibility(GONE);
                imageView.setVisibility(VISIBLE);
                // Recycled views may still carry the greyscale filter from a black-listed item, so
                // it is cleared before loading.
                imageView.clearColorFilter();
                String goodsImage = cashierCommodityModel.getCommodityImageUrl();
                ImageTool.show(imageView, goodsImage);
            } else {
                emptyImage.setVisibility(VISIBLE);
                imageView.setVisibility(GONE);
            }
            holder.setText(R.id.goods_name, cashierCommodityModel.getCommodityName());
            TextView symbolView = holder.getView(R.id.rmb_symbol);
            TextView priceView = holder.getView(R.id.rmb_price);
            symbolView.setText(CurrencyUnitManager.getInstance().getCurrencyUnit());
            // The sale price is formatted to two decimals.
            String priceViewStr = StringUtil.keepTwoDecimal(cashierCommodityModel.getCommoditySalesPrice());
            priceView.setText(priceViewStr);
            // The price colours are reset on each bind because black-listed rows change them on
            // views that get recycled.
            symbolView.setTextColor(0xFFFF5E52);
            priceView.setTextColor(0xFFFF5E52);
            TextView learnLabel = holder.getView(R.id.text_label);
            // The black list is checked before the learn list, so a barcode in both gets the
            // black-list label, grey price and greyscale image.
            if (isShowLearnLabelFlag) {
                learnLabel.setVisibility(View.VISIBLE);
                if (YgCache.get().isInBlackList(cashierCommodityModel.getBarCode())) {
                    symbolView.setTextColor(0xFF999999);
                    priceView.setTextColor(0xFF999999);
                    learnLabel.setText(R.string.yg_ai_black_list_goods);
                    imageView.setColorFilter(colorFilter);
                    learnLabel.setBackgroundTintList(ColorStateList.valueOf(0xFFFF5E52));
                } else if (YgCache.get().isInLearnList(cashierCommodityModel.getBarCode())) {
                    learnLabel.setText(R.string.yg_ai_learn_recognized_goods);
                    learnLabel.setBackgroundTintList(ColorStateList.valueOf(0xFFFF9820));
                } else {
                    // INVISIBLE rather than GONE keeps the label's space in the layout.
                    learnLabel.setVisibility(View.INVISIBLE);
                }
            } else {
                learnLabel.setVisibility(View.INVISIBLE);
            }
        }
    }

    private static class InnerTwoCateAdapter extends BaseQuickAdapter<CommodityCategoryModel, BaseViewHolder> {
        /**
         * -1 means no second-level category is highlighted.
         */
        int selectIndex = -1;

        public InnerTwoCateAdapter() {
            super(R.layout.item_two_categoty, new ArrayList<>());
        }

        @Override
        protected void convert(@NonNull BaseViewHolder holder, CommodityCategoryModel cashierCommodityModel) {
            holder.setText(R.id.category_name, cashierCommodityModel.getCategoryName());
        }

        @Override
        public void onBindViewHolder(@NonNull BaseViewHolder holder, int position) {
            // Selected state is set here because convert only sets the name.
            holder.getView(R.id.category_name).setSelected(selectIndex == position);
            super.onBindViewHolder(holder, position);
        }
    }

    /**
     * Not static because setList reads the outer isUseCategoryCache.
     */
    private class InnerOneCateAdapter extends BaseQuickAdapter<CommodityCategoryModel, BaseViewHolder> {
        int selectIndex = 0;
        /**
         * Marker entry with id -1 and name "+", recognised by the first-level click listener.
         */
        final CommodityCategoryModel endItem = new CommodityCategoryModel();

        public InnerOneCateAdapter() {
            super(R.layout.item_one_categoty, new ArrayList<>());
            endItem.setId(-1L);
            endItem.setCategoryName("+");
        }

        @Override
        public void setList(@Nullable Collection<? extends CommodityCategoryModel> list) {
            super.setList(list);
            if (isUseCategoryCache) {
                addData(endItem);
            }
        }

        @Override
        protected void convert(@NonNull BaseViewHolder holder, CommodityCategoryModel categoryModel) {
            holder.setText(R.id.category_name, categoryModel.getCategoryName());
            View arrowDown = holder.getView(R.id.arrow_down);
            arrowDown.setVisibility(categoryModel.isHaveSubclass() ? VISIBLE : GONE);
        }

        @Override
        public void onBindViewHolder(@NonNull BaseViewHolder holder, int position) {
            CommodityCategoryModel item = getItem(position);
            final long id = item.getId();
            // The "+" entry always shows as selected; other rows follow selectIndex.
            if (id == -1) {
                holder.getView(R.id.category_name).setSelected(true);
            } else {
                holder.getView(R.id.category_name).setSelected(selectIndex == position);
            }
            super.onBindViewHolder(holder, position);
        }
    }

    /**
     * Tag adapter for the settings panel; the inflated view serves as its own holder, and
     * selection comes from each model's flag.
     */
    private static class SettingCateAdapter extends BaseTagAdapter<CommodityCategoryModel, View> {

        public SettingCateAdapter(Context context) {
            super(context);
        }

        @LayoutRes
        @Override
        protected int getLayoutId() {
            return R.layout.item_setting_category;
        }

        @Override
        protected View newViewHolder(View convertView) {
            return convertView;
        }

        @Override
        protected void convert(View convertView, CommodityCategoryModel item, int position) {
            YgLog.d(item.getCategoryName() + " >> is selected >> " + item.isSelect());
            TextView tv = convertView.findViewById(R.id.tag_category);
            tv.setSelected(item.isSelect());
            tv.setText(item.getCategoryName());
        }

        /**
         * Lets FlowTagLayout take its initial selection from the model flags; the base behaviour
         * is used only when there is no item.
         */
        @Override
        public boolean isSelectedPosition(int position) {
            CommodityCategoryModel item = getItem(position);
            if (null != item) {
                return item.isSelect();
            }
            return super.isSelectedPosition(position);
        }
    }

    public CommodityPresenter getPresenter() {
        return presenter;
    }

    public void setCateCallBack(ICommonCallback<List<CommodityCategoryModel>> cateCallBack) {
        this.cateCallBack = cateCallBack;
    }

    /**
     * Read on every goods query, so a change takes effect on the next category selection or
     * refresh.
     */
    public void setCommodityType(int commodityType) {
        this.commodityType = commodityType;
    }
}
