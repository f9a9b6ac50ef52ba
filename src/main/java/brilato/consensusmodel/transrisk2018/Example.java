/*
 * Builds a configuration of three experts' 2-tuple matrices, runs TRANSRisk2018 on it and prints
 * the result map without its rounds list. It then prints each matrix found under "preferences"
 * after the run. configuration lays out one single-row matrix per expert and criterion, with one
 * cell per alternative. matrix turns values in [0,1] into 2-tuples of the expert's term set.
 */
package brilato.consensusmodel.transrisk2018;

import brilato.consensusmodel.Configuration;
import brilato.consensusmodel.definition.EResultElements;
import brilato.decisionmatrix.DecisionMatrix;
import brilato.domain.fuzzyset.FuzzySet;
import brilato.structure.Structure;

import java.util.Map;

/**
 * The start: does the host's part, running TRANSRisk2018 on three experts, two on 5 labels and one
 * on 7, who assess three alternatives on two criteria.
 */
public class Example {

    private static final int[] CARDINALITIES = {5, 5, 7};
    // The label that expert k gives alternative j on criterion i, at [k][i][j].
    private static final int[][][] LABELS = {{{0, 2, 4}, {1, 3, 4}}, {{3, 2, 1}, {2, 1, 4}}, {{2, 5, 6}, {0, 4, 6}}};

    public static void main(String[] args) {
        Configuration configuration = configuration(0.85f);
        Map<EResultElements, Object> result = new TRANSRisk2018().run(configuration);
        result.forEach((element, value) -> {
            // The rounds list is left out of the printout.
            if (element != EResultElements.rounds) {
                System.out.println(element + ": " + value);
            }
        });
        // The preferences are read back after the run, so this prints whatever matrices the run
        // leaves under that key.
        for (Structure structure : (Structure[]) configuration.getValue("preferences")) {
            DecisionMatrix matrix = (DecisionMatrix) structure;
            System.out.println();
            for (int i = 0; i < matrix.getRows(); i++) {
                for (int j = 0; j < matrix.getColumns(); j++) {
                    System.out.print(matrix.getValue(i, j) + " ");
                }
                System.out.println();
            }
        }
    }

    /**
     * The host's configuration, with the threshold alpha.
     */
    static Configuration configuration(float alpha) {
        Structure[] preferences = new Structure[LABELS.length * 2 + 1];
        for (int k = 0; k < LABELS.length; k++) {
            FuzzySet domain = new FuzzySet(CARDINALITIES[k]);
            for (int i = 0; i < 2; i++) {
                Object[] values = new Object[3];
                for (int j = 0; j < 3; j++) {
                    // Dividing the label by g − 1 gives a value in [0,1]; for example, label 5 of
                    // 7 labels gives 5/6 ≈ 0.833. The 1f keeps this from being an integer
                    // division.
                    values[j] = LABELS[k][i][j] / (CARDINALITIES[k] - 1f);
                }
                // All of an expert's matrices share one FuzzySet, and expert k on criterion i
                // lands at index 2k + i; for example, expert 2 on criterion 1 lands at index 5.
                preferences[k * 2 + i] = matrix(domain, values);
            }
        }
        Configuration configuration = new Configuration();
        configuration.setValue("preferences", preferences);
        configuration.setValue("experts", LABELS.length);
        configuration.setValue("criteria", 2);
        configuration.setValue("alternatives", 3);
        configuration.setValue("epsilon", 0.2f);
        configuration.setValue("alpha", alpha);
        configuration.setValue("cost", new Integer[] {1, 2, 3});
        // The cost and weights arrays have one entry per expert, in LABELS order, and the weights
        // sum to 1.
        configuration.setValue("weights", new Float[] {0.3f, 0.3f, 0.4f});
        return configuration;
    }

    /**
     * A 1 x values.length matrix of 2-tuples of the domain, for values in [0,1].
     */
    static DecisionMatrix matrix(FuzzySet domain, Object... values) {
        DecisionMatrix matrix = new DecisionMatrix(1, values.length);
        for (int j = 0; j < values.length; j++) {
            matrix.setDomain(0, j, domain);
        }
        // prepareStructureForPreferences reads each cell's domain, so the loop above must set the
        // domains before this call.
        matrix.prepareStructureForPreferences(new Object[][] {values});
        return matrix;
    }
}
