package ch.teltalia.prg.ledboard.gui.common;

/**
 * The colors of the LEDs on the board. The constant names are the color names
 * of the REST paths and, lower-cased, the names of the LED images.
 */
public enum LedColor {
	RED, GREEN, YELLOW, BLUE, GRAY, RANDOM
}
