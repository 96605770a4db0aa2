/*
 * Routes an action event to a public method, looked up by name, that takes one ActionEvent
 * parameter on a target object. The lookup is repeated on every event, so a method that does not
 * exist is found out only when the first event fires.
 */
package au.com.selvotra.app.ezypic;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public final class MethodActionListener implements ActionListener {
  
  private final Object target;
  private final String methodName;
  
  /**
   * Leaves both fields null. Being private, it cannot be used from outside the class.
   */
  private MethodActionListener() {
    super();
    this.target = null;
    this.methodName = null;
  }
  
  public MethodActionListener(final Object target, final String methodName) {
    super();
    this.target = target;
    this.methodName = methodName;
  }
  
  public final void actionPerformed(final ActionEvent evt) {
    try {
      final Class clazz = target.getClass();
      final Class[] parameterTypes 
        = new Class[] { ActionEvent.class };
      // getMethod finds only public methods, inherited ones included, whose single parameter is
      // exactly ActionEvent.
      final Method method = clazz.getMethod(methodName,parameterTypes);
      final Object[] parameterValues = new Object[] {evt};
      // Errors in looking up the method are rethrown as IllegalArgumentException; access and
      // invocation failures have their stack trace printed.
      method.invoke(target,parameterValues);
    } catch (IllegalArgumentException x) {
      // Method.invoke throws IllegalArgumentException when the target or argument does not match
      // the method. This branch replaces it with a message naming both classes and the method
      // name.
      throw new IllegalArgumentException(getClass().toString()+": " +target.getClass().toString()+": does not contain accessable method called: "+methodName);
    } catch (SecurityException x) {
      throw new IllegalArgumentException(getClass().toString()+": " + "SecurityException: When accessing"+methodName +"in Class: "+target.getClass().toString());
    } catch (NoSuchMethodException x) {
       // Raised when the target class has no public method with this name that takes one
       // ActionEvent.
       throw new IllegalArgumentException(getClass().toString()+": " + "NoSuchMethodException: "+"Class "+target.getClass().toString()+" contains no method called: "+methodName);
    } catch (NullPointerException x) {
       throw new IllegalArgumentException(getClass().toString()+": " + "NullPointerException: Null value passed as Method Name argument, when non-null String required.");
    } catch (IllegalAccessException x) {
      x.printStackTrace();
    } catch (InvocationTargetException x) {
      // InvocationTargetException wraps whatever the called method threw. Because it is not
      // rethrown, event dispatch carries on normally.
      x.printStackTrace();
    } 
  }
  
}
