/*
 * Drives LedService by LED number: adds 20 mixed-color LEDs, lights the even ones, prints the
 * first five and removes them all.
 */
package ch.teltalia.prg.leds.example;

import ch.teltalia.prg.leds.proxy.LedColor;
import ch.teltalia.prg.leds.proxy.LedService;

/**
 * Example user program for the LED board of version 2; start the board first.
 */
public class LedServiceExample {

    public static void main(String[] args) {
        LedService service = new LedService();

        service.addLeds(20, LedColor.RANDOM);
        service.setDelayInMillis(200);
        // Lights 0, 2, ..., 18; with LED 4 switched off again, only 0 and 2 of the five printed
        // read on.
        for (int i = 0; i < 20; i += 2) {
            service.turnLedOn(i);
        }
        service.turnLedOff(4);
        for (int i = 0; i < 5; i++) {
            System.out.println("LED " + i + ": on = " + service.isOn(i) + ", color = " + service.color(i));
        }
        service.stopExecutionFor(1000);

        service.removeAllLeds();
        System.out.println("All LEDs removed");
    }
}
