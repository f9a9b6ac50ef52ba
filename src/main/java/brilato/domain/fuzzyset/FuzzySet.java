package brilato.domain.fuzzyset;

/**
 * A term set of uniform triangular labels on [0,1]: label i of g + 1 labels peaks at i/g, its feet
 * at (i - 1)/g and (i + 1)/g.
 */
public class FuzzySet {

    private final LabelSet labelSet;

    public FuzzySet(int cardinality) {
        // Each FuzzySet owns its own LabelSet. The tests compare FuzzySets by identity.
        labelSet = new LabelSet(cardinality);
    }

    public LabelSet getLabelSet() {
        return labelSet;
    }
}
