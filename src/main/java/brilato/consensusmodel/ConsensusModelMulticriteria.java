/*
 * Lays out a consensus run whose steps are abstract hooks that a concrete model fills in. run
 * reads the preferences and the counts of experts, criteria and alternatives from the
 * configuration. It then calls the setup hooks and runs one round, then runs more rounds for as
 * long as mustBeCarriedOutAnotherRound returns true. Each round is consensusRound, then a
 * regrouping by criteria, then posSaveRoundResults. The two save helpers append entries to one
 * rounds list, which the result map already holds.
 */
package brilato.consensusmodel;

import brilato.consensusmodel.definition.EResultElements;
import brilato.structure.Structure;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;

/**
 * A consensus model for multicriteria group decision making, run by the host on a configuration.
 */
public abstract class ConsensusModelMulticriteria {

    protected Configuration configuration;
    protected Structure[] preferences;
    protected int numberOfExperts;
    protected int numberOfCriteria;
    protected int numberOfAlternatives;
    protected Map<EResultElements, Object> result;

    private List<Object> rounds;

    protected abstract void setModelConfiguration();

    protected abstract void obtainConfigurationValues();

    protected abstract void preFirstSaveRoundResults();

    protected abstract void preSaveRoundResults();

    protected abstract void posSaveRoundResults();

    protected abstract boolean mustBeCarriedOutAnotherRound();

    protected abstract void saveExecutionResults();

    protected abstract void consensusRound();

    protected abstract void groupPreferencesByCriteria();

    protected abstract Float[][][] obtainVisualizeValues();

    /**
     * Runs the model on the host's configuration: rounds while the model asks for another one.
     */
    public Map<EResultElements, Object> run(Configuration configuration) {
        this.configuration = configuration;
        // These casts throw ClassCastException if a key holds another type, and unboxing throws
        // NullPointerException if a count key is absent.
        preferences = (Structure[]) configuration.getValue("preferences");
        numberOfExperts = (Integer) configuration.getValue("experts");
        numberOfCriteria = (Integer) configuration.getValue("criteria");
        numberOfAlternatives = (Integer) configuration.getValue("alternatives");
        result = new EnumMap<>(EResultElements.class);
        rounds = new ArrayList<>();
        // The list is put in the map before any round runs, so entries that the save helpers add
        // later show up in the returned map.
        result.put(EResultElements.rounds, rounds);

        setModelConfiguration();
        obtainConfigurationValues();
        groupPreferencesByCriteria();
        preFirstSaveRoundResults();
        // One round always runs, because the loop condition is only tested after it.
        round();
        while (mustBeCarriedOutAnotherRound()) {
            preSaveRoundResults();
            round();
        }
        saveExecutionResults();
        return result;
    }

    private void round() {
        consensusRound();
        groupPreferencesByCriteria();
        posSaveRoundResults();
    }

    /**
     * Appends the entry [round, preferences, values, consensusDegree]; entries from
     * posSaveRoundResult carry no round number and end in feedback instead, so values sits at
     * index 2 here and at index 1 there.
     */
    protected void preSaveRoundResult(int round, Structure[] preferences, Float[][][] values, float consensusDegree) {
        rounds.add(Arrays.asList(round, preferences, values, consensusDegree));
    }

    protected void posSaveRoundResult(Structure[] preferences, Float[][][] values, float consensusDegree, Object feedback) {
        rounds.add(Arrays.asList(preferences, values, consensusDegree, feedback));
    }
}
