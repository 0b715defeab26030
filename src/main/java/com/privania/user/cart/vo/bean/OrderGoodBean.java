/*
 * Holds the per-seller order options as int flags, a remark and the seller id, read and written
 * through bean accessors.
 */
package com.privania.user.cart.vo.bean;

/**
 * 每个商家的下单选项, 以 JSON 放入 sellerParams
 */
public class OrderGoodBean {

    private int isSelect;
    /** 1 自提, 0 物流 */
    private int isPickup;
    /**
     * Stays null unless set, and the JSON then carries it that way.
     */
    private String remark;
    private int sellerId;

    public int getIsSelect() {
        return isSelect;
    }

    public void setIsSelect(int isSelect) {
        this.isSelect = isSelect;
    }

    public int getIsPickup() {
        return isPickup;
    }

    public void setIsPickup(int isPickup) {
        // Stores any int, though only 1 and 0 are given meanings.
        this.isPickup = isPickup;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public int getSellerId() {
        return sellerId;
    }

    public void setSellerId(int sellerId) {
        this.sellerId = sellerId;
    }
}
