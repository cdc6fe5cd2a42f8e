package com.syvara.core.app.bus.event;

/**
 * A named signal posted on the RxBus; subscribers switch on the name. The code is 9 for ordinary
 * signals (0 for "WXPayResult", the pay result).
 */
public class Event {

    private final String name;
    private final int code;

    public Event(String name, int code) {
        this.name = name;
        this.code = code;
    }

    public String getName() {
        return name;
    }

    public int getCode() {
        return code;
    }
}
