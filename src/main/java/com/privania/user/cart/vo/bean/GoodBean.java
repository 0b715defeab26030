/*
 * A plain cart line: item id, seller id, quantity and selection flag, each an int behind bean
 * accessors.
 */
package com.privania.user.cart.vo.bean;

/**
 * 购物车中的一行, 同步购物车时以 JSON 发送 (id, sellerId, qty, isChoose)
 */
public class GoodBean {

    private int id;
    private int sellerId;
    /**
     * The setter does no range check, so any int, including zero or a negative value, is stored as
     * given.
     */
    private int qty;
    /** 1 为选中 */
    private int isChoose;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getSellerId() {
        return sellerId;
    }

    public void setSellerId(int sellerId) {
        this.sellerId = sellerId;
    }

    public int getQty() {
        return qty;
    }

    public void setQty(int qty) {
        this.qty = qty;
    }

    public int getIsChoose() {
        return isChoose;
    }

    /**
     * Stores any int. Only 1 has a meaning stated for it.
     */
    public void setIsChoose(int isChoose) {
        this.isChoose = isChoose;
    }
}
