/*
 * Groups an amount's digits in threes from the right, keeping a leading minus sign.
 */
package app.ui;

/**
 * Formats chip amounts with a comma between thousands: 1234567 gives "1,234,567".
 */
public final class Amounts {
    private Amounts() {
    }

    public static String format(long amount) {
        String digits = Long.toString(amount < 0 ? -amount : amount);
        StringBuffer out = new StringBuffer(amount < 0 ? "-" : "");
        for (int i = 0; i < digits.length(); i++) {
            // A comma goes before each digit that has a multiple of three digits from it to the
            // end: for 1234567, before the 2 (6 left) and the 5 (3 left).
            if (i > 0 && (digits.length() - i) % 3 == 0) {
                out.append(',');
            }
            out.append(digits.charAt(i));
        }
        return out.toString();
    }
}
