/*
 * Contract for a service that adds and removes LEDs, switches and queries each by index, resets,
 * and sets a delay.
 */
package ch.teltalia.prg.leds.api;

public interface ILedService {

    void removeAllLed() throws Exception;

	void addLeds(int anzahl) throws Exception;

    void addLeds(int anzahl, int index) throws Exception;

	void turnLedOn(int index) throws Exception;

	void turnLedOff(int index) throws Exception;

	boolean isOn(int index) throws Exception;
	
	void reset() throws Exception;

	void setDelayInMillis(int delayInMillis) throws Exception;

	/**
	 * Unlike the other methods, declares no checked exception.
	 */
	int color(int index);

}
