/*
 * Loads game assets by name into a SyncedTable cache. Callers register entries, each with a cache
 * name, a file key, an optional image file and a kind (0 raw bytes, 1 Image, 2 Sprite built from
 * data plus image, 3 byte stream), and then call load. In pack mode, load reads a single resource
 * file of key, size and data records, decodes each record that matches a pending entry, and drops
 * that entry from the list. In separate-file mode, each entry is read from its own file under the
 * path's directory. Either way the entry list is empty afterwards, and clear empties the cache
 * again.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Image;

// 资源加载器 — 读取二进制资源包并按类型反序列化
public final class ResourceLoader {
   public SyncedTable cache = new SyncedTable(); // 资源缓存表
   private Vector entries = new Vector(); // 加载条目清单
   private boolean separateFiles = false; // 是否按单个文件加载

   public ResourceLoader() {
   }

   public ResourceLoader(boolean separateFiles) {
      this.separateFiles = true;
   }

   // 清除所有资源和缓存
   public final void clear() {
      this.cache.clearAll();
      this.cache.resetAll();
      Runtime.getRuntime().gc();
   }

   // 注册一个待加载的资源条目
   public final void register(String name, String key, String imageFile, byte kind) {
      ContentEntry entry = new ContentEntry();
      entry.name = name;
      entry.key = key;
      entry.imageFile = imageFile;
      entry.kind = kind;
      this.entries.addElement(entry);
   }

   // 根据键名在条目中查找对应的资源条目
   private ContentEntry findEntry(String key) {
      // Returns the first match in registration order, or null when none matches.
      for(int i = 0; i < this.entries.size(); ++i) {
         ContentEntry entry;
         // Sprites (kind 2) have two files. The key matches the data part by suffix, and the text
         // matches the image file exactly.
         if((entry = (ContentEntry)this.entries.elementAt(i)).kind != 2) {
            if(entry.key.equals(key)) {
               return entry;
            }
         } else {
            if(entry.key.endsWith(key) || entry.imageFile.equals(key)) {
               return entry;
            }
         }
      }

      return null;
   }

   // 从资源包流式加载资源：读取魔数 → 遍历所有条目 → 按类型反序列化
   public final void load(String path) {
      if(!this.separateFiles) {
         try {
            ByteDataInputStream dis;
            // The pack must start with this fixed int. Otherwise the exception lands in the catch
            // below, and every registered entry is then reported as failed.
            if((dis = new ByteDataInputStream(getClass().getResourceAsStream(path))).readInt() != -1114130) {
               dis.close();
               throw new Exception("resource file error!");
            }

            // 遍历资源包中的条目
            for(int i = dis.readInt(); i > 0; --i) {
               // Stops once every registered entry has been filled, without reading the rest of
               // the pack.
               if(entries.size() < 1) {
                  break;
               }

               String key = dis.readUTF();
               int size = dis.readInt();
               ContentEntry entry;
               if((entry = findEntry(key)) != null) {
                  byte[] data = new byte[size];
                  dis.read(data);
                  switch(entry.kind) {
                  case 0:
                     // 二进制字节数组
                     cache.put(entry.name, data);
                     entries.removeElement(entry);
                     break;
                  case 1:
                     // PNG 图片
                     Image image = Image.createImage(data, 0, data.length);
                     cache.put(entry.name, image);
                     entries.removeElement(entry);
                     break;
                  case 2:
                     // 精灵：需要数据和图片两部分都读到才能创建
                     if(entry.key.equals(key)) {
                        entry.data = new ByteDataInputStream(data);
                     } else {
                        entry.image = Image.createImage(data, 0, data.length);
                     }

                     if(entry.data != null && entry.image != null) {
                        cache.put(entry.name, new Sprite(entry.data, entry.image));
                        entries.removeElement(entry);
                     }
                     break;
                  case 3:
                     // 二进制流
                     ByteDataInputStream stream = new ByteDataInputStream(data);
                     cache.put(entry.name, stream);
                     entries.removeElement(entry);
                     break;
                  }
               } else {
                  // Records that no entry wants are skipped by their size, so the next key can be
                  // read.
                  dis.skip(size);
               }
            }

            dis.close();
         } catch (Exception e) {
            e.printStackTrace();
         }

         // 检查是否有加载失败的条目
         if(entries.size() > 0) {
            for(int i = 0; i < entries.size(); ++i) {
               ContentEntry failed = (ContentEntry)entries.elementAt(i);
               System.out.println("资源" + failed.name + "加载失败！");
            }

            // Entries that did not load are dropped, so a later load does not look for them again.
            entries.removeAllElements();
         }

      } else {
         this.loadEntries(path, this.entries, this.cache);
      }
   }

   // 逐个文件加载模式：按条目逐条加载
   private void loadEntries(String basePath, Vector items, SyncedTable results) {
      String path = basePath;
      // The extension is cut off and the rest used as a directory. "/res.bin" becomes "/res", so
      // entries load from "/res/<key>".
      if(basePath.indexOf(".") >= 0) {
         path = basePath.substring(0, basePath.indexOf("."));
      }

      for(int i = 0; i < items.size(); ++i) {
         ContentEntry current = (ContentEntry)items.elementAt(i);

         try {
            ByteDataInputStream stream;
            byte[] data;
            switch(current.kind) {
            case 0:
               stream = new ByteDataInputStream(this.getClass().getResourceAsStream(path + "/" + current.key));
               data = new byte[stream.available()];
               stream.read(data);
               stream.close();
               results.put(current.name, data);
               break;
            case 1:
               Image image = Image.createImage(path + "/" + current.key);
               results.put(current.name, image);
               break;
            case 2:
               // For sprites, imageFile names the image file and key names the data file.
               Image tile = Image.createImage(path + "/" + current.imageFile);
               stream = new ByteDataInputStream(this.getClass().getResourceAsStream(path + "/" + current.key));
               Sprite sprite = new Sprite(stream, tile);
               results.put(current.name, sprite);
               break;
            case 3:
               stream = new ByteDataInputStream(this.getClass().getResourceAsStream(path + "/" + current.key));
               results.put(current.name, stream);
               break;
            }
         } catch (Exception e) {
            // A failing entry is reported and the loop goes on with the rest.
            System.out.println("文件" + path + "/" + current.name + "加载失败");
         }
      }

      // The list is emptied whether or not each entry loaded, so only the successful ones end up
      // in results.
      items.removeAllElements();
   }

   // 从单个 PNG 文件加载图片
   public static Image loadImage(String path, String name) {
      // Uses separate-file mode, so name serves as both the cache name and the file under path.
      // Path "/warPlayer" with "green.png" reads "/warPlayer/green.png".
      ResourceLoader loader = new ResourceLoader(true);
      loader.register(name, name, null, (byte)1);
      loader.load(path);
      Image image = loader.cache == null?null:(Image)loader.cache.get(name);
      // The image is fetched before clear runs on the loader's cache.
      loader.clear();
      return image;
   }

   // 从图片与数据文件加载精灵
   public static Sprite loadSprite(String path, String dataFile, String imageFile) {
      ResourceLoader loader = new ResourceLoader(true);
      loader.register(dataFile, dataFile, imageFile, (byte)2);
      loader.load(path);

      // The sprite is cached under dataFile, the name it was registered with.
      Sprite sprite = (Sprite)loader.cache.get(dataFile);
      loader.clear();
      return sprite;
   }
}
