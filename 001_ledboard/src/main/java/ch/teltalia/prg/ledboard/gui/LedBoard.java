package ch.teltalia.prg.ledboard.gui;

import ch.teltalia.prg.ledboard.gui.common.Led;
import ch.teltalia.prg.ledboard.gui.common.LedBoardConstants;
import ch.teltalia.prg.ledboard.gui.common.LedColor;

import java.awt.BorderLayout;
import java.util.Random;
import java.util.concurrent.atomic.AtomicBoolean;

import javax.swing.Box;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Represents a JFrame window that contains one or more rows of LEDs in a
 * specific color (red, yellow, green,
 * blue, gray or random).
 */
public class LedBoard extends JFrame implements Board {

	private static final long serialVersionUID = -6598355453900582497L;
	private static Logger LOG = LogManager.getLogger(LedBoard.class);
	private JPanel mainContainer;
	private JPanel gridPanel;

	/**
	 * Static, so every LedBoard instance shares the same LED array, and all(), findByLedId and
	 * replace see whatever the most recent add call built.
	 */
	private static Led[][] leds;

	/**
	 * Creates a new instance of the LED board and calls the necessary methods 
	 * to initialize the JFrame window.
	 * 
	 */
	public LedBoard() {
		
		// Due to Swing's concurrency, it is necessary to use flags to wait for the 
		// completion of asynchronous Swing operations.
		AtomicBoolean creationFinished = new AtomicBoolean(false);
		
		// The block within the invokeLater method is executed asynchronously.
		// Thus another flag is necessary for the wait, so the constructor waits
		// for the creation of the JFrame to avoid null pointer exceptions.
		SwingUtilities.invokeLater(() -> {
			// The constructor returns only after this block has run, so add can rely on
			// mainContainer being set. The caller polls every 100 ms.
			this.setTitle("LED Board - \u00a9 2024 by Max Muster ( v1.0 )");
			this.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
			setLayout(new BorderLayout());
			this.setResizable(false);
			this.mainContainer = Util.createContainer();
			this.add(this.mainContainer, BorderLayout.CENTER);
			this.pack();
			this.setLocationRelativeTo(null);
			this.setVisible(true);
			
			// Completion of the JFrame creation is flagged
			creationFinished.set(true);
		});
		
		// Wait until the frame has been created
		while (! creationFinished.get() ) {
			try {
				Thread.sleep(100);
			} catch (InterruptedException e) {}			
		}
	}

	/**
	 * Adds a specified number of LEDs with the default color (red) to the board.
	 * 
	 * @param numberOfLeds the number of LEDs to be added to the board.
	 */
	public Led[][] add(int numberOfLeds) {
		return add(numberOfLeds, LedBoardConstants.DEFAULT_LED_COLOR);
	}


	/**
	 * Adds a specified number of LEDs with the given color to the LED board 
	 * (red, yellow, green, blue, gray or random).
	 * 
	 * @param numberOfLeds   the number of LEDs to be added to the board.
	 * @param color the color of the LEDs to be added.
	 */
	public Led[][] add(int numberOfLeds, LedColor color) {

		// A repeated add call first clears the container and the array; leds stays null until the
		// first add.
		if (leds != null && leds.length > 0) {
			removeAll();
		}
		
		this.gridPanel = Util.createGridPanel(numberOfLeds);
		this.mainContainer.add(this.gridPanel);
		int rows = Util.calculateRows(numberOfLeds);
		// Rows are rounded up and always filled completely. For example, 40 LEDs give 2 rows of
		// 32, which is 64 Led objects.
		leds = new Led[rows][LedBoardConstants.NUMBER_OF_COLUMNS_PER_ROW];
		Led l = null;
		// RANDOM picks red, green, yellow or blue with equal chance for each LED; gray is never
		// chosen.
		if (color == LedColor.RANDOM) {
			Random rnd = new Random();
			int n = 0;
			
			for (int i = 0; i < rows; i++) {
				for (int j = 0; j < LedBoardConstants.NUMBER_OF_COLUMNS_PER_ROW; j++) {
					n = rnd.nextInt(4);
					if (n == 0) {
						l = new Led(LedColor.RED);						
					} else if (n == 1) {
						l = new Led(LedColor.GREEN);
					} else if (n == 2) {
						l = new Led(LedColor.YELLOW);
					} else {
						l = new Led(LedColor.BLUE);
					}
					leds[i][j] = l;
					this.gridPanel.add(l);
				}
			}
		} else if (color == LedColor.RED || color == LedColor.GRAY) {
			for (int i = 0; i < rows; i++) {
				for (int j = 0; j < LedBoardConstants.NUMBER_OF_COLUMNS_PER_ROW; j++) {
					l = new Led(LedColor.RED);
					leds[i][j] = l;
					this.gridPanel.add(l);
				}
			}
		} else if (color == LedColor.GREEN) {
			for (int i = 0; i < rows; i++) {
				for (int j = 0; j < LedBoardConstants.NUMBER_OF_COLUMNS_PER_ROW; j++) {
					l = new Led(LedColor.GREEN);
					leds[i][j] = l;
					this.gridPanel.add(l);
				}
			}
		} else if (color == LedColor.YELLOW) {
			for (int i = 0; i < rows; i++) {
				for (int j = 0; j < LedBoardConstants.NUMBER_OF_COLUMNS_PER_ROW; j++) {
					l = new Led(LedColor.YELLOW);
					leds[i][j] = l;
					this.gridPanel.add(l);
				}
			}
		} else {
			// Any color not matched above, null included, yields blue LEDs.
			for (int i = 0; i < rows; i++) {
				for (int j = 0; j < LedBoardConstants.NUMBER_OF_COLUMNS_PER_ROW; j++) {
					l = new Led(LedColor.BLUE);
					leds[i][j] = l;
					this.gridPanel.add(l);
				}
			}	
		}
		
		// Adding gridPanel again moves it between the two glue boxes, which centre it vertically
		// in the Y_AXIS BoxLayout.
		this.mainContainer.add(Box.createVerticalGlue());
	    this.mainContainer.add(this.gridPanel);
	    this.mainContainer.add(Box.createVerticalGlue());
	    this.mainContainer.updateUI();
	    
	    return leds;
	}

