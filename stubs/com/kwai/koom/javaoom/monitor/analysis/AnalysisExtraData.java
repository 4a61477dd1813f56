// Stand-in for the KOOM memory-monitoring library: facts about the app put into the analysis
// report beside the heap figures.
package com.kwai.koom.javaoom.monitor.analysis;

public class AnalysisExtraData {
    public String reason;
    public String usageSeconds;
    public String currentPage;
}
