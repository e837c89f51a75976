/*
 * Holds a rectangular grid of cells, each with an integer mode and a texture shape, plus one car
 * and one destination, and both renders them and steps the car toward the destination. initMap
 * fills every cell at random, treating mode 4 as a wall, then places the car and the destination
 * on non-wall cells and passes both to the Algorithm given by setAlgorithm, so setAlgorithm must
 * come first. draw paints cells, grid lines, a yellow flag on the destination and a red triangle
 * for the car through the Graphics given to the constructor or setG. running is called repeatedly,
 * and each call lets the car take one action chosen from its heading, its sensors and where the
 * destination lies, until the car reaches it.
 */
package matrixmap;

import animateObject.TextureAnimObject;

import autonomObject.Car;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;

public class MatrixMap implements Direction,Driving {

    /**
     * Indexed [row][column], and package-private, so other classes in matrixmap can reach the
     * cells directly.
     */
    CellMap [][] cellMap;
    
    /**
     * Kept equal to the array's dimensions by the constructor and setSize, and used by draw to
     * clamp ranges and by the random placement.
     */
    private int rows,columns;
    /**
     * May be null, and draw returns false without painting until a Graphics is supplied.
     */
    private Graphics g;
    //drawWidth是图像绘制时的宽度，drawHeight同理
    //cellWidth是图像绘制时单个矩阵元素的宽度，cellHeight同理
    private int drawWidth,drawHeight,cellWidth,cellHeight;
    
    /**
     * Null until initCar runs, and while it is null draw skips the car and running returns false.
     */
    private Car car;
    /**
     * Stay 0 until initDest picks a non-wall cell, so before then draw puts the flag in the
     * top-left cell.
     */
    private int destRow,destCol;
    
    /**
     * Not null-checked: initCar and initDest call it directly, so it must be set before initMap.
     */
    private Algorithm myAlgorithm;
    
    /**
     * A 3 by 3 grid and a 100 by 100 drawing area with no Graphics, so draw returns false until
     * setG is called.
     */
    public MatrixMap(){
        this(3,3,100,100,null);
    }
    
    public MatrixMap(int rows,int columns){
        this(rows, columns,100,100,null);
    }
    
    /**
     * Every cell gets its own fresh CellMap, and cellWidth and cellHeight stay 0 here until the
     * first draw derives them.
     */
    public MatrixMap(int rows,int columns,int drawWidth,int drawHeight,Graphics g){
        this.drawWidth = drawWidth;
        this.drawHeight = drawHeight;
        
        cellMap = new CellMap[rows][columns];
        for(int i=0;i<rows;++i)
            for(int j=0;j<columns;++j)
                cellMap[i][j] = new CellMap();
        this.columns = columns;
        this.rows = rows;
        this.g = g;
    }
    
    /**
     * Replaces the grid with empty cells of the new size and returns true, dropping the old cell
     * contents; car, destination and cell size fields are left as they are.
     */
    public boolean setSize(int rows,int columns){
        //尝试重新分配矩阵大小，分配失败不改变
        try{
            CellMap[][] newMap = new CellMap[rows][columns];
            for(int i=0;i<rows;++i)
                for(int j=0;j<columns;++j)
                    newMap[i][j] = new CellMap();
            // Fields are assigned only after the whole new array is filled, so an Error thrown
            // during allocation leaves the previous grid and its dimensions in place and the
            // method returns false.
            cellMap = newMap;
            this.columns = columns;
            this.rows = rows;
        }catch(Error err){
            // Only Error subclasses such as OutOfMemoryError are caught, and their message goes to
            // standard output.
            System.out.println(err.getMessage());
            return false;
        }
        return true;
    }
    
    //保留，但不改变矩阵大小
    public void reSize(int rows,int columns){
    }
    
    /**
     * No bounds check, so indices outside the grid throw ArrayIndexOutOfBoundsException from the
     * array access; the texture object is the shape draw fills for this cell.
     */
    public void setCell(int row,int column,int mode,TextureAnimObject textureAnimObject){
        cellMap[row][column].setMode(mode);
        cellMap[row][column].setTextureAnimObject(textureAnimObject);
    }
    
