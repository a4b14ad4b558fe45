package net.garrafen.integralplanner.preference;

/**
 * Each implementer decides which of its stored keys a reset clears.
 */
public interface OnResetListener {

    /**
     * Preference 를 초기화 한다.
     */
    void onClearPreference();
}
