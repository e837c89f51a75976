package matrixmap;

/**
 * Something that moves the car one step per call.
 */
public interface Driving {
    /**
     * @return false once there is nothing more to drive
     */
    boolean running();
}
