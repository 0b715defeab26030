/*
 * Carries one integer type, set once in the constructor.
 */
package com.privania.user.cart.event;

public class InvoiceEvent {
    public int type;

    public InvoiceEvent(int type) {
        this.type = type;
    }
}
