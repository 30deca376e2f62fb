/*
 * Starts the LED service as an RMI server. It reads the registry port from a classpath properties
 * file, creates a registry on that port in this JVM, binds an RmiLedServiceImpl under
 * IRmiLedService.REMOTE_OBJECT_NAME and then runs MainApp.main in the same process. Once
 * MainApp.main returns, the name is unbound and the JVM exits with 0. Any exception along the way
 * beeps, logs and exits with -1.
 */
package ch.teltalia.prg.leds.rmi.impl.server;

import ch.teltalia.prg.leds.gui.MainApp;
import ch.teltalia.prg.leds.rmi.api.IRmiLedService;
import ch.teltalia.prg.leds.rmi.impl.service.RmiLedServiceImpl;

import java.awt.Toolkit;
import java.io.InputStream;
import java.rmi.registry.LocateRegistry;
import java.rmi.registry.Registry;
import java.util.Properties;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class RmiServer {

    private static Logger logger = LogManager.getLogger(RmiServer.class);

    private static final String PROPERTY_FILE_NAME = "rmi_server.properties";
    private static final String RMI_REGISTRY_PORT = "rmi.registry.port";

    /**
     * Set only by main; the registry lives inside this JVM, so clients can reach it only while
     * this process runs.
     */
    private static Registry reg = null;
    /**
     * Start des RMI-Server.
     */
    public static void main(String[] args) {

        int portNr = 0;

        try {
            logger.info("RMI Server startet ...");

            // Property-Werte aus der Klassen-Resource auslesen.
            Properties props = new Properties();
            // A missing resource yields a null stream, which makes props.load throw, so startup
            // ends in the exit(-1) branch.
            try (InputStream is = Thread.currentThread().getContextClassLoader().getResourceAsStream(PROPERTY_FILE_NAME)) {
                props.load(is);
            }
            logger.info("Properties eingelesen ...");

            String strPort = props.getProperty(RMI_REGISTRY_PORT);

            // The value "1099" gives port 1099. A missing key gives null, and a non-numeric value
            // throws NumberFormatException; both reach the catch block.
            portNr = Integer.parseInt(strPort);

            logger.info("RMI Port-Nummer: " + portNr);

            reg = LocateRegistry.createRegistry(portNr);

            if (reg != null) {
                logger.info("Namensdienst gestartet ...");

                IRmiLedService ledServiceRo = new RmiLedServiceImpl();

                reg.rebind(IRmiLedService.REMOTE_OBJECT_NAME, ledServiceRo);

                logger.info("GUI wird angezeigt ...");

                MainApp.main(args);

                logger.info("GUI geschlossen ...");

                reg.unbind(IRmiLedService.REMOTE_OBJECT_NAME);
                logger.info("Remote Object deregistriert ...");

                // The exit is explicit because the exported remote object and the registry would
                // otherwise keep the JVM alive.
                System.exit(0);

            } else {
                Toolkit.getDefaultToolkit().beep();

                logger.info("Namensdienst konnte nicht gestartet werden ...");
            }

        } catch (final Exception e) {

            Toolkit.getDefaultToolkit().beep();

            logger.error(e.getMessage(), e);

            System.out.println("Leider ist ein Fehler passiert (siehe die Log-Datei).");

            System.exit(-1);
        }

    }



}