	/**
	 * Replaces LED with the given LED.
	 * @param ledToReplace the LED to replace
	 * @param newLed the new LED to replace with
	 * 
	 */
	@Override
	public void replace(Led ledToReplace, Led newLed) {
		LOG.info("LedBoard.replace(" + ledToReplace + ", " + newLed.getLedId() + ") called");
		AtomicBoolean replaceFinished = new AtomicBoolean(false);
		// Replace the LED with the new LED using invoker; on the event dispatch thread it runs at once
		Runnable replaceTask = () -> {
			replaceFinished.set(false);
			int r = -1;
			int c = 0;
 			outerLoop:
 			for (int row = 0; row < leds.length; row++) {
				for (int col = 0; col < leds[row].length; col++) {
					// Matching is by LED ID, not by reference; the first match in row-major order
					// wins.
					if (leds[row][col].getLedId() == ledToReplace.getLedId()) {
						r = row;
						c = col;
						LOG.info("before break outerLoop: row = " + row + ", col = " + col);
						break outerLoop;
					}
				}
			}

			// An LED that is not on the board replaces nothing.
			if (r >= 0) {
				leds[r][c] = newLed;
			}
			// The panel is refilled from leds in row-major order, so newLed appears at the old
			// LED's position; null cells are skipped.
			this.gridPanel.removeAll();
			
			LOG.info(" gridPanel.removeAll() executed, adding to gridPanel starts ...");

			for (int row = 0; row < leds.length; row++) {
				for (int col = 0; col < leds[row].length; col++) {
					if (leds[row][col] != null) {
						gridPanel.add(leds[row][col]);
					}
				}
			}
			
			LOG.info("Adding to gridPanel finished, revalidate() starts ...");
			gridPanel.revalidate();
			
			LOG.info("revalidate() finished, repaint() starts ...");
			gridPanel.repaint();

			LOG.info("repaint() finished, replaceFinished is set next ...");
			replaceFinished.set(true);

		};
		if (SwingUtilities.isEventDispatchThread()) {
			replaceTask.run();
		} else {
			SwingUtilities.invokeLater(replaceTask);
		}
		
		while (!replaceFinished.get()) {
			try {
				Thread.sleep(10);
			} catch (InterruptedException e) {}
		}

		LOG.info("Replace finished ...");
		
	}
	
	/**
	 * Finds the LED with the given ID.
	 * @param ledId the ID of the LED to find
	 * @return the LED with the given ID
	 */
	@Override
	public Led findByLedId(int ledId) {
		// Returns the first LED with this ID in row-major order, or null if there is none.
		for (int row = 0; row < leds.length; row++) {
			for (int col = 0; col < leds[row].length; col++) {
				if (leds[row][col].getLedId() == ledId) {
					return leds[row][col];
				}
			}
		}
		return null;
	}

	@Override
	public Led[][] all() {
		// Returns the internal array itself, so writes to it change the board's model but not the
		// displayed panel.
		return leds;
	}

	@Override
	public void removeAll() {
		this.mainContainer.removeAll();
		// After this, leds is an empty array rather than null, so findByLedId returns null.
		leds = new Led[0][0];
		this.mainContainer.revalidate();
		this.mainContainer.repaint();
	}

	/**
	 * Closes the LED board.
	 */
	public void close() {
		this.dispose();
	}

}
