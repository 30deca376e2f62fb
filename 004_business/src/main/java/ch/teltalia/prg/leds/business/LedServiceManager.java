/*
 * Implements the LED service by passing each call, with its arguments unchanged, to one
 * LedViewController that the constructor creates; each manager therefore drives its own controller
 * and adds no checks or state.
 */
package ch.teltalia.prg.leds.business;

import ch.teltalia.prg.leds.api.ILedService;
import ch.teltalia.prg.leds.gui.LedViewController;

public class LedServiceManager implements ILedService {

    /**
     * Set only in the constructor, so it is never null once an instance exists.
     */
    private LedViewController controller;

    public LedServiceManager() {
        controller = new LedViewController();
    }


    @Override
    public void removeAllLed() throws Exception {
        controller.removeAllLed();
    }

    @Override
    public void addLeds(int anzahl) throws Exception {
        controller.addLeds(anzahl);
    }

    @Override
    public void addLeds(int anzahl, int ledColor) throws Exception {
        controller.addLeds(anzahl, ledColor);
    }

    @Override
    public void turnLedOn(int nummer) throws Exception {
        controller.turnLedOn(nummer);
    }

    @Override
    public void turnLedOff(int nummer) throws Exception {
        controller.turnLedOff(nummer);
    }

    @Override
    public void reset() throws Exception {
        controller.reset();
    }

    @Override
    public boolean isOn(int ledNummer) throws Exception {
        return controller.isOn(ledNummer);
    }

    @Override
    public void setDelayInMillis(int millis) throws Exception {
        controller.setDelayInMillis(millis);
    }

    /**
     * Unlike the other methods, this declares no checked exception and forwards to ledColor rather
     * than a same-named method.
     */
    @Override
    public int color(int ledNumber) {
        return controller.ledColor(ledNumber);
    }
}
