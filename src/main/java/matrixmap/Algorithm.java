package matrixmap;

import autonomObject.Car;

/**
 * Keeps the car and the destination that MatrixMap hands it. The driving rules stand in
 * MatrixMap.running().
 */
public class Algorithm {
    private Car car;
    private int destRow,destCol;

    public void setCar(Car car) {
        this.car = car;
    }

    public void setDestRow(int destRow) {
        this.destRow = destRow;
    }

    public void setDestCol(int destCol) {
        this.destCol = destCol;
    }
}
