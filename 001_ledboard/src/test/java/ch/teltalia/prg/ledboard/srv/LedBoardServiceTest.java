/*
 * Runs the LED board's REST server in-process and checks each operation three ways: through
 * BoardService and its Led objects, through raw HTTP requests to port 8080, and through the Led
 * components the Swing window shows. All tests share one server and one board, and none cleans up,
 * so each test starts with add or removeAllLeds. Its counts assume that add replaces what an
 * earlier test left rather than appending to it.
 */
package ch.teltalia.prg.ledboard.srv;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import ch.teltalia.prg.ledboard.gui.Board;
import ch.teltalia.prg.ledboard.proxy.BoardService;
import ch.teltalia.prg.ledboard.proxy.Led;
import ch.teltalia.prg.ledboard.proxy.LedColor;

import com.sun.net.httpserver.HttpServer;

import java.awt.Component;
import java.awt.Container;
import java.awt.Frame;
import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.EnumSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;
import java.util.stream.Collectors;

import javax.swing.SwingUtilities;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * Drives the REST service and its board window as a user program does, through BoardService and Led.
 */
class LedBoardServiceTest {

	/**
	 * Shared by every test; started once before the first test and stopped once after the last.
	 */
	private static HttpServer server;
	private final BoardService service = new BoardService();

	@BeforeAll
	static void startServer() {
		server = ServerApp.startHttpServerForTesting();
	}

	@AfterAll
	static void stopServer() {
		server.stop(0);
	}

	/** The LEDs the board window shows, in the order of the panel. */
	private static List<ch.teltalia.prg.ledboard.gui.common.Led> shownLeds() throws Exception {
		List<ch.teltalia.prg.ledboard.gui.common.Led> shown = new ArrayList<>();
		// invokeAndWait reads the component tree on the event thread, after every GUI update
		// already queued, so those updates are included in the list.
		SwingUtilities.invokeAndWait(() -> {
			for (Frame frame : Frame.getFrames()) {
				if (frame.isDisplayable()) {
					collect(frame, shown);
				}
			}
		});
		return shown;
	}

	private static void collect(Container container, List<ch.teltalia.prg.ledboard.gui.common.Led> shown) {
		// Depth-first in component order, which the tests expect to match row-major board
		// position: index 5 is row 0, column 5.
		for (Component c : container.getComponents()) {
			if (c instanceof ch.teltalia.prg.ledboard.gui.common.Led led) {
				shown.add(led);
			} else if (c instanceof Container child) {
				collect(child, shown);
			}
		}
	}

	private static HttpResponse<String> put(String path) throws Exception {
		HttpRequest req = HttpRequest.newBuilder(URI.create("http://localhost:8080/ledboard/" + path))
				.PUT(HttpRequest.BodyPublishers.noBody()).build();
		return HttpClient.newHttpClient().send(req, HttpResponse.BodyHandlers.ofString());
	}

	private static Set<LedColor> colors(Led[][] leds) {
		// Flattens all rows into one set, so a board of a single color gives a one-element set.
		return Arrays.stream(leds).flatMap(Arrays::stream).map(Led::getColor).collect(Collectors.toSet());
	}

	@Test
	void startOpensTheBoardWindowAndServes() throws Exception {
		List<String> titles = new ArrayList<>();
		SwingUtilities.invokeAndWait(() -> {
			for (Frame frame : Frame.getFrames()) {
				if (frame.isVisible()) {
					titles.add(frame.getTitle());
				}
			}
		});
		assertTrue(titles.stream().anyMatch(t -> t.startsWith("LED Board")), titles.toString());
		assertTrue(service.removeAllLeds());
	}

	@Test
	void addFillsWholeRowsOfRedLedsThatAreOff() throws Exception {
		Led[][] leds = service.add(2);

		assertEquals(2, leds.length);
		// Rows are 32 LEDs wide, so add(2) gives 64 LEDs.
		assertEquals(32, leds[1].length);
		assertEquals(Set.of(LedColor.RED), colors(leds));
		assertFalse(leds[1][31].isOn());
		assertEquals(64, shownLeds().size());

		// A raw PUT of 40 LEDs is expected to round up to whole rows: 40 needs two rows of 32, so
		// the JSON holds 64 entries and the window still shows 64.
		HttpResponse<String> res = put("40");
		assertEquals(200, res.statusCode());
		// Counts ledId fields by splitting on the name: n occurrences give n + 1 pieces.
		assertEquals(64, res.body().split("ledId").length - 1);
		assertEquals(64, shownLeds().size());
	}

	@Test
	void addWithColorGivesThatColorAndRandomMixesTheFour() throws Exception {
		assertEquals(Set.of(LedColor.YELLOW), colors(service.add(1, LedColor.YELLOW)));

		Set<LedColor> mixed = colors(service.add(4, LedColor.RANDOM));
		// Across 128 LEDs each of the four concrete colors is expected to appear, and RANDOM
		// itself never does.
		assertEquals(EnumSet.of(LedColor.RED, LedColor.GREEN, LedColor.YELLOW, LedColor.BLUE), mixed);
		// 128 is four rows of 32; the one-row add just before is not kept on top.
		assertEquals(128, shownLeds().size());
	}

