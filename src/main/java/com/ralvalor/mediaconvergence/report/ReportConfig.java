package com.ralvalor.mediaconvergence.report;

/**
 * How many stored events EventReporter lets pass before it uploads them: batchSize for all
 * events, playBatchSize for play events.
 */
public final class ReportConfig {

    public int batchSize = 20;
    public int playBatchSize = 10;
}
