// Unification: every cell becomes a fuzzy set on the basic linguistic term set blts, the heights where
// its label meets each label of blts.
import brilato.decisionmatrix.DecisionMatrix
import brilato.domain.fuzzyset.FuzzySet

/**
 * The cells' domain with the most labels.
 */
FuzzySet getBLTS(Object[] preferences) {
    preferences.collectMany { m -> (0..<m.rows).collectMany { i -> (0..<m.columns).collect { m.getDomain(i, it) } } }
        .max { it.labelSet.cardinality }
}

int g = blts.labelSet.cardinality - 1
def result = new ArrayList()
for (DecisionMatrix m : preferences) {
    Float[][] values = m.obtainVisualizeValues()
    def unified = new DecisionMatrix(m.rows, m.columns)
    for (i in 0..<m.rows) {
        for (j in 0..<m.columns) {
            int n = m.getDomain(i, j).labelSet.cardinality
            unified.setValue(i, j, (0..g).collect { k -> Math.max(0, 1 - Math.abs(k / g - values[i][j]) / (1 / (n - 1) + 1 / g)) as Float } as Float[])
            unified.setDomain(i, j, blts)
        }
    }
    result << unified
}
result
