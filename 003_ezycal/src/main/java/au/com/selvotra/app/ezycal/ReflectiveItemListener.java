package au.com.selvotra.app.ezycal;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * ReflectiveItemListener implements java.awt.event.ItemListener to allow for a single
 * target method to be stored and invoked as a delegate when
 * its itemStateChanged(ItemEvent e) method is called.
 * The target method is looked up by name and must be a public
 * method taking a single java.awt.event.ItemEvent parameter.
 *
 */
public final class ReflectiveItemListener implements ItemListener
{
  private final Object target;
  private final String methodName;
  /**
   * Prevents construction without a target and a method name.
   */
  private ReflectiveItemListener() {
    // Never called; it exists only so no listener can be made without arguments.
    target = null;
    methodName = null;
  }

  /**
   * Initialises this ReflectiveItemListener with references
   * to the target Object and a String whose value is equal to
   * the name of the method contained within that object's class,
   * to be invoked upon this listener's
   * itemStateChanged(ItemEvent) method being called.
   *
   * @param target the Object whose method is to be invoked.
   * @param methodName the name of the method to be invoked
   * from within this listener's itemStateChanged(ItemEvent) method.
   */
  public ReflectiveItemListener(Object target, String methodName) {
    this.target = target;
    this.methodName = methodName;
  }

  /**
   * Inherited ItemListener interface method. Invokes the named
   * method on the target, passing on the provided ItemEvent.
   */
  public final void itemStateChanged(ItemEvent event) {
    try {
      Class[] params = {ItemEvent.class};
      // getMethod finds only public methods, including inherited ones, whose single parameter is
      // exactly ItemEvent.
      Method targetMethod = target.getClass().getMethod(methodName, params);
      Object[] args = new Object[]{event};
      targetMethod.invoke(target, args);
    } catch(NullPointerException e) {
      throw new IllegalArgumentException(
                                          new StringBuffer().
                                          append(getClass().toString()).
                                          append(": ").
                                          append("NullPointerException: Null value passed as Method Name argument, when non-null String required.").
                                          toString()
                                        );
    } catch(NoSuchMethodException e) {
      throw new IllegalArgumentException(
                                          new StringBuffer().
                                          append(getClass().toString()).
                                          append(": ").
                                          append("NoSuchMethodException: Class ").
                                          append(target.getClass().toString()). 
                                          append(" contains no method called: ").
                                          append(methodName).
                                          toString()
                                        );
    } catch(SecurityException e) {
      throw new IllegalArgumentException(
                                          new StringBuffer().
                                          append(getClass().toString()).
                                          append(": ").
                                          append("SecurityException: When accessing").
                                          append(methodName).
                                          append("in Class: ").
                                          append(target.getClass().toString()).
                                          toString()
                                        );
    } catch(IllegalArgumentException e) {
      throw new IllegalArgumentException(
                                          new StringBuffer().
                                          append(getClass().toString()).
                                          append(": ").
                                          append(target.getClass().toString()).
                                          append(": does not contain accessable method called: ").
                                          append(methodName).
                                          toString()
                                        );
    } catch(IllegalAccessException e) {
      e.printStackTrace();
    } catch(InvocationTargetException e) {
      e.printStackTrace();
    }
  }
}
