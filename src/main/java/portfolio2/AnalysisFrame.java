package portfolio2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.JInternalFrame;
import javax.swing.JScrollPane;

import calvarel.Directory;
import calvarel.RiskNavAdapterIf;
import calvarel.ia.PortfolioAnalysisIf;
import calvarel.ia.PortfolioIf;
import calvarel.risknav.PortfolioAnalysisFrameIf;

import trader.common.factory.FactoryFrame;

/**
 * The Portfolio Analytics window: a desktop of the risk plug-in's frames, one for each portfolio
 * analysed in it, the analysis it is opened with first. A frame re-reads its settings when it is
 * resized; a portfolio whose frame was closed may be opened again.
 */
public class AnalysisFrame extends FactoryFrame {
    private final DesktopPane desktop = new DesktopPane(this);
    private final List openPortfolios = new ArrayList();
    private final FrameRegistry frameRegistry = new FrameRegistry();

    public AnalysisFrame(PortfolioAnalysisIf analysis) {
        super("Portfolio Analytics");
        JScrollPane scroll = new JScrollPane(desktop);
        desktop.addContainerListener(new FrameListenerAttacher(this, new ScrollPaneListener(this, scroll)));
        getContentPane().add(scroll);
        setSize(800, 600);
        openAnalysis(analysis);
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
