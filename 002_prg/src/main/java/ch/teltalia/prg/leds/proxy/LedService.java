/*
 * Wraps a remote LED service, reached over Java RMI, behind plain method calls. During
 * construction, the host and registry port are read from a classpath properties file, and the
 * remote object is looked up by an rmi URL. A bad configuration or a failed lookup therefore makes
 * the constructor throw. Each public method forwards to that stub and converts LedColor to and
 * from its ordinal. Every exception is logged, then replaced by a RuntimeException with a fixed
 * German message; stopExecutionFor alone stays local.
 */
package ch.teltalia.prg.leds.proxy;

import ch.teltalia.prg.leds.rmi.api.IRmiLedService;

import java.io.InputStream;
import java.rmi.Naming;
import java.rmi.registry.LocateRegistry;
import java.rmi.registry.Registry;
import java.util.Properties;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Client proxy for the remote LED service; remote failures are logged and rethrown unchecked with
 * a generic message.
 */
public class LedService {
	
	private static Logger logger = LogManager.getLogger(LedService.class);

    /**
     * The class loader resolves this name from the classpath root; the file must supply
     * rmi.server.ip and rmi.registry.port.
     */
    private static final String PROPERTY_FILE_NAME = "rmi_client.properties";
    public static final int MAX_ROWS = 16;
    public static final int MAX_COLUMNS = 16;
    /**
     * 16 * 16 = 256 LEDs for a full grid.
     */
    public static final int MAX_NUMBER_OF_LEDS = MAX_ROWS * MAX_COLUMNS;

    /**
     * This runs during construction while the field is still null, so the lookup happens once per
     * instance and any failure aborts the constructor.
     */
    private IRmiLedService ledService = getLedService();


    /**
     * Returns the cached stub if set; otherwise it resolves the stub from the properties and
     * stores it in the field.
     */
    private IRmiLedService getLedService() {
    	int portNr = 0;
        if (ledService == null) {
            try (InputStream is = this.getClass().getClassLoader().getResourceAsStream(PROPERTY_FILE_NAME)) {
                Properties props = new Properties();
                if (is == null) {
                	// This is thrown inside the try, so the outer catch logs it and replaces it
                	// with the generic message.
                	throw new RuntimeException("Die Property-Datei 'rmi_client.properties' konnte nicht gefunden werden!");
                }
                // Properties aus der rmi_client.properties lesen
                props.load(is);
                String ip = props.getProperty("rmi.server.ip");
                String strPort = props.getProperty("rmi.registry.port");
                try {
                	// A missing port property yields null, which parseInt also rejects; the
                	// rethrown exception then reaches the outer catch like any other.
                	portNr = Integer.parseInt(strPort);
                } catch (NumberFormatException nfe) {
                	String msg = "Die Portnummer-Angabe '" + strPort + "' ist nicht korrekt";
                	System.out.println(msg);
                	throw new RuntimeException(nfe);
                }

                // Referenz auf die RMI-Registry holen
                Registry reg = LocateRegistry.getRegistry(ip, portNr);
                if (reg == null) {
                	String msg = "Die Reference auf RMI-Registry konnte auf " + ip + ":" + portNr + " nicht geholt werden!";
                	throw new RuntimeException(msg);
                }

                // RMI URL
                String url = "rmi://" + ip + ":" + portNr + "/" + IRmiLedService.REMOTE_OBJECT_NAME;
                this.ledService = (IRmiLedService) Naming.lookup(url);
            } catch (Exception e) {
            	logger.error(e.getMessage(), e);
            	// The original exception is kept only in the log entry, not attached as the cause.
            	throw new RuntimeException("Leider ist ein Fehler aufgetreten. Mehr Informationen finden Sie in der Logdatei.");
            }
        }
        return ledService;
    }

    public void removeAllLeds() {
        try {
        	// Every forwarding method repeats this pattern, turning checked remote exceptions into
        	// an unchecked RuntimeException.
        	ledService.removeAllLeds();
        } catch (Exception e) {
        	logger.error(e.getMessage(), e);
        	throw new RuntimeException("Leider ist ein Fehler aufgetreten. Mehr Informationen finden Sie in der Logdatei.");
        }
    }

    public void addLeds(int anzahl) {
        try {
        	ledService.addLeds(anzahl);
        } catch (Exception e) {
        	logger.error(e.getMessage(), e);
        	throw new RuntimeException("Leider ist ein Fehler aufgetreten. Mehr Informationen finden Sie in der Logdatei.");
        }
    }

    public void addLeds(int anzahl, LedColor ledColor) {
        try {
        	// Sends the ordinal, so RED is 0 and RANDOM is 4; color decodes replies with the same
        	// numbering.
        	ledService.addLeds(anzahl, ledColor.ordinal());
        } catch (Exception e) {
        	logger.error(e.getMessage(), e);
        	throw new RuntimeException("Leider ist ein Fehler aufgetreten. Mehr Informationen finden Sie in der Logdatei.");
        }
    }

    public void turnLedOn(int ledNumber) {
        try {
        	ledService.turnLedOn(ledNumber);
        } catch (Exception e) {
        	logger.error(e.getMessage(), e);
        	throw new RuntimeException("Leider ist ein Fehler aufgetreten. Mehr Informationen finden Sie in der Logdatei.");
        }
    }

    public void turnLedOff(int ledNumber) {
        try {
        	ledService.turnLedOff(ledNumber);
        } catch (Exception e) {
        	logger.error(e.getMessage(), e);
        	throw new RuntimeException("Leider ist ein Fehler aufgetreten. Mehr Informationen finden Sie in der Logdatei.");
        }
    }

    public boolean isOn(int ledNumber) {
        try {
        	return ledService.isOn(ledNumber);
        } catch (Exception e) {
        	logger.error(e.getMessage(), e);
        	throw new RuntimeException("Leider ist ein Fehler aufgetreten. Mehr Informationen finden Sie in der Logdatei.");
        }
    }

    public LedColor color(int ledNumber) {
        try {
        	int colorAsInt = ledService.color(ledNumber);
        	// Reverses the ordinal mapping: 2 gives BLUE, while a value outside 0 to 4 throws
        	// ArrayIndexOutOfBoundsException, which the catch converts like a remote failure.
        	return LedColor.values()[colorAsInt];
        } catch (Exception e) {
        	logger.error(e.getMessage(), e);
        	throw new RuntimeException("Leider ist ein Fehler aufgetreten. Mehr Informationen finden Sie in der Logdatei.");
        }
    }

    public void reset() {
        try {
        	ledService.reset();
        } catch (Exception e) {
        	logger.error(e.getMessage(), e);
        	throw new RuntimeException("Leider ist ein Fehler aufgetreten. Mehr Informationen finden Sie in der Logdatei.");
        }
    }

    public void setDelayInMillis(int millis) {
        try {
        	ledService.setDelayInMillis(millis);
        } catch (Exception e) {
        	logger.error(e.getMessage(), e);
        	throw new RuntimeException("Leider ist ein Fehler aufgetreten. Mehr Informationen finden Sie in der Logdatei.");
        }
    }

    public void stopExecutionFor(int millis) {
        try {
        	// Pauses only the calling thread without any remote call; an interrupt or a negative
        	// value lands in the catch below.
        	Thread.sleep(millis);
        } catch (Exception e) {
        	logger.error(e.getMessage(), e);
        	throw new RuntimeException("Leider ist ein Fehler aufgetreten. Mehr Informationen finden Sie in der Logdatei.");
        }
    }
}
