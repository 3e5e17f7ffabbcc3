package com.pelrerex.pro.server;

/** The sleep analysis, with the advice comments that it gives. */
public interface AnalysisServer {
    /** Downloads the advice comments where version is newer than the one kept. */
    void DownCommentDataFromServer(int version);
}