    /**
     * Returns only the mode, which initMap, initCar and initDest read as a wall when it is 4.
     */
    public int getCell(int row,int column){
        return cellMap[row][column].getMode();
    }
    
    public void setAlgorithm(Algorithm myAlgorithm){
        this.myAlgorithm = myAlgorithm;
    }
    
    public Graphics getG() {
        return g;
    }

    public void setG(Graphics g) {
        this.g = g;
    }

    public int getDrawWidth() {
        return drawWidth;
    }

    /**
     * Changing the drawing size after the first successful draw does not change cellWidth, because
     * draw derives it only while it is 0.
     */
    public void setDrawWidth(int drawWidth) {
        this.drawWidth = drawWidth;
    }
    
    public int getDrawHeight() {
        return drawHeight;
    }

    public void setDrawHeight(int drawHeight) {
        this.drawHeight = drawHeight;
    }
    
    /**
     * Returns 0 until a draw call has derived it.
     */
    public int getCellWidth(){
        return this.cellWidth;
    }
    
    public int getCellHeight(){
        return this.cellHeight;
    }
    
    public int getRows(){
        return this.rows;
    }
    
    public int getColumns(){
        return this.columns;
    }

    /**
     * @param startRow,endRow is the range which need to draw.
     * so total rows is endRow - startRow + 1.
     * 行将被划分startRow-endRow共endRow-startRow+1份
     * 传入的startRow，endRow是图像上的子区域范围
     * @param startColumns,endColumns is similar.
     * @return successfully draw
     */
    public boolean draw(int startRow,int startColumns,int endRow,int endColumns){
        // A start index outside the grid or a missing Graphics rejects the whole call, while end
        // indices past the grid are clamped to the last row or column instead.
        if(g == null || startRow<0||startColumns<0||startRow>=rows||startColumns>=columns)
            return false;
        //not draw,if it is ilegal input
       endRow = (endRow >= rows)?(rows-1):endRow;
       endColumns = (endColumns >= columns)?(columns-1):endColumns;
       
       // Cell size is derived only while it is 0 and then kept, so later calls with a different
       // range reuse the first size. Example: drawWidth 100 over columns 0 to 2 gives 100/3 = 33,
       // leaving one unused pixel at the right.
       if(cellWidth == 0)
           cellWidth = drawWidth/(endColumns-startColumns + 1);
       if(cellHeight == 0)
           cellHeight = drawHeight/(endRow-startRow + 1);
       for(int i=startRow;i<=endRow;++i)
           for(int j=startColumns;j<=endColumns;++j){
               // Each cell is placed by its absolute row and column, not by its offset from
               // startRow and startColumns, so a sub-range is drawn where it sits in the full
               // grid. The child graphics is clipped and translated to the cell, so the texture
               // shape is filled in cell-local coordinates, and disposed once filled.
               Graphics2D cellGraphics = (Graphics2D)g.create(j*cellWidth, i*cellHeight, cellWidth, cellHeight);
               // Every drawn cell is expected to already hold a texture object, which initMap
               // assigns to all cells.
               TextureAnimObject obj = cellMap[i][j].getTextureAnimObject();

               cellGraphics.setPaint(obj.getColor());
               cellGraphics.fill(obj);
               cellGraphics.dispose();
               // The black outline is drawn after the fill so the grid line lies on top of the
               // texture.
               g.setColor(Color.BLACK);//设置描线
               g.drawRect(j*cellWidth, i*cellHeight, cellWidth, cellHeight);
           }

        // The destination flag is drawn after all cells so it is not covered, and at its absolute
        // cell even when that cell lies outside the requested range. With 50 by 50 cells and the
        // destination at row 2, column 1, the points are (75,140), (75,110), (60,120), (75,130), a
        // small flag shape in that cell.
        g.setColor(Color.yellow);
        int[] xF = new int[4];xF[0] = destCol*cellWidth + cellWidth/2;xF[1] = destCol*cellWidth + cellWidth/2;
        xF[2] = destCol*cellWidth + (int)(cellWidth*0.2);xF[3] = destCol*cellWidth + cellWidth/2;
        int[] yF = new int[4];yF[0] = destRow*cellHeight + (int)(cellHeight*0.8);yF[1] = destRow*cellHeight + (int)(cellHeight*0.2);
        yF[2] = destRow*cellHeight + (int)(cellHeight*0.4);yF[3] = destRow*cellHeight + (int)(cellHeight*0.6);
        g.fillPolygon(xF, yF, 4);
        // The polyline traces the same points, so the vertical segment below the pennant, which
        // has no area when filled, is still visible.
        g.drawPolyline(xF, yF, 4);

        // Red remains the current colour of g after draw returns, whether or not a car exists.
        g.setColor(Color.red);
        if(car != null){
            int xColCar = car.getColPosition();int yRowCar = car.getRowPosition();
            // For heading 0 the tip is at (0.5, 0.2) of the cell and the base at 0.8. Example:
            // cellWidth 50 in column 2 puts the tip at x = 100 + 25 = 125.
            int[] xc = new int[3];int[] yc = new int[3];
            //heading 0..3: up, right, down, left
            switch(car.headed()){
                case 0:xc[0] = xColCar*cellWidth + cellWidth/2;xc[1] = xColCar*cellWidth + (int)(cellWidth*0.7);
                        xc[2] = xColCar*cellWidth + (int)(cellWidth*0.3);
                        yc[0] = yRowCar*cellHeight + (int)(cellHeight*0.2);yc[1] = yRowCar*cellHeight + (int)(cellHeight*0.8);
                        yc[2] = yRowCar*cellHeight + (int)(cellHeight*0.8);
                        break;
                // Heading 1 points the tip right: with cellWidth 50 the tip sits at x offset 40
                // and the base at offset 10, with the tip at half the cell height.
                case 1:xc[0] = xColCar*cellWidth + (int)(cellWidth*0.8);xc[1] = xColCar*cellWidth + (int)(cellWidth*0.2);
                            xc[2] = xColCar*cellWidth + (int)(cellWidth*0.2);
                            yc[0] = yRowCar*cellHeight + (int)(cellHeight*0.5);yc[1] = yRowCar*cellHeight + (int)(cellHeight*0.7);
                            yc[2] = yRowCar*cellHeight + (int)(cellHeight*0.3);
                            break;
                case 2:xc[0] = xColCar*cellWidth + cellWidth/2;xc[1] = xColCar*cellWidth + (int)(cellWidth*0.7);
                            xc[2] = xColCar*cellWidth + (int)(cellWidth*0.3);
                            yc[0] = yRowCar*cellHeight + (int)(cellHeight*0.8);yc[1] = yRowCar*cellHeight + (int)(cellHeight*0.2);
                            yc[2] = yRowCar*cellHeight + (int)(cellHeight*0.2);
                            break;
                case 3:xc[0] = xColCar*cellWidth + (int)(cellWidth*0.2);xc[1] = xColCar*cellWidth + (int)(cellWidth*0.8);
                            xc[2] = xColCar*cellWidth + (int)(cellWidth*0.8);
                            yc[0] = yRowCar*cellHeight + (int)(cellHeight*0.5);yc[1] = yRowCar*cellHeight + (int)(cellHeight*0.7);
                            yc[2] = yRowCar*cellHeight + (int)(cellHeight*0.3);
                            break;     
            }
            // A heading outside 0 to 3 matches no case, leaving all three points at 0, so the
            // triangle collapses to the origin.
            g.fillPolygon(xc, yc, 3);
        }
       // True is returned whenever the opening guard passes.
       return true;
    }

