/*
 * Holds one item's review draft; the constructor fills id, picture, name, price and quantity,
 * while content and anonymous stay unset.
 */
package com.privania.user.me.bean;

public class TempCommentBean {
    public int id;
    public String pic;
    public String name;

    public boolean anonymous;
    public String content;
    public int score;
    public double price;
    public int num;

    /**
     * This is the only constructor, so every new instance starts with score 5.
     */
    public TempCommentBean(int id, String pic, String name, double price, int num) {
        this.id = id;
        this.pic = pic;
        this.name = name;
        this.price = price;
        this.num = num;
        this.score = 5;
    }
}
