/*
 * Immutable value naming one channel; toString prints it as Channel{name='...'}.
 */
package com.dravivia.common.serviceprovider;

/**
 * 安装包的渠道
 */
public class Channel {

    private final String name;

    public Channel(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    @Override
    public String toString() {
        return "Channel{name='" + name + "'}";
    }
}
