/*
 * Builds the non-resizable JavaFX window: a root pane with a tiled background image, a picture
 * near the lower left, and a fixed-size grey container holding the grid. It then registers the
 * root, the grid and the container in Context, under the keys that LedViewController looks up.
 * Until start has run, the controller finds no grid and its changes are not drawn.
 */
package ch.teltalia.prg.leds.gui;

import javafx.application.Application;
import javafx.geometry.Insets;
import javafx.geometry.Pos;
import javafx.scene.Scene;
import javafx.scene.image.Image;
import javafx.scene.image.ImageView;
import javafx.scene.layout.AnchorPane;
import javafx.scene.layout.Background;
import javafx.scene.layout.BackgroundFill;
import javafx.scene.layout.BackgroundImage;
import javafx.scene.layout.BackgroundPosition;
import javafx.scene.layout.BackgroundRepeat;
import javafx.scene.layout.BackgroundSize;
import javafx.scene.layout.CornerRadii;
import javafx.scene.layout.GridPane;
import javafx.scene.layout.StackPane;
import javafx.scene.paint.Color;
import javafx.stage.Stage;

public class MainApp extends Application {

    @Override
    public void start(Stage primaryStage) {
        try {

            AnchorPane root = new AnchorPane();
            Image image = new Image("leds.jpg");
            BackgroundSize backgroundSize =
                    new BackgroundSize(
                            BackgroundSize.AUTO, BackgroundSize.AUTO, true, true, true, true);
            // The image repeats horizontally but not vertically, and it is centred.
            BackgroundImage backgroundImage =
                    new BackgroundImage(
                            image,
                            BackgroundRepeat.REPEAT,
                            BackgroundRepeat.NO_REPEAT,
                            BackgroundPosition.CENTER,
                            backgroundSize);

            Background background = new Background(backgroundImage);
            root.setBackground(background);

            ImageView imageView = new ImageView();
            // The picture is loaded scaled to fit 250x200, keeping its proportions, with smooth
            // filtering.
            Image piImage = new Image("pi.jpg", 250, 200, true, true);
            imageView.setImage(piImage);

            StackPane stackPane = new StackPane();
            stackPane.getChildren().add(imageView);
            root.getChildren().add(stackPane);
            AnchorPane.setTopAnchor(stackPane, 375 + 40.0);
            AnchorPane.setLeftAnchor(stackPane, -15.0);

            GridPane gridPane = new GridPane();
            gridPane.setAlignment(Pos.CENTER);

            StackPane gridContainer = new StackPane();
            // Minimum and maximum are both 16 cells of 40 px, which matches ROW_LENGTH and the 40
            // px placeholder cells in LedViewController, so the container does not grow with its
            // content.
            gridContainer.setMinSize(16 * 40, 16 * 40);
            gridContainer.setMaxSize(16 * 40, 16 * 40);
            AnchorPane.setTopAnchor(gridContainer, -20.0);
            AnchorPane.setLeftAnchor(gridContainer, 180.0);
            gridContainer.setBackground(
                    new Background(
                            new BackgroundFill(
                                    Color.rgb(201, 201, 201), CornerRadii.EMPTY, Insets.EMPTY)));
            gridContainer.getStyleClass().add("stack_pane");
            gridPane.getStyleClass().add("grid");
            // The container starts dimmed, the same as after reset, until addLeds sets the opacity
            // to 1.0.
            gridContainer.setOpacity(0.2);
            gridContainer.getChildren().add(gridPane);

            root.getChildren().add(gridContainer);

            Context.getInstance().add("main_root", root);
            // These keys must match the strings that LedViewController passes to Context.get.
            Context.getInstance().add("grid_pane", gridPane);
            Context.getInstance().add("grid_container", gridContainer);

            Scene scene = new Scene(root, 850, 650);
            root.setPadding(new Insets(25));

            // The "stack_pane" and "grid" style classes added above are looked up in this sheet.
            scene.getStylesheets().add("Styles.css");

            primaryStage.setTitle(
                    "LED Steckboard - © 2021 by Max Muster (v-2.0)");
            primaryStage.getIcons().add(new Image("pi_icon.png"));
            primaryStage.setScene(scene);
            primaryStage.setResizable(false);
            primaryStage.show();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void main(String[] args) {
        // launch creates the application instance and calls start on the FX thread.
        launch(args);
    }
}
