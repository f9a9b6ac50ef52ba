/*
 * Holds a grid of rows x columns values beside a matching grid of FuzzySet domains.
 * prepareStructureForPreferences fills the values with 2-tuples scaled to each cell's domain, and
 * obtainVisualizeValues maps them back to [0,1]. clone copies both grids row by row, so a clone's
 * cells can be replaced without touching the source.
 */
package brilato.decisionmatrix;

import brilato.domain.fuzzyset.FuzzySet;
import brilato.structure.Structure;
import brilato.twotuple.TwoTuple;

/**
 * A matrix of rows x columns cells, each a value and the FuzzySet that is its domain.
 */
public class DecisionMatrix extends Structure {

    private Object[][] values;
    private FuzzySet[][] domains;

    public DecisionMatrix(int rows, int columns) {
        values = new Object[rows][columns];
        domains = new FuzzySet[rows][columns];
    }

    public int getRows() {
        return values.length;
    }

    public int getColumns() {
        // This reads row 0, so a matrix with zero rows throws here.
        return values[0].length;
    }

    public Object getValue(int row, int column) {
        return values[row][column];
    }

    public void setValue(int row, int column, Object value) {
        values[row][column] = value;
    }

    public FuzzySet getDomain(int row, int column) {
        return domains[row][column];
    }

    public void setDomain(int row, int column, FuzzySet domain) {
        domains[row][column] = domain;
    }

    /**
     * Each cell becomes the 2-tuple of its domain for a value in [0,1].
     */
    public void prepareStructureForPreferences(Object[][] values) {
        for (int i = 0; i < getRows(); i++) {
            for (int j = 0; j < getColumns(); j++) {
                TwoTuple twoTuple = new TwoTuple(domains[i][j]);
                // A value v in [0,1] becomes beta = v·(g − 1) for a cell of g labels; for example,
                // 0.25 on 5 labels gives 1.0, which is label s1.
                twoTuple.calculateDelta(((Number) values[i][j]).floatValue() * (domains[i][j].getLabelSet().getCardinality() - 1));
                this.values[i][j] = twoTuple;
            }
        }
    }

    @Override
    public Float[][] obtainVisualizeValues() {
        Float[][] result = new Float[getRows()][getColumns()];
        for (int i = 0; i < getRows(); i++) {
            for (int j = 0; j < getColumns(); j++) {
                // This inverts the scaling: s2 with −0.5 on 5 labels gives 1.5/4 = 0.375. It
                // throws ClassCastException unless the cell holds a TwoTuple.
                result[i][j] = ((TwoTuple) values[i][j]).calculateInverseDelta() / (domains[i][j].getLabelSet().getCardinality() - 1);
            }
        }
        return result;
    }

    @Override
    public Object clone() throws CloneNotSupportedException {
        DecisionMatrix result = (DecisionMatrix) super.clone();
        // super.clone alone would leave both row arrays shared with the source.
        result.values = new Object[getRows()][];
        result.domains = new FuzzySet[getRows()][];
        for (int i = 0; i < getRows(); i++) {
            result.values[i] = values[i].clone();
            result.domains[i] = domains[i].clone();
        }
        return result;
    }
}
