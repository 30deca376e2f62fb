package ch.teltalia.prg.ledboard.proxy.internal;

import ch.teltalia.prg.ledboard.proxy.Led;
import ch.teltalia.prg.ledboard.proxy.LedColor;

import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.util.Properties;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Implements a proxy to control the board via REST.
 */
public class BoardProxyImpl implements BoardProxy {

	private static Logger LOG = LogManager.getLogger(BoardProxyImpl.class);

	private static final String CONFIG_FILE_NAME = "client_application.config";

	private String baseUri = "http://localhost:8080/";
	private ObjectMapper mapper = new ObjectMapper();
	private String mediaType = "application/json";

	/**
	 * Implements a proxy for the REST-API to control a led-Board.
	 */
	public BoardProxyImpl() {
		// Registered before the config is read, so the most recently constructed proxy is the one
		// Led objects talk to.
		Context.getInstance().setProxy(this);
		Properties props = new Properties();
		try (InputStream is = BoardProxyImpl.class.getClassLoader().getResourceAsStream(CONFIG_FILE_NAME)) {
			if (is == null) {
				throw new IOException(CONFIG_FILE_NAME + " not found on the classpath");
			}
			props.load(is);
			final String uriFromConfigFile = props.getProperty("base_uri");
			// A missing or blank base_uri keeps the default; a set value is trimmed first.
			if (uriFromConfigFile != null && uriFromConfigFile.trim().length() > 0) {
				baseUri = uriFromConfigFile.trim();
			}
		} catch (IOException e) {
			LOG.error(e.getMessage(), e);
			// Failing to read the config file ends the whole JVM instead of returning a
			// half-configured proxy.
			System.exit(-1);
		}
	}

	/**
	 * Takes the text from two characters after the first colon up to the last quote:
	 * {"message":"Led 7 off"} gives Led 7 off. A body without them gives statusMessage.
	 */
	private static String fehlerMeldung(String body, String statusMessage) {
		int begin = body.indexOf(":") + 2, end = body.lastIndexOf("\"");
		return begin > 1 && end >= begin ? body.substring(begin, end) : statusMessage;
	}

