/*
 * Starts the application by building the main window on the Swing event thread.
 */
package qualato;

import javax.swing.SwingUtilities;

//mengabaikan warning
@SuppressWarnings("override")

public class Main {
    
    public static void main(String[] args) {
        SwingUtilities.invokeLater(()->{new MyFrame();});
    }
}
