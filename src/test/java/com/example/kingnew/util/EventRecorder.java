package com.example.kingnew.util;

import com.example.kingnew.javabean.MessageEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import java.util.ArrayList;
import java.util.List;

/** Keeps the MessageEvents posted on the app's EventBus while it is registered. */
public class EventRecorder {

    public final List<MessageEvent> events = new ArrayList<>();

    public EventRecorder() {
        EventBus.getDefault().register(this);
    }

    @Subscribe
    public void onEvent(MessageEvent event) {
        events.add(event);
    }

    /** The data of the first event with the message, or null when none came. */
    public MessageEvent first(String msg) {
        for (MessageEvent event : events) {
            if (msg.equals(event.getMsg())) {
                return event;
            }
        }
        return null;
    }

    public void stop() {
        EventBus.getDefault().unregister(this);
    }
}
