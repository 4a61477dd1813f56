/*
 * Implements MVDetailDAO over the Room table mv_folders, where rows are grouped by a uin string
 * and an integer db_tag and, within a group, picked out by vid. The constructor builds one insert
 * adapter, one update adapter and three reusable delete statements, all bound to the same
 * RoomDatabase. The suspend methods hand Callables to CoroutinesRoom.execute, which runs them off
 * the caller's thread and resumes the Continuation with the result. Each write opens its own
 * transaction. The package-level Callable classes reach this object's private fields through the
 * static access methods. Most methods and callbacks first test a bit in SwordSwitches.switches4
 * and, when SwordProxy reports the call as supported, return the proxy's result instead of
 * touching the database.
 */
package com.tencent.qqmusiccar.v2.db.mv;

import android.database.Cursor;
import android.os.CancellationSignal;

import androidx.annotation.NonNull;
import androidx.room.CoroutinesRoom;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

public final class MVDetailDAO_Impl implements MVDetailDAO {
   private final RoomDatabase database;
   /**
    * Writes a whole entity with INSERT OR REPLACE, so a row that conflicts with a unique key
    * already in the table is replaced rather than rejected; insert and insertAll both use it.
    */
   private final EntityInsertionAdapter<MVDetailEntity> insertionAdapter;
   /**
    * Rewrites all 18 columns of the row found by the entity's own uin, vid and db_tag; OR REPLACE
    * makes a constraint conflict caused by the new values remove the conflicting row instead of
    * failing.
    */
   private final EntityDeletionOrUpdateAdapter<MVDetailEntity> updateAdapter;
   /**
    * The three delete statements are compiled once and reused; callers must pair each acquire with
    * a release so the shared compiled statement is handed back.
    */
   private final SharedSQLiteStatement deleteByUinAndVidAndDbTagStatement;
   private final SharedSQLiteStatement deleteByUinAndDbTagStatement;
   private final SharedSQLiteStatement deleteByDbTagStatement;

