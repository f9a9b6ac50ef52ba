/*
 * Holds a term set's label count; only its own package can construct one.
 */
package brilato.domain.fuzzyset;

public class LabelSet {

    private final int cardinality;

    LabelSet(int cardinality) {
        this.cardinality = cardinality;
    }

    public int getCardinality() {
        return cardinality;
    }
}
