/*
 * Lists LED colors; BoardProxyImpl puts each color's toString text into its request URIs.
 */
package ch.teltalia.prg.ledboard.proxy;

/**
 * The different available colors of leds.
 */
public enum LedColor {

    RED("RED"),GREEN("GREEN"),YELLOW("YELLOW"),BLUE("BLUE"),RANDOM("RANDOM");

    private String stringValue;

    LedColor(String stringValue){
        this.stringValue = stringValue;
    }

    /**
     * Returns the stored text, which equals each constant's name here.
     */
    @Override
    public String toString() {
        return this.stringValue;
    }
}