   /**
    * Only builds the adapters; each one's SQL comes from createQuery when its statement is first
    * acquired, not here.
    */
   public MVDetailDAO_Impl(@NonNull final RoomDatabase __db) {
      this.database = __db;
      this.insertionAdapter = new EntityInsertionAdapter<MVDetailEntity>(__db) {
         @Override
         @NonNull
         public String createQuery() {
            // Proxy hook: if this switch bit is on and SwordProxy reports the call supported, the
            // proxy's string is used as the SQL and the text below is skipped.
            byte[] switches = SwordSwitches.switches4;
            if (switches != null) {
               byte flags = switches[406];
               if ((flags >> 2 & 1) > 0) {
                  SwordProxyResult proxyResult = SwordProxy.proxyOneArg(null, this, 36851);
                  if (proxyResult.isSupported) {
                     return (String)proxyResult.result;
                  }
               }
            }

            // The 18 placeholders follow this column order, and bind() fills the same 1-based
            // positions, so a column added here must also be bound at the matching index there.
            return "INSERT OR REPLACE INTO `mv_folders` (`db_tag`,`uin`,`mid`,`mvName`,`mvPicurl`,`playcount`,`publishDate`,`singerId`,`singerMid`,`singerName`,`status`,`time`,`type`,`uploaderNick`,`vid`,`updateTime`,`icon_type`,`item_index`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
         }

         @Override
         public void bind(@NonNull SupportSQLiteStatement statement, @NonNull MVDetailEntity entity) {
            // As in createQuery, a supported proxy call replaces the binding entirely and the
            // statement is left as the proxy left it.
            byte[] switches = SwordSwitches.switches4;
            if (switches != null) {
               byte flags = switches[406];
               if ((flags >> 3 & 1) > 0) {
                  SwordProxyResult proxyResult = SwordProxy.proxyMoreArgs(new Object[]{statement, entity}, this, 36852);
                  if (proxyResult.isSupported) {
                     return;
                  }
               }
            }

            // Each nullable String column is bound as SQL NULL when its getter returns null,
            // because SupportSQLiteStatement.bindString does not accept null.
            statement.bindLong(1, entity.getDbTag());
            if (entity.getUin() == null) {
               statement.bindNull(2);
            } else {
               statement.bindString(2, entity.getUin());
            }

            if (entity.getMid() == null) {
               statement.bindNull(3);
            } else {
               statement.bindString(3, entity.getMid());
            }

            if (entity.getMvName() == null) {
               statement.bindNull(4);
            } else {
               statement.bindString(4, entity.getMvName());
            }

            if (entity.getMvPicurl() == null) {
               statement.bindNull(5);
            } else {
               statement.bindString(5, entity.getMvPicurl());
            }

            // Numeric columns other than item_index are bound straight as longs with no null
            // branch.
            statement.bindLong(6, entity.getPlaycount());
            statement.bindLong(7, entity.getPublishDate());
            statement.bindLong(8, entity.getSingerId());
            if (entity.getSingerMid() == null) {
               statement.bindNull(9);
            } else {
               statement.bindString(9, entity.getSingerMid());
            }

            if (entity.getSingerName() == null) {
               statement.bindNull(10);
            } else {
               statement.bindString(10, entity.getSingerName());
            }

            statement.bindLong(11, entity.getStatus());
            statement.bindLong(12, entity.getTime());
            statement.bindLong(13, entity.getType());
            if (entity.getUploaderNick() == null) {
               statement.bindNull(14);
            } else {
               statement.bindString(14, entity.getUploaderNick());
            }

            if (entity.getVid() == null) {
               statement.bindNull(15);
            } else {
               statement.bindString(15, entity.getVid());
            }

            statement.bindLong(16, entity.getUpdateTime());
            statement.bindLong(17, entity.getIconType());
            // item_index is the only nullable number; a null index is stored as NULL, and SQLite
            // sorts NULL first under the ascending order that queryDetails uses.
            if (entity.getItemIndex() == null) {
               statement.bindNull(18);
            } else {
               statement.bindLong(18, entity.getItemIndex());
            }

         }
      };
      this.updateAdapter = new EntityDeletionOrUpdateAdapter<MVDetailEntity>(__db) {
         @Override
         @NonNull
         public String createQuery() {
            byte[] switches = SwordSwitches.switches4;
            if (switches != null) {
               byte flags = switches[405];
               if ((flags & 1) > 0) {
                  SwordProxyResult proxyResult = SwordProxy.proxyOneArg(null, this, 36841);
                  if (proxyResult.isSupported) {
                     return (String)proxyResult.result;
                  }
               }
            }

            // Positions 1 to 18 carry the new values and 19 to 21 the WHERE key; both come from
            // the same entity, so an update rewrites the row that already has this uin, vid and
            // db_tag and never moves it to another key.
            return "UPDATE OR REPLACE `mv_folders` SET `db_tag` = ?,`uin` = ?,`mid` = ?,`mvName` = ?,`mvPicurl` = ?,`playcount` = ?,`publishDate` = ?,`singerId` = ?,`singerMid` = ?,`singerName` = ?,`status` = ?,`time` = ?,`type` = ?,`uploaderNick` = ?,`vid` = ?,`updateTime` = ?,`icon_type` = ?,`item_index` = ? WHERE `uin` = ? AND `vid` = ? AND `db_tag` = ?";
         }

         @Override
         public void bind(@NonNull SupportSQLiteStatement statement, @NonNull MVDetailEntity entity) {
            byte[] switches = SwordSwitches.switches4;
            if (switches != null) {
               byte flags = switches[405];
               if ((flags >> 1 & 1) > 0) {
                  SwordProxyResult proxyResult = SwordProxy.proxyMoreArgs(new Object[]{statement, entity}, this, 36842);
                  if (proxyResult.isSupported) {
                     return;
                  }
               }
            }

            // Same 18 SET bindings, in the same order, as the insert adapter's bind().
            statement.bindLong(1, entity.getDbTag());
            if (entity.getUin() == null) {
               statement.bindNull(2);
            } else {
               statement.bindString(2, entity.getUin());
            }

            if (entity.getMid() == null) {
               statement.bindNull(3);
            } else {
               statement.bindString(3, entity.getMid());
            }

            if (entity.getMvName() == null) {
               statement.bindNull(4);
            } else {
               statement.bindString(4, entity.getMvName());
            }

            if (entity.getMvPicurl() == null) {
               statement.bindNull(5);
            } else {
               statement.bindString(5, entity.getMvPicurl());
            }

            statement.bindLong(6, entity.getPlaycount());
            statement.bindLong(7, entity.getPublishDate());
            statement.bindLong(8, entity.getSingerId());
            if (entity.getSingerMid() == null) {
               statement.bindNull(9);
            } else {
               statement.bindString(9, entity.getSingerMid());
            }

            if (entity.getSingerName() == null) {
               statement.bindNull(10);
            } else {
               statement.bindString(10, entity.getSingerName());
            }

            statement.bindLong(11, entity.getStatus());
            statement.bindLong(12, entity.getTime());
            statement.bindLong(13, entity.getType());
            if (entity.getUploaderNick() == null) {
               statement.bindNull(14);
            } else {
               statement.bindString(14, entity.getUploaderNick());
            }

            if (entity.getVid() == null) {
               statement.bindNull(15);
            } else {
               statement.bindString(15, entity.getVid());
            }

            statement.bindLong(16, entity.getUpdateTime());
            statement.bindLong(17, entity.getIconType());
            if (entity.getItemIndex() == null) {
               statement.bindNull(18);
            } else {
               statement.bindLong(18, entity.getItemIndex());
            }

            // Positions 19 to 21 repeat uin, vid and db_tag as the key; a null uin or vid binds
            // NULL, and `uin = NULL` is never true in SQL, so such an entity updates no row.
            if (entity.getUin() == null) {
               statement.bindNull(19);
            } else {
               statement.bindString(19, entity.getUin());
            }

            if (entity.getVid() == null) {
               statement.bindNull(20);
            } else {
               statement.bindString(20, entity.getVid());
            }

            statement.bindLong(21, entity.getDbTag());
         }
      };
      // Deletes the one row matching uin, vid and db_tag; MVDetailDeleteOneCallable binds its
      // three arguments in that order.
      this.deleteByUinAndVidAndDbTagStatement = new SharedSQLiteStatement(__db) {
         @Override
         @NonNull
         public String createQuery() {
            byte[] switches = SwordSwitches.switches4;
            if (switches != null) {
               byte flags = switches[405];
               if ((flags >> 7 & 1) > 0) {
                  SwordProxyResult proxyResult = SwordProxy.proxyOneArg(null, this, 36848);
                  if (proxyResult.isSupported) {
                     return (String)proxyResult.result;
                  }
               }
            }

            return "DELETE FROM mv_folders WHERE uin = ? AND vid = ? AND db_tag = ?";
         }
      };
      // Deletes every row of one uin within one db_tag; deleteDetails binds uin at 1 and db_tag at
      // 2.
      this.deleteByUinAndDbTagStatement = new SharedSQLiteStatement(__db) {
         @Override
         @NonNull
         public String createQuery() {
            byte[] switches = SwordSwitches.switches4;
            if (switches != null) {
               byte flags = switches[405];
               if ((flags >> 6 & 1) > 0) {
                  SwordProxyResult proxyResult = SwordProxy.proxyOneArg(null, this, 36847);
                  if (proxyResult.isSupported) {
                     return (String)proxyResult.result;
                  }
               }
            }

            return "DELETE FROM mv_folders WHERE uin = ? AND db_tag = ? ";
         }
      };
      // Deletes every row with the given db_tag, whatever its uin.
      this.deleteByDbTagStatement = new SharedSQLiteStatement(__db) {
         @Override
         @NonNull
         public String createQuery() {
            byte[] switches = SwordSwitches.switches4;
            if (switches != null) {
               byte flags = switches[405];
               if ((flags >> 4 & 1) > 0) {
                  SwordProxyResult proxyResult = SwordProxy.proxyOneArg(null, this, 36845);
                  if (proxyResult.isSupported) {
                     return (String)proxyResult.result;
                  }
               }
            }

            return "DELETE FROM mv_folders WHERE db_tag = ? ";
         }
      };
   }

