/*
 * Fetches a list of share items through the connection service and keeps them in memory. init
 * creates the single instance and registers it. Callers add listeners and call requestShareItems,
 * and each listener is then told the new state. The callback parses the reply into ExpandShareItem
 * objects, replaces shareItems and updates state while holding lock, so getState never sees a
 * half-finished update. Listeners should read getShareItems after being told the state is 16.
 */
package com.tencent.qqmusicpad.business.share;

import android.content.Context;
import android.os.RemoteException;

import com.tencent.qqmusic.innovation.common.logging.MLog;
import com.tencent.qqmusiccommon.appconfig.ServerUrls;
import com.tencent.qqmusiccommon.statistics.VelocityStatistics;
import com.tencent.qqmusiccommon.util.parser.JsonResponse;
import com.tencent.qqmusiccommon.util.parser.XmlRequest;
import com.tencent.qqmusicplayerprocess.conn.ConnectionManager;
import com.tencent.qqmusicplayerprocess.conn.ICallbackListener;
import com.tencent.qqmusicplayerprocess.conn.RequestMsg;
import com.tencent.qqmusicplayerprocess.conn.ResponseMsg;
import com.tencent.qqmusicpad.AppContainer;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Fetches the expandable share items from the server and registers itself with AppContainer
 * under key 54. The state is 2 before any request, 8 while a request is pending, 16 after a parsed
 * response and 32 after a failure.
 */
public class ExpandShareItemsManager extends AppContainer {

   /**
    * Set once by init and null until init runs.
    */
   private static ExpandShareItemsManager instance;
   private static Context appContext;
   private final String logTag = "ExpandShareItemsManager";
   private ArrayList<ExpandShareItem> shareItems = null;
   /**
    * Guarded by lock after construction; the class comment lists its values.
    */
   private int state;
   private Object lock;
   /**
    * Copy-on-write list, so notifyListeners iterates a snapshot and a listener may add or remove
    * listeners from inside onResult without a ConcurrentModificationException.
    */
   private List<ExpandShareManagerCallbackListener> listeners;
   private ICallbackListener callback;


   public ExpandShareItemsManager() {
      this.state = 2;
      this.lock = new Object();
      this.listeners = new CopyOnWriteArrayList<>();
      // Handles the reply to the request sent in requestShareItems. Everything runs under lock,
      // listener notification included, so listeners are called while the lock is held. Java
      // monitors are reentrant, so a listener calling getState on the same thread does not block.
      this.callback = new ICallbackListener.CallbackListenerStub() {
         @Override
         public void onResult(int errorCode, int param1, int param2, ResponseMsg msg) throws RemoteException {
            synchronized (ExpandShareItemsManager.this.lock) {
               // Only errorCode 0 with a non-empty body reaches parsing. Every other path,
               // including any exception thrown while parsing, falls through to state 32.
               if (errorCode == 0) {
                  try {
                     byte[] responseData = msg.getData();
                     String responseString = new String(responseData);
                     if (responseData != null && responseData.length > 0) {
                        ExpandShareItemsManager.ExpandShareItemsResponse itemsResp = new ExpandShareItemsManager.ExpandShareItemsResponse(responseString);
                        // The old items are cleared only after the reply has been parsed, so a
                        // request that fails before this point leaves the previous list in place.
                        ExpandShareItemsManager.this.shareItems.clear();
                        VelocityStatistics stat = msg.getStatistics();
                        if (stat != null) {
                           int i = itemsResp.getCode();
                           // Code 100 leaves the statistics untouched. Any other code is recorded,
                           // and it is flagged as an error only when nonzero: code 0 gives error
                           // false and code 5 gives error true.
                           if (i != 100) {
                              boolean failed = i != 0;
                              stat.setErrorCode(i);
                              stat.setError(Boolean.valueOf(failed));
                           }
                        }

                        Vector<String> itemsVector = itemsResp.getShareList();

                        int i1;
                        // Each sharelist entry is itself JSON and becomes one item, in the order
                        // received.
                        for(i1 = 0; i1 < itemsVector.size(); ++i1) {
                           ExpandShareItemsManager.ExpandShareItem item = new ExpandShareItemsManager.ExpandShareItem(itemsVector.get(i1));
                           ExpandShareItemsManager.this.shareItems.add(item);
                        }

                        ExpandShareItemsManager.this.state = 16;
                        ExpandShareItemsManager.this.notifyListeners(ExpandShareItemsManager.this.state);
                        // Returning here skips the failure assignment below.
                        return;
                     }
                  } catch (Exception e) {
                     MLog.e("ExpandShareItemsManager", e);
                  }
               }

               ExpandShareItemsManager.this.state = 32;
               ExpandShareItemsManager.this.notifyListeners(ExpandShareItemsManager.this.state);
            }

         }

         @Override
         public void handleState(int state) throws RemoteException {}
      };
      this.shareItems = new ArrayList<>();
   }

   /**
    * Null and already registered listeners are ignored, so a listener hears each state change
    * once.
    */
   public void addListener(ExpandShareItemsManager.ExpandShareManagerCallbackListener listener) {
      if(listener != null) {
         if(!this.listeners.contains(listener)) {
            this.listeners.add(listener);
         }
      }
   }

