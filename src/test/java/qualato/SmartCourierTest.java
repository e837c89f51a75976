/*
 * Tests the running Swing window from the test thread. start creates one shared MyFrame on the
 * event dispatch thread and finds its PanelUtama and ToolDialog by searching the component tree.
 * Tests click the palette buttons through onEdt and read the panel's private matrixMap by
 * reflection. waitFor polls a condition on that thread until a timed action, such as the drive,
 * shows a result. All tests share the frame, so a test that needs particular cells sets them
 * itself and reads map() again, because Map Random replaces the map object.
 */
package qualato;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.awt.event.WindowEvent;
import java.awt.image.BufferedImage;
import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;
import java.util.function.Predicate;
import java.util.function.Supplier;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JInternalFrame;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import animateObject.TextureAnimObject;
import autonomObject.Car;
import matrixmap.Algorithm;
import matrixmap.MatrixMap;

/**
 * The window's jobs, through MyFrame as Main builds it and the palette's buttons.
 */
class SmartCourierTest {
    private static final TextureAnimObject WALL = new TextureAnimObject(100, 100, Color.blue);
    private static final TextureAnimObject ROAD = new TextureAnimObject(100, 100, Color.darkGray);
    private static MyFrame frame;
    private static PanelUtama panel;
    private static ToolDialog tool;

    @BeforeAll
    static void start() throws Exception {
        // Swing components are built and used on the event dispatch thread, so the frame is
        // created through onEdt.
        frame = onEdt(MyFrame::new);
        panel = find(frame, PanelUtama.class);
        tool = find(frame, ToolDialog.class);
    }

    @AfterAll
    static void close() throws Exception {
        onEdt(() -> { frame.dispose(); return null; });
    }

    @Test
    void startShowsMapWindowAndPalette() throws Exception {
        assertEquals("Smart Courier", frame.getTitle());
        assertTrue(frame.isShowing());
        assertNotNull(frame.getIconImage());
        // The map panel sits inside an internal frame titled "lokasi".
        JInternalFrame lokasi = (JInternalFrame) SwingUtilities.getAncestorOfClass(JInternalFrame.class, panel);
        assertEquals("lokasi", lokasi.getTitle());
        assertTrue(lokasi.isVisible() && tool.isVisible());
        assertEquals(25, map().getRows());
        assertEquals(25, map().getColumns());
        assertEquals("Map Random", tool.resetMap.getText());
        assertEquals("Random Posisi mobil", tool.resetCar.getText());
        assertEquals("Random posisi tujuan", tool.resetDest.getText());
        assertEquals("Jalan", tool.runCar.getText());

        Set<Integer> colors = onEdt(() -> {
            BufferedImage img = new BufferedImage(700, 600, BufferedImage.TYPE_INT_RGB);
            panel.paint(img.getGraphics());
            Set<Integer> seen = new HashSet<>();
            for (int x = 0; x < 700; ++x)
                for (int y = 0; y < 600; ++y)
                    seen.add(img.getRGB(x, y) & 0xFFFFFF);
            return seen;
        });
        // Besides the wall blue and the road dark grey, red and yellow must appear somewhere in
        // the painted map.
        for (Color c : new Color[]{Color.blue, Color.darkGray, Color.red, Color.yellow})
            assertTrue(colors.contains(c.getRGB() & 0xFFFFFF), c.toString());
    }

    @Test
    void closingAsksAndNoKeepsWindowOpen() throws Exception {
        // invokeLater is used instead of onEdt because the modal confirmation dialog would block
        // invokeAndWait until it closed, and the test thread could never click No.
        SwingUtilities.invokeLater(() -> frame.dispatchEvent(new WindowEvent(frame, WindowEvent.WINDOW_CLOSING)));
        AtomicReference<JDialog> dialog = new AtomicReference<>();
        waitFor(() -> {
            for (Window w : Window.getWindows())
                if (w instanceof JDialog && w.isShowing() && "Berhenti Pakai".equals(((JDialog) w).getTitle()))
                    dialog.set((JDialog) w);
            return dialog.get() != null;
        }, 5000);
        // The No button is found by the look and feel's own text, so the search follows whatever
        // language the option pane uses.
        String noText = UIManager.getString("OptionPane.noButtonText");
        AbstractButton no = (AbstractButton) find(dialog.get(), c -> c instanceof AbstractButton && noText.equals(((AbstractButton) c).getText()));
        onEdt(() -> { no.doClick(); return null; });
        waitFor(() -> !dialog.get().isShowing(), 5000);
        assertTrue(frame.isShowing());
    }

