/*
 * List entry for the cart screen that is either a section header or a store's cart, according to
 * the SectionData type and text it carries.
 */
package com.solvinia.weal.bean;

import com.solvinia.market.util.SectionData;

import pb.oshop.api.protobuf.store.StoreBody;

public class WealCart implements SectionData {

    @Override
    public int getSectionType() {
        return sectionType;
    }

    @Override
    public void setSectionType(int type) {
        this.sectionType = type;
    }

    @Override
    public String getSectionText() {
        return sectionText;
    }

    @Override
    public void setSectionText(String text) {
        this.sectionText = text;
    }

    private int sectionType;
    private String sectionText;


  
    /**
     * The protobuf cart this entry shows; the id, storeId, storeName and p_status fields beside it
     * are public and have no accessors.
     */
    private StoreBody.Cart cart;

    public long id;
    public long storeId;
    public String storeName;
	public int p_status;

    public StoreBody.Cart getCart() {
        return cart;
    }

    public void setCart(StoreBody.Cart cart) {
        this.cart = cart;
    }
}
