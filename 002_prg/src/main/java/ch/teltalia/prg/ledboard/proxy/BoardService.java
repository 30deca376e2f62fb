package ch.teltalia.prg.ledboard.proxy;

import ch.teltalia.prg.ledboard.proxy.internal.BoardProxy;
import ch.teltalia.prg.ledboard.proxy.internal.BoardProxyImpl;

/**
 * Represents the service to manipulate leds via REST
 */
public class BoardService {

    public static final int MAX_ROWS = 32;
    public static final int LEDS_PER_ROW = 32;
    private BoardProxy proxy;

    /**
     * Constructor of the board service
     */
    public BoardService() {
        // Creating a service also registers its proxy in Context, so Led.turnOn and turnOff on any
        // Led then use this service's proxy, replacing whichever was registered before.
        this.proxy = new BoardProxyImpl();
    }

    /**
     * Add the given number of leds
     *
     * @param numberOfLedRows the number of rows
     * @return All leds
     * @throws IllegalArgumentException Raised if the argument value is out of range
     */
    public Led[][] add(int numberOfLedRows) {
        // Accepted range is 1 to MAX_ROWS; both ends are checked before any request is sent.
        if (numberOfLedRows < 1) {
            throw new IllegalArgumentException("The number of LED rows must be greater than zero.");
        }
        if (numberOfLedRows > MAX_ROWS) {
            throw new IllegalArgumentException("The number of LED rows must not exceed " + MAX_ROWS + ".");
        }
        // The proxy expects a LED count, not rows: 3 rows give 3 * 32 = 96 LEDs, and at most 32 *
        // 32 = 1024.
        return this.proxy.add(numberOfLedRows * LEDS_PER_ROW);
    }

    /**
     * Add the given number of leds with the given color
     *
     * @param numberOfLedRows the number of rows
     * @param color           The color of the added leds
     * @return All leds
     * @throws IllegalArgumentException Raised if the argument value is out of range
     */
    public Led[][] add(int numberOfLedRows, LedColor color) {
        if (numberOfLedRows < 1) {
            throw new IllegalArgumentException("The number of LED rows must be greater than zero.");
        }
        if (numberOfLedRows > MAX_ROWS) {
            throw new IllegalArgumentException("The number of LED rows must not exceed " + MAX_ROWS + ".");
        }
        // Same row-to-LED conversion as add(int), with the color name sent to the server.
        return this.proxy.add(numberOfLedRows * LEDS_PER_ROW, color);
    }

    /**
     * Replaces the given led with another from the given color
     *
     * @param ledToReplace The Led to be replaced
     * @param newLedColor  The color of the new led
     * @return The new led or an Exception is thrown
     */
    public Led replace(Led ledToReplace, LedColor newLedColor) {
        return this.proxy.replace(ledToReplace, newLedColor);
    }

    /**
     * Gets all leds of the board
     *
     * @return Array of leds
     */
    public Led[][] getAllLeds() {
        return this.proxy.getAllLeds();
    }

    /**
     * Removes all the LEDs
     *
     * @return true if successful
     */
    public boolean removeAllLeds() {
        // Returns false when the server answers with anything other than 204; transport errors
        // still throw.
        return this.proxy.removeAllLeds();
    }

    /**
     * Waits the given number of milliseconds
     *
     * @param timeInMillis time to wait in milliseconds
     */
    public void pauseExecution(int timeInMillis) {
        try {
            // A negative value makes Thread.sleep throw IllegalArgumentException, which is not
            // caught here.
            Thread.sleep(timeInMillis);
        } catch (InterruptedException e) {
            // An interrupt ends the wait early and is only printed, so the caller carries on.
            e.printStackTrace();
        }
    }

}
