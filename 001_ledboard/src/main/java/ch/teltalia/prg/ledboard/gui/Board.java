package ch.teltalia.prg.ledboard.gui;

import ch.teltalia.prg.ledboard.gui.common.Led;
import ch.teltalia.prg.ledboard.gui.common.LedColor;

/**
 * Interface for the LED board. It defines the methods that the LED board
 * should implement.
 */
public interface Board {

	/**
	 * Add new LEDs to the LED board. The LEDs are added to the board in a
	 * 2D array.
	 * @param numberOfLeds the number of LEDs to add to the board
	 * 
	 * @return the 2D array of LEDs that were added to the board
	 */

	public Led[][] add(int numberOfLeds);
	
	/**
	 * Add new LEDs to the LED board. The LEDs are added to the board in a
	 * 2D array. The color of the LEDs is specified by the given color.
	 * @param numberOfLeds the number of LEDs to add to the board
	 * @param color the color of the LEDs
	 * 
	 * @return the 2D array of LEDs that were added to the board
	 */
	public Led[][] add(int numberOfLeds, LedColor color);
	
	/**
	 * Replaces LED with the given LED.
	 * @param ledToReplace the LED to replace
	 * @param newLed the new LED to replace with
	 * 
	 */
	public void replace(Led ledToReplace, Led newLed);
	
	/**
	 * Find a LED by its LED ID.
	 * @param ledId the LED ID of the LED to find
	 * @return the LED with the given LED ID
	 */
	public Led findByLedId(int ledId);
	
	/**
	 * Returns all LEDs.
	 * @return all LEDs
	 */
	public Led[][] all();
	
	/**
	 * Removes all LEDs from the board.
	 */
	public void removeAll();
	
}
