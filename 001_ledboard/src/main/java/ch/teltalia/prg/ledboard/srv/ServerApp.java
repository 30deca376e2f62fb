/*
 * Starts the LED board application. It reads the base URI from a classpath properties file and
 * publishes LedRessource on the JDK built-in HTTP server through Jersey. It then opens a LedBoard
 * window and registers it in Context for the resource to use. Closing the window stops the HTTP
 * server. startHttpServerForTesting repeats this setup and returns the server to its caller.
 */
package ch.teltalia.prg.ledboard.srv;

import ch.teltalia.prg.ledboard.gui.Board;
import ch.teltalia.prg.ledboard.gui.LedBoard;

import com.sun.net.httpserver.HttpServer;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.IOException;
import java.io.InputStream;
import java.net.URI;
import java.util.Properties;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.glassfish.jersey.jdkhttp.JdkHttpServerFactory;
import org.glassfish.jersey.server.ResourceConfig;

public class ServerApp {

	private static Logger LOG = LogManager.getLogger(ServerApp.class);
	private static final String CONFIG_FILE_NAME = "server_application.config";
	/**
	 * Default used when the config file has no non-blank base_uri; both startup paths may
	 * overwrite it before creating the server, which reads it.
	 */
	private static String baseUri = "http://localhost:8080/";

	public static void main(String[] args)
	{
		Properties props = new Properties();
		try (InputStream is = ServerApp.class.getClassLoader().getResourceAsStream(CONFIG_FILE_NAME))
		{
			// getResourceAsStream returns null for a missing file, so that case becomes an
			// IOException and shares the exit path below.
			if (is == null)
				throw new IOException(CONFIG_FILE_NAME + " not found on the classpath");
			props.load(is);
			String uriFromConfigFile = props.getProperty("base_uri");
			if (uriFromConfigFile != null && uriFromConfigFile.trim().length() > 0)
				baseUri = uriFromConfigFile.trim();
		}
		catch (IOException e)
		{
			LOG.error(e.getMessage(), e);
			System.exit(-1);
		}
		// The server is already accepting requests here, before the board exists and is stored in
		// Context at the end of main.
		HttpServer srv = startHttpServer();
		LOG.info("Server is running at " + baseUri + " ...");
		// The instance initializer block of this anonymous subclass registers the close listener
		// when the window is created.
		Board board = new LedBoard()
		{
			private static final long serialVersionUID = 7681894847979175350L;
			{
				addWindowListener(new WindowAdapter()
				{
					@Override
					public void windowClosing(WindowEvent e)
					{
						LOG.info("Shutting down server...");
						// A delay of 0 makes stop close the server without waiting for exchanges
						// in progress.
						srv.stop(0);
						LOG.info("Server stopped");
						super.windowClosing(e);
					}
				});
			}
		};
		Context.getInstance().setBoard(board);
	}

	private static HttpServer startHttpServer()
	{
		ResourceConfig resConfig = new ResourceConfig(LedRessource.class);
		return JdkHttpServerFactory.createHttpServer(URI.create(baseUri), resConfig);
	}

	/**
	 * Same setup as main without the startup log line, but it hands back the server so a test can
	 * stop it.
	 */
	public static HttpServer startHttpServerForTesting()
	{
		Properties props = new Properties();
		try (InputStream is = ServerApp.class.getClassLoader().getResourceAsStream(CONFIG_FILE_NAME))
		{
			if (is == null)
				throw new IOException(CONFIG_FILE_NAME + " not found on the classpath");
			props.load(is);
			String uriFromConfigFile = props.getProperty("base_uri");
			if (uriFromConfigFile != null && uriFromConfigFile.trim().length() > 0)
				baseUri = uriFromConfigFile.trim();
		}
		catch (IOException e)
		{
			LOG.error(e.getMessage(), e);
			System.exit(-1);
		}
		ResourceConfig resConfig = new ResourceConfig(LedRessource.class);
		HttpServer httpServer = JdkHttpServerFactory.createHttpServer(URI.create(baseUri), resConfig);

		Board board = new LedBoard()
		{
			private static final long serialVersionUID = 7681894847979175350L;
			{
				addWindowListener(new WindowAdapter()
				{
					@Override
					public void windowClosing(WindowEvent e)
					{
						LOG.info("Shutting down server...");
						httpServer.stop(0);
						LOG.info("Server stopped");
						super.windowClosing(e);
					}
				});
			}
		};
		Context.getInstance().setBoard(board);
		return httpServer;
	}

}
