/*
 * A list entry for the goods screen that is either a section header or one product:
 * CommonGoodsAdapter reads sectionType (1 for a header showing sectionText, 0 for a product) and,
 * for products, the protobuf Goods held in product.
 */
package com.solvinia.weal.bean;

import com.solvinia.market.util.SectionData;

import pb.oshop.api.protobuf.store.StoreBody;

public class CommonGoods extends WealProduct implements SectionData {

    private int sectionType;
    private String sectionText;

    private StoreBody.Goods product;

    @Override
    public int getSectionType() {
        return sectionType;
    }

    @Override
    public void setSectionType(int type) {
        sectionType = type;
    }

    @Override
    public String getSectionText() {
        return sectionText;
    }

    @Override
    public void setSectionText(String text) {
        sectionText = text;
    }

    public StoreBody.Goods getProduct() {
        return product;
    }

    public void setProduct(StoreBody.Goods product) {
        this.product = product;
    }

}