   /**
    * These static accessors let the package-level Callable classes read this object's private
    * fields.
    */
   static RoomDatabase accessDatabase(MVDetailDAO_Impl impl) {
      return impl.database;
   }

   static EntityInsertionAdapter accessInsertionAdapter(MVDetailDAO_Impl impl) {
      return impl.insertionAdapter;
   }

   static SharedSQLiteStatement accessDeleteByUinAndDbTagStatement(MVDetailDAO_Impl impl) {
      return impl.deleteByUinAndDbTagStatement;
   }

   static SharedSQLiteStatement accessDeleteByUinAndVidAndDbTagStatement(MVDetailDAO_Impl impl) {
      return impl.deleteByUinAndVidAndDbTagStatement;
   }

   static SharedSQLiteStatement accessDeleteByDbTagStatement(MVDetailDAO_Impl impl) {
      return impl.deleteByDbTagStatement;
   }

   static EntityDeletionOrUpdateAdapter accessUpdateAdapter(MVDetailDAO_Impl impl) {
      return impl.updateAdapter;
   }

   /**
    * Returns the immutable empty list from Collections.emptyList unless the proxy supplies a list.
    */
   @NonNull
   public static List<Class<?>> getRequiredConverters() {
      byte[] switches = SwordSwitches.switches4;
      if (switches != null) {
         byte flags = switches[408];
         if ((flags >> 2 & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyOneArg(null, null, 36867);
            if (proxyResult.isSupported) {
               return (List)proxyResult.result;
            }
         }
      }

      return Collections.emptyList();
   }

   /**
    * Reads every row of one uin and db_tag, ordered by item_index. The Callable runs the query and
    * maps the rows, and the CancellationSignal lets a cancelled coroutine abort the running query.
    */
   @Override
   public Object queryDetails(final String uin, final int dbTag, Continuation<? super List<MVDetailEntity>> continuation) {
      byte[] switches = SwordSwitches.switches4;
      if (switches != null) {
         byte flags = switches[407];
         if ((flags >> 6 & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyMoreArgs(new Object[]{uin, dbTag, continuation}, this, 36863);
            if (proxyResult.isSupported) {
               return proxyResult.result;
            }
         }
      }

      // The query comes from Room's shared pool sized for 2 arguments. It is released only in the
      // Callable's finally, so it stays held until the read has run.
      final RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM mv_folders WHERE uin = ? AND db_tag = ? ORDER BY item_index ASC ", 2);
      // A null uin binds NULL, and `uin = NULL` matches nothing, so the result is then an empty
      // list.
      if (uin == null) {
         query.bindNull(1);
      } else {
         query.bindString(1, uin);
      }

      query.bindLong(2, dbTag);
      CancellationSignal signal = DBUtil.createCancellationSignal();
      // The false argument runs this read without wrapping it in a transaction.
      return CoroutinesRoom.execute(this.database, false, signal, new Callable<List<MVDetailEntity>>() {
         @Override
         @NonNull
         public List<MVDetailEntity> call() throws Exception {
            byte[] switches = SwordSwitches.switches4;
            int flags;
            if (switches != null) {
               flags = switches[404];
               if ((flags >> 4 & 1) > 0) {
                  SwordProxyResult proxyResult = SwordProxy.proxyOneArg(null, this, 36837);
                  if (proxyResult.isSupported) {
                     return (List)proxyResult.result;
                  }
               }
            }

            // The cursor and the pooled query are both freed in the finally below, whether mapping
            // succeeds or throws.
            Cursor _cursor = DBUtil.query(MVDetailDAO_Impl.this.database, query, false, null);

            List<MVDetailEntity> details;
            try {
               // Column positions are looked up by name once, before the loop;
               // getColumnIndexOrThrow throws if a column is missing, so a schema mismatch fails
               // here instead of yielding wrong values.
               int _cursorIndexOfDbTag = CursorUtil.getColumnIndexOrThrow(_cursor, "db_tag");
               int _cursorIndexOfUin = CursorUtil.getColumnIndexOrThrow(_cursor, "uin");
               int _cursorIndexOfMid = CursorUtil.getColumnIndexOrThrow(_cursor, "mid");
               int _cursorIndexOfMvName = CursorUtil.getColumnIndexOrThrow(_cursor, "mvName");
               int _cursorIndexOfMvPicurl = CursorUtil.getColumnIndexOrThrow(_cursor, "mvPicurl");
               int _cursorIndexOfPlaycount = CursorUtil.getColumnIndexOrThrow(_cursor, "playcount");
               int _cursorIndexOfPublishDate = CursorUtil.getColumnIndexOrThrow(_cursor, "publishDate");
               int _cursorIndexOfSingerId = CursorUtil.getColumnIndexOrThrow(_cursor, "singerId");
               int _cursorIndexOfSingerMid = CursorUtil.getColumnIndexOrThrow(_cursor, "singerMid");
               int _cursorIndexOfSingerName = CursorUtil.getColumnIndexOrThrow(_cursor, "singerName");
               int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
               int _cursorIndexOfTime = CursorUtil.getColumnIndexOrThrow(_cursor, "time");
               int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
               int _cursorIndexOfUploaderNick = CursorUtil.getColumnIndexOrThrow(_cursor, "uploaderNick");
               int _cursorIndexOfVid = CursorUtil.getColumnIndexOrThrow(_cursor, "vid");
               int _cursorIndexOfUpdateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "updateTime");
               int _cursorIndexOfIconType = CursorUtil.getColumnIndexOrThrow(_cursor, "icon_type");
               int _cursorIndexOfItemIndex = CursorUtil.getColumnIndexOrThrow(_cursor, "item_index");
               // Presized to the row count; when no row matches the method returns an empty list,
               // not null.
               List<MVDetailEntity> _result = new ArrayList<>(_cursor.getCount());

               MVDetailEntity _item;
               while(_cursor.moveToNext()) {
                  // Arguments follow the MVDetailEntity constructor order; String columns and
                  // item_index turn a stored NULL into null, while the other columns are read
                  // directly with getInt or getLong.
                  _item = new MVDetailEntity(_cursor.getInt(_cursorIndexOfDbTag), _cursor.isNull(_cursorIndexOfUin) ? null : _cursor.getString(_cursorIndexOfUin), _cursor.isNull(_cursorIndexOfMid) ? null : _cursor.getString(_cursorIndexOfMid), _cursor.isNull(_cursorIndexOfMvName) ? null : _cursor.getString(_cursorIndexOfMvName), _cursor.isNull(_cursorIndexOfMvPicurl) ? null : _cursor.getString(_cursorIndexOfMvPicurl), _cursor.getLong(_cursorIndexOfPlaycount), _cursor.getLong(_cursorIndexOfPublishDate), _cursor.getLong(_cursorIndexOfSingerId), _cursor.isNull(_cursorIndexOfSingerMid) ? null : _cursor.getString(_cursorIndexOfSingerMid), _cursor.isNull(_cursorIndexOfSingerName) ? null : _cursor.getString(_cursorIndexOfSingerName), _cursor.getInt(_cursorIndexOfStatus), _cursor.getInt(_cursorIndexOfTime), _cursor.getInt(_cursorIndexOfType), _cursor.isNull(_cursorIndexOfUploaderNick) ? null : _cursor.getString(_cursorIndexOfUploaderNick), _cursor.isNull(_cursorIndexOfVid) ? null : _cursor.getString(_cursorIndexOfVid), _cursor.getLong(_cursorIndexOfUpdateTime), _cursor.getInt(_cursorIndexOfIconType), _cursor.isNull(_cursorIndexOfItemIndex) ? null : _cursor.getInt(_cursorIndexOfItemIndex));
                  _result.add(_item);
               }

               details = _result;
            } finally {
               _cursor.close();
               query.release();
            }

            return details;
         }
      }, continuation);
   }

   /**
    * Inserts the whole list in one transaction, so if any insert throws, none of the list is kept;
    * an empty list commits an empty transaction.
    */
   @Override
   public Object insertAll(final List<MVDetailEntity> entities, Continuation<? super Unit> continuation) {
      byte[] switches = SwordSwitches.switches4;
      if (switches != null) {
         byte flags = switches[406];
         if ((flags >> 7 & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyMoreArgs(new Object[]{entities, continuation}, this, 36856);
            if (proxyResult.isSupported) {
               return proxyResult.result;
            }
         }
      }

      // The true argument marks this as a write, so Room runs the Callable on its transaction
      // executor.
      return CoroutinesRoom.execute(this.database, true, new Callable<Unit>() {
         @Override
         @NonNull
         public Unit call() throws Exception {
            byte[] switches = SwordSwitches.switches4;
            int flags;
            if (switches != null) {
               flags = switches[405];
               if ((flags >> 2 & 1) > 0) {
                  SwordProxyResult proxyResult = SwordProxy.proxyOneArg(null, this, 36843);
                  if (proxyResult.isSupported) {
                     return (Unit)proxyResult.result;
                  }
               }
            }

            // beginTransaction must come before the insert and endTransaction must run in the
            // finally; when an exception skips setTransactionSuccessful, endTransaction rolls the
            // insert back.
            MVDetailDAO_Impl.this.database.beginTransaction();

            try {
               MVDetailDAO_Impl.this.insertionAdapter.insert(entities);
               MVDetailDAO_Impl.this.database.setTransactionSuccessful();
               return Unit.INSTANCE;
            } finally {
               MVDetailDAO_Impl.this.database.endTransaction();
            }
         }
      }, continuation);
   }

   /**
    * Single-entity form of insertAll, with the same INSERT OR REPLACE behaviour and the same
    * transaction steps.
    */
   @Override
   public Object insert(final MVDetailEntity entity, Continuation<? super Unit> continuation) {
      byte[] switches = SwordSwitches.switches4;
      if (switches != null) {
         byte flags = switches[406];
         if ((flags >> 6 & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyMoreArgs(new Object[]{entity, continuation}, this, 36855);
            if (proxyResult.isSupported) {
               return proxyResult.result;
            }
         }
      }

      return CoroutinesRoom.execute(this.database, true, new Callable<Unit>() {
         @Override
         @NonNull
         public Unit call() throws Exception {
            byte[] switches = SwordSwitches.switches4;
            if (switches != null) {
               byte flags = switches[406];
               if ((flags >> 5 & 1) > 0) {
                  SwordProxyResult proxyResult = SwordProxy.proxyOneArg(null, this, 36854);
                  if (proxyResult.isSupported) {
                     return (Unit)proxyResult.result;
                  }
               }
            }

            MVDetailDAO_Impl.this.database.beginTransaction();

            try {
               MVDetailDAO_Impl.this.insertionAdapter.insert(entity);
               MVDetailDAO_Impl.this.database.setTransactionSuccessful();
               return Unit.INSTANCE;
            } finally {
               MVDetailDAO_Impl.this.database.endTransaction();
            }
         }
      }, continuation);
   }

   /** Deletes the row keyed by uin, vid and db_tag, on the database's write executor. */
   @Override
   public Object deleteDetail(final String uin, final String vid, final int dbTag, Continuation<? super Unit> continuation) {
      // All four callable fields must be set before execute, because call() reads them later on
      // another thread.
      MVDetailDeleteOneCallable callable = new MVDetailDeleteOneCallable();
      callable.uin = uin;
      callable.vid = vid;
      callable.dbTag = dbTag;
      callable.dao = this;
      return CoroutinesRoom.execute(this.database, true, callable, continuation);
   }

   /**
    * Removes every row of one uin within one db_tag; a null uin deletes nothing because `uin =
    * NULL` never matches.
    */
   @Override
   public Object deleteDetails(final String uin, final int dbTag, Continuation<? super Unit> continuation) {
      byte[] switches = SwordSwitches.switches4;
      if (switches != null) {
         byte flags = switches[407];
         if ((flags >> 2 & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyMoreArgs(new Object[]{uin, dbTag, continuation}, this, 36859);
            if (proxyResult.isSupported) {
               return proxyResult.result;
            }
         }
      }

      return CoroutinesRoom.execute(this.database, true, new Callable<Unit>() {
         @Override
         @NonNull
         public Unit call() throws Exception {
            byte[] switches = SwordSwitches.switches4;
            if (switches != null) {
               byte flags = switches[405];
               if ((flags >> 3 & 1) > 0) {
                  SwordProxyResult proxyResult = SwordProxy.proxyOneArg(null, this, 36844);
                  if (proxyResult.isSupported) {
                     return (Unit)proxyResult.result;
                  }
               }
            }

            // acquire hands out the shared compiled statement, and the outer finally returns it
            // with release; the bindings are set before the transaction opens.
            SupportSQLiteStatement _stmt = MVDetailDAO_Impl.this.deleteByUinAndDbTagStatement.acquire();
            if (uin == null) {
               _stmt.bindNull(1);
            } else {
               _stmt.bindString(1, uin);
            }

            _stmt.bindLong(2, dbTag);

            Unit unit;
            try {
               // The transaction sits inside the outer try, so the statement is released even if
               // beginning or ending the transaction throws.
               MVDetailDAO_Impl.this.database.beginTransaction();

               try {
                  _stmt.executeUpdateDelete();
                  MVDetailDAO_Impl.this.database.setTransactionSuccessful();
                  unit = Unit.INSTANCE;
               } finally {
                  MVDetailDAO_Impl.this.database.endTransaction();
               }
            } finally {
               MVDetailDAO_Impl.this.deleteByUinAndDbTagStatement.release(_stmt);
            }

            return unit;
         }
      }, continuation);
   }

}
