/*
 * A thin wrapper around the default EventBus instance, used for registering subscribers and
 * posting events.
 */
package com.calnedex.guannan.event;

import org.greenrobot.eventbus.EventBus;

/**
 * 事件总线：经 EventBus 默认实例注册接收者、发送事件
 */
public class EventBusUtil {

    public static void register(Object subscriber) {
        // EventBus throws when a subscriber registers twice, so this check makes a repeated
        // register a no-op.
        if (!EventBus.getDefault().isRegistered(subscriber)) {
            EventBus.getDefault().register(subscriber);
        }
    }

    public static void unregister(Object subscriber) {
        EventBus.getDefault().unregister(subscriber);
    }

    /**
     * 发送事件，已注册的 BaseFragment 在主线程的 receiveEvent 中收到
     */
    public static void sendEvent(EventBean event) {
        EventBus.getDefault().post(event);
    }
}
