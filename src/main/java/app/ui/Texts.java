package app.ui;

/**
 * Fixed texts: the card rank labels, index = card % 13.
 */
public final class Texts {
    public static String[] cardRanks = {"2", "3", "4", "5", "6", "7", "8", "9", "10", "J", "Q", "K", "A"};

    private Texts() {
    }
}
