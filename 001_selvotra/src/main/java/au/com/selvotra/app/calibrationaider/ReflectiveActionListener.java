/*
 * Forwards each action event to a named public method of a target object: built as new
 * ReflectiveActionListener(target, "save"), it calls target.save(event). The method is looked up
 * by name on every event with getMethod, which finds only public methods, inherited ones included,
 * that take exactly one ActionEvent.
 */
package au.com.selvotra.app.calibrationaider;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public final class ReflectiveActionListener implements ActionListener
{
    /**
     * Leaves both fields null; it is private, so only this class could call it.
     */
    private ReflectiveActionListener()
    {
        target = null;
        methodName = null;
    }


    public ReflectiveActionListener(final Object target, final String methodName)
    {
        this.target = target;
        this.methodName = methodName;
    }


    public final void actionPerformed(final ActionEvent actionEvent)
    {
        try
        {
            final Class paramTypes[] = new Class[]{ActionEvent.class};
            final Method method = target.getClass().getMethod(methodName, paramTypes);
            final Object params[] = new Object[]{actionEvent};
            method.invoke(target, params);
            return;
        } catch (final NullPointerException ex)
        {
            ex.printStackTrace();
            // A null method name, or a null target, lands here and is reported as a bad argument.
            throw new IllegalArgumentException(getClass().toString() + ": " + "NullPointerException: Null value passed as Method Name argument, when non-null String required.");
        } catch (final NoSuchMethodException ex)
        {
            ex.printStackTrace();
            throw new IllegalArgumentException(getClass().toString() + ": " +
                    "NoSuchMethodException: Class " + target.getClass().toString() +
                    " contains no method called: " + methodName);
        } catch (final SecurityException ex)
        {
            ex.printStackTrace();
            throw new IllegalArgumentException(getClass().toString() + ": " +
                    "SecurityException: When accessing" + methodName +
                    "in Class: " + target.getClass().toString());
        } catch (final IllegalArgumentException ex)
        {
            ex.printStackTrace();
            throw new IllegalArgumentException(getClass().toString() + ": " +
                    target.getClass().toString() +
                    ": does not contain accessable method called: " + methodName);
        } catch (final IllegalAccessException ex)
        {
            // Access failures and exceptions thrown by the called method are printed and then
            // dropped, so the event source never sees them.
            ex.printStackTrace();
            return;
        } catch (final InvocationTargetException ex)
        {
            ex.printStackTrace();
            return;
        }
    }


    private final Object target;
    private final String methodName;
}
