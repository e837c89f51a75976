/*
 * Builds a title-less internal frame holding four controls stacked in one column, each tagged with
 * a command string ("map", "car", "dest", "run") and sending its events to the listener passed in.
 * The listener is stored before init runs, because init attaches it to every button.
 */
package qualato;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JInternalFrame;
import javax.swing.JPanel;
import javax.swing.JToggleButton;
import javax.swing.plaf.basic.BasicInternalFrameUI;

public class ToolDialog extends JInternalFrame {
 protected JButton resetMap;
 protected JButton resetCar;
 protected JButton resetDest;
 protected JToggleButton runCar;
 protected JDialog dialog;
 private final ActionListener act;

 public ToolDialog(ActionListener act) {
  this.act = act;
  init();
 }
 private void init(){
  this.dialog = new JDialog();
  this.resetMap = new JButton("Map Random");
  this.resetMap.setActionCommand("map");
  this.resetMap.addActionListener(act);
  this.resetCar = new JButton("Random Posisi mobil");
  this.resetCar.setActionCommand("car");
  this.resetCar.addActionListener(act);
  this.resetDest = new JButton("Random posisi tujuan");
  this.resetDest.setActionCommand("dest");
  this.resetDest.addActionListener(act);
  this.runCar = new JToggleButton("Jalan");
  this.runCar.setActionCommand("run");
  this.runCar.addActionListener(act);
  JPanel panel = new JPanel();
  panel.setLayout(new GridBagLayout());
  GridBagConstraints gbConst = new GridBagConstraints();
  // Every button gets a 20-pixel margin on each side and keeps its natural size.
  gbConst.insets = new Insets(20,20,20,20);
  gbConst.fill = GridBagConstraints.NONE;
  panel.add(this.resetMap,gbConst);
  // The first button took the default position, the top of the column; the next three go in rows 1
  // to 3 of column 0.
  gbConst.gridx = 0;
  gbConst.gridy = 1;
  panel.add(this.resetCar,gbConst);
  gbConst.gridx = 0;
  gbConst.gridy = 2;
  panel.add(this.resetDest,gbConst);
  gbConst.gridx = 0;
  gbConst.gridy = 3;
  panel.add(this.runCar,gbConst);
  this.dialog.add(panel);
  this.setDefaultCloseOperation(JInternalFrame.DO_NOTHING_ON_CLOSE);
  // Placed near the desktop's top-left corner.
  this.setLocation(20, 30); //Lokasi panel
  this.setContentPane(panel); 
  this.setClosable(false); //Membuat tidak bisa ditutup
  this.setResizable(false); //Membuat tidak bisa resize
  ((BasicInternalFrameUI)this.getUI()).setNorthPane(null);
  // After the title pane is removed the frame has no title bar, so packing sizes it to the button
  // panel plus border.
  this.pack();
  this.setVisible(true);
 }
}
