/*
 * Tests MatrixMap's grid, resizing and drawing, where the car and flag are placed, and the Car
 * arithmetic that driving relies on: sensing, turning and moving forward. roadMap builds a grid of
 * mode 0 road cells and then overwrites the listed cells with mode 4 walls. Drawing is checked by
 * painting into a BufferedImage and reading back single pixels.
 */
package matrixmap;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.time.Duration;

import org.junit.jupiter.api.Test;

import animateObject.TextureAnimObject;
import autonomObject.Car;

/**
 * MatrixMap for a caller, and the car's sensing, turns and drive that running() rests on.
 */
class MatrixMapTest {
    private static final TextureAnimObject WALL = new TextureAnimObject(100, 100, Color.blue);
    private static final TextureAnimObject ROAD = new TextureAnimObject(100, 100, Color.darkGray);

    //a map of road, with walls at the given {row, column} cells
    private static MatrixMap roadMap(int rows, int columns, int[]... walls) {
        // Ten pixels per cell, so a 3 x 3 map fills the 30 x 30 image in
        // drawNeedsGraphicsAndStartInsideGrid.
        MatrixMap map = new MatrixMap(rows, columns, 10 * columns, 10 * rows, null);
        for (int i = 0; i < rows; ++i)
            for (int j = 0; j < columns; ++j)
                map.setCell(i, j, 0, ROAD);
        for (int[] w : walls)
            map.setCell(w[0], w[1], 4, WALL);
        return map;
    }

    @Test
    void setCellAndSetSize() {
        // A new grid reads mode 0 in every cell that has not been set.
        MatrixMap map = new MatrixMap(3, 3);
        map.setCell(1, 2, 4, WALL);
        assertEquals(4, map.getCell(1, 2));
        assertEquals(0, map.getCell(2, 1));

        assertTrue(map.setSize(4, 6));
        assertEquals(4, map.getRows());
        assertEquals(6, map.getColumns());
        assertEquals(0, map.getCell(3, 5));
        // This cell is marked so the failed resize below can show that the grid's contents
        // survive.
        map.setCell(3, 5, 4, WALL);
        // The allocation fails, so the grid of 4 x 6 stays.
        assertFalse(map.setSize(Integer.MAX_VALUE, Integer.MAX_VALUE));
        assertEquals(4, map.getRows());
        assertEquals(6, map.getColumns());
        assertEquals(4, map.getCell(3, 5));
    }

    @Test
    void drawNeedsGraphicsAndStartInsideGrid() {
        MatrixMap map = roadMap(3, 3, new int[]{1, 2});
        // No Graphics has been given yet, so draw must return false.
        assertFalse(map.draw(0, 0, 2, 2));
        BufferedImage img = new BufferedImage(30, 30, BufferedImage.TYPE_INT_RGB);
        map.setG(img.getGraphics());
        // A start of 3 in the first argument, or -1 in the second, lies outside the 3 x 3 grid and
        // is refused, while an end of 9, 9 past the grid is accepted.
        assertFalse(map.draw(3, 0, 5, 5));
        assertFalse(map.draw(0, -1, 2, 2));
        assertTrue(map.draw(0, 0, 9, 9));
        // Pixel x 25, y 15 is column 2, row 1 at ten pixels per cell, which is the wall {1, 2}; x
        // 15, y 25 is column 1, row 2, which is road.
        assertEquals(Color.blue.getRGB(), img.getRGB(25, 15));
        assertEquals(Color.darkGray.getRGB(), img.getRGB(15, 25));
    }

    @Test
    void sensingStopsAtEdgeAndWall() {
        MatrixMap map = roadMap(3, 3, new int[]{1, 1});
        Car car = new Car(0, 1, 0);
        car.setMatrixMap(map);
        // Heading up: front is off the grid, back is the wall.
        assertFalse(car.sensing(4));
        // Sensor 5 gives direction (0 + 5) % 4 = 1, which is right, to cell (0, 2), which is road.
        assertTrue(car.sensing(5));
        assertFalse(car.sensing(6));
        assertTrue(car.sensing(7));
        car.turnRight();
        // Heading right: right is the wall, left is off the grid.
        assertTrue(car.sensing(4));
        assertFalse(car.sensing(5));
        assertTrue(car.sensing(6));
        assertFalse(car.sensing(7));
    }

    @Test
    void turnsWrapAndForwardFollowsHeading() {
        Car car = new Car(1, 1, 0);
        // turnLeft adds 3: (0 + 3) % 4 = 3, heading left, so forward moves column 1 to 0.
        car.turnLeft();
        assertEquals(3, car.headed());
        car.forward();
        assertEquals(1, car.getRowPosition());
        assertEquals(0, car.getColPosition());
        car.turnRight();
        assertEquals(0, car.headed());
        car.forward();
        assertEquals(0, car.getRowPosition());
        car.turnRight();
        car.turnRight();
        car.forward();
        assertEquals(2, car.headed());
        assertEquals(1, car.getRowPosition());
        assertEquals(0, car.getColPosition());
    }

    @Test
    void carAndFlagGoOnRoadOfAnyMode() {
        // Walls in row 1, road of mode 16 elsewhere: no cell has mode 0 or 2.
        MatrixMap map = new MatrixMap(3, 3);
        for (int i = 0; i < 3; ++i)
            for (int j = 0; j < 3; ++j)
                map.setCell(i, j, i == 1 ? 4 : 16, i == 1 ? WALL : ROAD);
        map.setAlgorithm(new Algorithm());
        // Placement runs under a five-second limit, so a search that never finds a cell fails the
        // test instead of hanging it.
        assertTimeoutPreemptively(Duration.ofSeconds(5), () -> {
            map.initCar();
            map.initDest();
        });
        // Row 1 is all walls, so a car or flag there would stand on a wall.
        assertNotEquals(1, map.getCar().getRowPosition());
        assertNotEquals(1, map.getDestRow());
    }

    @Test
    void driveWithoutWallsEndsOnDestination() {
        MatrixMap map = roadMap(25, 25);
        map.setAlgorithm(new Algorithm());
        map.initCar();
        map.initDest();
        int steps = 0;
        while (map.running())
            assertTrue(++steps < 200, "never arrived");
        assertEquals(map.getDestRow(), map.getCar().getRowPosition());
        assertEquals(map.getDestCol(), map.getCar().getColPosition());
    }
}
