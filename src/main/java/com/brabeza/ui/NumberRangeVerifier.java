package com.brabeza.ui;

import javax.swing.InputVerifier;
import javax.swing.JComponent;
import javax.swing.text.JTextComponent;

/**
 * Accepts a text field only while it holds a whole number from min to max.
 */
public class NumberRangeVerifier extends InputVerifier {

    private final int min;
    private final int max;

    public NumberRangeVerifier(int min, int max) {
        this.min = min;
        this.max = max;
    }

    @Override
    public boolean verify(JComponent input) {
        // A component without text is always accepted, so focus can always leave it.
        if (!(input instanceof JTextComponent)) {
            return true;
        }
        try {
            // Spaces around the number are allowed; empty text or a number beyond the int range
            // throws and fails.
            int value = Integer.parseInt(((JTextComponent) input).getText().trim());
            // Both bounds are inclusive.
            return value >= min && value <= max;
        } catch (NumberFormatException e) {
            return false;
        }
    }
}
