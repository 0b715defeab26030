/*
 * Same seller id and count pair, typed apart from CartNumEvent.
 */
package com.privania.user.cart.event;

public class CartNumStoreEvent {
    public int sellerId;
    public int cartNum;

    public CartNumStoreEvent(int sellerId, int cartNum) {
        this.sellerId = sellerId;
        this.cartNum = cartNum;
    }
}