    /**
     * Overwrites every cell, then places the car and the destination; setAlgorithm must have been
     * called first, because both placements pass their result to it.
     */
    public void initMap(){
       // One wall shape and one road shape are shared by all cells of that kind, so changing
       // either object changes every such cell.
       TextureAnimObject wall = new TextureAnimObject(100,100,Color.blue);
        TextureAnimObject road = new TextureAnimObject(100,100,Color.darkGray);
       int i,j;
       int mode;
       for(i=0;i<rows;++i)
           for(j=0;j<columns;++j){
               //mode becomes one of 16, 8, 4, 2, 1; 4 marks a wall
               mode = 16;

               // Math.random()*5 truncates to 0 through 4, each equally likely, so each of the
               // five modes has a one in five chance; a shift of 2 turns 16 into 4, a wall.
               mode >>= (int)(Math.random()*5);
               if(mode == 4)
                   setCell(i, j, mode, wall);
               else
                   setCell(i, j, mode, road);
           }

       // The car is placed before the destination because initDest hands the destination to the
       // car only when one exists.
       initCar();
       initDest();
    }
    
    /**
     * Draws random cells until one is not a wall, so with every cell a wall the loop never ends.
     * The new car replaces any previous one and is registered with the algorithm, so myAlgorithm
     * must not be null.
     */
    public void initCar(){
        //make sure the car is at the channel
        int mode;
        int randRow,randCol;
        do{
            // Math.random() is below 1, so the index always falls within 0 to rows-1, and likewise
            // for columns.
            randRow = (int)(Math.random() * rows);
            randCol = (int)(Math.random() * columns);
            mode = getCell(randRow, randCol);
        }while(mode == 4);
        car = new Car(randRow, randCol,0);
        car.setMatrixMap(this);
        myAlgorithm.setCar(car);
    }
    