	/**
	 * Adds the given number of leds
	 *
	 * @param numberOfLeds the count of leds to be added
	 * @return An array with led objects
	 */
	@Override
	public Led[][] add(final int numberOfLeds) {
		HttpClient client = HttpClient.newBuilder().version(HttpClient.Version.HTTP_1_1).build();

		try {
			// numberOfLeds is a LED count: 64 gives PUT <base>ledboard/64.
			URI uri = URI.create(baseUri + "ledboard/" + numberOfLeds);
			HttpRequest req = HttpRequest.newBuilder(uri).PUT(HttpRequest.BodyPublishers.noBody())
					.header("Accept", this.mediaType).build();

			HttpResponse<String> res = client.send(req, HttpResponse.BodyHandlers.ofString());
			if (res.statusCode() != HttpURLConnection.HTTP_OK) {
				String msg = "Adding of leds failed (HttpStatus Code: " + res.statusCode() + ")";
				LOG.error(msg);
				// Thrown inside the try, so the catch below wraps it in a second RuntimeException.
				throw new RuntimeException(msg);
			}
			return mapper.readValue(res.body(), new TypeReference<Led[][]>() {
			});
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	/**
	 * Adds the given number of leds with the given color
	 *
	 * @param numberOfLeds the count of leds to be added
	 * @param color        the new color of the leds not the actual color
	 * @return An array with led objects
	 */
	@Override
	public Led[][] add(final int numberOfLeds, final LedColor color) {
		HttpClient client = HttpClient.newBuilder().version(HttpClient.Version.HTTP_1_1).build();

		try {
			// The color name goes unencoded into the query string.
			URI uri = URI.create(this.baseUri + "ledboard/" + numberOfLeds + "/color?value=" + color.toString());
			HttpRequest req = HttpRequest.newBuilder(uri).PUT(HttpRequest.BodyPublishers.noBody())
					.header("Accept", this.mediaType).build();

			HttpResponse<String> res = client.send(req, HttpResponse.BodyHandlers.ofString());
			if (res.statusCode() != HttpURLConnection.HTTP_OK) {
				String msg = "Adding of leds failed (HttpStatus Code: " + res.statusCode() + ")";
				LOG.error(msg);
				throw new RuntimeException(msg);
			}
			return mapper.readValue(res.body(), new TypeReference<Led[][]>() {
			});
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	/**
	 * Turns the given led on
	 *
	 * @param ledId the led ID of the led to be turned on
	 * @return returns true if successful
	 */
	@Override
	public boolean turnLedOn(int ledId) {
		HttpClient client = HttpClient.newBuilder().version(HttpClient.Version.HTTP_1_1).build();
		try {
			URI uri = URI.create(this.baseUri + "ledboard/on/" + ledId);
			HttpRequest req = HttpRequest.newBuilder(uri).PUT(HttpRequest.BodyPublishers.noBody()).build();

			HttpResponse<String> res = client.send(req, HttpResponse.BodyHandlers.ofString());
			// The on and off endpoints signal success with 204 No Content, not 200.
			if (res.statusCode() != HttpURLConnection.HTTP_NO_CONTENT) {
				String msg = "Turning on failed (HttpStatus Code: " + res.statusCode() + ")";
				LOG.error(msg);
				throw new RuntimeException(fehlerMeldung(res.body(), msg));
			}
			// Never returns false; every failure throws.
			return true;
		} catch (IOException | InterruptedException e) {
			LOG.error(e.getMessage(), e);
			throw new RuntimeException(e);
		}
	}

	/**
	 * turns off the given led
	 *
	 * @param ledId the led ID of the led to be turned off
	 * @return returns true if successful
	 */
	@Override
	public boolean turnLedOff(int ledId) {
		HttpClient client = HttpClient.newBuilder().version(HttpClient.Version.HTTP_1_1).build();
		try {
			URI uri = URI.create(this.baseUri + "ledboard/off/" + ledId);
			HttpRequest req = HttpRequest.newBuilder(uri).PUT(HttpRequest.BodyPublishers.noBody()).build();

			HttpResponse<String> res = client.send(req, HttpResponse.BodyHandlers.ofString());
			if (res.statusCode() != HttpURLConnection.HTTP_NO_CONTENT) {
				String msg = "Turning off failed (HttpStatus Code: " + res.statusCode() + ")";
				LOG.error(msg);
				throw new RuntimeException(fehlerMeldung(res.body(), msg));
			}
			return true;
		} catch (IOException | InterruptedException e) {
			LOG.error(e.getMessage(), e);
			throw new RuntimeException(e);
		}
	}

	/**
	 * Replaces the given led with another from the given color
	 *
	 * @param ledToReplace The Led to be replaced
	 * @param newLedColor  The color of the new led
	 * @return The new led or an Exception is thrown
	 */
	@Override
	public Led replace(final Led ledToReplace, final LedColor newLedColor) {
		HttpClient client = HttpClient.newBuilder().version(HttpClient.Version.HTTP_1_1).build();
		try {
			// ledToReplace and newLedColor must be non-null, or building the path throws
			// NullPointerException.
			URI uri = URI.create(this.baseUri + "ledboard/replace/" + ledToReplace.getLedId() + "/"
					+ newLedColor.toString());
			HttpRequest req = HttpRequest.newBuilder(uri).PUT(HttpRequest.BodyPublishers.noBody())
					.header("Accept", this.mediaType).build();

			HttpResponse<String> res = client.send(req, HttpResponse.BodyHandlers.ofString());
			if (res.statusCode() != HttpURLConnection.HTTP_OK) {
				String msg = "Replacing of led failed (HttpStatus Code: " + res.statusCode() + ")";
				LOG.error(msg);
				throw new RuntimeException(fehlerMeldung(res.body(), msg));
			}
			return mapper.readValue(res.body(), Led.class);
		} catch (IOException | InterruptedException e) {
			LOG.error(e.getMessage(), e);
			throw new RuntimeException(e);
		}
	}

	/**
	 * Gets all LEDs of the board
	 *
	 * @return Array of leds
	 */
	@Override
	public Led[][] getAllLeds() {
		HttpClient client = HttpClient.newBuilder().version(HttpClient.Version.HTTP_1_1).build();

		try {
			URI uri = URI.create(this.baseUri + "ledboard/");
			HttpRequest req = HttpRequest.newBuilder(uri).GET().header("Accept", this.mediaType).build();
			HttpResponse<String> res = client.send(req, HttpResponse.BodyHandlers.ofString());
			// Only 200 is parsed; any other status is logged and falls through to the empty
			// result.
			if (res.statusCode() == HttpURLConnection.HTTP_OK) {
				return mapper.readValue(res.body(), new TypeReference<Led[][]>() {
				});
			} else {
				String msg = "Adding of leds failed (HttpStatus Code: " + res.statusCode() + ")";
				LOG.error(msg);
			}
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
		// Callers get a 0x0 array, not an exception, when the server answers with a non-200
		// status.
		return new Led[0][0];
	}

	/**
	 * Removes all the leds
	 *
	 * @return true if successful
	 */
	@Override
	public boolean removeAllLeds() {
		HttpClient client = HttpClient.newBuilder().version(HttpClient.Version.HTTP_1_1).build();
		try {
			URI uri = URI.create(this.baseUri + "ledboard/clear");
			HttpRequest req = HttpRequest.newBuilder(uri).PUT(HttpRequest.BodyPublishers.noBody())
					.header("Content-Type", this.mediaType).build();
			HttpResponse<String> res = client.send(req, HttpResponse.BodyHandlers.ofString());
			// Any status other than 204 yields false rather than an exception.
			return res.statusCode() == HttpURLConnection.HTTP_NO_CONTENT;
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

}
