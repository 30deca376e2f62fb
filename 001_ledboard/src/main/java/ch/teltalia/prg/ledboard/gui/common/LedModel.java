/*
 * Plain snapshot of an LED's id, on state and color name, copied from a live Led by fromLed and
 * printable through toString.
 */
package ch.teltalia.prg.ledboard.gui.common;

/*
 * Repräsentiert eine LED. Besteht aus ID, Status, Farbe
 */
public class LedModel {

	private int ledId;
	private boolean on;
	private String color;
	
	public static LedModel fromLed(Led led) {
		LedModel m = new LedModel();
		m.ledId = led.getLedId();
		m.on = led.isOn();
		m.color = led.getColor().toString();
		return m;
	}
	
	public int getLedId() {
		return ledId;
	}

	public void setLedId(int ledId) {
		this.ledId = ledId;
	}

	public boolean isOn() {
		return on;
	}

	public void setOn(boolean on) {
		this.on = on;
	}

	public String getColor() {
		return color;
	}

	public void setColor(String color) {
		this.color = color;
	}
	@Override
	public String toString() {
		// The color part is left out entirely when color is null, as for a model made with new
		// LedModel() and no setColor.
		return "LedModel [ledId=" + ledId + ", on=" + on + ", " + (color != null ? "color=" + color : "") + "]";
	}
	
	
}
