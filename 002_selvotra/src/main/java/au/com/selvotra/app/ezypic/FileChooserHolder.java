/*
 * Holds a single JFileChooser in a package-visible field and has no behaviour of its own.
 */
package au.com.selvotra.app.ezypic;

import javax.swing.JFileChooser;

// ===============================================================================
/** Class holds one JFileChooser.

*/
final class FileChooserHolder implements EzyPicConstants
{
    JFileChooser chooser;

}
