/*
 * Tests the Groovy rules one at a time through the service held by E4DIAddon, and also tests the
 * distance-based consensus measure. function builds a run of a named rule. Each test sets its
 * inputs as variables, runs the rule and compares the result with values worked out by hand.
 */
package brilato.consensusmodel.transrisk2018;

import brilato.ase.RunnableScript;
import brilato.consensumodel.addon.E4DIAddon;
import brilato.decisionmatrix.DecisionMatrix;
import brilato.domain.fuzzyset.FuzzySet;
import brilato.structure.Structure;
import org.junit.Test;

import java.util.List;

import static brilato.consensusmodel.ConsensusEngine.twoTupleConsensusBasedOnDistanceIndividualCollectiveWeightedAverage;
import static brilato.consensusmodel.transrisk2018.Example.matrix;
import static org.junit.Assert.*;

public class RulesTest {

    private final FuzzySet five = new FuzzySet(5);
    private final FuzzySet seven = new FuzzySet(7);

    /**
     * Each call makes a fresh run, so variables set in one test never reach another.
     */
    private static RunnableScript function(String name) {
        return E4DIAddon.aseService.createExecutionBuilder().setFunction(name);
    }

    @Test
    public void unificationCarriesEveryTermSetToTheLargest() {
        // The preferences use 5 and 7 labels, and the fragment is expected to return exactly the
        // seven-label FuzzySet.
        List<Structure> preferences = List.of(matrix(five, 0.5f, 0.25f), matrix(seven, 0f));
        assertSame(seven, E4DIAddon.aseService.createFragmentBuilder().putVariable("preferences", preferences.toArray())
            .setCode("unification.getBLTS(preferences)").setOutputType(FuzzySet.class.getName()).eval().getResult());

        Object unified = function("Unification").putVariable("preferences", preferences).putVariable("blts", seven).execute().getResult();
        List<?> twoTuples = (List<?>) function("Disunification").putVariable("preferences", unified).execute().getResult();
        DecisionMatrix fromFive = (DecisionMatrix) twoTuples.get(0), fromSeven = (DecisionMatrix) twoTuples.get(1);
        // For the five-label matrix on seven labels, 0.5·6 = 3 gives (s3, 0.00), and 0.25·6 = 1.5
        // is rounded up to s2 by Math.round, leaving −0.50.
        assertEquals("(s3, 0.00) (s2, -0.50) (s0, 0.33)", fromFive.getValue(0, 0) + " " + fromFive.getValue(0, 1) + " " + fromSeven.getValue(0, 0));
    }

    @Test
    public void aggregationAveragesTheExperts() {
        Object[][] collective = (Object[][]) function("arithmeticAggregationLPR")
            .putVariable("preferences", new Structure[] {matrix(five, 0.5f, 0.25f), matrix(five, 0f, 1f)})
            .putVariable("alternatives", 2).putVariable("criteria", 1).putVariable("experts", 2).execute().getResult();
        // These are the means of the two experts' cells: (0.5 + 0)/2 = 0.25 and (0.25 + 1)/2 =
        // 0.625.
        assertEquals(0.25, ((Number) collective[0][0]).doubleValue(), 1e-6);
        assertEquals(0.625, ((Number) collective[0][1]).doubleValue(), 1e-6);
    }

    private static Object minimumCost(float epsilon, float alpha) {
        return function("zhang2011minimumcostLinguistic").putVariable("epsilon", epsilon).putVariable("alpha", alpha)
            .putVariable("cost", new Integer[] {1, 3}).putVariable("weights", new Float[] {0.5f, 0.5f})
            .putVariable("pref", new Float[] {0f, 1f}).execute().getResult();
    }

    @Test
    public void minimumCostMovesTheCheaperExpertToMeetAlphaAndEpsilon() {
        // With costs 1 and 3, the expected output moves only the first expert away from 0, to 0.6
        // in one case and to 0.8 in the other, while the second expert stays at 1.
        assertArrayEquals(new Float[] {0.6f, 1f}, (Float[]) minimumCost(1f, 0.8f));
        assertArrayEquals(new Float[] {0.8f, 1f}, (Float[]) minimumCost(0.1f, 0f));
    }

    @Test
    public void consensusIsOneForIdenticalExpertsAndHalfForOpposite() {
        Float[] weights = {0.5f, 0.5f};
        Structure[] identical = {matrix(five, 0.25f), matrix(seven, 0.25f)};
        Structure[] opposite = {matrix(five, 0f), matrix(seven, 1f)};
        // Identical case: both experts give 0.25, so the collective is 0.25 and each term is
        // 0.5·1, summing to 1. Opposite case: the experts give 0 and 1, so the collective is 0.5
        // and each term is 0.5·(1 − 0.5) = 0.25, summing to 0.5.
        assertEquals(1f, twoTupleConsensusBasedOnDistanceIndividualCollectiveWeightedAverage(identical, weights), 1e-6);
        assertEquals(0.5f, twoTupleConsensusBasedOnDistanceIndividualCollectiveWeightedAverage(opposite, weights), 1e-6);
    }
}
