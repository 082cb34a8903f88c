/*
 * Process-wide cart state shared through static fields. It keeps the quantity per on-sale ID plus
 * cart totals that callers supply. It also holds fixed limits that screens read before adding
 * goods. getInstance() must run before any other method, because it is where the quantity map is
 * created.
 */
package com.solvinia.boji.park.market.cache;

import solvinia.protobuf.circle.PhpMarket;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 购物车缓存
 */
public class CartCache {
	private static CartCache instance;
	/**
	 * Keyed by on-sale ID; a key is present only while its quantity is non-zero, except for
	 * entries written by putCarts.
	 */
	private static Map<Long, Integer> quantities;
	/** 总金额 */
	private static double totalPrice = 0;
	/** 总数量 */
	private static int totalCount = 0;
	// 以下是限制参数
	private static int maxCount = 99;
	private static int maxQuantityPerProduct = 50;

	private CartCache() {
	}

	/**
	 * Also creates the shared map, so every other method relies on having been reached through
	 * this call.
	 */
	public static synchronized CartCache getInstance() {
		if (instance == null) {
			instance = new CartCache();
		}
		if (quantities == null) {
			quantities = new HashMap<Long, Integer>();
		}
		return instance;
	}

	public void clear() {
		totalPrice = 0;
		totalCount = 0;
		quantities.clear();
	}

	/***
	 * 设置总数
	 */
	public void setTotals(int totalCount,double price) {
		CartCache.totalCount = totalCount;
		CartCache.totalPrice = price;
	}

	/**
	 * Totals are stored exactly as passed (the detail screen passes the server's response values);
	 * they are never recomputed from the quantity map.
	 */
	public synchronized void updateCart(long onSaleId, int quantity, int totalCount, double price) {
		setQuantity(onSaleId, quantity);
		CartCache.totalCount = totalCount;
		CartCache.totalPrice = price;
	}

	/***
	 * 列表写入购物车缓存
	 */
	public void putCarts(List<PhpMarket.Carts> list) {
		if (list != null) {
			for (int i = 0; i < list.size(); i++) {
				if (list.get(i) != null) {
					// Existing entries are not cleared first, and a repeated on-sale ID overwrites
					// the earlier one, so the last item in the list wins; the quantity is narrowed
					// to int.
					quantities.put(list.get(i).getProduct().getOnSaleId(), (int) list.get(i).getQuantity());
				}
			}
		}
	}

	/**
	 * 根据onSaleId获取数量
	 * 
	 * @param onSaleId
	 *            在售ID
	 */
	public synchronized int getQuantity(long onSaleId) {
		// A missing ID and an ID of 0 both yield 0; for example, if ID 7 holds 3 the result is 3,
		// while an unknown ID 8 gives 0.
		return quantities.get(onSaleId) == null || onSaleId == 0 ? 0 : quantities.get(onSaleId);
	}

	private synchronized void setQuantity(long onSaleId, int quantity) {
		if (onSaleId != 0) {
			// Removing rather than storing 0 keeps getKindCount and containsProduct in step with
			// what is actually in the cart.
			if (quantity == 0) {
				quantities.remove(onSaleId);
			} else {
				quantities.put(onSaleId, quantity);
			}
		}
	}

	public double getTotalPrice() {
		return totalPrice;
	}

	public int getTotalCount() {
		return totalCount;
	}

	/**
	 * 获取购物车种类
	 */
	public int getKindCount() {
		// Counts distinct on-sale IDs, not units: an entry with a quantity of 5 counts as one.
		return quantities.size() > 0 ? quantities.keySet().size() : 0;
	}

	public int getMaxCount() {
		return maxCount;
	}

	public int getMaxQuantityPerProduct() {
		return maxQuantityPerProduct;
	}

	public boolean containsProduct(long onSaleId) {
		return quantities.containsKey(onSaleId);
	}
}
