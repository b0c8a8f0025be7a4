package com.quaralia.core.receiver;

import java.util.Map;

/**
 * An EventBus message: a type and optional data.
 */
public class EventMessage {
    public int type;
    public Map<String, Object> data;

    public EventMessage(int type) {
        this.type = type;
    }
}
