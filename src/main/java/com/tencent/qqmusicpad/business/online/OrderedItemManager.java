/*
 * Keeps one shared, container-registered map of ordered items and a count, and raises a
 * class-level flag when an order finishes while items are still recorded. finishOrder checks the
 * map before reset clears it, so the check must come first. OrderAction lets other code supply the
 * dialogs and the refresh.
 */
package com.tencent.qqmusicpad.business.online;

import com.tencent.qqmusicpad.AppContainer;
import com.tencent.qqmusicpad.business.musichall.MusicHall;

import java.util.HashMap;

public class OrderedItemManager extends AppContainer{
	private static OrderedItemManager instance;
	private int count = 0;
	private HashMap<Long,MusicHall> itemMap = new HashMap<Long,MusicHall>();
	/**
	 * Static, and this class only ever sets it to true.
	 */
	public static boolean hasPendingOrder = false;
	
	public interface OrderAction{
		public void showGreenChannelDialog();
		public void refreshOrder();
		public void showOrderTipsDialog();
	};
	private OrderAction orderAction;
	
	private OrderedItemManager(){}
	
	public static synchronized void init(){
		if (instance == null)
			instance = new OrderedItemManager();
		// Registers the single instance in AppContainer slot 25. Calling init again keeps the
		// same instance and registers it again.
		AppContainer.setInstance(instance, 25);
	}
	
	public void reset(){
		count = 0;
		itemMap.clear();
	}
	
	public void finishOrder() {
		if(itemMap.size()>0){
			hasPendingOrder = true;
		}
		reset();
	}
	
	public void setOrderAction(OrderAction action){
		orderAction = action;
	}
	
}
