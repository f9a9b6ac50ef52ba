package brilato.structure;

/**
 * A structure of preferences that the consensus models work on.
 */
public abstract class Structure implements Cloneable {

    @Override
    public Object clone() throws CloneNotSupportedException {
        // Made public so callers can clone. It is shallow unless a subclass overrides it.
        return super.clone();
    }

    /**
     * Every cell's value in [0,1].
     */
    public abstract Float[][] obtainVisualizeValues();
}
