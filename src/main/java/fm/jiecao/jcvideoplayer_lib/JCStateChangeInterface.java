/*
 * Callback contract that hands an implementer a player state as an int.
 */
package fm.jiecao.jcvideoplayer_lib;

public interface JCStateChangeInterface {

    public void onStateChange(int state);
}
