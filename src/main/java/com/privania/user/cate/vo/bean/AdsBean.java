/*
 * Plain data holder for one advertisement entry: its id, image, name, link and link type.
 */
package com.privania.user.cate.vo.bean;

public class AdsBean {
    public int id;
    public String img;
    public String name;
    public String url;
    public String urlType;
}
