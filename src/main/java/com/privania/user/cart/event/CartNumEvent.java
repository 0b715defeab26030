/*
 * Pairs a seller id with a cart count, both fixed at construction.
 */
package com.privania.user.cart.event;

public class CartNumEvent {
    public int sellerId;
    public int cartNum;

    public CartNumEvent(int sellerId, int cartNum) {
        this.sellerId = sellerId;
        this.cartNum = cartNum;
    }
}
