/*
 * Starts the RMI LED server from its main method, waits for its JavaFX window, then checks each
 * LedService call against what the window draws, read on the JavaFX thread. One LedService is
 * shared by all tests and the board is never cleared between them, so each test begins with
 * addLeds or removeAllLeds, and its counts assume addLeds replaces the LEDs already there. One
 * test builds a model Led directly.
 */
package ch.teltalia.prg.leds.rmi.impl.server;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import ch.teltalia.prg.leds.gui.Context;
import ch.teltalia.prg.leds.model.Led;
import ch.teltalia.prg.leds.proxy.LedColor;
import ch.teltalia.prg.leds.proxy.LedService;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.EnumSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

import javafx.application.Platform;
import javafx.scene.Node;
import javafx.scene.control.Label;
import javafx.scene.image.Image;
import javafx.scene.image.ImageView;
import javafx.scene.layout.GridPane;
import javafx.scene.layout.Pane;
import javafx.scene.layout.StackPane;
import javafx.stage.Stage;
import javafx.stage.Window;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * Starts the server as the program does and drives it as a user program does, through LedService.
 */
class RmiServerTest {

    private static LedService service;

    @BeforeAll
    static void startServer() throws Exception {
        // A daemon thread, so the server's main does not keep the JVM alive once the tests finish.
        Thread server = new Thread(() -> RmiServer.main(new String[0]));
        server.setDaemon(true);
        server.start();
        // The service is bound before the window shows; a user starts after the window is up.
        for (int attempt = 0; Context.getInstance().get("grid_container") == null; attempt++) {
            assertTrue(attempt < 150, "the board window did not show");
            Thread.sleep(200);
        }
        service = new LedService();
    }

    /** Runs the call on the JavaFX thread after every redraw queued so far. */
    private static <T> T onFxThread(Callable<T> call) throws Exception {
        FutureTask<T> task = new FutureTask<>(call);
        // runLater queues behind every runnable already queued, so the call sees all redraws
        // requested before it; the 10-second get turns a stuck JavaFX thread into a failure.
        Platform.runLater(task);
        return task.get(10, TimeUnit.SECONDS);
    }

    /** The LED numbers drawn in the grid, each with a "+" when it is drawn lit. */
    private static List<String> drawnLeds() throws Exception {
        return onFxThread(() -> {
            List<String> drawn = new ArrayList<>();
            for (Node cell : gridPane().getChildren()) {
                // Cells without children hold no LED and are skipped, as after reset.
                if (!((Pane) cell).getChildren().isEmpty()) {
                    Pane box = (Pane) ((Pane) cell).getChildren().get(0);
                    // A drawn LED is a box with the image at child 0 and the number label at child
                    // 1; the image is compared by identity with Led.LED_OFF, so any other image
                    // counts as lit.
                    boolean lit = ((ImageView) box.getChildren().get(0)).getImage() != Led.LED_OFF;
                    // Gives entries such as "1+" for lit LED 1 and "2" for unlit LED 2.
                    drawn.add(((Label) box.getChildren().get(1)).getText() + (lit ? "+" : ""));
                }
            }
            return drawn;
        });
    }

    private static GridPane gridPane() {
        return (GridPane) Context.getInstance().get("grid_pane");
    }

    /** The stages that are showing; call it on the JavaFX thread. */
    private static List<Stage> showingStages() {
        List<Stage> stages = new ArrayList<>();
        for (Window window : Window.getWindows()) {
            if (window instanceof Stage stage && stage.isShowing()) {
                stages.add(stage);
            }
        }
        return stages;
    }

    private static List<String> windowTitles() throws Exception {
        return onFxThread(() -> showingStages().stream().map(Stage::getTitle).toList());
    }

    /**
     * Asks the server about LEDs 0 to count - 1, so count must not exceed the LEDs added, or the
     * call throws.
     */
    private static Set<LedColor> colors(int count) {
        Set<LedColor> colors = EnumSet.noneOf(LedColor.class);
        for (int i = 0; i < count; i++) {
            colors.add(service.color(i));
        }
        return colors;
    }

    @Test
    void startShowsTheBoardWindowAndAcceptsClients() throws Exception {
        assertTrue(windowTitles().stream().anyMatch(t -> t.startsWith("LED Steckboard")), windowTitles().toString());
        // A second, separate LedService clears the board and the window shows it, so all clients
        // drive the same board.
        new LedService().removeAllLeds();
        assertEquals(List.of(), drawnLeds());
    }

    @Test
    void addLedsDrawsRedLedsNumberedFromZeroThatAreOff() throws Exception {
        service.addLeds(3);

        assertEquals(List.of("0", "1", "2"), drawnLeds());
        assertEquals(EnumSet.of(LedColor.RED), colors(3));
        assertFalse(service.isOn(2));
    }

