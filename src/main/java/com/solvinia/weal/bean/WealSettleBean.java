/*
 * Serializable bean that carries only a store name for settlement.
 */
package com.solvinia.weal.bean;

import java.io.Serializable;

public class WealSettleBean implements Serializable{


    public String storeName;


}
