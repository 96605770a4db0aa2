/*
 * Forwards each item event by reflection to a named public method of a target that takes one
 * ItemEvent, as Main's check box handlers do. The method is looked up anew on every event, so a
 * wrong name or a null surfaces only when the item first changes. Lookup and argument failures are
 * printed and rethrown as IllegalArgumentException, while access and invocation failures are only
 * printed.
 */
package au.com.selvotra.app.calibrationaider;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public final class ReflectiveItemListener
    implements ItemListener {

    private final Object target;
    private final String methodName;

    /**
     * Private, so the listener cannot be built without a target and a method name.
     */
    private ReflectiveItemListener() {
        this.target = null;
        this.methodName = null;
    }

    /**
     * Create an ItemListener that forwards each ItemEvent to the named public
     * method of the target, which must take a single ItemEvent argument.
     * @param target object whose method is invoked
     * @param methodName name of the method to invoke
     */
    public ReflectiveItemListener(Object target, String methodName) {
        this.target = target;
        this.methodName = methodName;
    }

    public final void itemStateChanged(ItemEvent event) {
        try {
            // getMethod finds only public methods, including inherited ones, that match the name
            // and take exactly one ItemEvent.
            Class targetClass = target.getClass();
            Class[] reflectiveMethodParams = {ItemEvent.class};
            Method method =
                targetClass.getMethod(methodName, reflectiveMethodParams);
            Object[] reflectiveArgs = {event};
            method.invoke(target, reflectiveArgs);
        } catch (NullPointerException rnpe) {
            rnpe.printStackTrace();
            throw new IllegalArgumentException(
                this.getClass().toString() + ": " +
                "NullPointerException: Null value passed as Method Name argument, when non-null String required."
            );
        } catch (NoSuchMethodException nsme) {
            nsme.printStackTrace();
            throw new IllegalArgumentException(
                this.getClass().toString() + ": " +
                "NoSuchMethodException: Class " + target.getClass().toString() + " contains no method called: " +
                methodName
            );
        } catch (SecurityException nsme) {
            nsme.printStackTrace();
            throw new IllegalArgumentException(
                this.getClass().toString() + ": " +
                "SecurityException: When accessing" + methodName + "in Class: " + target.getClass().toString()
            );
        } catch (IllegalArgumentException nsme) {
            nsme.printStackTrace();
            throw new IllegalArgumentException(
                this.getClass().toString() + ": " +
                target.getClass().toString() + ": " + "does not contain accessable method called: " +
                methodName
            );
        } catch (IllegalAccessException iae) {
            // Printed but not rethrown, so the event source carries on as if nothing happened.
            iae.printStackTrace();
        } catch (InvocationTargetException ite) {
            // An exception thrown by the target method arrives wrapped here and is only printed.
            ite.printStackTrace();
        }
    }

}