	@Test
	void turnOnAndOffLightsTheLedOnTheBoard() throws Exception {
		Led led = service.add(1)[0][5];

		led.turnOn();
		assertTrue(led.isOn());
		assertTrue(shownLeds().get(5).isOn());
		// The state is checked on the client object, on the window and again from the server.
		assertTrue(service.getAllLeds()[0][5].isOn());

		led.turnOff();
		assertFalse(led.isOn());
		assertFalse(shownLeds().get(5).isOn());
	}

	@Test
	void replacePutsTheNewLedInTheOldPlaceWithItsOnState() throws Exception {
		Led old = service.add(1)[0][3];
		old.turnOn();

		Led newLed = service.replace(old, LedColor.GREEN);

		// The replacement gets a new id but keeps the old LED's on state, row and column.
		assertNotEquals(old.getLedId(), newLed.getLedId());
		assertEquals(LedColor.GREEN, newLed.getColor());
		assertTrue(newLed.isOn());
		assertEquals(newLed.getLedId(), service.getAllLeds()[0][3].getLedId());
		assertEquals(newLed.getLedId(), shownLeds().get(3).getLedId());
		assertTrue(shownLeds().get(3).isOn());
	}

	@Test
	void boardReplaceOfAnLedNotOnTheBoardReplacesNothing() throws Exception {
		int first = service.add(1)[0][0].getLedId();
		Board board = Context.getInstance().getBoard();

		// Neither LED was ever placed on the board, so nothing must change at [0][0] in either the
		// model or the window.
		board.replace(new ch.teltalia.prg.ledboard.gui.common.Led(ch.teltalia.prg.ledboard.gui.common.LedColor.RED),
				new ch.teltalia.prg.ledboard.gui.common.Led(ch.teltalia.prg.ledboard.gui.common.LedColor.GREEN));

		assertEquals(first, board.all()[0][0].getLedId());
		assertEquals(first, shownLeds().get(0).getLedId());
	}

	@Test
	void turnOnAndReplaceReturnWhenCalledOnTheEventThread() throws Exception {
		service.add(1);
		Board board = Context.getInstance().getBoard();
		ch.teltalia.prg.ledboard.gui.common.Led old = board.all()[0][2];
		ch.teltalia.prg.ledboard.gui.common.Led newLed = new ch.teltalia.prg.ledboard.gui.common.Led(
				ch.teltalia.prg.ledboard.gui.common.LedColor.GREEN);

		FutureTask<Void> onEventThread = new FutureTask<>(() -> {
			old.turnOn();
			board.replace(old, newLed);
			return null;
		});
		SwingUtilities.invokeLater(onEventThread);
		// The 10-second limit turns a call that blocks waiting for the event thread into a
		// TimeoutException instead of a hung run.
		onEventThread.get(10, TimeUnit.SECONDS);

		assertTrue(old.isOn());
		assertEquals(newLed.getLedId(), shownLeds().get(2).getLedId());
	}

	@Test
	void getAllLedsReturnsTheLedsOfTheLastAdd() {
		Led[][] added = service.add(2, LedColor.BLUE);

		Led[][] all = service.getAllLeds();

		assertEquals(2, all.length);
		// getAllLeds fetches the board from the server again, so matching ids show the server
		// holds the last add.
		assertEquals(added[1][31].getLedId(), all[1][31].getLedId());
		assertEquals(Set.of(LedColor.BLUE), colors(all));
	}

	@Test
	void removeAllLedsEmptiesTheBoard() throws Exception {
		service.add(1);

		assertTrue(service.removeAllLeds());
		assertEquals(0, shownLeds().size());
		assertEquals(204, put("clear").statusCode());
	}

	@Test
	void rowsOutsideOneToThirtyTwoAreRefusedBeforeAnyRequest() throws Exception {
		service.add(1);

		// Both counts are refused with IllegalArgumentException, and the window still shows the
		// one row added first, so neither reached the server.
		assertThrows(IllegalArgumentException.class, () -> service.add(0));
		assertThrows(IllegalArgumentException.class, () -> service.add(33, LedColor.RED));
		assertEquals(32, shownLeds().size());
	}

	@Test
	void unknownColorNameAnswersBadRequest() throws Exception {
		// PINK is not one of the LedColor constants, and the server is expected to answer 400.
		assertEquals(400, put("1/color?value=PINK").statusCode());
	}

	@Test
	void unknownLedIdAnswersBadRequestAndTheClientThrowsTheServersMessage() throws Exception {
		Led gone = service.add(1)[0][0];
		// The kept LED object now refers to an id the server no longer has.
		service.removeAllLeds();

		RuntimeException on = assertThrows(RuntimeException.class, gone::turnOn);
		// The message is the text from the server's 400 body, not the status-code message:
		// BoardProxyImpl builds it with fehlerMeldung and lets that RuntimeException pass its
		// catch unwrapped.
		assertEquals("Switching on failed, the specified LED not found.", on.getMessage());
		RuntimeException off = assertThrows(RuntimeException.class, gone::turnOff);
		assertEquals("Switching off failed, the specified LED not found.", off.getMessage());
		RuntimeException replace = assertThrows(RuntimeException.class, () -> service.replace(gone, LedColor.RED));
		assertEquals("Replacing failed, the specified LED not found.", replace.getMessage());
		assertEquals(400, put("on/" + gone.getLedId()).statusCode());
	}
}