   public void removeListener(ExpandShareItemsManager.ExpandShareManagerCallbackListener listener) {
      if(listener != null) {
         this.listeners.remove(listener);
      }
   }

   /**
    * Called only from the callback, while lock is held.
    */
   private void notifyListeners(int state) {
      for(ExpandShareItemsManager.ExpandShareManagerCallbackListener listener : this.listeners) {
         listener.onResult(state);
      }

   }

   /**
    * Synchronized on the class, so concurrent first calls create one instance. setInstance runs on
    * every call with the same instance and key 54.
    */
   public static synchronized void init() {
      if(instance == null) {
         instance = new ExpandShareItemsManager();
      }

      setInstance(instance, 54);
   }

   public int getState() {
      synchronized (this.lock) {
         return this.state;
      }
   }

   /**
    * Returns the live list that the callback clears and refills, not a copy, and reads it without
    * taking lock.
    */
   public ArrayList<ExpandShareItem> getShareItems() {
      return this.shareItems;
   }

   /**
    * State moves to 8 only from 2 or 32; from 8 or 16 it is left alone, but the request is still
    * sent. Nothing is sent when ConnectionManager.service is null, and a RemoteException is only
    * logged, so listeners hear nothing in either case.
    */
   public void requestShareItems() {
      synchronized (this.lock) {
         if(2 == this.state || 32 == this.state) {
            this.state = 8;
         }
      }

      try {
         if(ConnectionManager.service != null) {
            ExpandShareItemsManager.ExpandShareItemsRequest request = new ExpandShareItemsManager.ExpandShareItemsRequest();
            RequestMsg requestMsg = new RequestMsg(ServerUrls.EXPAND_SHARE_ITEMS_URL.getUrl(), request.getRequestXml(), true);
            // The outcome comes back through callback.onResult rather than as a return value.
            ConnectionManager.service.sendMsg(requestMsg, 3, this.callback);
         }
      } catch (RemoteException e) {
         MLog.e("ExpandShareItemsManager", e);
      }

   }

   public static class ExpandShareItemsRequest extends XmlRequest {

      public ExpandShareItemsRequest() {
         this.addRequestXml("cid", 364);
      }
   }

   public static class ExpandShareItem extends JsonResponse {

      private static String jsonTag = "ExpandShareItemRespJson";
      /**
       * These index constants mirror positions in keys. The getters below use the same positions
       * as literals, so reordering keys means changing both.
       */
      private final int indexShow = 0;
      private final int indexKeyId = 1;
      private final int indexType = 2;
      private final int indexPicUrl = 3;
      private final int indexShareTitle = 4;
      private final int indexSuccessTitle = 5;
      private final int indexSuccessContent = 6;
      private final int indexDetailUrl = 7;
      /**
       * Built on the first construction and then shared by every item, since all items use the
       * same parse path.
       */
      private static String[] keys = null;


      public ExpandShareItem(String json) {
         if(keys == null) {
            keys = new String[]{"Show", "KeyID", "Type", "PicURL", "ShareTitle", "SucessTitle", "SucessContent", "DetailURL"};
         }

         // The path is set before parsing so that each getResult index maps to the key at that
         // position.
         this.reader.setParsePath(keys);
         this.reader.parse(json.getBytes());
      }

      /**
       * Show counts as shown only when it decodes to exactly 1.
       */
      public boolean isShown() {
         return this.decodeInteger(this.reader.getResult(0), 0) == 1;
      }

      public int getKeyId() {
         return this.decodeInteger(this.reader.getResult(1), 0);
      }

      public String getType() {
         return this.reader.getResult(2);
      }

      public String getPicUrl() {
         return this.reader.getResult(3);
      }

      /**
       * The title and success texts are Base64 decoded, while type, picture URL and detail URL are
       * returned as read.
       */
      public String getShareTitle() {
         return this.decodeBase64(this.reader.getResult(4));
      }

      public String getSuccessTitle() {
         return this.decodeBase64(this.reader.getResult(5));
      }

      public String getSuccessContent() {
         return this.decodeBase64(this.reader.getResult(6));
      }

      public String getDetailUrl() {
         return this.reader.getResult(7);
      }
   }

   public static class ExpandShareItemsResponse extends JsonResponse {

      private static String jsonTag = "ExpandShareItemsRespJson";
      private static String[] keys = null;
      private final int indexCode = 0;
      private final int indexTotalNum = 1;
      private final int indexShareList = 2;


      /**
       * Keys are built lazily, as in ExpandShareItem: code at 0, totalnum at 1 and sharelist at 2.
       */
      public ExpandShareItemsResponse(String json) {
         if(keys == null) {
            keys = new String[]{"code", "totalnum", "sharelist"};
         }

         this.reader.setParsePath(keys);
         this.reader.parse(json.getBytes());
      }

      @Override
      public int getCode() {
         return this.decodeInteger(this.reader.getResult(0), 0);
      }

      /**
       * The callback hands each string in this vector to ExpandShareItem as one item's JSON.
       */
      public Vector<String> getShareList() {
         return this.reader.getMultiResult(2);
      }

   }

   /**
    * Receives the state after each reply to requestShareItems: 16 on success, 32 on failure.
    */
   public interface ExpandShareManagerCallbackListener {

      void onResult(int state);
   }
}
