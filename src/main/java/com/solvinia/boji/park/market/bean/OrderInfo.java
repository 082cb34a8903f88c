/*
 * Serializable holder for a single PhpShops.Store.Orders message, stored and returned unchanged
 * through its getter and setter.
 */
package com.solvinia.boji.park.market.bean;

import solvinia.protobuf.circle.PhpShops;

import java.io.Serializable;

public class OrderInfo implements Serializable{
    
    private PhpShops.Store.Orders orders;

    public PhpShops.Store.Orders getOrders() {
        return orders;
    }

    public void setOrders(PhpShops.Store.Orders orders) {
        this.orders = orders;
    }
    

}
