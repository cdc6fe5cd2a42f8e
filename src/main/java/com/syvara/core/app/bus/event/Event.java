package com.syvara.core.app.bus.event;

/**
 * A named signal posted on the RxBus; subscribers switch on the name. The code is 9 for ordinary
 * signals (0 for "WXPayResult", the pay result).
 * <p>
 * Callers write both {@code Event("name", 9)} and {@code Event<String>("name", 9)}. The class is
 * not generic, so it can be named plainly ({@code Consumer<Event>}); the second constructor
 * declares a type parameter of its own, which is what the written type argument binds to. It
 * carries no data and is ignored.
 */
public class Event {

    private final String name;
    private final int code;

    public Event(String name, int code) {
        this.name = name;
        this.code = code;
    }

    public <T> Event(String name, Integer code) {
        this(name, code.intValue());
    }

    public String getName() {
        return name;
    }

    public int getCode() {
        return code;
    }
}