    /**
     * Picks the destination, tells the car if one exists, and always tells the algorithm, which
     * therefore must already be set.
     */
    public void initDest(){
        int mode;
        // Same pick as initCar: any cell but a wall, so it loops forever only if every cell is a
        // wall. The destination may land on the car's own cell, and then running returns false on
        // its first call.
        do{
            destRow = (int)(Math.random() * rows);
            destCol = (int)(Math.random() * columns);
            mode = getCell(destRow, destCol);
        }while(mode == 4);
        //make sure the car is at the channel
        if(car != null)
            car.setDestination(destRow,destCol);
        // The algorithm gets the destination even when no car exists yet.
        myAlgorithm.setDestRow(destRow);
        myAlgorithm.setDestCol(destCol);
        
    }
    
    /**
     * Returns true after a step, or false when no car exists or it already stands on the
     * destination, so a driver calls it until it returns false. Rows grow downward in draw, so
     * carRow < destRow means the destination lies below and carCol < destCol means it lies to the
     * right.
     */
    @Override
    public boolean running(){
        //这是一个实时计算方法，调用它可以让car运动一步
        
        if(car != null){
            int carRow = car.getRowPosition();
            int carCol = car.getColPosition();
            // Checked before any sensing, so the car takes no action on the call that finds it at
            // the destination.
            if(carRow==destRow&&carCol==destCol)
                return false;//当car到达destination后，返回false以表示到头了
            int heading = car.headed();
            //steer by the destination's position relative to the car, checking sensors 4-7 in order
            if(carCol<destCol&&carRow<destRow){
                   // Each branch prints a label and the current heading to standard output on
                   // every step.
                   System.out.println("II-IV heading:"+heading);
                    switch(heading){
                        // In each chain the first sensor that reports true picks the action;
                        // across all branches sensor 4 only ever leads to forward, 5 to turnRight
                        // and 7 to turnLeft, while 6 leads to either turn. Here nothing happens if
                        // no sensor reports true, yet running still returns true.
                        case 0:if(car.sensing(5)) car.turnRight();
                                else if(car.sensing(6)) car.turnRight();
                                else if(car.sensing(7)) car.turnLeft();
                                else if(car.sensing(4)) car.forward();
                                break;
                        // With the heading drawn pointing right and the destination below and to
                        // the right, straight ahead is tried first, and the last else turns right
                        // when no sensor reports true.
                        case 1:if(car.sensing(4)) car.forward();
                                else if(car.sensing(5)) car.turnRight();
                                else if(car.sensing(7)) car.turnLeft();
                                else car.turnRight();
                                break;
                        case 2:if(car.sensing(4)) car.forward();
                                else if(car.sensing(7)) car.turnLeft();
                                else car.turnRight();
                                break;
                        case 3:if(car.sensing(7)) car.turnLeft();
                                else if(car.sensing(6)) car.turnLeft();
                                else if(car.sensing(4)) car.forward();
                                else if(car.sensing(5)) car.turnRight();
                                break;
                    }
                }
                
            else if(carCol<destCol&&carRow>destRow){

                    // Destination above and to the right; every heading here ends in an
                    // unconditional turn, so the car always acts.
                    System.out.println("III-I heading:"+heading);
                    switch(heading){
                        case 0:if(car.sensing(4)) car.forward();
                                else if(car.sensing(5)) car.turnRight();
                                else if(car.sensing(7)) car.turnLeft();
                                else car.turnRight();
                                break;
                        case 1:if(car.sensing(4)) car.forward();
                                else if(car.sensing(7)) car.turnLeft();
                                else if(car.sensing(5)) car.turnRight();
                                else car.turnLeft();
                                break;
                        case 2:if(car.sensing(7)) car.turnLeft();
                                else if(car.sensing(6)) car.turnLeft();
                                else if(car.sensing(5)) car.turnRight();
                                else if(car.sensing(4)) car.forward();
                                else car.turnLeft();
                                break;
                        case 3:if(car.sensing(5)) car.turnRight();
                                else if(car.sensing(6)) car.turnRight();
                                else if(car.sensing(7)) car.turnLeft();
                                else if(car.sensing(4)) car.forward();
                                else car.turnRight();
                                break;
                    }         
            }
            else if(carCol<destCol&&carRow==destRow){
                
                    // Same row, destination to the right; headings 1 to 3 always act, while
                    // heading 0 does nothing when none of sensors 5, 4, 6, 7 reports true.
                    System.out.println("II-I heading:"+heading);
                    switch(heading){
                        case 0:if(car.sensing(5)) car.turnRight();
                                else if(car.sensing(4)) car.forward();
                                else if(car.sensing(6)) car.turnRight();
                                else if(car.sensing(7)) car.turnLeft();
                                break;
                        case 1:if(car.sensing(4)) car.forward();
                                else if(car.sensing(7)) car.turnLeft();
                                else car.turnRight();
                                break;
                        case 2:if(car.sensing(7)) car.turnLeft();
                                else if(car.sensing(6)) car.turnRight();
                                else if(car.sensing(4)) car.forward();
                                else car.turnRight();
                                break;
                        case 3:if(car.sensing(6)) car.turnRight();
                                else if(car.sensing(7)) car.turnLeft();
                                else if(car.sensing(5)) car.turnRight();
                                else if(car.sensing(4)) car.forward();
                                else car.turnRight();
                                break;
                    }
            }
            else if(carCol>destCol&&carRow<destRow){
                   // Destination below and to the left; every case ends with a fallback turn, so
                   // an action is always taken.
                   System.out.println("I-III heading:"+heading);
                    switch(heading){
                        case 0:if(car.sensing(7)) car.turnLeft();
                                else if(car.sensing(6)) car.turnRight();
                                else if(car.sensing(4)) car.forward();
                                else car.turnRight();
                                break;
                        case 1:if(car.sensing(5)) car.turnRight();
                                else if(car.sensing(6)) car.turnRight();
                                else if(car.sensing(7)) car.turnLeft();
                                else if(car.sensing(4)) car.forward();
                                else car.turnRight();
                                break;
                        case 2:if(car.sensing(4)) car.forward();
                                else if(car.sensing(5)) car.turnRight();
                                else if(car.sensing(7)) car.turnLeft();
                                else car.turnRight();
                                break;
                        case 3:if(car.sensing(4)) car.forward();
                                else if(car.sensing(7)) car.turnLeft();
                                else car.turnRight();
                                break;
                    } 
            }
            else if(carCol>destCol&&carRow>destRow){
                    // Destination above and to the left; all four headings end with a turnRight
                    // fallback.
                    System.out.println("IV-II heading:"+heading);
                        switch(heading){
                        case 0:if(car.sensing(4)) car.forward();
                                else if(car.sensing(7)) car.turnLeft();
                                else car.turnRight();
                                break;
                        case 1:if(car.sensing(7)) car.turnLeft();
                                else if(car.sensing(6)) car.turnRight();
                                else if(car.sensing(4)) car.forward();
                                else car.turnRight();
                                break;
                        case 2:if(car.sensing(5)) car.turnRight();
                                else if(car.sensing(4)) car.forward();
                                else if(car.sensing(7)) car.turnLeft();
                                else car.turnRight();
                                break;
                        case 3:if(car.sensing(4)) car.forward();
                                else if(car.sensing(5)) car.turnRight();
                                else if(car.sensing(7)) car.turnLeft();
                                else car.turnRight();
                                break;
                    } 
            }
            else if(carCol>destCol&&carRow==destRow){
                    // Same row, destination to the left; only heading 1 can end with no action.
                    System.out.println("I-II heading:"+heading);
                    switch(heading){
                        case 0:if(car.sensing(7)) car.turnLeft();
                                else if(car.sensing(4)) car.forward();
                                else car.turnRight();
                                break;
                        case 1:if(car.sensing(7)) car.turnLeft();
                                else if(car.sensing(5)) car.turnRight();
                                else if(car.sensing(6)) car.turnRight();
                                else if(car.sensing(4)) car.forward();
                                break;
                        case 2:if(car.sensing(5)) car.turnRight();
                                else if(car.sensing(4)) car.forward();
                                else if(car.sensing(7)) car.turnLeft();
                                else car.turnRight();
                                break;
                        case 3:if(car.sensing(4)) car.forward();
                                else if(car.sensing(7)) car.turnLeft();
                                else car.turnRight();
                                break;
                    }    
            }
            else if(carCol==destCol&&carRow<destRow){
                    // Same column, destination below; headings 0 and 1 have no fallback and can
                    // leave the car idle for a step.
                    System.out.println("II-III heading:"+heading);
                    switch(heading){
                        case 0:if(car.sensing(5)) car.turnRight();
                                else if(car.sensing(6)) car.turnRight();
                                else if(car.sensing(7)) car.turnLeft();
                                else if(car.sensing(4)) car.forward();
                                break;
                        case 1:if(car.sensing(5)) car.turnRight();
                                else if(car.sensing(4)) car.forward();
                                else if(car.sensing(7)) car.turnLeft();
                                else if(car.sensing(6)) car.turnRight();
                                break;
                        case 2:if(car.sensing(4)) car.forward();
                                else if(car.sensing(7)) car.turnLeft();
                                else car.turnRight();
                                break;
                        case 3:if(car.sensing(7)) car.turnLeft();
                                else if(car.sensing(4)) car.forward();
                                else car.turnRight();
                                break;
                    }        
            } 
            else if(carCol==destCol&&carRow>destRow){
                // Same column, destination above; heading 2 alone has no fallback.
                System.out.println("III-II heading:"+heading);
                        switch(heading){
                        case 0:if(car.sensing(4)) car.forward();
                                else if(car.sensing(7)) car.turnLeft();
                                else car.turnRight();
                                break;
                        case 1:if(car.sensing(7)) car.turnLeft();
                                else if(car.sensing(5)) car.turnRight();
                                else if(car.sensing(4)) car.forward();
                                else car.turnRight();
                                break;
                        case 2:if(car.sensing(5)) car.turnRight();
                                else if(car.sensing(7)) car.turnLeft();
                                else if(car.sensing(6)) car.turnRight();
                                else if(car.sensing(4)) car.forward();
                                break;
                        case 3:if(car.sensing(5)) car.turnRight();
                                else if(car.sensing(4)) car.forward();
                                else if(car.sensing(7)) car.turnLeft();
                                else car.turnRight();
                                break;
                    } 
            }
            // True as long as a car exists and was not yet at the destination, whether or not an
            // action was taken, including for a heading outside 0 to 3 that matches no case.
            return true;
        }
        // Reached only when no car exists, so nothing can move.
        return false;
    }

    /**
     * Null until initCar has run.
     */
    public Car getCar() {
        return this.car;
    }
    
    /**
     * Returns 0 until initDest has run.
     */
    public int getDestRow(){
        return this.destRow;
    }
    
    public int getDestCol(){
        return this.destCol;
    }

}
