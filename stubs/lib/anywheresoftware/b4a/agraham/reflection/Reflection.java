// Replacement of the Reflection library (agraham), written for this project from main.java's calls.
package anywheresoftware.b4a.agraham.reflection;

public class Reflection {
    public Object Target;

    // types holds class names ("java.lang.String") or primitive names ("int"); null args means none.
    public Object RunStaticMethod(String className, String method, Object[] args, String[] types) throws Exception {
        Class<?>[] paramTypes = new Class<?>[types == null ? 0 : types.length];
        for (int i = 0; i < paramTypes.length; i++) {
            paramTypes[i] = classFor(types[i]);
        }
        return Class.forName(className).getMethod(method, paramTypes).invoke(null, args == null ? new Object[0] : args);
    }

    public Object RunMethod(String method) throws Exception {
        return Target.getClass().getMethod(method).invoke(Target);
    }

    private static Class<?> classFor(String name) throws ClassNotFoundException {
        switch (name) {
            case "boolean":
                return boolean.class;
            case "byte":
                return byte.class;
            case "char":
                return char.class;
            case "short":
                return short.class;
            case "int":
                return int.class;
            case "long":
                return long.class;
            case "float":
                return float.class;
            case "double":
                return double.class;
            default:
                return Class.forName(name);
        }
    }
}
