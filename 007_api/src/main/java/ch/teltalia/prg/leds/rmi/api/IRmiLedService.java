package ch.teltalia.prg.leds.rmi.api;

import java.rmi.Remote;

/**
 * Public Leds-Service API. Contains all methods which a client can invoke on the server.
 */
public interface IRmiLedService extends Remote {

    /**
     * Name of the remote object.
     */
    String REMOTE_OBJECT_NAME = "LED_SERVICE_RO";

    /**
     * Add n LEDs to the service.
     *
     * @param n Number of LEDs to add.
     * @throws RemoteException If a RMI error occurs.
     */
    void addLeds(int n) throws Exception;

    /**
     * Add n LEDs to the service with an other colour.
     *
     * @param n Number of LEDs to add.
     * @param colour The colour code of the LEDs.
     * @throws RemoteException If a RMI error occurs.
     * @throws IllegalArgumentException If the colour is not in the allowed range.
     */
    void addLeds(int n, int colour) throws Exception;

    /**
     * Removes all LEDs from this service.
     *
     * @throws RemoteException If a RMI error occurs.
     */
    void removeAllLeds() throws Exception;

    /**
     * Turn the <code>nth</code> LED on.
     *
     * @param n The number of the LED to turn on. Index starts from 0.
     * @throws RemoteException If a RMI error occurs.
     * @throws IllegalArgumentException If the index is not in the allowed range.
     */
    void turnLedOn(int n) throws Exception;

    /**
     * Turn the <code>nth</code> LED off.
     *
     * @param n The number of the LED to turn off. Index starts from 0.
     * @throws RemoteException If a RMI error occurs.
     * @throws IllegalArgumentException If the index is not in the allowed range.
     */
    void turnLedOff(int n) throws Exception;

    /**
     * Check the status of the <code>nth</code> LED.
     *
     * @param n The number of the LED.
     * @return true if LED is on, false otherwise.
     * @throws RemoteException If a RMI error occurs.
     * @throws IllegalArgumentException If the index is not in the allowed range.
     */
    boolean isOn(int n) throws Exception;

    /**
     * Asks for the colour code of the LED.
     *
     * @param n The index of the LED.
     * @return The colour code of the LED.
     * @throws RemoteException If a RMI error occurs.
     * @throws IllegalArgumentException If the index is not in the allowed range.
     */
    int color(int n) throws Exception;

    /**
     * Resets the service.
     *
     * @throws RemoteException If a RMI error occurs.
     */
    void reset() throws Exception;

    /**
     * Sets the delay in milliseconds before the LEDs state get displayed
     *
     * @param ms The delay in milliseconds.
     * @throws RemoteException If a RMI error occurs.
     */
    void setDelayInMillis(int ms) throws Exception;
}
