package uk.co.synono.wordlink.view;

/**
 * Listener to get update on an onHintTokenChange()
 */
public interface HintTokenChangeListener {
    public void onHintTokenChange();
}
