/*
 * Holds one string, set once by the constructor and never changed.
 */
package core.device.info.sim;

/**
 * One figure of a SIM, as the SIM screen shows it.
 */
public class SimDetail {
    public final String value;

    public SimDetail(String value) {
        this.value = value;
    }
}
