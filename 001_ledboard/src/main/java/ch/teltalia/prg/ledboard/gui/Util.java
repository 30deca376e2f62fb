package ch.teltalia.prg.ledboard.gui;

import ch.teltalia.prg.ledboard.gui.common.LedBoardConstants;

import java.awt.Dimension;
import java.awt.FlowLayout;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JPanel;

/**
 * Utility class for the LED board
 */
public class Util {

	/**
	 * Creates a new instance of the LED board container and sets the necessary
	 * properties.
	 * 
	 * @return the LED board container
	 */
	public static JPanel createContainer() {
		JPanel cont = new JPanel();
		cont.setBorder(BorderFactory.createEmptyBorder(LedBoardConstants.PADDING_SIZE, LedBoardConstants.PADDING_SIZE,
				LedBoardConstants.PADDING_SIZE, LedBoardConstants.PADDING_SIZE));

		// fixed size of the container
		int frameWidth = 610;
		int frameHeight = 610;

		// The preferred size is 610 by 610 whatever the LED count, and the frame is packed to it
		// once and is not resizable.
		cont.setPreferredSize(new Dimension(frameWidth, frameHeight));
		cont.setLayout(new BoxLayout(cont, BoxLayout.Y_AXIS));
		cont.setBackground(LedBoardConstants.DEFAULT_BACKGROUND_COLOR);

		return cont;
	}

	/**
	 * Creates a new instance of the LED board grid panel and sets the necessary
	 * properties.
	 * 
	 * @param numberOfLeds the number of LEDs to be added to the board.
	 * 
	 * @return the LED board grid panel
	 */
	public static JPanel createGridPanel(int numberOfLeds) {

		int rows = calculateRows(numberOfLeds);

		JPanel gridPanel = new JPanel();

		gridPanel.setLayout(new FlowLayout(FlowLayout.CENTER, LedBoardConstants.H_GAP, LedBoardConstants.V_GAP));
		gridPanel.setBorder(BorderFactory.createEmptyBorder(LedBoardConstants.PADDING_SIZE, LedBoardConstants.PADDING_SIZE,
				LedBoardConstants.PADDING_SIZE, LedBoardConstants.PADDING_SIZE));
		gridPanel.setBackground(LedBoardConstants.DEFAULT_BACKGROUND_COLOR);

		// calculate the frame width and height based on the number of rows and columns
		int frameWidth = LedBoardConstants.NUMBER_OF_COLUMNS_PER_ROW * (LedBoardConstants.DEFAULT_LED_SIZE + LedBoardConstants.H_GAP)
				+ 2 * LedBoardConstants.PADDING_SIZE;
		// For example, 32 columns give a width of 32 * (16 + 2) + 2 * 8 = 592, and 2 rows give a
		// height of 2 * 18 + 16 = 52.
		int frameHeight = rows * (LedBoardConstants.DEFAULT_LED_SIZE + LedBoardConstants.V_GAP)
				+ 2 * LedBoardConstants.PADDING_SIZE;

		gridPanel.setPreferredSize(new Dimension(frameWidth, frameHeight));

		return gridPanel;
	}

	/**
	 * Calculates the number of rows needed to display the given number of LEDs.
	 * @param numberOfLeds the number of LEDs to be displayed
	 * @return the number of rows needed to display the given number of LEDs
	 */
	public static int calculateRows(int numberOfLeds) {
		// Rounds up: 40 LEDs give 1 full row plus a remainder, so 2 rows; 64 give exactly 2; 0
		// gives 0.
		int rows = numberOfLeds / LedBoardConstants.NUMBER_OF_COLUMNS_PER_ROW;
		if (rows * LedBoardConstants.NUMBER_OF_COLUMNS_PER_ROW < numberOfLeds) {
			rows++;
		}
		return rows;
	}

}
