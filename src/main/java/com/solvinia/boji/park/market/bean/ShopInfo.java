/*
 * Serializable holder for one PhpMarket.Shops message, set and read back through a plain getter
 * and setter.
 */
package com.solvinia.boji.park.market.bean;

import solvinia.protobuf.circle.PhpMarket;

import java.io.Serializable;

public class ShopInfo implements Serializable{
	
    private PhpMarket.Shops shops;

    public PhpMarket.Shops getShops() {
        return shops;
    }

    public void setShops(PhpMarket.Shops shops) {
        this.shops = shops;
    }
}
