/*
 * Owns a MatrixMap and draws it, rebuilding the map, the car or the destination on commands from
 * the tool buttons and stepping the map on a 200 ms Swing timer while running. The timer field is
 * shared by running(), the timer's own callback, the resets and the "run" command, and null there
 * means no animation exists. Every reset stops and drops the timer first, so an animation never
 * carries on over a fresh map or position.
 */
package qualato;

import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JPanel;
import javax.swing.JToggleButton;
import javax.swing.Timer;

import matrixmap.Algorithm;
import matrixmap.MatrixMap;

public class PanelUtama extends JPanel implements ActionListener {
    private MatrixMap matrixMap;
    private int width;
    private int height;
    private int mapColumns;
    private int mapRows;
    private Timer timer;
    /**
     * Field initializers run before the constructor body, so the first initMap already has this
     * algorithm to pass on.
     */
    private Algorithm myAlgorithm = new Algorithm();
    
    //Mengatur default width dan height
    public PanelUtama(){
        // Defaults to a 10 by 10 grid drawn on a 100 by 100 area.
        mapColumns = 10;
        mapRows = 10;
        this.width= 100;
        this.height = 100;
        initMap();
    }
    
    public PanelUtama(int width, int height, int mapColumns, int mapRows) {
        this.width = width;
        this.height = height;
        this.mapColumns = mapColumns;
        this.mapRows = mapRows;
        initMap();
    }
    
    public final void initMap(){
        if (timer!=null) {
            timer.stop();
            timer = null;
        }
        this.setPreferredSize(new Dimension(width, height));
        this.setSize(width,height);
        // Every call replaces the whole map, so the car, destination and progress of the old one
        // are lost.
        matrixMap = new MatrixMap(mapColumns,mapRows); //Mengganti object matrixMap dengan yang baru(random)
        matrixMap.setDrawWidth(width); 
        matrixMap.setDrawHeight(height);
        // The default algorithm until setAlgorithm replaces it; each new map gets the same one.
        matrixMap.setAlgorithm(myAlgorithm);
        matrixMap.initMap(); 
    }

    /**
     * Stored as well as applied, so later initMap calls keep using it; the current map is
     * re-initialized right away.
     */
    public void setAlgorithm(Algorithm myAlgorithm) {
        this.myAlgorithm = myAlgorithm;
        matrixMap.setAlgorithm(myAlgorithm);
        matrixMap.initMap();
    }

    public void initCar(){
        if (timer!=null) {
            timer.stop();
            timer = null;
        }
        matrixMap.initCar(); //Mengatur posisi mobil
    }
    public void initDest(){
        if (timer!=null) {
            timer.stop();
            timer = null;
        }
        matrixMap.initDest(); //Mengatur posisi tujuan
    }
    
    /**
     * Returns true when a new timer was created and false when an existing paused timer was
     * resumed. Each tick asks matrixMap.running() whether to continue, repainting while it does
     * and otherwise stopping and clearing the timer, so the next call builds a fresh one.
     */
    public boolean running(){
        if (timer==null) {
            timer = new Timer(200,new ActionListener(){
                @Override
                public void actionPerformed(ActionEvent e) {
                    if (matrixMap.running()) {
                        repaint(); //Menggambar ulang map
                    }else{
                        timer.stop();
                        timer = null;
                    }
                    
                }
                
            });
            timer.start();
            return true;
        }else{
            timer.start();
            return false;
        }
    }
    
    //Menggambar map sesuai dengan matrix
    @Override
    public void paint(Graphics g) {
        // The copy is limited to the configured width and height, and is disposed right after
        // drawing so it does not outlive this paint.
        matrixMap.setG(g.create(0, 0, this.width, this.height)); //Mengatur area gambar matrixMap
        matrixMap.draw(0,0,mapRows,mapColumns);
        matrixMap.getG().dispose();


    }
    
    //Menangani perintah dari tombol controller
    @Override
    public void actionPerformed(ActionEvent e) {
        String command = e.getActionCommand();
        // The command strings match those set on the buttons in ToolDialog; any other command is
        // ignored.
        switch (command) {
            case "car":
                initCar();
                repaint();
                break;
            case "dest":
                initDest();
                repaint();
            break;
            case "map":
                initMap();
                repaint();
            break;
            case "run":
                // Deselecting only stops the timer and keeps it, so selecting again resumes the
                // same timer through running().
                if (((JToggleButton)e.getSource()).isSelected()) {
                    running();
                } else if (timer != null) {
                    timer.stop();
                }
            break;
        }
    }
}
