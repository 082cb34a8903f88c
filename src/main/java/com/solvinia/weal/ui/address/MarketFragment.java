/*
 * Hosts the market screen: a search field, a cart button with a count badge, and a child
 * CategoryGoodsFragment placed in the framework container. onCreate looks the child up by tag, in
 * case it was restored. setUpView then shows that child or adds a new one, and passes it the cart
 * button. The badge is driven by AreaManager's cart state. Each resume asks VisitorCartPresenter
 * for the cart, and updateCartBadge and refreshCartBadge write the count.
 */
package com.solvinia.weal.ui.address;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dornelio.R;
import com.solvinia.android.util.ListUtils;
import com.solvinia.android.ui.BaseFragment2;
import com.solvinia.weal.manager.AreaManager;
import com.solvinia.weal.ui.act.ActWealProductSearch;
import com.solvinia.weal.ui.act.ActWealShoppingCarts;
import com.solvinia.weal.ui.cart.VisitorCartPresenter;

import java.util.List;

public class MarketFragment extends BaseFragment2 implements OnClickListener {

    private TextView unreadCountView;
    private EditText searchEditText;
    private ImageView cartButton;
    private RelativeLayout cartLayout;
    private CategoryGoodsFragment goodsFragment;
    private VisitorCartPresenter presenter;

    /**
     * Never reassigned in this class, so it stays 0: switchFragment shows the goods child, and
     * search passes the value 1.
     */
    private int dispatchMode = 0;
    /**
     * Used both when adding and when looking up the child, so a restored instance is found rather
     * than a second one being added.
     */
    private String fragmentTag = "oparkMarket";

    @Override
    protected int getInflateLayout() {
        return R.layout.weal_market_frag_main;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FragmentManager fragmentManager = getChildFragmentManager();
        goodsFragment = (CategoryGoodsFragment) fragmentManager.findFragmentByTag(fragmentTag);
        FragmentTransaction ft = fragmentManager.beginTransaction();
        hideGoodsFragment(ft);

        presenter = new VisitorCartPresenter();
        setControl(presenter);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Only hides the badge here; it is shown again by updateCartBadge or refreshCartBadge.
        if (AreaManager.getInstance().getCartCount() == 0) {
            unreadCountView.setVisibility(View.GONE);
        }
        presenter.fetchCart(AreaManager.getInstance().getAreaId());
    }

    @Override
    protected void setUpView(View v) {
        unreadCountView = (TextView) v.findViewById(R.id.id_unread_count);
        cartButton = (ImageView) v.findViewById(R.id.btn_shopping_cart);
        cartLayout = (RelativeLayout) v.findViewById(R.id.id_shopping_cart_layout);
        searchEditText = (EditText) v.findViewById(R.id.listview_header_editText_searching);
        searchEditText.setOnClickListener(this);
        cartLayout.setOnClickListener(this);
        switchFragment(dispatchMode);
    }

    /**
     * A non-empty list shows its size (3 uuids show "3") and stores the uuids in AreaManager. A
     * null or empty list only hides the badge.
     */
    public void updateCartBadge(List<String> uuids) {
        if (!ListUtils.isEmpty(uuids)) {
            unreadCountView.setVisibility(View.VISIBLE);
            unreadCountView.setText(String.valueOf(uuids.size()));
            AreaManager.getInstance().setCartGoods(uuids);
        } else {
            unreadCountView.setVisibility(View.GONE);
        }
    }

    /**
     * Every switch first hides the current child, then either shows it again or, if it is missing
     * or detached, adds a new one under fragmentTag.
     */
    private void switchFragment(int dispatchMode) {
        FragmentTransaction ft = getChildFragmentManager().beginTransaction();
        hideGoodsFragment(ft);
        if (dispatchMode == 0) {
            if (goodsFragment != null && !goodsFragment.isDetached()) {
                // cartView is a plain field and is not restored with the fragment, so it is set
                // again on a reused instance.
                goodsFragment.setCartView(cartButton);
                ft.show(goodsFragment);
            } else {
                goodsFragment = new CategoryGoodsFragment();
                goodsFragment.setCartView(cartButton);
                ft.add(R.id.id_framework, goodsFragment, fragmentTag);
            }
        }
        // commitAllowingStateLoss lets the switch go ahead after state has been saved, where a
        // plain commit would throw.
        ft.commitAllowingStateLoss();
    }

    public void hideGoodsFragment(FragmentTransaction ft) {
        if (goodsFragment != null) {
            ft.hide(goodsFragment);
        }
    }

    @Override
    public void onClick(View v) {
        if (v == searchEditText) {
            Intent intent = new Intent(getActivity(), ActWealProductSearch.class);
            if (dispatchMode == 0) {
                // The search screen receives 1 in mode 0 and 2 in any other mode.
                intent.putExtra("goodsDispathing", 1);
            } else {
                intent.putExtra("goodsDispathing", 2);
            }
            startActivity(intent);
        } else if (v == cartLayout) {
            Intent intent = new Intent(getActivity(), ActWealShoppingCarts.class);
            startActivity(intent);
        }
    }

    /**
     * Unlike updateCartBadge, this always shows the badge, even when AreaManager's count is 0.
     */
    public void refreshCartBadge() {
        unreadCountView.setVisibility(View.VISIBLE);
        unreadCountView.setText(String.valueOf(AreaManager.getInstance().getCartCount()));
    }

    /**
     * Does nothing until the child fragment exists; otherwise it clears the child and makes it
     * reload its categories.
     */
    public void resetGoods() {
        if (goodsFragment != null) {
            goodsFragment.clearAll();
        }
    }
}