    @Test
    void callersAlgorithmGetsCarAndDestinationOfEachMap() throws Exception {
        // The overrides record what MyFrame hands over, because Algorithm keeps those values in
        // private fields with no getters.
        class Recording extends Algorithm {
            Car car;
            /**
             * -1 tells a setter that was never called apart from a real destination at row or
             * column 0.
             */
            int destRow = -1, destCol = -1;
            @Override public void setCar(Car car) { this.car = car; }
            @Override public void setDestRow(int destRow) { this.destRow = destRow; }
            @Override public void setDestCol(int destCol) { this.destCol = destCol; }
        }
        Recording algorithm = new Recording();
        MyFrame own = onEdt(() -> new MyFrame(algorithm));
        try {
            ToolDialog ownTool = find(own, ToolDialog.class);
            for (int k = 0; k < 2; ++k) {
                // The second map comes from Map Random and must keep the caller's algorithm.
                if (k == 1)
                    onEdt(() -> { ownTool.resetMap.doClick(); return null; });
                MatrixMap m = mapOf(find(own, PanelUtama.class));
                // The check is for the very Car object the map holds, not one with equal position.
                assertSame(m.getCar(), algorithm.car);
                assertEquals(m.getDestRow(), algorithm.destRow);
                assertEquals(m.getDestCol(), algorithm.destCol);
            }
        } finally {
            // Disposing in finally closes the extra frame even when an assertion fails.
            onEdt(() -> { own.dispose(); return null; });
        }
    }

    @Test
    void mapRandomMakesNewMapWithCarAndFlagOnRoad() throws Exception {
        MatrixMap old = map();
        onEdt(() -> { tool.resetMap.doClick(); return null; });
        MatrixMap m = map();
        // Map Random must build a new MatrixMap object rather than refill the old one.
        assertNotSame(old, m);
        assertNotEquals(4, m.getCell(m.getCar().getRowPosition(), m.getCar().getColPosition()));
        assertNotEquals(4, m.getCell(m.getDestRow(), m.getDestCol()));
    }

    @Test
    void randomCarMovesCarToRoadAndStopsDrive() throws Exception {
        MatrixMap m = map();
        Car old = m.getCar();
        // The car's cell becomes a wall, so the new car must stand elsewhere.
        m.setCell(old.getRowPosition(), old.getColPosition(), 4, WALL);
        // All three steps run in one task on the event thread, so no drive step can happen between
        // them. The toggle is left unselected for the tests that follow.
        onEdt(() -> { tool.runCar.doClick(); tool.resetCar.doClick(); tool.runCar.setSelected(false); return null; });
        Car car = m.getCar();
        int[] placed = onEdt(() -> state(car));
        assertNotEquals(4, m.getCell(placed[0], placed[1]));
        // After 600 ms, row, column and heading must be unchanged.
        Thread.sleep(600);
        assertArrayEquals(placed, onEdt(() -> state(car)));
    }

    @Test
    void randomDestMovesFlagToRoad() throws Exception {
        MatrixMap m = map();
        Car car = m.getCar();
        // The flag's cell becomes a wall, so Random posisi tujuan must move the flag while keeping
        // the same Car.
        m.setCell(m.getDestRow(), m.getDestCol(), 4, WALL);
        onEdt(() -> { tool.resetDest.doClick(); return null; });
        assertNotEquals(4, m.getCell(m.getDestRow(), m.getDestCol()));
        assertSame(car, m.getCar());
    }

