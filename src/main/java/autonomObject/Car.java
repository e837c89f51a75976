package autonomObject;

import matrixmap.MatrixMap;

/**
 * The courier car: a cell of the map and a heading 0..3 (up, right, down, left).
 */
public class Car {
    //row and column steps for headings 0..3
    private static final int[] ROW_STEP = {-1, 0, 1, 0};
    private static final int[] COL_STEP = {0, 1, 0, -1};

    private int row,col,heading;
    private int destRow,destCol;
    private MatrixMap matrixMap;

    public Car(int row,int col,int heading){
        this.row = row;
        this.col = col;
        this.heading = heading;
    }

    public void setMatrixMap(MatrixMap matrixMap) {
        this.matrixMap = matrixMap;
    }

    public int getRowPosition() {
        return row;
    }

    public int getColPosition() {
        return col;
    }

    public int headed() {
        return heading;
    }

    public void setDestination(int destRow,int destCol){
        this.destRow = destRow;
        this.destCol = destCol;
    }

    /**
     * Sensors 4..7 look front, right, back and left of the heading.
     * @return true when that neighbouring cell is inside the grid and not a wall (mode 4)
     */
    public boolean sensing(int sensor){
        int dir = (heading + sensor) % 4;
        int r = row + ROW_STEP[dir];
        int c = col + COL_STEP[dir];
        if(r < 0 || c < 0 || r >= matrixMap.getRows() || c >= matrixMap.getColumns())
            return false;
        return matrixMap.getCell(r, c) != 4;
    }

    public void turnRight(){
        heading = (heading + 1) % 4;
    }

    public void turnLeft(){
        heading = (heading + 3) % 4;
    }

    //one cell ahead, checked beforehand with sensing(4)
    public void forward(){
        row += ROW_STEP[heading];
        col += COL_STEP[heading];
    }
}
