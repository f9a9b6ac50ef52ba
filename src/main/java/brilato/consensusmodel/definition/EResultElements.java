/*
 * Keys of the result map that a consensus model's run returns.
 */
package brilato.consensusmodel.definition;

public enum EResultElements {
    initial_consensus_degree, maxround, consensus_threshold, consensus_model, number_of_rounds_required,
    consensus_degree_achieved, rounds
}
