/*
 * Builds a maximized window whose content is a desktop pane, painted with a background image when
 * one loads, holding two internal frames: the map panel and a tool palette whose buttons send
 * commands to that panel. Closing the window asks for confirmation before ending the process. An
 * algorithm passed to the constructor is handed to the panel after the panel has built its first
 * map, so that map is rebuilt with it.
 */
package qualato;

import java.awt.Font;
import java.awt.Graphics;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.awt.image.BufferedImage;
import java.io.IOException;

import javax.imageio.ImageIO;
import javax.swing.ImageIcon;
import javax.swing.JDesktopPane;
import javax.swing.JFrame;
import javax.swing.JInternalFrame;
import javax.swing.JLayeredPane;
import javax.swing.JOptionPane;

import matrixmap.Algorithm;

public class MyFrame extends JFrame {
    private JDesktopPane desktopPane;
    private JInternalFrame mapInternalFrame;
    private Algorithm myAlgorithm;

    public MyFrame() {
        init();
    }

    public MyFrame(Algorithm myAlgorithm) {
        this.myAlgorithm = myAlgorithm;
        init();
    }

    public final void init() {
        setTitle("Smart Courier");
        setExtendedState(JFrame.MAXIMIZED_BOTH);
        setFont(new Font("Arial", Font.PLAIN, 20));

        setIconImage(new ImageIcon(getClass().getClassLoader().getResource("App.png")).getImage());

        // Menangani proses keluar dari aplikasi
        setDefaultCloseOperation(JFrame.DO_NOTHING_ON_CLOSE);
        // With the default close action disabled, this listener decides what the close button
        // does, and only windowClosing reacts.
        addWindowListener(new WindowListener() {
            @Override
            public void windowOpened(WindowEvent e) {
            }

            @Override
            public void windowClosing(WindowEvent e) {
                exitApp(); //memanggil fungsi exitApp
            }

            @Override
            public void windowClosed(WindowEvent e) {
            }

            @Override
            public void windowIconified(WindowEvent e) {
            }

            @Override
            public void windowDeiconified(WindowEvent e) {
            }

            @Override
            public void windowActivated(WindowEvent e) {
            }

            @Override
            public void windowDeactivated(WindowEvent e) {
            }
        });

        // Membuat desktop pane dengan gambar latar
        try {
            // A missing resource gives a null URL, which ImageIO.read rejects with
            // IllegalArgumentException, so that case and read errors both fall through to the
            // plain pane below.
            BufferedImage bi = ImageIO.read(this.getClass().getClassLoader().getResource("background.png"));
            desktopPane = new JDesktopPane() {
                @Override
                public void paintComponent(Graphics g) {
                    super.paintComponent(g);
                    // The image is stretched to the pane's current size on every repaint, so it
                    // follows window resizing.
                    g.drawImage(bi, 0, 0, this.getWidth(), this.getHeight(), this);
                }
            };
            setContentPane(desktopPane); //mengatur desktop pane
        } catch (IOException | IllegalArgumentException ex) {
            System.out.println("Latar gambar ga ditemukan");
            desktopPane = new JDesktopPane(); //desktop pane tanpa gambar latar
            setContentPane(desktopPane);
        }

        // The centering below reads this frame's width and height, so it relies on their values at
        // this point.
        setVisible(true);
        // A 700 by 600 drawing area split into 25 columns and 25 rows.
        PanelUtama panelUtama = new PanelUtama(700, 600, 25, 25);

        // Null when the no-argument constructor was used, in which case the panel keeps its own
        // default algorithm.
        if (myAlgorithm != null) {
            panelUtama.setAlgorithm(myAlgorithm); //mengatur algoritma
        }

        // Lokasi map
        mapInternalFrame = new JInternalFrame();
        mapInternalFrame.getContentPane().add(panelUtama); //Menambahakan panelUtama
        mapInternalFrame.setTitle("lokasi"); //Mengatur judul
        mapInternalFrame.setClosable(false); //Membuat tidak bisa ditutup
        mapInternalFrame.setResizable(true); //Mengubah ukuran
        mapInternalFrame.setDefaultCloseOperation(JInternalFrame.DISPOSE_ON_CLOSE); //Pilihan untuk menutup
        mapInternalFrame.setOpaque(true); //membuat tidak transparan
        // Packing sizes the internal frame to the panel's preferred 700 by 600 plus decorations,
        // which the centering needs.
        mapInternalFrame.pack();
        // For example, a 1920 by 1040 frame and a 710 by 640 internal frame give a location of
        // (605, 200); a frame smaller than the map gives negative coordinates.
        mapInternalFrame.setLocation((this.getWidth() - mapInternalFrame.getWidth()) / 2, (this.getHeight() - mapInternalFrame.getHeight()) / 2); //posisi tengah
        mapInternalFrame.setVisible(true); //bisa dipandang
        // MODAL_LAYER lies above PALETTE_LAYER, so the map frame is drawn over the tool palette
        // where the two overlap.
        desktopPane.setLayer(mapInternalFrame, JLayeredPane.MODAL_LAYER);
        desktopPane.add(mapInternalFrame); //Menambahkan ke desktopPane

        // Tombol controller
        ToolDialog dialogTool = new ToolDialog(panelUtama);
        // The panel itself is the ActionListener for every tool button.
        desktopPane.setLayer(dialogTool, JLayeredPane.PALETTE_LAYER);
        desktopPane.add(dialogTool); //menambahkan dialog
    }

    //fungsi untuk keluar
    public void exitApp() {
        // The dialog blocks until answered; any answer other than yes, including closing the
        // dialog, leaves the application running.
        int hasil = JOptionPane.showConfirmDialog(this.rootPane, "Yakin Selesai ??", "Berhenti Pakai", JOptionPane.YES_NO_OPTION, JOptionPane.WARNING_MESSAGE); //OptionPane untuk konfirmasi
        if (hasil == JOptionPane.YES_OPTION) {
            System.exit(0); //Keluar aplikasi
        }
    }
}
