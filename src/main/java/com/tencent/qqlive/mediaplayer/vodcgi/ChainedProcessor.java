/*
 * A processor that links to further processors: on success its result chooses the next processor,
 * which is then executed, and on failure the error goes straight to the callback the caller passed
 * in. Both the success and failure paths are dropped once that caller's callback reports it has
 * been cancelled.
 */
package com.tencent.qqlive.mediaplayer.vodcgi;

import com.loopj.android.http.AsyncHttpClient;

/**
 * 主要用作Processor类之间的链接。请求成功时通过getNextProcessor(response)取得下一个Processor并执行，
 * 失败时直接回调给调用者传入的callback，这样就达到了请求链接和响应链接同时维护。
 * @param <I> 初始化的参数类型
 * @param <O> 经过处理后，返回的数据类型
 */
public abstract class ChainedProcessor<I, O> extends Processor<I, O> {
	//最后完成request和response直接链接
	protected abstract Processor getNextProcessor(O param);
	
	/**
	 * Nothing is passed to the base constructor as its callback. The internal callback is
	 * installed by setServiceCallback only after userCallbackBase has been assigned.
	 */
	protected ChainedProcessor(int playerId, AsyncHttpClient client, ServiceCallbackBase userCallbackBase) {
		super(playerId, client, null);
		this.myCallback = new ServiceCallback<O>() {
			@Override
			public void onFailure(int playerId, int sdkErrCode, int detailErrCode, String errDesc, Throwable e) {
				// A cancelled caller gets no failure report.
				if (ChainedProcessor.this.userCallbackBase.isCancelled()) {
					return;
				}
				ChainedProcessor.this.userCallbackBase.onFailure(playerId, sdkErrCode, detailErrCode, errDesc, e);
			}

			@Override
			public void onSuccess(int id, O res) {
				if (ChainedProcessor.this.userCallbackBase.isCancelled()) {
					return;
				}
				
				// When getNextProcessor returns null, the chain stops here and the caller's
				// callback is never invoked for this success.
				Processor nextProcess = getNextProcessor(res);
				if (nextProcess != null) {
					nextProcess.execute();
				}
			}
		};
		this.userCallbackBase = userCallbackBase;
		setServiceCallback(myCallback);
		// Registers this processor with the caller's callback as its cancellable.
		userCallbackBase.setCancellable(this);
	}
	
	private ServiceCallback<O> myCallback;
	
	private final ServiceCallbackBase userCallbackBase;

	@Override
	public boolean cancel() {
		// The internal callback is cancelled before the base cancel runs, so a late response is
		// dropped.
		if (!myCallback.isCancelled()) {
			myCallback.cancel();
		}
		return super.cancel();
	}
}
