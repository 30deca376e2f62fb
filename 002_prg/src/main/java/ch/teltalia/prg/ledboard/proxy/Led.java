package ch.teltalia.prg.ledboard.proxy;

import ch.teltalia.prg.ledboard.proxy.internal.Context;

/**
 * Represents a led/pixel on a led board.
 */
public class Led {

    private LedColor color;
    private int ledId;

    private boolean on;

    /**
     * Jackson fills ledId, on and color through the private setters below, so the JSON keys must
     * match these property names.
     */
    private Led() {
        // Needed for JSON-Object Mapping
    }

    /**
     * Gets the id of the led on the board.
     *
     * @return led id
     */
    public int getLedId() {
        return this.ledId;
    }

    /**
     * Gets the color of the led.
     *
     * @return Color of the led
     */
    public LedColor getColor() {
        return this.color;
    }

    /**
     * Turns the led on.
     */
    public void turnOn() {
        Context.getInstance().getProxy().turnLedOn(ledId);
        // The flag changes only after the proxy call returns; if the request throws, the previous
        // state is kept.
        on = true;
    }

    /**
     * Turns the led off.
     */
    public void turnOff() {
        Context.getInstance().getProxy().turnLedOff(ledId);
        // Same ordering as turnOn: the state flag stays unchanged when the request throws.
        on = false;
    }

    /**
     * Gets whether the led is on or not.
     *
     * @return true if led on, otherwise false
     */
    public boolean isOn() {
        return this.on;
    }

    private void setLedId(int ledId) {
        this.ledId = ledId;
    }

    private void setOn(boolean on) {
        this.on = on;
    }

    private void setColor(LedColor color) {
        this.color = color;
    }
}
