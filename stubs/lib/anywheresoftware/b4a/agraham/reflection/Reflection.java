// Replacement of the Reflection library (agraham), written for this project from main.java's calls.
package anywheresoftware.b4a.agraham.reflection;

public class Reflection {
    public Object Target;

    // types holds class names ("java.lang.String"); null types and args mean none.
    public Object RunStaticMethod(String className, String method, Object[] args, String[] types) throws Exception {
        Class<?>[] paramTypes = new Class<?>[types == null ? 0 : types.length];
        for (int i = 0; i < paramTypes.length; i++) {
            paramTypes[i] = Class.forName(types[i]);
        }
        return Class.forName(className).getMethod(method, paramTypes).invoke(null, args == null ? new Object[0] : args);
    }

    public Object RunMethod(String method) throws Exception {
        return Target.getClass().getMethod(method).invoke(Target);
    }
}