    @Test
    void addLedsWithColorGivesThatColorAndRandomMixesTheFour() throws Exception {
        service.addLeds(16, LedColor.BLUE);
        assertEquals(EnumSet.of(LedColor.BLUE), colors(16));

        service.addLeds(64, LedColor.RANDOM);
        assertEquals(EnumSet.of(LedColor.RED, LedColor.GREEN, LedColor.BLUE, LedColor.YELLOW), colors(64));
        // 64 drawn LEDs, not 80, means the second add replaced the 16 blue ones.
        assertEquals(64, drawnLeds().size());
    }

    @Test
    void turnLedOnAndOffDrawsTheLedLitAndOff() throws Exception {
        service.addLeds(4, LedColor.GREEN);

        service.turnLedOn(1);
        assertTrue(service.isOn(1));
        assertEquals(List.of("0", "1+", "2", "3"), drawnLeds());
        assertEquals(LedColor.GREEN, service.color(1));

        service.turnLedOff(1);
        assertFalse(service.isOn(1));
        assertEquals(List.of("0", "1", "2", "3"), drawnLeds());
    }

    @Test
    void removeAllLedsResetAndDelay() throws Exception {
        service.addLeds(5);
        service.removeAllLeds();
        assertEquals(List.of(), drawnLeds());
        // After removeAllLeds LED 0 no longer exists, so asking about it throws.
        assertThrows(RuntimeException.class, () -> service.isOn(0));

        service.addLeds(5);
        service.reset();
        assertEquals(List.of(), drawnLeds());
        // reset empties the drawn LEDs but keeps the five cells in the grid and dims the grid
        // container to opacity 0.2.
        assertEquals(5, (int) onFxThread(() -> gridPane().getChildren().size()));
        assertEquals(0.2, onFxThread(() -> ((StackPane) Context.getInstance().get("grid_container")).getOpacity()));

        service.addLeds(1);
        service.setDelayInMillis(150);
        long start = System.nanoTime();
        service.turnLedOn(0);
        // With a 150 ms delay set, turnLedOn returns no sooner than 150 ms after it was called.
        assertTrue(System.nanoTime() - start >= TimeUnit.MILLISECONDS.toNanos(150));
    }

    @Test
    void countOutsideZeroTo256ShowsTheErrorDialogAndKeepsTheLeds() throws Exception {
        service.addLeds(2);

        // 257 is above the largest accepted count, 256, and -1 is below 0; each is expected to
        // open one "Fehler" dialog and leave the two LEDs in place.
        service.addLeds(257);
        service.addLeds(-1, LedColor.RED);

        assertEquals(List.of("0", "1"), drawnLeds());
        assertEquals(2, windowTitles().stream().filter("Fehler"::equals).count());
        onFxThread(() -> {
            // Closes the dialogs on the JavaFX thread so they do not show up in later window-title
            // checks.
            showingStages().stream().filter(stage -> "Fehler".equals(stage.getTitle())).forEach(Stage::close);
            return null;
        });
    }

    private static Image drawnImage(Led led) throws Exception {
        return onFxThread(() -> ((ImageView) ((Pane) led.getView().getChildren().get(0)).getChildren().get(0)).getImage());
    }

    @Test
    void ledModelDrawsItsCurrentColorLitAndSurvivesSerialization() throws Exception {
        Led led = new Led(7, ch.teltalia.prg.leds.model.LedColor.GREEN);
        led.setTurnedOn(true);
        led.setColor(ch.teltalia.prg.leds.model.LedColor.BLUE);
        // Changing the color of a lit LED redraws it with the lit image of the new color.
        assertEquals(Led.BLUE_LED_ON, drawnImage(led));
        led.setColor(ch.teltalia.prg.leds.model.LedColor.RANDOM);
        // Setting RANDOM stores one concrete color, not RANDOM itself.
        assertNotEquals(ch.teltalia.prg.leds.model.LedColor.RANDOM, led.getColor());

        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ObjectOutputStream out = new ObjectOutputStream(bytes)) {
            out.writeObject(led);
        }
        // A serialization round trip must keep the color and give the copy the same drawn image.
        Led copy = (Led) new ObjectInputStream(new ByteArrayInputStream(bytes.toByteArray())).readObject();
        assertEquals(led.getColor(), copy.getColor());
        assertEquals(drawnImage(led), drawnImage(copy));
    }

    @Test
    void askingAfterAnUnknownLedNumberThrows() {
        service.addLeds(2);

        // With only LEDs 0 and 1, both the number just past the end and a negative number throw.
        assertThrows(RuntimeException.class, () -> service.isOn(2));
        assertThrows(RuntimeException.class, () -> service.color(-1));
    }
}
