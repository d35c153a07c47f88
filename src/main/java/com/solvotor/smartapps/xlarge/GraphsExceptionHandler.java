package com.solvotor.smartapps.xlarge;

/**
 * Receives uncaught exceptions for the graphs screen and passes them on to the default handler.
 */
class GraphsExceptionHandler implements Thread.UncaughtExceptionHandler {
    final UsageGraphs_xlarge graphs;

    GraphsExceptionHandler(UsageGraphs_xlarge usageGraphs_xlarge){
        graphs = usageGraphs_xlarge;
    }

    @Override
    public void uncaughtException(Thread thread, Throwable e) {
        thread.getThreadGroup().uncaughtException(thread, e);
    }
}
