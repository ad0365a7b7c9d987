package com.melmevex.acs.message;

/**
 * CPE对Upload的应答: Status、StartTime、CompleteTime
 */
public class UploadResponse extends DownloadResponse {
}
