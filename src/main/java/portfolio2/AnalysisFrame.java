package portfolio2;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.JFileChooser;
import javax.swing.JInternalFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;

import calvarel.Directory;
import calvarel.RiskNavAdapterIf;
import calvarel.ia.PortfolioAnalysisIf;
import calvarel.ia.PortfolioIf;
import calvarel.risknav.PortfolioAnalysisFrameIf;

import jutils.Logger2;

import trader.common.factory.FactoryFrame;

/**
 * The Portfolio Analytics window: a desktop of the risk plug-in's frames, one for each portfolio
 * analysed in it, the analysis it is opened with first. A frame re-reads its settings when it is
 * resized; a portfolio whose frame was closed may be opened again. Its File menu opens a what-if
 * portfolio's file in a frame of its own and saves the selected frame's what-if portfolio.
 */
public class AnalysisFrame extends FactoryFrame {
    private final DesktopPane desktop = new DesktopPane(this);
    private final List openPortfolios = new ArrayList();
    private final FrameRegistry frameRegistry = new FrameRegistry();
    private final JFileChooser chooser = new JFileChooser();

    public AnalysisFrame(PortfolioAnalysisIf analysis) {
        super("Portfolio Analytics");
        JScrollPane scroll = new JScrollPane(desktop);
        desktop.addContainerListener(new FrameListenerAttacher(this, new ScrollPaneListener(this, scroll)));
        getContentPane().add(scroll);
        setSize(800, 600);
        chooser.setFileFilter(new PortfolioFileFilter());
        JMenu file = new JMenu("File");
        file.add("Open What-if Portfolio...").addActionListener(e -> openPortfolio());
        file.add("Save What-if Portfolio...").addActionListener(e -> savePortfolio());
        setJMenuBar(new JMenuBar());
        getJMenuBar().add(file);
        openAnalysis(analysis);
    }

    /** Loads the chosen file into a what-if portfolio off the event thread; its frame shows once it is read. */
    void openPortfolio() {
        if (chooser.showOpenDialog(this) == JFileChooser.APPROVE_OPTION) {
            VirtualPortfolio portfolio = new VirtualPortfolio(chooser.getSelectedFile().getAbsolutePath());
            portfolio.setFile(chooser.getSelectedFile());
            IaContext.getInstance().getSessionTimer().schedule(new PacerJobTask(this, portfolio), 0);
        }
    }

    /** Writes the selected frame's what-if portfolio to the chosen file, named *.port.xml. */
    void savePortfolio() {
        JInternalFrame selected = desktop.getSelectedFrame();
        PortfolioIf portfolio = selected == null ? null : ((PortfolioAnalysisFrameIf) selected).getAnalysis().getPortfolio();
        if (portfolio instanceof VirtualPortfolio && chooser.showSaveDialog(this) == JFileChooser.APPROVE_OPTION) {
            ((VirtualPortfolio) portfolio).setFile(PortfolioFileFilter.withDefaultExtension(chooser.getSelectedFile()));
            try {
                PortfolioManager.getInstance().savePortfolio((VirtualPortfolio) portfolio);
            } catch (IOException e) {
                Logger2.logException(e);
                JOptionPane.showMessageDialog(this, "The portfolio could not be saved: " + e.getMessage(),
                        "Save What-if Portfolio", JOptionPane.ERROR_MESSAGE);
            }
        }
    }

    /** Shows the plug-in's frame of the analysis' portfolio, made the first time; false without the plug-in. */
    public boolean openAnalysis(PortfolioAnalysisIf analysis) {
        PortfolioIf portfolio = analysis.getPortfolio();
        JInternalFrame frame = frameRegistry.get(portfolio.getName());
        if (frame == null) {
            RiskNavAdapterIf adapter = Directory.getInstance().getRiskNavAdapter();
            if (adapter == null) {
                return false;
            }
            PortfolioAnalysisFrameIf analysisFrame = adapter.createPortfolioAnalysisFrame(analysis, new HelpPageLink(), null);
            frame = (JInternalFrame) analysisFrame;
            frame.addComponentListener(new AnalysisFrameResizeListener(this, analysisFrame));
            frame.addInternalFrameListener(new PortfolioFrameCloseListener(this, analysisFrame));
            openPortfolios.add(portfolio);
            frameRegistry.register(portfolio.getName(), frame);
            desktop.add(frame);
            frame.setVisible(true);
        }
        frame.toFront();
        return true;
    }

    static List getOpenPortfolios(AnalysisFrame frame) {
        return frame.openPortfolios;
    }

    static FrameRegistry getFrameRegistry(AnalysisFrame frame) {
        return frame.frameRegistry;
    }

    static void showFrame(AnalysisFrame frame) {
        frame.setVisible(true);
        frame.toFront();
    }

    /** The plug-in's frames of the window, by portfolio name. */
    static class FrameRegistry {
        private final Map frames = new HashMap();

        void register(String name, JInternalFrame frame) {
            frames.put(name, frame);
        }

        void unregister(String name) {
            frames.remove(name);
        }

        JInternalFrame get(String name) {
            return (JInternalFrame) frames.get(name);
        }
    }
}
