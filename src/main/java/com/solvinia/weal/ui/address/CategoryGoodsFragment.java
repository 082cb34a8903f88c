/*
 * Runs a two-pane market page: a single-choice category list on the left and, on the right, a
 * goods list made of section-title rows and goods rows. setUpView wires both lists and asks the
 * GoodsPresenter for categories. showCategories and showCategoryGoods take the fetched results and
 * pass them through showGoods. showGoods keeps each category's rows in goodsCache, so returning to
 * a category reuses its rows instead of fetching again. Tapping a goods item plays a fly-to-cart
 * animation toward the cart view set by the parent and asks the presenter to add the item, and
 * addToCart then updates the parent MarketFragment's badge.
 */
package com.solvinia.weal.ui.address;

import android.os.Bundle;
import android.util.SparseBooleanArray;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ImageView;
import android.widget.ListView;

import com.dornelio.R;
import com.solvinia.android.util.ListUtils;
import com.solvinia.android.ui.BaseFragment2;
import com.solvinia.boji.park.market.ui.FlyToCartAnimator;
import com.solvinia.common.wediget.pullableview.pulllistview.PullListView;
import com.solvinia.weal.manager.AreaManager;
import com.solvinia.weal.bean.CommonGoods;
import com.solvinia.weal.ui.adapter.CategoryAdapter;
import com.solvinia.weal.ui.adapter.CommonGoodsAdapter;
import com.solvinia.weal.ui.cart.GoodsClickListener;
import com.solvinia.weal.ui.cart.GoodsPresenter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import pb.oshop.api.protobuf.store.StoreBody.Category;
import pb.oshop.api.protobuf.store.StoreBody.CategoryGoods;
import pb.oshop.api.protobuf.store.StoreBody.Goods;

public class CategoryGoodsFragment extends BaseFragment2 implements GoodsClickListener {

    public static final long ALL_CATEGORY_ID = -100L;
    private ListView categoryList;
    private PullListView goodsList;
    private GoodsPresenter presenter;
    private CategoryAdapter categoryAdapter;
    private CommonGoodsAdapter goodsAdapter;
    private ImageView cartView;

    private View loadingView;
    private View errorView;
    private View retryButton;
    private View noGoodsView;

    private int currentPage = 1;
    private int offset = 0;
    private boolean refreshing;
    /**
     * Keyed by category id; showGoods only stores non-empty lists, and clearAll empties it.
     */
    private Map<Long, List<CommonGoods>> goodsCache = new HashMap<Long, List<CommonGoods>>();

    @Override
    protected int getInflateLayout() {
        return R.layout.weal_opark_frag;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created before setUpView runs, because setUpView calls fetchCategories on it straight
        // away.
        presenter = new GoodsPresenter();
        setControl(presenter);
    }

    /**
     * Gives the animation in onGoodsClick its target; MarketFragment sets it each time it shows or
     * adds this fragment.
     */
    public void setCartView(ImageView cartView) {
        this.cartView = cartView;
    }

