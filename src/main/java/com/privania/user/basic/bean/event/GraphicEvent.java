/*
 * Wraps one graphic text string, stored exactly as given, null included.
 */
package com.privania.user.basic.bean.event;

/**
 * 图文详情
 */
public class GraphicEvent {
    public String graphicText;

    public GraphicEvent(String graphicText) {
        this.graphicText = graphicText;
    }
}
