/*
 * A chained processor whose successor is fixed at construction. Its output becomes the successor's
 * input, and its failures go to the successor's callback.
 */
package com.tencent.qqlive.mediaplayer.vodcgi;

import com.loopj.android.http.AsyncHttpClient;

/**
 * 带有后续处理的processor类，本次请求的结果作为下一个processor的输入。
 * @param <I> 输入数据类型
 * @param <O> 输出数据类型，也是下一个processor的输入类型
 */
public abstract class LinkedProcessor<I, O> extends ChainedProcessor<I, O> {
	
	protected Processor<O, ?> nextProcessor;
	
	@Override
	protected Processor getNextProcessor(O param) {
		// The input is set before returning, so the successor runs with this step's result.
		nextProcessor.setInput(param);
		return nextProcessor;
	}
	
	protected LinkedProcessor(int playerId, AsyncHttpClient client, Processor<O, ?> nextProcessor) {
		// Reusing the successor's callback means a failure at any step reaches the callback at the
		// end of the chain.
		super(playerId, client, nextProcessor.getServiceCallback());
		this.nextProcessor = nextProcessor;
	}
	
}
