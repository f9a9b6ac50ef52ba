package brilato.ase;

import groovy.lang.Binding;
import groovy.lang.GroovyClassLoader;
import groovy.lang.GroovyCodeSource;
import groovy.lang.GroovyShell;
import org.codehaus.groovy.runtime.InvokerHelper;

/**
 * One run of a Groovy script, src/main/resources/brilato/ase/FUNCTION.groovy or a fragment of code, on
 * the variables put in and unification, the Unification script as an object.
 */
public class RunnableScript {

    /**
     * Shared by every instance, so each script resource is compiled only once across runs.
     */
    private static final GroovyClassLoader LOADER = new GroovyClassLoader();

    private final Binding binding = new Binding();
    private String function;
    private String code;
    private String outputType;
    private Object result;

    public RunnableScript setFunction(String function) {
        this.function = function;
        return this;
    }

    public RunnableScript setCode(String code) {
        this.code = code;
        return this;
    }

    public RunnableScript setOutputType(String outputType) {
        this.outputType = outputType;
        return this;
    }

    public RunnableScript putVariable(String name, Object value) {
        binding.setVariable(name, value);
        return this;
    }

    public RunnableScript execute() {
        // The script runs on the same binding as the unification object, so both see every
        // variable put in. The script's return value becomes the result.
        result = InvokerHelper.createScript(parse(function), withUnification()).run();
        return this;
    }

    /**
     * Runs the code and casts its value to the class that the output type names.
     */
    public RunnableScript eval() {
        try {
            // outputType must be a fully qualified class name. A value of another class throws
            // ClassCastException, while null passes the cast.
            result = Class.forName(outputType).cast(new GroovyShell(LOADER, withUnification()).evaluate(code));
        } catch (ClassNotFoundException e) {
            throw new IllegalArgumentException(e);
        }
        return this;
    }

    public Object getResult() {
        return result;
    }

    /**
     * Set again on every run, so a variable the caller put in under the name unification is
     * overwritten.
     */
    private Binding withUnification() {
        binding.setVariable("unification", InvokerHelper.createScript(parse("Unification"), binding));
        return binding;
    }

    private static Class<?> parse(String name) {
        // The name resolves to a .groovy resource next to this class, such as Unification.groovy
        // in brilato/ase.
        GroovyCodeSource source = new GroovyCodeSource(RunnableScript.class.getResource(name + ".groovy"));
        // Compiled once, then taken from the loader's cache.
        source.setCachable(true);
        return LOADER.parseClass(source);
    }
}
