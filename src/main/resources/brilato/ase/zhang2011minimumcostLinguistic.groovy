// Minimum-cost consensus of one cell: the adjusted values o_k in [0,1] of the experts' values pref_k
// that minimise sum cost_k d_k, with d_k >= |o_k - pref_k|, e_k >= |o_k - c|, c = sum weights_k o_k,
// e_k <= epsilon and sum weights_k e_k <= sum weights_k - alpha.
import org.apache.commons.math3.optim.linear.*
import org.apache.commons.math3.optim.nonlinear.scalar.GoalType

// The variables are o_k at k, d_k at n + k and e_k at 2n + k.
int n = pref.length
def is = { v, index -> v == index ? 1 : 0 }
def collective = { v -> v < n ? weights[v] : 0 }
def variables = { Closure coefficient -> (0..<3 * n).collect { coefficient(it) as double } as double[] }
def constraints = []
def add = { Closure coefficient, Relationship relationship, value ->
    constraints << new LinearConstraint(variables(coefficient), relationship, value as double)
}
for (k in 0..<n) {
    add({ is(it, k) }, Relationship.LEQ, 1)
    add({ is(it, n + k) - is(it, k) }, Relationship.GEQ, -pref[k])
    add({ is(it, n + k) + is(it, k) }, Relationship.GEQ, pref[k])
    add({ is(it, 2 * n + k) - is(it, k) + collective(it) }, Relationship.GEQ, 0)
    add({ is(it, 2 * n + k) + is(it, k) - collective(it) }, Relationship.GEQ, 0)
    add({ is(it, 2 * n + k) }, Relationship.LEQ, epsilon)
}
add({ it >= 2 * n ? weights[it - 2 * n] : 0 }, Relationship.LEQ, weights.sum() - alpha)
def objective = new LinearObjectiveFunction(variables { it >= n && it < 2 * n ? cost[it - n] : 0 }, 0)
// Bland's rule: the default rule stalls on these degenerate programs and finds no feasible point.
double[] point = new SimplexSolver().optimize(objective, new LinearConstraintSet(constraints), GoalType.MINIMIZE,
    new NonNegativeConstraint(true), PivotSelectionRule.BLAND).point
(0..<n).collect { point[it] as Float } as Float[]
