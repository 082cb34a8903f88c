/*
 * Describes one cart change: the area, cart, goods and count involved, and whether it adds,
 * updates or deletes.
 */
package com.solvinia.weal.bean;

public class EditCartBean {

    public enum EDIT_STATE{
        EDIT_ADD,
        EDIT_UPDATE,
        EDIT_DELETE
    }
    public long areaId;
    public int areaType;
    public long cartId;
    public int count;
    public String goodsUuId;
    public EDIT_STATE state;

}
