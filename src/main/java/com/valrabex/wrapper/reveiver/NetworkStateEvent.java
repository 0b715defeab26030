/*
 * EventBus payload telling subscribers whether a network connection is up.
 */
package com.valrabex.wrapper.reveiver;

public class NetworkStateEvent {
    public boolean hasNetworkConnected;

    public NetworkStateEvent(boolean connected) {
        this.hasNetworkConnected = connected;
    }
}
