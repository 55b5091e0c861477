package calvarel.risknav;

import calvarel.ia.PortfolioAnalysisIf;

/** The risk plug-in's frame of a portfolio analysis (an internal frame of the analytics window). */
public interface PortfolioAnalysisFrameIf {
    PortfolioAnalysisIf getAnalysis();

    /** Reads the frame's settings again (its size changed). */
    void scrapeSettings();

    /** A position of the analysed portfolio was edited. */
    void markPositionEdited();
}
