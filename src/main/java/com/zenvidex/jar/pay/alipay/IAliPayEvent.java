/*
 * Callback through which a listener receives an event name with an untyped payload object.
 */
package com.zenvidex.jar.pay.alipay;

public interface IAliPayEvent {

    void onAliPayEvent(String event, Object object);

}
