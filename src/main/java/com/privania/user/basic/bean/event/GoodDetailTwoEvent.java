/*
 * Holds no data; an explicit no-argument constructor is its only member.
 */
package com.privania.user.basic.bean.event;

public class GoodDetailTwoEvent {

    public GoodDetailTwoEvent(){}
}
