/*
 * Declares a callback that receives a clicked position and a selected flag.
 */
package melvoRix.bridge;

interface ItemClickListener {
    void onClick(int position, boolean selected);
}
