// Disunification: every cell's fuzzy set becomes the 2-tuple of its domain, beta being the centroid
// of the memberships.
import brilato.decisionmatrix.DecisionMatrix
import brilato.twotuple.TwoTuple

for (DecisionMatrix m : preferences) {
    for (i in 0..<m.rows) {
        for (j in 0..<m.columns) {
            Float[] gamma = m.getValue(i, j)
            def twoTuple = new TwoTuple(m.getDomain(i, j))
            twoTuple.calculateDelta(((0..<gamma.length).sum { k -> k * gamma[k] } / gamma.sum()) as float)
            m.setValue(i, j, twoTuple)
        }
    }
}
new ArrayList(preferences)
