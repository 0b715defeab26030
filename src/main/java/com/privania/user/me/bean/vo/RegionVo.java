/*
 * Plain region record with name, level, code, parent and id, and a toString that prints every
 * field. parent is Object, so its shape isn't fixed here.
 */
package com.privania.user.me.bean.vo;

public class RegionVo {
    public String name;
    public int level;
    public String code;
    public Object parent;
    public int id;

    @Override
    public String toString() {
        return "RegionVo{" +
                "name='" + name + '\'' +
                ", level=" + level +
                ", code='" + code + '\'' +
                ", parent=" + parent +
                ", id=" + id +
                '}';
    }
}
