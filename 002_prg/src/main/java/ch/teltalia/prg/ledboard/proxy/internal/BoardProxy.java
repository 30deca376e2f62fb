package ch.teltalia.prg.ledboard.proxy.internal;

import ch.teltalia.prg.ledboard.proxy.Led;
import ch.teltalia.prg.ledboard.proxy.LedColor;

/**
 * Interface for board-proxy.
 */
public interface BoardProxy {

	/**
	 * Adds leds with the given number.
	 * 
	 * @param numberOfLeds Number of leds to add
	 * @return Leds.
	 */
	Led[][] add(int numberOfLeds);

	/**
	 * Adds leds with the given number and colors.
	 * 
	 * @param numberOfLeds Number of leds to add
	 * @param color        Color of added leds.
	 * @return Leds.
	 */
	Led[][] add(int numberOfLeds, LedColor color);

	/**
	 * Turns the given led on.
	 * 
	 * @param ledId Id of led to switch on
	 * @return True if turning on is success, else false
	 */
	boolean turnLedOn(int ledId);

	/**
	 * Turns the given led off.
	 * 
	 * @param ledId Id of the led to switch off
	 * @return True if turning off is success, else false
	 */
	boolean turnLedOff(int ledId);

	/**
	 * Replaces given led with new color.
	 * 
	 * @param ledToReplace Led to replace
	 * @param newLedColor  New color of led
	 * @return The new led.
	 */
	Led replace(Led ledToReplace, LedColor newLedColor);

	/**
	 * Returns all leds.
	 * 
	 * @return Leds.
	 */
	Led[][] getAllLeds();

	/**
	 * Removes all leds.
	 * 
	 * @return True if all leds are removed, else false.
	 */
	boolean removeAllLeds();
}
