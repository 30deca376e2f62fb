/*
 * Models one numbered LED with a colour and an on/off state, and builds a small JavaFX node that
 * shows it. Both public constructors first run the private no-arg constructor, which fills the
 * per-instance image table in LedColor order and defaults the colour to red. The colour's ordinal
 * then selects the on-image from that table. getView reads turnedOn, ledOnImage and ledNumber to
 * build a fresh image-and-label stack. The image fields are transient, so readObject rebuilds them
 * from the stored colour, and equals and hashCode compare the LED number alone.
 */
package ch.teltalia.prg.leds.model;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.Serializable;
import java.util.Objects;
import java.util.Random;

import javafx.geometry.Pos;
import javafx.scene.control.Label;
import javafx.scene.image.Image;
import javafx.scene.image.ImageView;
import javafx.scene.layout.StackPane;
import javafx.scene.layout.VBox;
import javafx.scene.text.Font;

/**
 * Repräsentiert eine einzelne LED
 *
 */
public class Led implements Serializable {

	private static final long serialVersionUID = -1413571234484283446L;

	public static final Image RED_LED_ON = new Image("images/led_red_on_mit_elektroden.jpg");
	public static final Image GREEN_LED_ON = new Image("images/led_green_on_mit_elektroden.jpg");
	public static final Image BLUE_LED_ON = new Image("images/led_blue_on_mit_elektroden.jpg");
	public static final Image YELLOW_LED_ON = new Image("images/led_yellow_on_mit_elektroden.jpg");
	public static final Image LED_OFF = new Image("images/led_off_mit_elektroden.jpg");

	// Images are not serializable; readObject sets them again from the color.
	private transient Image[] images = new Image[4];
	public transient Image ledOnImage;

	private int ledNumber;
	private LedColor color;
	private boolean turnedOn;

	/**
	 * Erstellt eine rote LED mit unbestimmter Nummer
	 */
	private Led() {
		// The index order must match the LedColor ordinals (RED 0, GREEN 1, BLUE 2, YELLOW 3),
		// because a colour's ordinal picks its entry here.
		images[0] = RED_LED_ON;
		images[1] = GREEN_LED_ON;
		images[2] = BLUE_LED_ON;
		images[3] = YELLOW_LED_ON;
		
		ledOnImage = images[0];
		
		color = LedColor.RED;
	}
	
	/**
	 * Erstellt eine (rote) LED mit der gegeben Nummer. 
	 * 
	 * @param ledNumber LED-Nummer
	 */
	public Led(int ledNumber) {
		this();
		this.ledNumber = ledNumber;
	}

	/**
	 * Erstellt eine LED mit der gegeben Farbe und Nummer.
	 * 
	 * @param ledNumber LED Nummer
	 * @param ledColor LED Farbe
	 */
	public Led(int ledNumber, LedColor ledColor) {
		this();
		this.ledNumber = ledNumber;
		
		if (ledColor == LedColor.RANDOM) {
			// nextInt(4) yields 0 to 3, so RANDOM (ordinal 4) is never stored, and the lookup
			// below never reaches past the four-entry table.
			ledColor = LedColor.values()[new Random().nextInt(4)];
		}
		ledOnImage = images[ledColor.ordinal()];
		color = ledColor;
	}

	public int getLedNummer() {
		return ledNumber;
	}

	public void setLedNummer(int ledNumber) {
		this.ledNumber = ledNumber;
	}

	public LedColor getColor() {
		return color;
	}

	public void setColor(LedColor color) {
		// As in the constructor, RANDOM is replaced by one of the four colours, and the on-image
		// follows the colour.
		if (color == LedColor.RANDOM) {
			color = LedColor.values()[new Random().nextInt(4)];
		}
		ledOnImage = images[color.ordinal()];
		this.color = color;
	}

	public boolean isTurnedOn() {
		return turnedOn;
	}

	public void setTurnedOn(boolean turnedOn) {
		this.turnedOn = turnedOn;
	}
	
	/**
	 * Each call builds a new node from the state at that moment, so later setTurnedOn or setColor
	 * calls do not change a view that was already returned.
	 */
	public StackPane getView() {
		ImageView imageView = new ImageView();
		
		if (turnedOn) {
			imageView.setImage(ledOnImage);
		} else {
			imageView.setImage(LED_OFF);
		}
		
		imageView.setFitWidth(25);
		imageView.setFitHeight(25);
		
		Label lbl = new Label();
		lbl.setFont(new Font("Arial", 8));
		lbl.setText("" + ledNumber);
		lbl.setAlignment(Pos.TOP_CENTER);
		
		VBox p = new VBox();
		p.setAlignment(Pos.CENTER);
		p.getChildren().add(imageView);
		p.getChildren().add(lbl);

		StackPane pane = new StackPane();
		pane.setMinHeight(35);
		pane.setMinWidth(38);
		pane.getChildren().add(p);

		return pane;
	}

	private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
		in.defaultReadObject();
		// Transient fields come back null after deserialization, so the table is rebuilt before
		// the on-image is picked from the deserialized colour.
		images = new Image[] { RED_LED_ON, GREEN_LED_ON, BLUE_LED_ON, YELLOW_LED_ON };
		ledOnImage = images[color.ordinal()];
	}

	@Override
	public int hashCode() {
		// Only ledNumber counts, so two LEDs with the same number but a different colour or state
		// are equal and hash alike.
		return Objects.hash(ledNumber);
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj) {
			return true;
		}
		
		if (!(obj instanceof Led other)) {
			return false;
		}
		
		return ledNumber == other.ledNumber;
	}
}
