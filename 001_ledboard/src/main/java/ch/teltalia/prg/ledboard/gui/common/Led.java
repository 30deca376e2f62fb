package ch.teltalia.prg.ledboard.gui.common;

import java.awt.Color;
import java.awt.FlowLayout;
import java.awt.Image;
import java.net.URL;
import java.util.concurrent.atomic.AtomicBoolean;

import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

/**
 * Represents a LED with a given color and a given LED ID.
 * The LED can be turned on and off.
 * 
 */
public class Led extends JPanel {

	private static final long serialVersionUID = 2628630940863342365L;
	public static final Color DEFAULT_BACKGROUND_COLOR = LedBoardConstants.DEFAULT_BACKGROUND_COLOR;

	private static int cnt = 0;

	/**
	 * IDs start at 1 and count up across all LEDs created. setLedId can introduce duplicates, and
	 * replace and findByLedId match by ID.
	 */
	private int ledId = ++cnt;
	private LedColor color;
	private LedView view;
	private LedView viewOn, viewOff;

	/**
	 * Creates a new instance of the LED with its characteristics.
	 * The LED is by default turned off, meaning (gray).
	 * 
	 * @param color the color of the LED
	 */
	public Led(LedColor color) {
		this.color = color;
		// The off view is built at once, while the on view is built on the first turnOn using the
		// color at that time. A later setColor does not change the lit image.
		this.viewOff = new LedView(LedColor.GRAY);

		this.setToolTipText("Led ID: " + ledId + ", Color: " + color.toString());
		this.setBackground(DEFAULT_BACKGROUND_COLOR);
		this.setLayout(new FlowLayout(FlowLayout.CENTER, 0, 0));

		this.view = viewOff;
		this.add(view);
	}

	/**
	 * Returns the LED ID of the LED.
	 * 
	 * @return the LED ID of the LED
	 */
	public int getLedId() {
		return ledId;
	}

	/**
	 * Returns the color of the LED.
	 * 
	 * @return the color of the LED
	 */
	public LedColor getColor() {
		return color;
	}

	/**
	 * Sets the LED ID of the LED.
	 * 
	 * @param ledId the LED ID to be set
	 */
	public void setLedId(int ledId) {
		this.ledId = ledId;
	}

	/**
	 * Sets the color of the LED.
	 * 
	 * @param color the color to be set
	 */
	public void setColor(LedColor color) {
		this.color = color;
	}

	/**
	 * Turns on the LED.
	 */
	public void turnOn() {
		this.remove(view);
		view = viewOn != null ? viewOn : (viewOn = new LedView(color));
		this.add(view);
		update();
	}

	/**
	 * Turns off the LED (means sets gray color).
	 */
	public void turnOff() {
		this.remove(view);
		view = viewOff;
		this.add(view);
		update();
	}	

	/**
	 * Checks if the LED is currently turned on
	 * 
	 * @return boolean true - if the LED is on, otherwise false
	 */
	public boolean isOn() {
		// False until turnOn has been called once, since viewOn is null before then.
		return view.equals(viewOn);
	}
	
	/**
	 * Blocks the caller, polling every 3 ms, until the event dispatch thread has run updateUI;
	 * on the event dispatch thread itself it runs updateUI at once.
	 */
	private void update() {
		if (SwingUtilities.isEventDispatchThread()) {
			updateUI();
			return;
		}
		AtomicBoolean finished = new AtomicBoolean(false);
		SwingUtilities.invokeLater(() -> {
			updateUI();
			finished.set(true);
		});
		
		while (! finished.get()) {
			try {
				Thread.sleep(3);
			} catch (InterruptedException e) {}
		}
		
	}

	private class LedView extends JPanel {

		private static final long serialVersionUID = -6022240983082141104L;

		public LedView(LedColor color) {
			this.setLayout(new FlowLayout(FlowLayout.CENTER, 0, 0));
			this.setBackground(DEFAULT_BACKGROUND_COLOR);
			// The image comes from the classpath by color name. For example, a color whose
			// toString is RED loads images/red_led.png.
			String path = "images/" + color.toString().toLowerCase() + "_led.png";
			this.setImageIcon(path);
		}

		private void setImageIcon(String path) {
			URL url = LedView.class.getClassLoader().getResource(path);

			ImageIcon originalIcon = new ImageIcon(url);
			Image originalImage = originalIcon.getImage();

			// Every LED image is scaled to DEFAULT_LED_SIZE, 16 by 16 pixels.
			Image scaledImage = originalImage.getScaledInstance(LedBoardConstants.DEFAULT_LED_SIZE, LedBoardConstants.DEFAULT_LED_SIZE,
					Image.SCALE_SMOOTH);

			ImageIcon scaledIcon = new ImageIcon(scaledImage);

			JLabel label = new JLabel(scaledIcon);

			this.removeAll();
			this.add(label);
			this.revalidate();
			this.repaint();
		}

	}

}
