/*
 * Runs a single-round multicriteria consensus model over linguistic assessments. The configuration
 * supplies epsilon, alpha, cost and weights. The external script service unifies the expert
 * assessments into a basic linguistic term set and converts them back into 2-tuples. Grouping
 * builds one criteria-by-alternatives matrix per expert plus an arithmetic collective, and
 * measures consensus as the weighted distance of each expert from it. Below alpha, each
 * criterion-alternative column of expert values goes through a minimum-cost routine and replaces
 * the stored 2-tuples; no second round is ever requested.
 */
package brilato.consensusmodel.transrisk2018;

import brilato.consensumodel.addon.E4DIAddon;
import brilato.consensusmodel.ConsensusEngine;
import brilato.consensusmodel.ConsensusModelMulticriteria;
import brilato.consensusmodel.definition.EResultElements;
import brilato.decisionmatrix.DecisionMatrix;
import brilato.domain.fuzzyset.FuzzySet;
import brilato.structure.Structure;
import brilato.twotuple.TwoTuple;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class TRANSRisk2018 extends ConsensusModelMulticriteria {

    /**
     * Written to the results as the model name.
     */
    private final static String CONSENSUS_MODEL_NAME = "TRANSrisk et al. (2018)";

    private static final String EPSILON = "epsilon";
    private static final String ALPHA = "alpha";
    private static final String COST = "cost";
    private static final String WEIGHTS = "weights";

    /**
     * Parameters of the minimum-cost routine; alpha also acts as the consensus threshold checked
     * in consensusRound.
     */
    private Float epsilon;
    private Float alpha;
    private Integer[] cost;
    private Float[] weights;
    private float consensusDegree;
    /**
     * Set by computeCollective; consensusRound and convertPreferencesToNumber read its
     * cardinality, so they need computeCollective to have run first.
     */
    private FuzzySet blts;
    private DecisionMatrix collective;

    /**
     * List of preferences from DM expressed as 2-tuple
     */
    private ArrayList<Structure> twoTuplePreferencesDM;
    /**
     * Experts preferences and linguistic collective represented in linguistic preference relations
     */
    private Structure[] preferencesArray;


    @Override
    protected void setModelConfiguration() {
        //not needed
    }

    @Override
    protected void obtainConfigurationValues() {

        // The casts throw ClassCastException if the configuration stores these values under other
        // types.
        epsilon = (Float) configuration.getValue(EPSILON);
        alpha = (Float) configuration.getValue(ALPHA);
        cost = (Integer[]) configuration.getValue(COST);
        weights = (Float[]) configuration.getValue(WEIGHTS);

        // Runs only after the parameters are read, so twoTuplePreferencesDM is ready before
        // grouping.
        transformValuationToTwoTuple();

    }
    /*
     * Start algorithm
     */

    private void transformValuationToTwoTuple() {
        // Takes the first numberOfCriteria * numberOfExperts structures, one per expert and
        // criterion.
        List<Structure> preferencesDM = new ArrayList<>();
        for(int i = 0; i < numberOfCriteria * numberOfExperts; i++){
            preferencesDM.add(preferences[i]);
        }
        FuzzySet unificationBlts = getBLTS(preferencesDM);

        // The two script calls convert every valuation into one unified domain and back into
        // 2-tuple matrices, so all experts share comparable values.
        ArrayList<Structure> unifiedValuations = (ArrayList<Structure>) E4DIAddon.aseService.createExecutionBuilder()
            .setFunction("Unification")
            .putVariable("preferences", preferencesDM)
            .putVariable("blts", unificationBlts)
            .execute()
            .getResult();

        twoTuplePreferencesDM = (ArrayList<Structure>) E4DIAddon.aseService.createExecutionBuilder()
            .setFunction("Disunification")
            .putVariable("preferences", unifiedValuations)
            .execute()
            .getResult();
    }

    /**
     * Evaluates a script fragment that derives a common term set from the given preferences; the
     * list is passed as a plain array.
     */
    private FuzzySet getBLTS(List<Structure> preferencesDM) {
        return (FuzzySet) E4DIAddon.aseService.createFragmentBuilder()
            .putVariable("preferences", preferencesDM.toArray())
            .setCode("unification.getBLTS(preferences)")
            .setOutputType(FuzzySet.class.getName())
            .eval()
            .getResult();
    }

    @Override
    protected void preFirstSaveRoundResults() {
        // The first save reuses the degree from groupPreferencesByCriteria without recomputing it.
        preSaveRoundResult(1, preferencesArray, obtainVisualizeValues(), consensusDegree);
        result.put(EResultElements.initial_consensus_degree, consensusDegree);
        // Records a maximum of one round, matching mustBeCarriedOutAnotherRound.
        result.put(EResultElements.maxround, 1);
        result.put(EResultElements.consensus_threshold, alpha);
        result.put(EResultElements.consensus_model, CONSENSUS_MODEL_NAME);
    }

    @Override
    protected void preSaveRoundResults() {
        // Recomputed because preferencesArray may have changed since the first save.
        computeConsensusDegree();
        preSaveRoundResult(1, preferencesArray, obtainVisualizeValues(), consensusDegree);

    }

    @Override
    protected void posSaveRoundResults() {
        posSaveRoundResult(preferencesArray, obtainVisualizeValues(), consensusDegree, null);
    }

    @Override
    protected boolean mustBeCarriedOutAnotherRound() {
        // The model always stops after one round.
        return false;
    }

    @Override
    protected void saveExecutionResults() {
        //The last position is the collective
        configuration.setValue("preferences", preferencesArray);
        result.put(EResultElements.number_of_rounds_required, 1);
        result.put(EResultElements.consensus_degree_achieved, consensusDegree);
    }

    @Override
    protected void consensusRound() {
        // Feedback runs only when agreement falls below the alpha threshold; otherwise the
        // 2-tuples stay unchanged.
        if (consensusDegree < alpha) {

            List<Float> minimumCostResults = new ArrayList<>();

            DecisionMatrix[] numericPreferences = convertPreferencesToNumber();

            // Reused for each column: slot k holds expert k's numeric value for the current
            // criterion and alternative.
            Float[] preferencesMinimumCost = new Float[numberOfExperts];

            for(int i = 0; i < numberOfCriteria; i++) {
                for(int j = 0; j < numberOfAlternatives; j++) {
                    for(int k = 0; k < numberOfExperts; k++) {
                        preferencesMinimumCost[k] = (Float) numericPreferences[k].getValue(i, j);
                    }

                    // Each call appends its result array to a flat list, ordered criterion first,
                    // then alternative.
                    minimumCostResults.addAll(Arrays.asList((Float[]) E4DIAddon.aseService.createExecutionBuilder().setFunction("zhang2011minimumcostLinguistic")
                        .putVariable("epsilon", epsilon)
                        .putVariable("alpha", alpha)
                        .putVariable("cost", cost)
                        .putVariable("weights", weights)
                        .putVariable("pref", preferencesMinimumCost)
                        .execute().getResult()));
                }
            }

            // The old 2-tuples are replaced in the same expert-then-criterion order that
            // groupPreferencesByCriteria reads.
            twoTuplePreferencesDM.clear();

            //Preparar los resultados numericos como 2-tuplas para ser procesado en la consenso
            int g = blts.getLabelSet().getCardinality() - 1;
            DecisionMatrix dmExpCrit = null;
            for(int k = 0; k < numberOfExperts; k++) {
                for(int i = 0; i < numberOfCriteria; i++) {
                    dmExpCrit = new DecisionMatrix(1, numberOfAlternatives);
                    for(int j = 0; j < numberOfAlternatives; j++) {
                        TwoTuple twoTuple = new TwoTuple(blts);
                        // The index assumes each call appended one value per expert; with 3
                        // experts and 4 alternatives, criterion 1, alternative 2, expert 0 reads
                        // 1*12 + 2*3 + 0 = 18. The value is scaled to [0, g] before it is turned
                        // into a 2-tuple.
                        twoTuple.calculateDelta(minimumCostResults.get(i * numberOfExperts * numberOfAlternatives + j * numberOfExperts + k) * g);
                        dmExpCrit.setValue(0, j, twoTuple);
                        dmExpCrit.setDomain(0, j, blts);
                    }
                    twoTuplePreferencesDM.add(dmExpCrit);
                }
            }
        }
    }

    /**
     * Prepare 2-tuple DMs to numeric DM
     */
    private DecisionMatrix[] convertPreferencesToNumber() {
        // Holds one numeric matrix per expert; the loop fills slots 0 to numberOfExperts - 1.
        DecisionMatrix[] result = new DecisionMatrix[preferences.length - 1];

        int g = blts.getLabelSet().getCardinality() - 1;
        for (int k = 0; k < numberOfExperts; k++) {
            DecisionMatrix dmExpert = new DecisionMatrix(numberOfCriteria, numberOfAlternatives);
            for (int i = 0; i < numberOfCriteria; i++) {
                DecisionMatrix dmByCriterion = (DecisionMatrix) twoTuplePreferencesDM.get(k * numberOfCriteria + i);
                for (int col = 0; col < numberOfAlternatives; col++) {
                    TwoTuple preference = (TwoTuple) dmByCriterion.getValue(0, col);
                    // Equals round(inverse delta) / g, giving a value in [0, 1]; with g = 6 and an
                    // inverse delta of 3.4, round gives 3 and the result is 1 - 3/6 = 0.5.
                    dmExpert.setValue(i, col, (1 - (float) (g - Math.round(preference.calculateInverseDelta()))/g));
                    dmExpert.setDomain(i, col, dmByCriterion.getDomain(0, col));
                }
            }
            result[k] = dmExpert;
        }

        return result;
    }

    private void computeCollective() {
        // Skips the last entry of preferences, so only the earlier structures are aggregated.
        Structure[] preferecesAux = new Structure[preferences.length - 1];
        List<Structure> preferencesDM = new ArrayList<>();
        for(int i = 0; i < preferecesAux.length; i++) {
            try {
                // Clones keep the script calls from altering the stored preferences; a clone
                // failure is only printed and leaves that slot null.
                preferecesAux[i] = (Structure) preferences[i].clone();
                preferencesDM.add((Structure) preferences[i].clone());
            } catch (CloneNotSupportedException e) {
                e.printStackTrace();
            }
        }

        // The term set derived here becomes the shared blts used for the collective and for later
        // 2-tuple conversions.
        blts = getBLTS(preferencesDM);

        Object[][] collectiveASE = (Object[][]) E4DIAddon.aseService.createExecutionBuilder().setFunction("arithmeticAggregationLPR")
            .putVariable("preferences", preferecesAux)
            .putVariable("alternatives", numberOfAlternatives)
            .putVariable("criteria", numberOfCriteria)
            .putVariable("experts", numberOfExperts)
            .execute().getResult();

        // If the aggregation returns null, collective keeps its previous value, which may be null.
        if(collectiveASE != null) {
            DecisionMatrix result = new DecisionMatrix(numberOfCriteria, numberOfAlternatives);
            for (int i = 0; i < numberOfCriteria; i++) {
                for (int j = 0; j < numberOfAlternatives; j++) {
                    // Domains are set before prepareStructureForPreferences fills the values from
                    // the script result.
                    result.setDomain(i, j, blts);
                }
            }
            result.prepareStructureForPreferences(collectiveASE);
            collective = result;
        }
    }

    private void computeConsensusDegree() {
        // Arrays.copyOf drops the trailing collective, so only expert matrices and their weights
        // are passed in.
        consensusDegree = ConsensusEngine.twoTupleConsensusBasedOnDistanceIndividualCollectiveWeightedAverage(Arrays.copyOf(preferencesArray, preferencesArray.length - 1), weights);
    }

    @Override
    protected void groupPreferencesByCriteria() {

        computeCollective();

        // Sized for every expert plus one trailing slot for the collective.
        preferencesArray = new Structure[numberOfExperts + 1];//The last position is the collective

        for(int k = 0; k < numberOfExperts; k++) {
            DecisionMatrix dmExpert = new DecisionMatrix(numberOfCriteria, numberOfAlternatives);
            for(int i = 0; i < numberOfCriteria; i++) {
                // twoTuplePreferencesDM holds one 1-by-alternatives matrix per expert and
                // criterion at index k * numberOfCriteria + i; each becomes row i of the expert's
                // matrix.
                DecisionMatrix dmByCriterion = (DecisionMatrix) twoTuplePreferencesDM.get(k * numberOfCriteria + i);
                for(int col = 0; col < numberOfAlternatives; col++) {
                    dmExpert.setValue(i, col, dmByCriterion.getValue(0, col));
                    dmExpert.setDomain(i, col, dmByCriterion.getDomain(0, col));
                }
            }
            preferencesArray[k] = dmExpert;
        }

        // computeCollective must run first, as it does at the top of this method.
        preferencesArray[numberOfExperts] = collective;

        // The degree depends on preferencesArray being fully built, including the collective.
        computeConsensusDegree();
    }

    @Override
    protected Float[][][] obtainVisualizeValues() {
        // Includes the collective, so the first dimension is numberOfExperts + 1.
        Float[][][] preferencesGroupVisualization = new Float [preferencesArray.length][ numberOfCriteria][numberOfAlternatives];
        for(int k = 0; k < preferencesArray.length; k++) {
            preferencesGroupVisualization[k] = preferencesArray[k].obtainVisualizeValues();
        }
        return preferencesGroupVisualization;
    }
}
