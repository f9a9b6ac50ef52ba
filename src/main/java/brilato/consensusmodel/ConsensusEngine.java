package brilato.consensusmodel;

import brilato.structure.Structure;

public class ConsensusEngine {

    /**
     * Per cell, c = sum w_k v_k of the experts' values v_k and consensus sum_k w_k (1 - |v_k - c|);
     * the mean over the cells.
     */
    public static float twoTupleConsensusBasedOnDistanceIndividualCollectiveWeightedAverage(Structure[] preferences, Float[] weights) {
        Float[][][] values = new Float[preferences.length][][];
        for (int k = 0; k < preferences.length; k++) {
            values[k] = preferences[k].obtainVisualizeValues();
        }
        float consensus = 0;
        int cells = 0;
        // The first structure fixes the shape of the grid; every structure and weights[k] must
        // cover it. An empty preferences array throws here.
        for (int i = 0; i < values[0].length; i++) {
            for (int j = 0; j < values[0][i].length; j++) {
                float collective = 0;
                for (int k = 0; k < values.length; k++) {
                    collective += weights[k] * values[k][i][j];
                }
                for (int k = 0; k < values.length; k++) {
                    consensus += weights[k] * (1 - Math.abs(values[k][i][j] - collective));
                }
                cells++;
            }
        }
        // A grid with no cells gives 0/0, which is NaN in float.
        return consensus / cells;
    }
}
