package me.kingnew.dian;

/**
 * The store's integral rule as saved on this device: consume N yuan for M points, the receipt
 * note, and the switches of both.
 */
public class Integral {

    private final long consume;
    private final long integral;
    private final String description;
    private final boolean integralsw;
    private final boolean descriptionsw;

    public Integral(long consume, long integral, String description, boolean integralsw,
                    boolean descriptionsw) {
        this.consume = consume;
        this.integral = integral;
        this.description = description;
        this.integralsw = integralsw;
        this.descriptionsw = descriptionsw;
    }

    public long getConsume() {
        return consume;
    }

    public long getIntegral() {
        return integral;
    }

    public String getDescription() {
        return description;
    }

    public boolean getIntegralsw() {
        return integralsw;
    }

    public boolean getDescriptionsw() {
        return descriptionsw;
    }
}
