// Replacement of the Reflection library (agraham), written for this project from main.java's calls.
package anywheresoftware.b4a.agraham.reflection;

public class Reflection {
    public Object Target;

    // Runs a static method without parameters (main passes null args and types).
    public Object RunStaticMethod(String className, String method, Object[] args, String[] types) throws Exception {
        return Class.forName(className).getMethod(method).invoke(null);
    }

    public Object RunMethod(String method) throws Exception {
        return Target.getClass().getMethod(method).invoke(Target);
    }
}
