/*
 * Keeps a static list of LEDs and draws it into a grid that is looked up by key in the shared
 * Context. Each public change (addLeds, turnLedOn/Off, removeAllLed) edits the list on the calling
 * thread and then calls updateGridPane. updateGridPane queues the redraw with Platform.runLater
 * and then sleeps delayTimeInMillis, so a sequence of calls is shown step by step. reset empties
 * the list, fills the grid with blank 40x40 cells and dims the container to 0.2; addLeds raises it
 * back to 1.0.
 */
package ch.teltalia.prg.leds.gui;

import ch.teltalia.prg.leds.model.Led;
import ch.teltalia.prg.leds.model.LedColor;

import java.net.URL;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Random;
import java.util.ResourceBundle;

import javafx.application.Platform;
import javafx.fxml.Initializable;
import javafx.scene.control.Alert;
import javafx.scene.control.ButtonType;
import javafx.scene.image.Image;
import javafx.scene.layout.AnchorPane;
import javafx.scene.layout.GridPane;
import javafx.scene.layout.Region;
import javafx.scene.layout.StackPane;
import javafx.stage.Stage;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class LedViewController implements Initializable {

    private static Logger logger = LogManager.getLogger(LedViewController.class);

    /**
     * With ROW_LENGTH 16, the maximum of 256 fills at most 16 rows of 16 cells.
     */
    private static final int MAX_ANZAHL_LEDS = 256;
    private static final int ROW_LENGTH = 16;

    /**
     * This is the pause that delay() applies after each queued redraw; 0 means callers are not
     * slowed at all.
     */
    private int delayTimeInMillis = 0;

    private AnchorPane root;
    private GridPane gridPane;
    private StackPane gridContainer;

    /**
     * The grid is fetched lazily under "grid_pane" and stays null until that key is registered, so
     * each call retries until then. It is synchronized because the FX-thread lambda in reset calls
     * it as well as the caller's thread.
     */
    private synchronized GridPane getGridPane() {
        if (gridPane == null) {
            gridPane = (GridPane) Context.getInstance().get("grid_pane");
        }
        return gridPane;
    }

    private synchronized StackPane getGridContainer() {
        if (gridContainer == null) {
            gridContainer = (StackPane) Context.getInstance().get("grid_container");
        }
        return gridContainer;
    }

    private synchronized int getDelayTimeInMillis() {
        if (delayTimeInMillis == -1) {
            delayTimeInMillis = Integer.parseInt(System.getProperty("delay_time_in_millis"));
        }
        return delayTimeInMillis;
    }

    /**
     * Static, so every controller instance shares one list. It is changed on the caller's thread,
     * while the FX thread only ever draws copies of it.
     */
    static ArrayList<Led> leds = new ArrayList<Led>();

    /**
     * Because the list is now empty, the redraw just clears the grid.
     */
    public void removeAllLed() throws Exception {
        leds.clear();

        updateGridPane();
    }

    /**
     * reset runs first so the previous LEDs are gone; the new LEDs are numbered 0 to anzahl-1. If
     * no container is registered, nothing is added and nothing is redrawn.
     */
    public void addLeds(int anzahl) throws Exception {
        if (anzahl >= 0 && anzahl <= MAX_ANZAHL_LEDS) {
            reset();
            StackPane container = getGridContainer();
            if (container != null) {
                container.setOpacity(1.0);
                for (int i = 0; i < anzahl; i++) {
                    leds.add(new Led(i));
                }

                updateGridPane();
            }
        } else {
            showErrorMessage(
                    "Die Anzahl LEDs muss zwischen 1 und "
                            + MAX_ANZAHL_LEDS
                            + " sein.",
                    "ERROR");
        }
    }

    public void addLeds(int anzahl, int ledColor) throws Exception {
        if (anzahl >= 0 && anzahl <= MAX_ANZAHL_LEDS) {
            reset();
            StackPane container = getGridContainer();
            if (container != null) {
                container.setOpacity(1.0);
                // The int is compared with the RANDOM ordinal. nextInt(4) then picks one of
                // indices 0 to 3 of LedColor.values() for each LED; otherwise ledColor itself is
                // used as the index.
                if (ledColor == LedColor.RANDOM.ordinal()) {
                    Random rnd = new Random();
                    int value = 0;
                    for (int i = 0; i < anzahl; i++) {
                        value = rnd.nextInt(4);
                        leds.add(new Led(i, LedColor.values()[value]));
                    }
                } else {
                    for (int i = 0; i < anzahl; i++) {
                        leds.add(new Led(i, LedColor.values()[ledColor]));
                    }
                }

                updateGridPane();
            }
        } else {
            showErrorMessage(
                    "Die Anzahl LEDs muss zwischen 1 und "
                            + MAX_ANZAHL_LEDS
                            + " sein.",
                    "ERROR");
        }
    }

    /**
     * An unknown number changes nothing, but the grid is still redrawn and the delay still
     * applies.
     */
    public void turnLedOn(int ledNummer) throws Exception {
        Led led = findByLedNummer(ledNummer);

        if (led != null) {
            led.setTurnedOn(true);
        }

        updateGridPane();
    }

    public void turnLedOff(int ledNummer) throws Exception {
        Led led = findByLedNummer(ledNummer);

        if (led != null) {
            led.setTurnedOn(false);
        }

        updateGridPane();
    }

    /**
     * Returns the colour's ordinal, the same int encoding that addLeds(int, int) accepts.
     */
    public int ledColor(int ledNumber) {
        return findByLedNummer(ledNumber).getColor().ordinal();
    }

    @Override
    public void initialize(URL location, ResourceBundle resources) {}

    /**
     * The dialog is built on the FX thread, so this can be called from any thread. It returns at
     * once, without waiting for the user to press OK.
     */
    private static void showErrorMessage(String contentText, String headerText) {
        Platform.runLater(
                () -> {
                    Alert alert = new Alert(
                            Alert.AlertType.ERROR, contentText, ButtonType.OK);
                    alert.setTitle("Fehler");
                    alert.setHeaderText(headerText);
                    // Setting the minimum height to the preferred size keeps long messages from
                    // being cut off.
                    alert.getDialogPane().setMinHeight(Region.USE_PREF_SIZE);
                    Stage stage = (Stage) alert.getDialogPane().getScene().getWindow();
                    stage.getIcons().add(new Image("pi_icon.png"));
                    alert.showAndWait();
                });
    }

    public void reset() {
        // The old size is saved before clearing, so one blank placeholder is made for each LED
        // that was there.
        int size = leds.size();
        leds.clear();
        Collection<StackPane> stackPanes = new ArrayList<>();
        for (int i = 0; i < size; i++) {
            StackPane pane = new StackPane();
            pane.setMinHeight(40);
            pane.setMinWidth(40);
            stackPanes.add(pane);
        }

        // The panes are created on the caller's thread but only inserted into the grid on the FX
        // thread.
        Platform.runLater(
                () -> {
                    GridPane gPane = getGridPane();
                    if (gPane != null) {
                        gPane.getChildren().clear();
                        gPane.getChildren().addAll(stackPanes);
                    }
                });

        if (getGridContainer() != null) {
            getGridContainer().setOpacity(0.2);
        }
    }

    /**
     * Unlike findByLedNummer, which returns null, this throws when no LED has the number.
     */
    public boolean isOn(int ledNummer) {
        for (Led l : leds) {
            if (ledNummer == l.getLedNummer()) {
                return l.isTurnedOn();
            }
        }
        throw new RuntimeException("Kein LED für Led-Nummer=" + ledNummer + " gefunden!");
    }

    /**
     * Linear scan that returns the first match, or null if there is none.
     */
    private Led findByLedNummer(int ledNummer) {
        for (Led led : leds) {
            if (ledNummer == led.getLedNummer()) {
                return led;
            }
        }
        return null;
    }

    /**
     * The queued lambda draws a copy of the static list taken when this is called, so later
     * changes to the list cannot disturb a redraw that runs on the FX thread.
     */
    private void updateGridPane() {
        try {

            GridPane grid = getGridPane();
            if (grid != null) {
                ArrayList<Led> ledsToDraw = new ArrayList<>(leds);
                Platform.runLater(
                        () -> {
                            grid.getChildren().clear();

                            // LEDs are placed right to left, starting in the bottom row
                            int columnIndex = ROW_LENGTH - 1;
                            int rowIndex = 0;
                            // Rows are the LED count divided by 16, rounded up. With 20 LEDs that
                            // gives 1 plus 1 for the remainder of 4, so 2 rows; rowIndex starts at
                            // 1.
                            int rows = ledsToDraw.size() / ROW_LENGTH;
                            if (ledsToDraw.size() % ROW_LENGTH > 0) {
                                rows++;
                            }
                            int cnt = 0;
                            rowIndex = rows - 1;
                            for (int i = 0; i < ledsToDraw.size(); i++) {
                                cnt++;
                                Led l = ledsToDraw.get(i);
                                grid.add(l.getView(), columnIndex, rowIndex);
                                columnIndex--;
                                // After every 16th LED, drawing moves up one row and restarts at
                                // column 15. With 20 LEDs, LEDs 0 to 15 fill row 1 from column 15
                                // to 0, and LEDs 16 to 19 take row 0, columns 15 to 12.
                                if (cnt % ROW_LENGTH == 0) {
                                    rowIndex--;
                                    columnIndex = ROW_LENGTH - 1;
                                }
                            }
                        });
                // The sleep runs on the calling thread right after the redraw is queued, which
                // spaces consecutive updates by delayTimeInMillis.
                delay();
            } else {
                // No grid is registered yet, so only a warning is logged and nothing is drawn.
                logger.warn("GridPane: " + gridPane);
            }
        } catch (Exception e) {
            // The error is logged here and then rethrown, so the caller still sees the failure.
            logger.error(e.getMessage(), e);
            throw e;
        }
    }

    /**
     * Zero and negative values are ignored, so this method can never set the pause back to 0.
     */
    public void setDelayInMillis(int millis) {
        if (millis > 0) {
            delayTimeInMillis = millis;
        }
    }

    private void delay() {
        try {
            // An interrupt simply ends the pause early.
            Thread.sleep(delayTimeInMillis);
        } catch (InterruptedException e) {

        }
    }
}