    @Test
    void jalanDrivesPausesAndResumesToFlag() throws Exception {
        MatrixMap m = map();
        // Road only in row 0, columns 0..7, walled in below and at the right end.
        for (int i = 0; i < 25; ++i)
            for (int j = 0; j < 25; ++j)
                m.setCell(i, j, (i == 0 && j < 8) ? 0 : 4, (i == 0 && j < 8) ? ROAD : WALL);
        // The flag is redrawn until it is at least three columns from the car, so the drive takes
        // several steps and can be paused partway. Every column from 0 to 7 has a road column at
        // least three away (for example 4 has 0, 1 and 7), so the loop can end.
        onEdt(() -> {
            tool.resetCar.doClick();
            do {
                tool.resetDest.doClick();
            } while (Math.abs(m.getCar().getColPosition() - m.getDestCol()) < 3);
            return null;
        });
        Car car = m.getCar();
        int[] start = onEdt(() -> state(car));
        Set<String> visited = new HashSet<>();
        // Each poll records the car's cell as "row,col". Cells passed between polls are not seen.
        Supplier<int[]> track = () -> {
            visited.add(car.getRowPosition() + "," + car.getColPosition());
            return state(car);
        };

        onEdt(() -> { tool.runCar.doClick(); return null; });
        // Heading is part of the state, so a first turn counts as a change as well as a first
        // move.
        waitFor(() -> !Arrays.equals(start, track.get()), 2000);
        // The state is read in the same event thread task as the pausing click, so no step can
        // slip in between.
        int[] paused = onEdt(() -> {
            tool.runCar.doClick();
            return state(car);
        });
        Thread.sleep(600);
        assertArrayEquals(paused, onEdt(() -> state(car)));

        onEdt(() -> { tool.runCar.doClick(); return null; });
        waitFor(() -> {
            int[] now = track.get();
            return now[0] == m.getDestRow() && now[1] == m.getDestCol();
        }, 10000);
        // Every cell seen must be in row 0, columns 0 to 7, which means the car never entered a
        // wall.
        for (String cell : visited)
            assertTrue(cell.startsWith("0,") && Integer.parseInt(cell.substring(2)) < 8, cell);
        onEdt(() -> { tool.runCar.setSelected(false); return null; });
    }

    private static MatrixMap map() throws Exception {
        return mapOf(panel);
    }

    private static MatrixMap mapOf(PanelUtama p) throws Exception {
        // The panel's map field is private, so reflection reads it, on the event thread.
        Field f = PanelUtama.class.getDeclaredField("matrixMap");
        f.setAccessible(true);
        return onEdt(() -> (MatrixMap) f.get(p));
    }

    /**
     * Runs call on the event dispatch thread and waits for it. Its result, or any Exception it
     * throws, is passed back to the test thread. An Error such as a failed assertion is not caught
     * here; invokeAndWait itself wraps it in an InvocationTargetException.
     */
    private static <T> T onEdt(Callable<T> call) throws Exception {
        AtomicReference<T> result = new AtomicReference<>();
        AtomicReference<Exception> failure = new AtomicReference<>();
        SwingUtilities.invokeAndWait(() -> {
            try {
                result.set(call.call());
            } catch (Exception e) {
                failure.set(e);
            }
        });
        if (failure.get() != null)
            throw failure.get();
        return result.get();
    }

    private static void waitFor(BooleanSupplier condition, long millis) throws Exception {
        long end = System.currentTimeMillis() + millis;
        // The condition is tested on the event thread every 20 ms, and the wait fails with "timed
        // out" once millis have passed.
        while (!onEdt(condition::getAsBoolean)) {
            assertTrue(System.currentTimeMillis() < end, "timed out");
            Thread.sleep(20);
        }
    }

    private static <T> T find(Container root, Class<T> type) {
        return type.cast(find(root, type::isInstance));
    }

    private static Component find(Container root, Predicate<Component> wanted) {
        for (Component c : root.getComponents()) {
            // Depth-first search in child order: a match is returned at once, otherwise containers
            // are searched. The root itself is never tested, and null means no match, which
            // type.cast passes through as null.
            Component found = wanted.test(c) ? c : (c instanceof Container) ? find((Container) c, wanted) : null;
            if (found != null)
                return found;
        }
        return null;
    }

    private static int[] state(Car car) {
        return new int[]{car.getRowPosition(), car.getColPosition(), car.headed()};
    }
}
