package com.tencent.qqmusicpad.business.forme;

/**
 * One entry of the forme list: the XML of its item, as the list answer carries it.
 */
public class FormeItem {

    private final String xml;

    public FormeItem(String xml) {
        this.xml = xml;
    }
}
