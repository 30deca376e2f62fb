/*
 * Colors travel to the LED service as ordinals, so declaration order matters.
 */
package ch.teltalia.prg.leds.proxy;

public enum LedColor {
	RED,
	GREEN,
	BLUE,
	YELLOW,
	RANDOM
}
