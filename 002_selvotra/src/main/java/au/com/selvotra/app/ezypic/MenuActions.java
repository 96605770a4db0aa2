package au.com.selvotra.app.ezypic;

/**
 * Marks the classes that carry EzyPic's menu actions; it has no members.
 */
interface MenuActions {
}
