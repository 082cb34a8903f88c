/*
 * Serializable holder for one area's settlement data: its id, name and type, the cart updates to
 * submit, and the total price.
 */
package com.solvinia.weal.bean;

import java.io.Serializable;
import java.util.List;

import pb.oshop.api.protobuf.store.StoreBody;

public class SettleTmpBean implements Serializable{


    public long areaId;
    public String areaName;
    public int areaType;
    public List<StoreBody.UpdateCarts> updateCartses;
    public float totalPrice;
}
