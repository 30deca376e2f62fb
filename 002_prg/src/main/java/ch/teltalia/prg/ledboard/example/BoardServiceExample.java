/*
 * Walks through each BoardService call against a running board: adds two mixed-color rows, lights
 * the first row and switches one LED off, replaces the first LED with a blue one, reads the board
 * back and clears it.
 */
package ch.teltalia.prg.ledboard.example;

import ch.teltalia.prg.ledboard.proxy.BoardService;
import ch.teltalia.prg.ledboard.proxy.Led;
import ch.teltalia.prg.ledboard.proxy.LedColor;

/**
 * Example user program for the LED board of version 1; start the board first.
 */
public class BoardServiceExample {

    public static void main(String[] args) {
        BoardService service = new BoardService();

        Led[][] leds = service.add(2, LedColor.RANDOM);
        // leds[0] assumes the add returned at least one row.
        System.out.println("Added " + leds.length + " rows of " + leds[0].length + " LEDs");

        for (Led led : leds[0]) {
            led.turnOn();
        }
        leds[0][1].turnOff();
        System.out.println("LED " + leds[0][1].getLedId() + " on: " + leds[0][1].isOn());
        service.pauseExecution(1000);

        Led newLed = service.replace(leds[0][0], LedColor.BLUE);
        // leds[0][0] still holds the old id; the board position now holds newLed, which getAllLeds
        // below shows.
        System.out.println("LED " + leds[0][0].getLedId() + " replaced by LED " + newLed.getLedId() + ", color "
                + newLed.getColor() + ", on: " + newLed.isOn());

        Led[][] all = service.getAllLeds();
        System.out.println("First LED on the board: " + all[0][0].getLedId() + ", color " + all[0][0].getColor());
        service.pauseExecution(1000);

        System.out.println("Board cleared: " + service.removeAllLeds());
    }
}
