package ch.teltalia.prg.leds.model;

/**
 * Definiert die Farben für die LEDs
 *
 */
public enum LedColor {

	/**
	 * RANDOM must stay last, since Led indexes images by ordinal.
	 */
	RED, GREEN, BLUE, YELLOW, RANDOM;

}
