/*
 * Remote object that exposes the LED service over RMI by forwarding each IRmiLedService call
 * unchanged to an ILedService. That ILedService is created lazily as a LedServiceManager on the
 * first call through getLedService and then reused, so remote calls on this object all act on the
 * same LED state. Exceptions thrown by the manager pass through to the RMI caller as declared.
 */
package ch.teltalia.prg.leds.rmi.impl.service;

import ch.teltalia.prg.leds.api.ILedService;
import ch.teltalia.prg.leds.business.LedServiceManager;
import ch.teltalia.prg.leds.rmi.api.IRmiLedService;

import java.rmi.RemoteException;
import java.rmi.server.UnicastRemoteObject;

public class RmiLedServiceImpl extends UnicastRemoteObject implements IRmiLedService {


    private static final long serialVersionUID = -6384721679647671089L;

    
    /**
     * Null until the first remote call; only getLedService assigns it.
     */
    private ILedService ledService;
    
	/**
	 * The implicit super() call exports this object on an anonymous port, which is why the
	 * constructor declares RemoteException.
	 */
	public RmiLedServiceImpl() throws RemoteException {
    	
	}
	
    /**
     * Creates the manager on first use and returns that same instance afterwards; every delegating
     * method below goes through here.
     */
    public ILedService getLedService() {
    	if (this.ledService == null) {
    		this.ledService = new LedServiceManager();
    	}
    	return this.ledService;
    }

	/* (non-Javadoc)
	 * @see ch.teltalia.prg.leds.rmi.api.IRmiLedService#removeAllLeds()
	 */
	@Override
	public void removeAllLeds() throws Exception {
		// The manager's method is named removeAllLed, in the singular.
		getLedService().removeAllLed();		
	}
	
	/* (non-Javadoc)
	 * @see ch.teltalia.prg.leds.rmi.api.IRmiLedService#addLeds(int)
	 */
	@Override
	public void addLeds(int anzahl) throws Exception {
		getLedService().addLeds(anzahl);		
	}

	/* (non-Javadoc)
	 * @see ch.teltalia.prg.leds.rmi.api.IRmiLedService#addLeds(int, int)
	 */
	@Override
	public void addLeds(int anzahl, int ledColor) throws Exception {
		getLedService().addLeds(anzahl, ledColor);
	}

	/* (non-Javadoc)
	 * @see ch.teltalia.prg.leds.rmi.api.IRmiLedService#turnLedOn(int)
	 */
	@Override
	public void turnLedOn(int nummer) throws Exception {
		getLedService().turnLedOn(nummer);
	}

	/* (non-Javadoc)
	 * @see ch.teltalia.prg.leds.rmi.api.IRmiLedService#turnLedOff(int)
	 */
	@Override
	public void turnLedOff(int nummer) throws Exception {
		getLedService().turnLedOff(nummer);		
	}

	/* (non-Javadoc)
	 * @see ch.teltalia.prg.leds.rmi.api.IRmiLedService#color(int)
	 */
	@Override
	public int color(int ledNumber) throws Exception {
		return getLedService().color(ledNumber);
	}

	/* (non-Javadoc)
	 * @see ch.teltalia.prg.leds.rmi.api.IRmiLedService#reset()
	 */
	@Override
	public void reset() throws Exception {
		getLedService().reset();
		
	}


	/* (non-Javadoc)
	 * @see ch.teltalia.prg.leds.rmi.api.IRmiLedService#isOn(int)
	 */
	@Override
	public boolean isOn(int ledNummer) throws Exception {
		return getLedService().isOn(ledNummer);
	}

	/* (non-Javadoc)
	 * @see ch.teltalia.prg.leds.rmi.api.IRmiLedService#setDelayInMillis(int)
	 */
	@Override
	public void setDelayInMillis(int millis) throws Exception {
		getLedService().setDelayInMillis(millis);	
	}

}