    @Override
    protected void setUpView(View v) {
        categoryList = (ListView) v.findViewById(R.id.left_lv);
        // Single choice mode makes getCheckedItemPositions report the tapped row, which the click
        // handler below checks.
        categoryList.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        categoryAdapter = new CategoryAdapter(new ArrayList<Category>(), getActivity());
        categoryList.setAdapter(categoryAdapter);

        goodsList = (PullListView) v.findViewById(R.id.right_lv);
        // Pull refresh and pull-up paging are both off, so the goods list only changes through
        // showGoods.
        goodsList.setPullDownEnabled(false);
        goodsList.setPullUpEnabled(false);
        goodsList.setHeaderDividersEnabled(false);
        goodsList.setFooterDividersEnabled(false);
        goodsAdapter = new CommonGoodsAdapter(new ArrayList<CommonGoods>(), getActivity(), this);
        goodsAdapter.setArea(1L, AreaManager.getInstance().getAreaId());
        goodsList.setAdapter(goodsAdapter);

        categoryList.setOnItemClickListener(new OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Tapping the category that is already selected does nothing.
                if (position != categoryAdapter.getSelectedPosition()) {
                    SparseBooleanArray checked = categoryList.getCheckedItemPositions();
                    if (checked.get(position)) {
                        goodsList.hideNoData();
                        categoryAdapter.setSelectedPosition(position);
                        List<CommonGoods> goods = goodsCache.get(categoryAdapter.getItem(position).getCtgyId());
                        // Clears the right list first, so the old category's rows are not shown
                        // while a fetch for the new category runs.
                        goodsAdapter.updateData(new ArrayList<CommonGoods>());
                        showGoods(categoryAdapter.getItem(position).getCtgyId(), goods);
                    }
                }
            }
        });

        loadingView = v.findViewById(R.id.loading_view_container);
        errorView = v.findViewById(R.id.error_view);
        retryButton = v.findViewById(R.id.button_retry);
        noGoodsView = v.findViewById(R.id.no_goods_view);
        retryButton.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                errorView.setVisibility(View.GONE);
                // Retrying resets offset and reloads categories from the start.
                offset = 0;
                presenter.fetchCategories();
            }
        });
        presenter.fetchCategories();
    }

    /**
     * Expects at least one category, because it reads element 0 to select and load the first one.
     */
    public void showCategories(List<Category> categories) {
        categoryAdapter.updateData(categories);
        // Sets both the list's checked state and the adapter's selected position, since the click
        // handler reads both.
        categoryList.setItemChecked(0, true);
        categoryAdapter.setSelectedPosition(0);
        List<CommonGoods> goods = goodsCache.get(categories.get(0).getCtgyId());
        showGoods(categories.get(0).getCtgyId(), goods);
    }

    /**
     * A non-empty cache entry takes priority over the goods passed in. A cache miss with no goods
     * starts a fetch; otherwise the goods are cached and, if that category is still selected, shown
     * with the list scrolled to the top.
     */
    private void showGoods(long categoryId, List<CommonGoods> goods) {
        if (goodsCache.get(categoryId) != null && !ListUtils.isEmpty(goodsCache.get(categoryId))) {
            if (isSelectedCategory(categoryId)) {
                goodsAdapter.updateData(goodsCache.get(categoryId));
            }
        } else {
            if (ListUtils.isEmpty(goods)) {
                // The fetched rows are expected back through showCategoryGoods, which calls this
                // method again with a non-empty list.
                presenter.loadGoodsList(categoryId, null);
            } else {
                goodsCache.put(categoryId, goods);
                // Results can arrive after the user has picked another category. For example,
                // select A, then tap B before A's goods arrive: A's rows are cached under A but
                // B's list is left alone.
                if (isSelectedCategory(categoryId)) {
                    goodsAdapter.updateData(goods);
                    goodsList.setSelection(0);
                }
            }
        }
    }

    /**
     * The bounds check covers a stale selected position, for example after clearAll replaces the
     * categories with an empty list.
     */
    private boolean isSelectedCategory(long categoryId) {
        int position = categoryAdapter.getSelectedPosition();
        return position >= 0 && position < categoryAdapter.getCount()
                && categoryAdapter.getItem(position).getCtgyId() == categoryId;
    }

    /**
     * Flattens the response into rows: a title row (section type 1) per category, followed by one
     * goods row (section type 0) per item. For example, X with 2 goods, Y with none and Z with 1
     * gives 5 rows: X's title, 2 goods, Z's title, 1 goods. Y is removed from the passed list
     * itself, so that list must be mutable.
     */
    public void showCategoryGoods(long ctgyId, List<CategoryGoods> goods) {
        for (Iterator<CategoryGoods> it = goods.iterator(); it.hasNext();) {
            CategoryGoods item = it.next();
            if (goods != null && ListUtils.isEmpty(item.getGoodsList())) {
                it.remove(); // 过滤掉空的分类
            }
        }
        List<CommonGoods> all = new ArrayList<CommonGoods>();
        for (CategoryGoods cg : goods) {
            // 显示标题
            CommonGoods titleRow = new CommonGoods();
            titleRow.setSectionType(1);
            titleRow.setSectionText(cg.getCtgyName());
            all.add(titleRow);
            for (Goods g : cg.getGoodsList()) { // 显示商品项
                CommonGoods goodsRow = new CommonGoods();
                goodsRow.setSectionType(0);
                goodsRow.setProduct(g);
                all.add(goodsRow);
            }
        }
        showGoods(ctgyId, all);
    }

    @Override
    public void onGoodsClick(View v, View flyView, final Goods goods) {
        // Returns without doing anything when the fragment is detached or there is no source view.
        if (getActivity() == null || v == null) {
            return;
        }
        // show fly view animation
        FlyToCartAnimator.playFlyToCartAnimation(getActivity(), v, flyView, cartView, null, 0);
        presenter.addToCart(1, goods.getUuId(), AreaManager.getInstance().getAreaId(), 1);
    }

    /**
     * Records the uuid in AreaManager, then casts the parent, so this only works while the
     * fragment is a child of MarketFragment.
     */
    public void addToCart(String uuid) {
        AreaManager.getInstance().addCartGoods(uuid);
        ((MarketFragment) getParentFragment()).refreshCartBadge();
    }

    public void stopRefreshing() {
        refreshing = false;
        goodsList.onRefreshComplete();

    }

    /**
     * This and the next three methods each leave at most one of the loading, error and no-goods
     * views visible; showContent hides all three.
     */
    public void showError() {
        loadingView.setVisibility(View.GONE);
        errorView.setVisibility(View.VISIBLE);
        noGoodsView.setVisibility(View.GONE);
    }

    public void showContent() {
        loadingView.setVisibility(View.GONE);
        errorView.setVisibility(View.GONE);
        noGoodsView.setVisibility(View.GONE);
    }

    public void showLoading() {
        loadingView.setVisibility(View.VISIBLE);
        errorView.setVisibility(View.GONE);
        noGoodsView.setVisibility(View.GONE);
    }

    public void showEmpty() {
        loadingView.setVisibility(View.GONE);
        errorView.setVisibility(View.GONE);
        noGoodsView.setVisibility(View.VISIBLE);
    }

    /**
     * Empties the cache and both lists, then starts again from the category fetch.
     */
    public void clearAll() {
        if (goodsCache != null) {
            goodsCache.clear();
            categoryAdapter.updateData(new ArrayList<Category>());
            goodsAdapter.updateData(new ArrayList<CommonGoods>());
            presenter.fetchCategories();
        }
    }
}
