/*
 * Serializable holder for one PhpShops.Store.Products message, which the setter stores and the
 * getter returns as it is.
 */
package com.solvinia.boji.park.market.bean;

import solvinia.protobuf.circle.PhpShops;

import java.io.Serializable;

public class ProductInfo implements Serializable
{
    private PhpShops.Store.Products products;

    public void setProducts(PhpShops.Store.Products products)
    {
        this.products = products;
    }
    
    public PhpShops.Store.Products getProducts()
    {
        return products;
    }
}
