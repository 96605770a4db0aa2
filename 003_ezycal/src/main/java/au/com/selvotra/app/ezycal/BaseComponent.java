package au.com.selvotra.app.ezycal;

import javax.swing.JComponent;

/**
 * BaseComponent is a common abstract superclass for EzyCal components
 * that extend JComponent.
 */
public abstract class BaseComponent extends JComponent {}
