/*
 * Stand-in for KJFrame's image loader (served by no registry): the app only constructs it.
 */
package org.kymjs.kjframe;

public class KJBitmap {
}
