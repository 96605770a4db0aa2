package au.com.selvotra.app.ezycal;

/**
 * MenuActionHandler marks the EzyCal classes whose public do-methods the
 * menus call through reflection.
 */
interface MenuActionHandler {}
