// Stand-in for the KOOM memory-monitoring library: tells the caller how a heap analysis ended.
package com.kwai.koom.javaoom.monitor.analysis;

public class AnalysisReceiver {
    public interface ResultCallBack {
        void onSuccess();

        void onError();
    }
}
