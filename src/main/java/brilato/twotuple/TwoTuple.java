package brilato.twotuple;

import brilato.domain.fuzzyset.FuzzySet;

import java.util.Locale;

/**
 * A 2-tuple (label, symbolic translation) of a FuzzySet.
 */
public class TwoTuple {

    private final FuzzySet domain;
    private int label;
    private float alpha;

    public TwoTuple(FuzzySet domain) {
        this.domain = domain;
    }

    /**
     * The 2-tuple of beta in [0, g]: the closest label and the distance to it.
     */
    public void calculateDelta(float beta) {
        // Math.round rounds halves up, so alpha is in [-0.5, 0.5): 1.5 gives (s2, -0.50) and 3.333
        // gives (s3, 0.33).
        label = Math.round(beta);
        alpha = beta - label;
    }

    public float calculateInverseDelta() {
        // Returns beta back, up to float rounding.
        return label + alpha;
    }

    @Override
    public String toString() {
        // Rounded first, so that a translation such as -0.001 shows as 0.00, not -0.00.
        return String.format(Locale.ROOT, "(s%d, %.2f)", label, Math.round(alpha * 100) / 100f);
    }
}
