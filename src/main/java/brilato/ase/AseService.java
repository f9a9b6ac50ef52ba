/*
 * Both methods return a new RunnableScript, so no two callers share a binding.
 */
package brilato.ase;

public class AseService {

    public RunnableScript createExecutionBuilder() {
        return new RunnableScript();
    }

    public RunnableScript createFragmentBuilder() {
        return new RunnableScript();
    }
}
