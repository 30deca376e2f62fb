/*
 * Fixed sizes, gaps, colors and column count shared by the board layout code.
 */
package ch.teltalia.prg.ledboard.gui.common;

import java.awt.Color;

/**
 * Constants for the LED board.
 */
public interface LedBoardConstants {
	
	/**
	 * Grid width is 32*(16+2)+2*8 = 592 px; 40 LEDs need two rows.
	 */
	public static final int NUMBER_OF_COLUMNS_PER_ROW = 32;
	public static final Color DEFAULT_BACKGROUND_COLOR = new Color(200, 200, 200);
	public static final int PADDING_SIZE = 8;
	public static final int H_GAP = 2;
	public static final int V_GAP = 2;
	public static final LedColor DEFAULT_LED_COLOR = LedColor.RED;
	public static final int DEFAULT_LED_SIZE = 16;
	
}
