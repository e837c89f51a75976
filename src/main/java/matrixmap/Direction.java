package matrixmap;

/**
 * Marks a map whose car takes headings 0..3 (up, right, down, left) and senses with sensors
 * 4..7 (front, right, back, left of its heading).
 */
public interface Direction {
}
