// Arithmetic aggregation: per criterion and alternative, the mean over the experts of their values
// in [0,1]; preferences[k * criteria + i] is expert k on criterion i.
def values = preferences.collect { it.obtainVisualizeValues() }
Object[][] result = new Object[criteria][alternatives]
for (i in 0..<criteria) {
    for (j in 0..<alternatives) {
        result[i][j] = (0..<experts).sum { k -> values[k * criteria + i][0][j] } / experts
    }
}
result
