/*
 * Runs TRANSRisk2018 on Example's configuration at two thresholds. It checks the result map, the
 * rounds list, and the preferences left in the configuration after the run.
 */
package brilato.consensusmodel.transrisk2018;

import brilato.consensusmodel.Configuration;
import brilato.consensusmodel.definition.EResultElements;
import brilato.decisionmatrix.DecisionMatrix;
import brilato.structure.Structure;
import org.junit.Test;

import java.util.List;
import java.util.Map;

import static org.junit.Assert.*;

public class TRANSRisk2018Test {

    @Test
    public void consensusBelowAlphaReachesItInOneRound() {
        Configuration configuration = Example.configuration(0.85f);
        Map<EResultElements, Object> result = new TRANSRisk2018().run(configuration);
        assertTrue((Float) result.get(EResultElements.initial_consensus_degree) < 0.85f);
        // The 1e-4 allows for float rounding around 0.85.
        assertTrue((Float) result.get(EResultElements.consensus_degree_achieved) >= 0.85f - 1e-4);
        assertEquals(1, result.get(EResultElements.number_of_rounds_required));

        Structure[] preferences = (Structure[]) configuration.getValue("preferences");
        Float[] weights = (Float[]) configuration.getValue("weights");
        // After the run, four matrices are expected under "preferences", with every cell on seven
        // labels.
        assertEquals(4, preferences.length);
        for (int i = 0; i < 2; i++) {
            for (int j = 0; j < 3; j++) {
                float collective = 0;
                for (int k = 0; k < 3; k++) {
                    // This is the weighted collective of the first three matrices, with weights
                    // 0.3, 0.3 and 0.4. Each of those three must lie within 0.2 of it, while the
                    // fourth matrix only has its domain checked.
                    collective += weights[k] * preferences[k].obtainVisualizeValues()[i][j];
                }
                for (int k = 0; k < 4; k++) {
                    assertEquals(7, ((DecisionMatrix) preferences[k]).getDomain(i, j).getLabelSet().getCardinality());
                    assertTrue(k == 3 || Math.abs(collective - preferences[k].obtainVisualizeValues()[i][j]) <= 0.2f + 1e-4);
                }
            }
        }
    }

    @Test
    public void consensusAtAlphaAdjustsNothing() {
        Map<EResultElements, Object> result = new TRANSRisk2018().run(Example.configuration(0.5f));
        assertEquals(result.get(EResultElements.initial_consensus_degree), result.get(EResultElements.consensus_degree_achieved));
        List<?> rounds = (List<?>) result.get(EResultElements.rounds);
        // Index 2 of a preSaveRoundResult entry and index 1 of a posSaveRoundResult entry both
        // hold the values array, so this compares the two entries' values.
        assertArrayEquals((Object[]) ((List<?>) rounds.get(0)).get(2), (Object[]) ((List<?>) rounds.get(1)).get(1));
    }
}
