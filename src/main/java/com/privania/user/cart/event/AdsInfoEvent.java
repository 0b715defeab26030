/*
 * Has no fields, so when it is posted only its type tells receivers anything.
 */
package com.privania.user.cart.event;

public class AdsInfoEvent {
}
