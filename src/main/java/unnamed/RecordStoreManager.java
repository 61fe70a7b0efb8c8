/*
 * Wraps one RMS RecordStore that is opened by name, and created if absent. Its exceptions become
 * console messages, zero or null results, or RuntimeExceptions for writes. If opening fails the
 * field stays null, so the count and free-space queries return 0 and loadRecord returns null
 * through their catch blocks. close sets the field to null, so later calls follow the same paths.
 */
package unnamed;

import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;

// RMS 存档管理器 — 封装 RecordStore API
public final class RecordStoreManager {
   private RecordStore store = null;

   public RecordStoreManager(String name) {
      try {
         this.store = RecordStore.openRecordStore(name, true);
      } catch (RecordStoreException e) {
         this.store = null;
         System.out.println("create RecordStore " + name + " error!");
      }
   }

   // 关闭 RecordStore
   public final void close() {
      if(this.store == null) {
         return;
      }

      try {
         this.store.closeRecordStore();
      } catch (Exception e) {
         try {
            System.out.println("close RecordStore " + this.store.getName() + " error!");
         } catch (Exception e2) {}
      }
      // Cleared even when closing threw, so a second close returns at once.
      this.store = null;
   }

   // 获取存档记录数
   public final int getRecordCount() {
      try {
         return this.store.getNumRecords();
      } catch (Exception e) {
         return 0;
      }
   }

   // 获取剩余空间
   private int getFreeSize() {
      try {
         return this.store.getSizeAvailable();
      } catch (Exception e) {
         return 0;
      }
   }

   // 读取第一条存档记录
   public final ByteDataInputStream loadRecord(int index) {
      try {
         // RMS record IDs start at 1, so this reads the first record added to the store.
         byte[] data = this.store.getRecord(1);
         return new ByteDataInputStream(data);
      } catch (Exception e) {
         try {
            System.out.println("get RecordStore " + this.store.getName() + " error!");
         } catch (Exception e2) {}
         return null;
      }
   }

   // 添加存档记录
   public final void addRecord(byte[] data) {
      try {
         // Only prints a warning when the data exceeds the free space. The add is still attempted,
         // and any failure surfaces from addRecord below.
         if(data.length > this.getFreeSize()) {
            System.out.println("putRecord " + this.store.getName() + " out range!");
         }

         this.store.addRecord(data, 0, data.length);
      } catch (Exception e) {
         try {
            System.out.println("addRecord " + this.store.getName() + " error!");
         } catch (Exception e2) {}
         // Rethrown unchecked so the caller sees the failed write. Only the original exception's
         // text is kept.
         throw new RuntimeException(e.toString());
      }
   }

   // 修改已有的存档记录
   public final void setRecord(int index, byte[] data) {
      try {
         if(data.length > this.getFreeSize()) {
            System.out.println("putRecord " + this.store.getName() + " out range!");
         }

         // index is an RMS record ID and must already exist; otherwise setRecord throws and this
         // method rethrows.
         this.store.setRecord(index, data, 0, data.length);
      } catch (Exception e) {
         try {
            System.out.println("put RecordStore " + this.store.getName() + " error!");
         } catch (Exception e2) {}
         throw new RuntimeException(e.toString());
      }
   }
}
