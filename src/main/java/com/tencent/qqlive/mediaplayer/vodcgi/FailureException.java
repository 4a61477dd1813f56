/*
 * An unchecked exception carrying an sdk error code and a detail error code alongside the usual
 * message and cause. The Throwable-only constructor sets neither code, so both read as 0.
 */
package com.tencent.qqlive.mediaplayer.vodcgi;

public class FailureException extends RuntimeException {

	public FailureException(int errCode, int detailErrCode, String errDesc, Throwable cause) {
		super(errDesc, cause);
		this.detailCode = detailErrCode;
		this.errCode = errCode;
	}
	
	public FailureException(int errCode, int detailErrCode, String errDesc) {
		super(errDesc);
		this.detailCode = detailErrCode;
		this.errCode = errCode;
	}
	
	public FailureException(int errCode, int detailErrCode) {
		this.detailCode = detailErrCode;
		this.errCode = errCode;
	}
	
	public FailureException(Throwable e) {
		super(e);
	}

	
	public int getErrCode() {
		return errCode;
	}

	public int getDetailErrCode() {
		return detailCode;
	}
	
	private int errCode;
	/**
	 * Defaults to 0 when a constructor does not set it.
	 */
	private int detailCode = 0;
}
